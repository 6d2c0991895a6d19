/*
 * Adds no code of its own and takes all of its behaviour from Umeng's WBShareCallBackActivity.
 */
package cn.mitano.newsdigest.ui.activity;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
