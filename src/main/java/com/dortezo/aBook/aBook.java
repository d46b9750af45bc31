/*
 * Browses folders starting at /sdcard and opens .txt files in BookView. Every navigation goes
 * through browseTo. For a directory, it records currentDir, shows the path and calls fill to
 * rebuild infoTypeList and attach a fresh adapter. For a file, it starts BookView with the
 * absolute path. The click listeners map a list position back to infoTypeList, so the list must be
 * rebuilt whenever infoTypeList changes.
 */
package com.dortezo.aBook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class aBook extends Activity {
	private File currentDir = null;
	private final static int MENU_WEB = Menu.FIRST;
	private final static int MENU_EXIT = Menu.FIRST +1;
	
	/**
	 * Shared by fill and both listeners. Its order is the on-screen order, so a click position
	 * indexes it directly.
	 */
	ArrayList<InfoType> infoTypeList = new ArrayList<InfoType>(); 

    AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
    	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			String selectedFileString = infoTypeList.get(position).title;
			Toast.makeText(aBook.this, selectedFileString, Toast.LENGTH_LONG).show();
			return true;
    	}
    };
    
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
    	public void onItemClick(AdapterView parent, View v, int pos, long id) {
    		String selectedFileString = infoTypeList.get(pos).title;

			// Special entries are recognised only by title, so a real folder or file with the same
			// name as up_dir or sdcard_dir acts as that entry.
			if(selectedFileString.equals(getString(R.string.up_dir))) {
				back();
			}else if(selectedFileString.equals(getString(R.string.sdcard_dir))) {
				browseTo(new File("/sdcard"));
			}else{
				// Any other title is a name inside currentDir. For example, "/sdcard" plus "books"
				// gives "/sdcard/books".
				File sel = new File(currentDir.getAbsolutePath() + "/" + selectedFileString);
				
				if(sel != null) {
					browseTo(sel);
				}
			}
    	}
    };

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        browseTo(new File("/sdcard"));
    }

	/** 设置网站和退出菜单 **/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, MENU_WEB, 0, getString(R.string.menu_web)).setIcon(R.drawable.icon).setAlphabeticShortcut('W');
		menu.add(0, MENU_EXIT, 0, getString(R.string.menu_exit)).setIcon(R.drawable.home).setAlphabeticShortcut('Q');
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case MENU_WEB:
				Uri uri = Uri.parse("http://www.ebookreader.example");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
				return true;
			case MENU_EXIT:{
				finish();
				return true;
			} 
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * At the filesystem root, getParent() is null and the click does nothing.
	 */
	private void back() {
	    if(currentDir.getParent() != null)
	 		browseTo(currentDir.getParentFile());
	}
	private void fill(File[] files) {
		infoTypeList.clear();
		
		// The home entry always comes first, so every list has at least one row, even for an empty
		// or unreadable directory.
		infoTypeList.add(new InfoType(getString(R.string.sdcard_dir), InfoType.HOME));
		
		if(this.currentDir.getParent() != null) {
			infoTypeList.add(new InfoType(getString(R.string.up_dir), InfoType.UP));
		}

		// 目录不可读时 listFiles() 返回 null
		if (files != null) {
			for (File file : files) {
				// Directories are listed regardless of name. Files are listed only if their name
				// ends with lowercase ".txt", so "a.TXT" is left out. The order is whatever
				// listFiles returns.
				if(file.isDirectory()){
					infoTypeList.add(new InfoType(file.getName(), InfoType.DIR));
				}else{
					if(file.getName().endsWith(".txt")) {
						infoTypeList.add(new InfoType(file.getName(), InfoType.FILE));
					}
				}
			}
		}
		
		if(this.currentDir.getParent() != null) {
			infoTypeList.add(new InfoType(getString(R.string.up_dir), InfoType.UP));
		}
		
		// A new adapter is built on each fill, and the listeners are attached again to the same
		// ListView.
		ImageAdapter infoAdapter = new ImageAdapter(this, infoTypeList);
		ListView list = findViewById(R.id.listFile);
		list.setAdapter(infoAdapter);
		list.setOnItemClickListener(itemClickListener);
		list.setOnItemLongClickListener(itemLongClickListener);
	}
	private void browseTo(final File dir){
		// Only warns; the method still goes on to check dir.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) //判断SD卡是否插入
			Toast.makeText(this, getString(R.string.sdcard_notfound), Toast.LENGTH_LONG).show();

		if(dir.isDirectory()){
			currentDir = dir;

			TextView tv = findViewById(R.id.tv);
			tv.setTextSize(20);
			tv.setTextColor(Color.WHITE);
			tv.setText(getString(R.string.file_path) + dir.getAbsolutePath());

			fill(dir.listFiles());
		}else if(dir.isFile()){
	        Intent intent = new Intent(this, BookView.class);
	        intent.putExtra("path", dir.getAbsolutePath()); 
	        startActivity(intent);			
		}else{
            // Reached when the path is neither a directory nor a file, for example because it does
            // not exist.
            Toast.makeText(this, getString(R.string.access_denied), Toast.LENGTH_LONG).show();
		}
	}
}
