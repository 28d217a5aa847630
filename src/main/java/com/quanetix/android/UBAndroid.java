/*
 * Sends analytics events to Firebase: logFirebaseAnalyticsEvent gathers the view, action, labels
 * and a preview-or-full flag from PropsLoader, logs them, and sends them in a Bundle through one
 * FirebaseAnalytics instance kept in a static field and created on first use.
 */
package com.quanetix.android;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quanetix.android.utility.PropsLoader;

/**
 * Application class that provides a shared Firebase Analytics instance and
 * logs analytics events for the app's views.
 */
public class UBAndroid extends Application {
    public static final int BUILD_NUM = 262;
    /**
     * Constant names are sent verbatim as event names and values, so renaming one changes the
     * reported data.
     */
    public static enum AnalyticsView {
    	drugeffects_view, druginteractions_view, drugselection_view,
    	home_view, grasp_view,
    	index_view, review_prompt, medline_view, notes_view, settings, search_fulltext, search_index, topic_view, favorites_view, recents_view, iap_view
    };
    public static enum AnalyticsAction {
    	displayed, update, support, feedback, rate_app, about_us, mobile_subs, all_apps
    };
    public static final String TAG = "GoogleAnalytics";
    private static FirebaseAnalytics firebaseAnalytics = null;
    
    /**
     * Returns the shared Firebase Analytics instance, creating it on first use.
     */
    public static FirebaseAnalytics getFirebaseAnalytics(Context mContext) {
        if (firebaseAnalytics == null) {
            // Only the first context passed is used; later calls return this same instance
            // whatever context they give.
            firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        }
        return firebaseAnalytics;
    }

    /**
     * A null action throws at action.equals; the event is named after the view, so home_view logs
     * an event called home_view.
     */
    public void logFirebaseAnalyticsEvent(AnalyticsView viewName, String action, String actionLabel, String actionDetail) {
        Context mContext = getApplicationContext();
        PropsLoader props = PropsLoader.getProperties(mContext);
        String sViewName = viewName.name();
        // an empty action is shown as "displayed" in the log
        String sActionName = action.equals("") ? AnalyticsAction.displayed.name() : action;
        String sPreviewOrFull = props.previewOrFullForAnalytics();
        Log.i(TAG, "FB Analytics for view->[" + sViewName + "] action->[" + sActionName + "] screen->[" + actionLabel + "] label->[" + actionDetail + "] previewOrFull->[" + sPreviewOrFull + "]");
        Bundle bundle = new Bundle();
        bundle.putString("view", sViewName);
        // The bundle carries the raw action, so an empty action is sent empty rather than as
        // displayed.
        bundle.putString("action", action);
        bundle.putString("screen", actionLabel);
        bundle.putString("label", actionDetail);
        bundle.putString("previewOrFull", sPreviewOrFull);
        getFirebaseAnalytics(mContext).logEvent(sViewName, bundle);
    }
}
