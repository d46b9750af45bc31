/*
 * Holds one browser list entry: a title and a type code (FILE, DIR, UP or HOME), which
 * getResource() maps to the icon drawable shown in the row.
 */
package com.dortezo.aBook;

public class InfoType {
	public static final int FILE = 0;
    public static final int DIR = -1;
    public static final int UP = 1;
    public static final int HOME = 2;
	
	public String title = null;
	public int type = DIR;

	public InfoType(String title, int type) {
		this.title = title;
		this.type = type;
	}

	public String getTitle() {
		return this.title;
	}
	
	public int getResource() {
		int res = 0;
		switch (this.type) {
			case DIR:
				res = R.drawable.folder;
				break;
			case FILE:
				res = R.drawable.file;
				break;
			case UP:
				res = R.drawable.up;
				break;
			case HOME:
				res = R.drawable.home;
				break;
			// Unknown type codes fall back to the file icon.
			default:
				res = R.drawable.file;
		}
		return res;
	}
}
