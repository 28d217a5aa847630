/*
 * Drives the text-selection action mode over a WebView. The note and search menu items inject
 * JavaScript that reports the selection back through alert(), and a custom chrome client
 * intercepts those alerts to route them. Search text and section-index payloads are forwarded as
 * Messages to their handlers, and "ubjs:" payloads open an algorithm dialog. Any other payload is
 * parsed as selection JSON, which opens a note dialog whose saved Note is stamped with the
 * selection's start and length and sent to the notes handler. The copy item raises a static flag
 * that destroying the mode clears again.
 */
package com.quanetix.android.notes;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quanetix.android.R;
import com.quanetix.android.UBActivity;
import com.quanetix.android.record.RecordViewClient;
import com.quanetix.android.view.RecPopupViews;

import org.json.JSONException;
import org.json.JSONObject;

public class NotesActionModeCallback implements ActionMode.Callback{

	private UBActivity activity;
	private Handler notesHandler;
	private WebView wv;
	private String startLocation;
	private int selectedLength;
	private NotesView nv;
	private ActionMode.Callback callback;
	/**
	 * Static, so the flag is shared by every instance and readable without one.
	 */
	public static boolean toCopy = false;
	private RecordViewClient rvc;
	private Handler updateSectionsIndexHandler;
	private Handler fulltextSearchHandler;
	
	public NotesActionModeCallback(UBActivity activity, Handler notesHandler, WebView wv, 
			ActionMode.Callback callback, RecordViewClient rvc, Handler updateSectionsIndexHandler, Handler fulltextSearchHandler){
		this.activity = activity;
		this.notesHandler = notesHandler;
		// Installing the client here routes every alert on this WebView through onJsAlert, not
		// only the ones injected below.
		wv.setWebChromeClient(new MyWebChromeClient());
		this.wv = wv;
		this.callback = callback;
		this.rvc = rvc;
		this.updateSectionsIndexHandler = updateSectionsIndexHandler;
		this.fulltextSearchHandler = fulltextSearchHandler;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(R.menu.notes, menu);
		
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false tells the framework the menu was not changed, so it is not refreshed.
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		switch (item.getItemId()) {
        case R.id.action_note:
        	// The selection data returns as the alert text; the argument 50 is passed to the page
        	// function unchanged.
        	wv.loadUrl("javascript: alert(JSON.stringify(getHTMLOfSelection(50)))");
        	return true;
        case R.id.action_search:
        	// The "fts:" prefix lets onJsAlert tell a search request apart from note JSON.
        	wv.loadUrl("javascript: alert('fts:' + window.getSelection().toString())");
        	return true;
        case R.id.action_copy:
        	setToCopy(true);
        	mode.finish();
        	return true;
        default:
            return false;
		}
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		setToCopy(false);
	}
	
	public final class MyWebChromeClient extends WebChromeClient{
		
		// the page passes selection data and commands back through javascript alerts
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result){
			try {
				// Branches are tested in order with contains, so a message holding "ubjs:" is
				// handled as a command even if it also holds "fts:" or "sectionindex"; this branch
				// confirms at the end of the method.
				if(message.contains("ubjs:")){ // then we are dealing with a javascript function
					RecPopupViews.displayAlgorithmDialog(message, rvc, view);
				} else if(message.contains("fts:")) { // running a full-text search on the selection
					// The anchored pattern strips the prefix only at the start, e.g. "fts:heart"
					// becomes "heart".
					message = message.replaceFirst("^fts:", "");
					Message msg = new Message();
					msg.obj = message;
					msg.setTarget(fulltextSearchHandler);
					msg.sendToTarget();
					result.confirm();
					return true;
				} else if(message.contains("sectionindex")){
					JSONObject sectionobj = new JSONObject(message);
					String prioritysection = sectionobj.getString("sectionindex");
					Message sectionmsg = new Message();
					sectionmsg.obj = prioritysection;
					sectionmsg.setTarget(updateSectionsIndexHandler);
					sectionmsg.sendToTarget();
					result.confirm();
					return true;
				} else{
					JSONObject resultobj = new JSONObject(message);
					// Kept in fields so the dialog callback can read them later; a newer selection
					// overwrites them before an open dialog saves.
					startLocation = resultobj.getString("text");
					selectedLength = resultobj.getInt("length");
				
					if(selectedLength != 0) // if user did not actually select anything, don't do anything
					{
						nv = new NotesView(activity, new Handler(new Handler.Callback() {
							
							@Override
							public boolean handleMessage(Message msg) {
								// what 1 carries the saved Note in obj, which is forwarded with
								// what 1 to notesHandler after the dialog closes.
								switch (msg.what){
									case 1: 
										nv.closeNotesDialog();
										Message msgs = new Message();
										msgs.what = 1;
										Note note = (Note) msg.obj;
										note.setStartLocation(startLocation);
										note.setLength(selectedLength);
										msgs.obj = note;
										msgs.setTarget(notesHandler);
										msgs.sendToTarget();
										return true;
									case 2: 
										return true;
									case 0: // close dialog
										nv.closeNotesDialog();
										return true;
								}
								return false;
							}
						}), new Note());
						nv.showNotesDialog(nv);
					}
				}
			} catch (JSONException ex) {
				// Malformed JSON is only logged, and the alert is still confirmed below.
				Log.e("NOTES", ex.getMessage());
				ex.printStackTrace();
			}
			
			// Confirming and returning true suppresses the WebView's default alert dialog and lets
			// the page script continue.
			result.confirm();
			return true;
		}
	}
	
	public void setToCopy(boolean copy){
		toCopy = copy;
	}
	
	public boolean getToCopy(){
		return toCopy;
	}

}
