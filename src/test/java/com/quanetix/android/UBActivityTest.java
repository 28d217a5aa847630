/*
 * Robolectric tests start the launcher activity named by the manifest's launch intent and take its
 * WebView out of the content view. They drive it by feeding JavaScript alerts to the WebView's
 * WebChromeClient and by clicking menu items and dialog buttons. Idling the main looper delivers
 * the handler messages that dialogs and alerts post, so toasts and logs can be checked afterwards.
 * Each test gets a fresh activity from start().
 */
package com.quanetix.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ActionMode;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;

import com.quanetix.android.notes.Note;
import com.quanetix.android.notes.NotesActionModeCallback;
import com.quanetix.android.record.RecordViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UBActivityTest {
    private UBActivity activity;
    private WebView wv;

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        // asSubclass throws if the launcher is not a UBActivity, so the test also checks which
        // activity the manifest launches.
        activity = (UBActivity) Robolectric.buildActivity(launcher.asSubclass(UBActivity.class), launch).setup().get();
        // The WebView is the content frame's only child, because onCreate passes it to
        // setContentView.
        wv = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void alert(String message) {
        JsResult result = new JsResult(r -> { });
        // A true return means the chrome client took the alert; the receiver passed to JsResult
        // does nothing.
        assertTrue(shadowOf(wv).getWebChromeClient().onJsAlert(wv, wv.getUrl(), message, result));
        idle();
        // Checks that the handling confirmed the alert's result.
        assertTrue(result.getResult());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Menu selectionMenu() {
        // A null callback still yields the notes menu, because the activity swaps in its own
        // callback.
        return wv.startActionMode(null).getMenu();
    }

    @Test
    public void startShowsTheRecordAndLogsItsView() {
        assertTrue(activity.getApplication() instanceof UBAndroid);
        assertEquals("file:///android_asset/record.html", wv.getUrl());
        assertTrue(wv.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(wv).getWebViewClient() instanceof RecordViewClient);
        // The first log under UBAndroid.TAG comes from the event that onCreate logs.
        assertTrue(ShadowLog.getLogsForTag(UBAndroid.TAG).get(0).msg.contains("view->[topic_view]"));
    }

    @Test
    public void analyticsLogsAndSendsTheEventUnderTheViewsName() {
        // Clearing first makes get(0) this call's log.
        ShadowLog.clear();
        ((UBAndroid) activity.getApplication()).logFirebaseAnalyticsEvent(UBAndroid.AnalyticsView.home_view, "", "main", "detail");
        // The empty second argument still logs action->[displayed], and previewOrFull comes out as
        // "preview".
        assertEquals("FB Analytics for view->[home_view] action->[displayed] screen->[main] label->[detail] previewOrFull->[preview]",
                ShadowLog.getLogsForTag(UBAndroid.TAG).get(0).msg);
        String event = ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg;
        assertTrue(event, event.startsWith("home_view "));
        // The bundle's values are checked with contains because Bundle's text does not fix the key
        // order; "action=," shows the action itself was sent empty.
        for (String value : new String[] {"view=home_view", "action=,", "screen=main", "label=detail", "previewOrFull=preview"}) {
            assertTrue(event, event.contains(value));
        }
    }

    @Test
    public void selectionOpensTheNotesMenu() {
        Menu menu = selectionMenu();
        assertEquals("Note", menu.findItem(R.id.action_note).getTitle());
        assertEquals("Search", menu.findItem(R.id.action_search).getTitle());
        assertEquals("Copy", menu.findItem(R.id.action_copy).getTitle());
    }

    @Test
    public void noteSavesTheTypedTextAndCancelClosesTheDialog() {
        assertTrue(selectionMenu().performIdentifierAction(R.id.action_note, 0));
        // Note asks the page, through a javascript URL, for getHTMLOfSelection(50); the next alert
        // stands for the page's answer.
        assertTrue(shadowOf(wv).getLastLoadedUrl().contains("getHTMLOfSelection(50)"));
        alert("{\"text\":\"<b>heart</b>\",\"length\":5}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("check the dose");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The toast handler shows the saved note's text.
        assertEquals("check the dose", ShadowToast.getTextOfLatestToast());

        alert("{\"text\":\"<b>lung</b>\",\"length\":4}");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Cancel adds no toast, so the count stays at the one from Save.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void savedNoteHoldsTheSelectionsLocationAndLength() {
        Note[] handed = new Note[1];
        Handler notesHandler = new Handler(msg -> { handed[0] = (Note) msg.obj; return true; });
        // Building a second callback on wv is enough for the next alert to reach notesHandler
        // instead of the activity's toast handler.
        new NotesActionModeCallback(activity, notesHandler, wv, null, new RecordViewClient(), null, null);
        alert("{\"text\":\"<b>heart</b>\",\"length\":5}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The JSON "text" field becomes startLocation and "length" becomes length, so
        // "<b>heart</b>" and 5 here.
        assertEquals("<b>heart</b>", handed[0].getStartLocation());
        assertEquals(5, handed[0].getLength());
    }

    @Test
    public void emptySelectionOrAnAlertThatIsNoJsonOpensNothing() {
        alert("{\"text\":\"\",\"length\":0}");
        alert("not json");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Between them, the two alerts write exactly one log under NOTES.
        assertEquals(1, ShadowLog.getLogsForTag("NOTES").size());
    }

    @Test
    public void searchHandsOnTheTextWithoutTheLeadingPrefix() {
        assertTrue(selectionMenu().performIdentifierAction(R.id.action_search, 0));
        assertTrue(shadowOf(wv).getLastLoadedUrl().contains("alert('fts:'"));
        alert("fts:dose fts:");
        // Only the leading "fts:" is cut, so "fts:dose fts:" becomes "dose fts:".
        assertEquals("dose fts:", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copySetsToCopyAndTheModesEndClearsIt() {
        activity.getActionBar().hide(); // a hidden bar holds the mode's end back
        Menu menu = selectionMenu();
        assertTrue(menu.performIdentifierAction(R.id.action_copy, 0));
        assertTrue(NotesActionModeCallback.toCopy);
        // With the bar hidden the mode stays open after the first Copy, toCopy stays true, and a
        // second Copy returns false.
        assertFalse("finished", menu.performIdentifierAction(R.id.action_copy, 0));
        activity.getActionBar().show();
        assertTrue(selectionMenu().performIdentifierAction(R.id.action_copy, 0));
        // Once the bar is shown, Copy ends the mode, and the mode's end sets toCopy back to false.
        assertFalse(NotesActionModeCallback.toCopy);
    }

    @Test
    public void sectionIndexReachesItsHandler() {
        alert("{\"sectionindex\":\"dosing\"}");
        // The value of "sectionindex" reaches its handler, which shows "dosing".
        assertEquals("dosing", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ubjsAlertShowsTheAlgorithmPopup() {
        alert("ubjs:<p>step 1</p>");
        WebView popup = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("<p>step 1</p>", shadowOf(popup).getLastLoadDataWithBaseURL().data);
        assertEquals(wv.getUrl(), shadowOf(popup).getLastLoadDataWithBaseURL().baseUrl);
        // The popup gets the record's HTML after "ubjs:", the record's URL as base and the same
        // client object.
        assertSame(shadowOf(wv).getWebViewClient(), shadowOf(popup).getWebViewClient());
    }
}
