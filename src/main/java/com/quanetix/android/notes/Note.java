package com.quanetix.android.notes;

/**
 * A note on a selection of a record: its text, where the selection starts and how long it is.
 */
public class Note {
	/**
	 * text starts empty, so getText gives "" until setText is called. startLocation starts null
	 * and length 0; the tests show startLocation holding the selection's HTML.
	 */
	private String text = "";
	private String startLocation;
	private int length;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getStartLocation() {
		return startLocation;
	}

	public void setStartLocation(String startLocation) {
		this.startLocation = startLocation;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}
}
