/*
 * Adds nothing to WXCallbackActivity, so every WeChat callback is handled by that inherited base
 * class.
 */
package cn.mitano.newsdigest.ui.activity.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
