/*
 * An EditText, pre-filled with the note's text, that also builds and owns its dialog.
 * closeNotesDialog needs showNotesDialog to have run first, because dialog is set only there.
 */
package com.quanetix.android.notes;

import android.app.AlertDialog;
import android.os.Handler;
import android.widget.EditText;

import com.quanetix.android.R;
import com.quanetix.android.UBActivity;

/**
 * The field for a note's text, in a dialog: Save sends what 1 with the note, Cancel what 0.
 */
public class NotesView extends EditText {
	private Handler handler;
	private Note note;
	private AlertDialog dialog;

	public NotesView(UBActivity activity, Handler handler, Note note) {
		super(activity);
		this.handler = handler;
		this.note = note;
		setText(note.getText());
	}

	/**
	 * Save reads the text from nv, the view placed in the dialog; it is normally this same view.
	 */
	public void showNotesDialog(NotesView nv) {
		dialog = new AlertDialog.Builder(getContext())
				.setTitle(R.string.note)
				.setView(nv)
				.setPositiveButton(R.string.save, (d, which) -> {
					// The Note is changed in place before it is sent, so whoever holds the same
					// object sees the new text.
					note.setText(nv.getText().toString());
					handler.obtainMessage(1, note).sendToTarget();
				})
				.setNegativeButton(R.string.cancel, (d, which) -> handler.sendEmptyMessage(0))
				.show();
	}

	public void closeNotesDialog() {
		dialog.dismiss();
	}
}
