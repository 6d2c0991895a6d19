/*
 * Reuses the Umeng Twitter share receiver unchanged under this app's package.
 */
package com.weldenia.newsdigest.twitterapi;

import com.umeng.socialize.handler.UMTwitterReceiver;

public class TwitterShareReceiver extends UMTwitterReceiver {
}
