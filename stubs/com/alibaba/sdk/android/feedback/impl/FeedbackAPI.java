// Stand-in for the Alibaba cloud feedback SDK's FeedbackAPI (the SDK is not served by any registry).
// There is no feedback service behind it: the fragment only says so.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The feedback screen's fragment and the activity hosting it. */
public final class FeedbackAPI {

    /** The activity showing the feedback fragment; set by the host, cleared by cleanActivity(). */
    public static Activity activity;

    private static Fragment feedbackFragment;

    private FeedbackAPI() {
    }

    /** The feedback fragment, made once and kept until cleanFeedbackFragment(). */
    public static synchronized Fragment getFeedbackFragment() {
        if (feedbackFragment == null) {
            feedbackFragment = new FeedbackFragment();
        }
        return feedbackFragment;
    }

    public static synchronized void cleanFeedbackFragment() {
        feedbackFragment = null;
    }

    public static synchronized void cleanActivity() {
        activity = null;
    }

    /** Shows that the feedback service cannot be reached. */
    public static class FeedbackFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setGravity(Gravity.CENTER);
            text.setText("Feedback service is not available.");
            return text;
        }
    }
}
