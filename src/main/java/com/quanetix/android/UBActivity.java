/*
 * Builds a WebView with JavaScript on, gives it a RecordViewClient, loads the record page from the
 * assets and logs one view event. Every action mode the window starts, such as a text selection,
 * runs the notes callback instead of the one it was given. That callback gets the activity, the
 * WebView, the client and three handlers, each showing what it receives as a long toast. onCreate
 * must run before any selection, since the callback is created there.
 */
package com.quanetix.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.ActionMode;
import android.webkit.WebView;
import android.widget.Toast;

import com.quanetix.android.notes.Note;
import com.quanetix.android.notes.NotesActionModeCallback;
import com.quanetix.android.record.RecordViewClient;

/**
 * The launcher: the record page in a WebView, whose text selection opens the notes menu.
 */
public class UBActivity extends Activity {
    private NotesActionModeCallback notesActionModeCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView wv = new WebView(this);
        wv.getSettings().setJavaScriptEnabled(true);
        RecordViewClient rvc = new RecordViewClient();
        wv.setWebViewClient(rvc);
        notesActionModeCallback = new NotesActionModeCallback(this, toastHandler(), wv, null, rvc, toastHandler(), toastHandler());
        setContentView(wv);
        wv.loadUrl("file:///android_asset/record.html");
        ((UBAndroid) getApplication()).logFirebaseAnalyticsEvent(UBAndroid.AnalyticsView.topic_view, "", "record", "");
    }

    /** The selection's action mode runs the notes menu, in the action bar. */
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        // The passed callback and type are ignored, so the notes menu is always a primary mode in
        // the action bar.
        return super.onWindowStartingActionMode(notesActionModeCallback, ActionMode.TYPE_PRIMARY);
    }

    /** Shows what reaches it: a note's text, a section or a search text. */
    private Handler toastHandler() {
        return new Handler(msg -> {
            // A Note shows its text; any other object goes through String.valueOf, so a null obj
            // shows as "null".
            Object shown = msg.obj instanceof Note ? ((Note) msg.obj).getText() : msg.obj;
            Toast.makeText(this, String.valueOf(shown), Toast.LENGTH_LONG).show();
            return true;
        });
    }
}
