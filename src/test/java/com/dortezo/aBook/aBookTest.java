/*
 * Tests the aBook file browser. setUp creates a temporary folder under /sdcard holding a "sub"
 * folder and the files a.txt, b.TXT and c.pdf, marks storage as mounted and starts the activity.
 * The helpers read rows through Start.row and click by title, so every test drives the browser by
 * row titles alone. The tests cover the header path, the fixed "SD card" and "Up" rows, filtering,
 * navigation, starting a book, the long-press and access toasts, the menu, and the icon for each
 * row type.
 */
package com.dortezo.aBook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class aBookTest {
	static { new File("/sdcard").mkdir(); }
	@Rule public TemporaryFolder sd = new TemporaryFolder(new File("/sdcard"));
	private aBook activity;
	private String dir;

	@Before
	public void setUp() throws Exception {
		// Only the folder's name is kept, because that is its row title when the list shows
		// /sdcard.
		dir = sd.getRoot().getName();
		sd.newFolder("sub");
		// b.TXT and c.pdf are there to be filtered out. Only "sub" and a.txt should be listed.
		for (String name : new String[] {"a.txt", "b.TXT", "c.pdf"}) sd.newFile(name);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(aBook.class).setup().get();
	}

	private ListView list() {
		return activity.findViewById(R.id.listFile);
	}

	private List<String> rows() {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list().getCount(); i++) rows.add(Start.row(list(), i));
		return rows;
	}

	private String header() {
		return ((TextView) activity.findViewById(R.id.tv)).getText().toString();
	}

	private void click(String title) {
		// The title must be in the list. The same index is passed as both position and id, which
		// matches ImageAdapter.getItemId.
		int i = rows().indexOf(title);
		list().performItemClick(null, i, i);
	}

	@Test
	public void startsOnSdcardAndWarnsOnlyWhenUnmounted() {
		assertEquals("Path: /sdcard", header());
		List<String> rows = rows();
		// Rows begin with "SD card" and then "Up", and end with another "Up", so the entries sit
		// between the navigation rows.
		assertEquals(Arrays.asList("SD card", "Up"), rows.subList(0, 2));
		assertEquals("Up", rows.get(rows.size() - 1));
		assertTrue(rows.contains(dir));
		assertNull(ShadowToast.getTextOfLatestToast());

		// A new activity is built after the state change because the warning is expected when the
		// activity starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		activity = Robolectric.buildActivity(aBook.class).setup().get();
		assertEquals("SD card not found", ShadowToast.getTextOfLatestToast());
		assertEquals("Path: /sdcard", header());
	}

	@Test
	public void folderRowListsItsFoldersAndLowercaseTxtFilesOnly() {
		click(dir);
		assertEquals("Path: " + sd.getRoot().getPath(), header());
		List<String> rows = rows();
		assertEquals(Arrays.asList("SD card", "Up"), rows.subList(0, 2));
		// The two entries are sorted before comparing because the test does not fix the order of
		// the folder listing.
		assertEquals(Arrays.asList("a.txt", "sub"), Arrays.asList(rows.get(2), rows.get(3)).stream().sorted().toList());
		// Only the trailing "Up" follows the two entries, so b.TXT is left out even though only
		// its case differs, and c.pdf is left out as well.
		assertEquals(Arrays.asList("Up"), rows.subList(4, rows.size()));
	}

	@Test
	public void upHomeAndTheRoot() {
		click(dir);
		click("sub");
		// "Up" from sub returns to its parent, the temporary folder.
		click("Up");
		assertEquals("Path: " + sd.getRoot().getPath(), header());
		click("SD card");
		assertEquals("Path: /sdcard", header());
		click("Up");
		assertEquals("Path: /", header());
		// At "/" neither "Up" row is listed, but "SD card" stays first as the way back.
		assertFalse(rows().contains("Up"));
		assertEquals("SD card", rows().get(0));
	}

	@Test
	public void txtRowStartsBookViewWithItsPath() {
		click(dir);
		click("a.txt");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(BookView.class.getName(), started.getComponent().getClassName());
		// The extra holds the full path, made of the folder path and the file name joined with
		// "/".
		assertEquals(sd.getRoot().getPath() + "/a.txt", started.getStringExtra("path"));
	}

	@Test
	public void longPressToastsTheTitle() {
		int i = rows().indexOf(dir);
		// The listener returns true, so the long press is consumed and no normal click follows.
		assertTrue(list().getOnItemLongClickListener().onItemLongClick(list(), null, i, i));
		assertEquals(dir, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void goneRowToastsAccessDenied() {
		click(dir);
		// Deleting the folder after the list was built leaves a stale row. Clicking it must toast
		// and keep the current path.
		new File(sd.getRoot(), "sub").delete();
		click("sub");
		assertEquals("Access denied", ShadowToast.getTextOfLatestToast());
		assertEquals("Path: " + sd.getRoot().getPath(), header());
	}

	@Test
	public void menuWebOpensTheSiteAndExitFinishes() {
		Menu menu = shadowOf(activity).getOptionsMenu();
		assertEquals("Web", menu.getItem(0).getTitle());
		activity.onOptionsItemSelected(menu.getItem(0));
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.ebookreader.example", web.getDataString());
		assertEquals("Exit", menu.getItem(1).getTitle());
		// Exit finishes the activity instead of going back through folders.
		activity.onOptionsItemSelected(menu.getItem(1));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rowIconsByType() {
		assertEquals(R.drawable.folder, new InfoType("d", InfoType.DIR).getResource());
		assertEquals(R.drawable.file, new InfoType("f", InfoType.FILE).getResource());
		assertEquals(R.drawable.up, new InfoType("u", InfoType.UP).getResource());
		assertEquals(R.drawable.home, new InfoType("h", InfoType.HOME).getResource());
		// Type 7 matches none of the four constants and falls back to the file icon.
		assertEquals(R.drawable.file, new InfoType("x", 7).getResource());
	}
}
