/*
 * Runs the app's launcher activity in Robolectric and prints each screen's header text, its file
 * rows and the latest toast. It then replays the clicks named in the "click" property against the
 * file list. print waits through load whenever the screen is a BookView, and it resets the toasts
 * so that each print reports only new ones. load and row are also used by BookViewTest and
 * aBookTest.
 */
package com.dortezo.aBook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric stands in for the device. Android's launcher intent starts aBook, and its
 * screen is printed; -Dclick=title,title clicks those rows in turn, and a book that opens is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		// Storage is reported as mounted only when /sdcard really exists on the host, so the app's
		// check agrees with the file system.
		ShadowEnvironment.setExternalStorageState(new File("/sdcard").isDirectory()
				? Environment.MEDIA_MOUNTED : Environment.MEDIA_REMOVED);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.dortezo.aBook");
		// The launcher intent's component names the activity class, so the class the manifest
		// marks as launcher is the one built and set up.
		Activity screen = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		print(screen);
		// A missing or empty property splits to [""], which ends the loop at once. Clicks also
		// stop once the screen is no longer the aBook list.
		for (String title : System.getProperty("click", "").split(",")) {
			if (title.isEmpty() || !(screen instanceof aBook)) break;
			System.out.println("> click " + title);
			ListView list = screen.findViewById(R.id.listFile);
			for (int i = 0; i < list.getCount(); i++)
				if (row(list, i).equals(title)) {
					// Only the first row with that title is clicked. If no row matches, nothing is
					// clicked and the same screen is printed again.
					list.performItemClick(null, i, i);
					break;
				}
			// Any activity started by the click is built as a BookView from that intent and
			// replaces the current screen.
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null)
				screen = Robolectric.buildActivity(BookView.class, next).setup().get();
			print(screen);
		}
	}

	/** Waits, at most five seconds, for the book's dialog to go or a toast to show. */
	static void load() throws InterruptedException {
		// A hundred rounds of 50 ms give the five seconds. Each round idles the main looper so
		// that work posted by the background load can run. A dialog must already exist, because
		// getLatestDialog is used without a null check.
		for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing() && ShadowToast.shownToastCount() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static String row(ListView list, int i) {
		// The row view is built fresh from the adapter, so this works even for rows that are not
		// laid out. The title is read from the row's second child, which must be a TextView.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
		return ((TextView) row.getChildAt(1)).getText().toString();
	}

	private static void print(Activity screen) throws InterruptedException {
		if (screen instanceof BookView) load();
		System.out.println(((TextView) screen.findViewById(R.id.tv)).getText());
		// This line appears only when load timed out with the dialog still up.
		if (screen instanceof BookView && ShadowDialog.getLatestDialog().isShowing()) System.out.println("[dialog] Loading...");
		if (screen instanceof aBook) {
			ListView list = screen.findViewById(R.id.listFile);
			for (int i = 0; i < list.getCount(); i++) System.out.println("  " + row(list, i));
		}
		if (ShadowToast.getTextOfLatestToast() != null)
			System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
		// Clearing the toasts keeps one screen's toast from being printed again under the next.
		ShadowToast.reset();
	}
}
