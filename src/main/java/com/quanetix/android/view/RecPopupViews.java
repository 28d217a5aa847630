/*
 * Shows HTML carried by a message in a popup WebView inside an AlertDialog.
 */
package com.quanetix.android.view;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.quanetix.android.record.RecordViewClient;

public class RecPopupViews {

	/**
	 * Shows the HTML that follows "ubjs:" in the message in a dialog, with the record's URL as base.
	 */
	public static void displayAlgorithmDialog(String message, RecordViewClient rvc, WebView view) {
		WebView popup = new WebView(view.getContext());
		popup.setWebViewClient(rvc);
		// "ubjs:<p>step 1</p>" has the prefix at 0, so the text is cut from 5 and "<p>step 1</p>"
		// remains. Without the prefix, indexOf gives -1, the cut starts at 4, and the first four
		// characters are dropped.
		String html = message.substring(message.indexOf("ubjs:") + "ubjs:".length());
		// The record's URL as base lets relative links in the HTML resolve against the record
		// page.
		popup.loadDataWithBaseURL(view.getUrl(), html, "text/html", "utf-8", null);
		new AlertDialog.Builder(view.getContext()).setView(popup).show();
	}
}
