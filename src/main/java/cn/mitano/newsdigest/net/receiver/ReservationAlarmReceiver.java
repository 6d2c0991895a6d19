/*
 * Shows a scheduled news notification when an alarm broadcast arrives carrying a newsItemData
 * extra, passing the item and requestCode to NotificationUtil; broadcasts without that extra do
 * nothing.
 */
package cn.mitano.newsdigest.net.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.mitano.newsdigest.net.service.NotificationUtil;
import cn.mitano.newsdigest.ui.data.NewsListData;

public class ReservationAlarmReceiver extends BroadcastReceiver {
    private NewsListData.NewsItemData newsItemData;
    private int requestCode;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("tag", "requestCode=" + intent.getIntExtra("requestCode", -1));
        if (intent.getExtras() != null) {
            if (intent.getExtras().get("newsItemData") != null) {
                newsItemData = (NewsListData.NewsItemData) intent.getExtras().get("newsItemData");
                // Unlike the log line, which shows -1 when the extra is missing, this read falls
                // back to 0.
                requestCode = intent.getExtras().getInt("requestCode");
                NotificationUtil.showNotice(context, requestCode, newsItemData);
            }
        }
    }
}
