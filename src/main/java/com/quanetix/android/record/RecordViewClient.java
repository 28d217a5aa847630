package com.quanetix.android.record;

import android.webkit.WebViewClient;

/**
 * The WebViewClient of the record WebView and of its popups.
 */
public class RecordViewClient extends WebViewClient {
}
