/*
 * Builds one horizontal list row from an InfoType: a 40x52 icon chosen by getResource(), followed
 * by its title in white text of size 24 inside a 260x52 box.
 */
package com.dortezo.aBook;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

//Define your own ImageAdapterView
class ImageAdapterView extends LinearLayout {
    public ImageAdapterView(Context context, InfoType infoObj) {
		super(context);

		this.setOrientation(LinearLayout.HORIZONTAL);

		//设置列表小图标显示的位置及图片
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(40, 52);
		ImageView iControl = new ImageView(context);
		iControl.setImageResource(infoObj.getResource());
		this.addView(iControl, para);

		//设置列表文字要显示的位置及内容
		para = new LinearLayout.LayoutParams(260, 52);
		// The 16 top margin moves the title down inside the 52-high row, beside the icon.
		para.setMargins(5, 16, 1, 1);
		TextView tControl = new TextView(context);
		tControl.setText(infoObj.getTitle());
		tControl.setTextSize(24);
		tControl.setTextColor(Color.WHITE);
		this.addView(tControl, para);
	}
}
