/*
 * Shows a short toast after a tweet compose attempt: "success" for the upload-success action,
 * "failure" for any other action.
 */
package cn.mitano.newsdigest.net.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 分享twitter
 * Receives the result of sharing content.
 */
public class TwitterReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(action)) {
            final Long tweetId = intent.getExtras().getLong("EXTRA_TWEET_ID");
            Toast.makeText(context, "success", Toast.LENGTH_SHORT).show();
        } else {
            // Any action other than upload success, including a null action, lands here.
            final Intent retryIntent = (Intent) intent.getExtras().getParcelable("EXTRA_RETRY_INTENT");
            Toast.makeText(context, "failure", Toast.LENGTH_SHORT).show();
        }
    }
}
