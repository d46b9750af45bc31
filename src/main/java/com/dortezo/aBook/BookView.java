/*
 * Displays a text file whose path arrives in the launching intent's "path" extra. onCreate shows a
 * loading dialog, then starts a TextWorker thread that reads the whole file into sb and posts the
 * text to the TextView through mHandler, so the view is touched on the UI thread. setCurrentWorker
 * and isCurrentWorker share mWorker under the activity's lock, so a replaced worker is interrupted
 * and its result is not shown. The options menu toggles orientation or finishes the activity.
 */
package com.dortezo.aBook;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class BookView extends Activity {
	private TextView txt;
	private StringBuilder sb;
	private ProgressDialog dialog;
	
	private final static int MENU_ROTATE = Menu.FIRST;
	private final static int MENU_FONTSIZE = Menu.FIRST +1;
	private final static int MENU_EXIT = Menu.FIRST +2;

    private TextWorker mWorker;
    private Handler mHandler;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//接收上一个Activity的值,并设置自己的页面以及初始化两个控件的值.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view);
	    // Must run before the worker starts: showDialog(0) calls onCreateDialog, which assigns the
	    // dialog field that the worker later dismisses.
	    showDialog(0);
	    txt = this.findViewById(R.id.tv);
	    // Created on the UI thread, so runnables posted to it from the worker run on the UI
	    // thread.
	    mHandler = new Handler();
	    TextWorker worker = new TextWorker(getIntent().getStringExtra("path"));
		setCurrentWorker(worker);
		worker.start();
	}

    /**
     * Interrupting does not end a blocking file read, so stale results are also kept off screen by
     * the isCurrentWorker check in run().
     */
    public synchronized void setCurrentWorker(TextWorker worker) {
        if (mWorker != null) {
        	mWorker.interrupt();
        }
        mWorker = worker;
    }
    
    public synchronized boolean isCurrentWorker(TextWorker worker) {
    	return mWorker == worker;
    }
    
    private class TextWorker  extends Thread {
        private String mPath;
		public TextWorker(String path) {
	    	this.mPath = path;
	    }
		@Override public void run () {
			// The file is decoded as GBK, and the reader buffer holds 8192*16 = 131072 chars. Both
			// are closed when the read ends, whether it succeeds or throws.
			try (FileInputStream fis = new FileInputStream(mPath);
				BufferedReader br = new BufferedReader(new InputStreamReader(fis,"GBK"), 8192*16)) {
				String s = null;
				// Each line gets a "\n" appended, so line endings are normalised: "a\r\nb" becomes
				// "a\nb\n".
				sb = new StringBuilder();
				while ((s = br.readLine()) != null) {
					sb.append(s);
					sb.append("\n");
				}
				// Only the current worker may show its text; a replaced worker still finishes
				// reading but posts nothing.
				if (isCurrentWorker(this)) {
					mHandler.post(new Runnable() {
						public void run() {
							txt.setTextSize(18);
							txt.setTextColor(Color.WHITE);
							txt.setText(sb.toString());
						}
					});
				}
				// Dismissed whether or not the text was posted.
				dialog.dismiss();
			} catch (IOException e) {
				dialog.dismiss();
				// Toast 必须在 UI 线程中显示
				mHandler.post(new Runnable() {
					public void run() {
						Toast.makeText(BookView.this, "File Read Failed !", Toast.LENGTH_LONG).show();
					}
				});
			}
		}
    }
	//弹出一个ProgressDialog窗口
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case 0:
				// Kept in the field as well so the worker thread can dismiss it.
				dialog = this.dialog = new ProgressDialog(this);
				this.dialog.setTitle("aBook");
				this.dialog.setIcon(R.drawable.icon);
				this.dialog.setMessage("Loading...");
				this.dialog.setIndeterminate(true);
				// The user can close the dialog with back, but nothing here stops the worker,
				// which keeps reading.
				this.dialog.setCancelable(true);
				break;
			default:
		}
		return dialog;
	}

	/** 设置切换屏幕和退出程序菜单 **/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, MENU_ROTATE, 0, getString(R.string.menu_rotate)).setIcon(R.drawable.rotate).setAlphabeticShortcut('R');
		menu.add(0, MENU_EXIT, 0, getString(R.string.menu_exit)).setIcon(R.drawable.home).setAlphabeticShortcut('Q');
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case MENU_ROTATE:
				// Any requested orientation other than landscape, including the initial
				// unspecified one, switches to landscape. From the default, the first press gives
				// landscape and the second gives portrait.
				if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				else
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				return true;
			case MENU_EXIT:{
				finish();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}
}
