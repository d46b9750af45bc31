/*
 * Tests BookView under Robolectric. Each test writes a file into a temporary folder under /sdcard
 * and starts BookView with that file's path in the "path" extra. The shared open helper checks
 * that the "Loading..." dialog appears, then waits in Start.load until the dialog goes or a toast
 * shows. The tests then check the decoded text, its color and size, the toast for a missing file,
 * and the Rotate and Exit menu items.
 */
package com.dortezo.aBook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.Menu;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookViewTest {
	static { new File("/sdcard").mkdir(); }
	/**
	 * The static block creates /sdcard first because the rule needs its parent folder to exist.
	 * Each test then gets its own fresh folder inside it.
	 */
	@Rule public TemporaryFolder sd = new TemporaryFolder(new File("/sdcard"));

	private BookView open(String path) throws InterruptedException {
		BookView view = Robolectric.buildActivity(BookView.class, new Intent().putExtra("path", path)).setup().get();
		// This check has to run before Start.load, since load waits for the dialog to stop
		// showing.
		assertEquals("Loading...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		Start.load();
		return view;
	}

	@Test
	public void showsTheGbkBookWhiteAtSize18AndDismissesTheDialog() throws Exception {
		File book = sd.newFile("book.txt");
		// The bytes are GBK-encoded with a CRLF line break, so this test checks both charset
		// decoding and line splitting.
		Files.write(book.toPath(), "第一行\r\nsecond line".getBytes("GBK"));
		TextView tv = open(book.getPath()).findViewById(R.id.tv);
		// Each line, including the last, comes back ending in a single "\n", and the "\r" is gone.
		assertEquals("第一行\nsecond line\n", tv.getText().toString());
		assertEquals(Color.WHITE, tv.getCurrentTextColor());
		assertEquals(18f, tv.getTextSize(), 0f);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void missingFileToastsReadFailedAndDismissesTheDialog() throws Exception {
		// The file is never created, so reading it fails; that failure path must still dismiss the
		// dialog.
		open(sd.getRoot().getPath() + "/gone.txt");
		assertEquals("File Read Failed !", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void menuRotatesBothWaysAndExitFinishes() throws Exception {
		// An empty file is enough here, since this test only needs a loaded BookView and its menu.
		BookView view = open(sd.newFile("empty.txt").getPath());
		Menu menu = shadowOf(view).getOptionsMenu();
		assertEquals("Rotate", menu.getItem(0).getTitle());
		// The same item toggles orientation: the first press gives landscape and the second gives
		// portrait.
		view.onOptionsItemSelected(menu.getItem(0));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, view.getRequestedOrientation());
		view.onOptionsItemSelected(menu.getItem(0));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, view.getRequestedOrientation());
		assertEquals("Exit", menu.getItem(1).getTitle());
		view.onOptionsItemSelected(menu.getItem(1));
		assertTrue(view.isFinishing());
	}
}
