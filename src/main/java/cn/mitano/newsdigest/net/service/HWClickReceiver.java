/*
 * Handles push SDK callbacks: it stores each new push token and forwards pass-through message text
 * to MessageUtils. On notification open or button-click events it cancels that notification and
 * forwards the first payload item's value. When a token arrives it also probes the system
 * notification text colors by rendering a sample notification, recording them in static fields
 * shared by every instance of this class.
 */
package cn.mitano.newsdigest.net.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.push.sharepreference.TokenPreferce;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.support.api.push.PushReceiver;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HWClickReceiver extends PushReceiver {

    private static int titleColor = -1;
    private static int contentColor = -1;

    MessageUtils messageUtils = new MessageUtils();

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        Log.e("tag", "push-onToken=" + token);

        // Either branch saves the incoming token, so the stored token is always replaced by the
        // latest one.
        String msg = TokenPreferce.getToken(context);
        if (msg.equals("")) {
            TokenPreferce.saveToken(context, token);
        } else {
            TokenPreferce.saveToken(context, token);
        }

        // -1 marks a color not yet found; any probe failure is swallowed, and the probe reruns on
        // the next token.
        if (titleColor == -1 || contentColor == -1) {
            try {
                getNotificationColor(context);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        Log.e("tag", "onPushMsg=");
        try {
            // Decoding and forwarding errors are swallowed, so a bad message is dropped silently.
            Log.e("tag", "onPushMsg=" + new String(msg, "UTF-8"));
            messageUtils.dealWidthPassThroughMessage(context, new String(msg, "UTF-8"));
        } catch (Exception e) {

        }
        return false;
    }

    //获取通知栏文字颜色
    public int getNotificationColor(Context context) {
        Log.e("tag", "findColor11");
        // The marker strings let findColor tell the title view from the content view in the
        // inflated layout.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentText("setContentText");
        builder.setContentTitle("setContentTitle");
        Notification notify = builder.build();
        ViewGroup group = (ViewGroup) notify.contentView.apply(context, new LinearLayout(context));
        return findColor(group);
    }

    /**
     * Breadth-first walk using the list as a queue: child groups join the tail, and the head is
     * removed after its children are scanned. The result is the color of the last non-white
     * TextView visited, or -1 if none.
     */
    private int findColor(ViewGroup root) {
        int color = -1;
        try {
            LinkedList<ViewGroup> vgs = new LinkedList<ViewGroup>();
            vgs.add(root);
            while (vgs.size() > 0) {
                ViewGroup viewGroup = vgs.getFirst();
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                        vgs.add((ViewGroup) viewGroup.getChildAt(i));
                    } else if (viewGroup.getChildAt(i) instanceof TextView) {
                        // White text is skipped.
                        if (((TextView) viewGroup.getChildAt(i)).getCurrentTextColor() != Color.WHITE) {
                            // Color.WHITE is 0xFFFFFFFF, which is -1 as an int, so skipping white
                            // text also keeps the -1 sentinel from being stored as a found color.
                            TextView textView = (TextView) viewGroup.getChildAt(i);
                            color = textView.getCurrentTextColor();
                            if (textView.getText().toString().equals("setContentText")) {
                                contentColor = textView.getCurrentTextColor();
                            } else if (textView.getText().toString().equals("setContentTitle")) {
                                titleColor = textView.getCurrentTextColor();
                            }
                        }
                    }
                }
                vgs.remove(viewGroup);
            }
        } catch (Exception e) {
        }
        return color;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        Log.e("tag", "Event=" + event);
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // A pushNotifyId of 0 is treated as absent, so nothing is cancelled.
            int notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
            String content = "收到通知附加消息： " + extras.getString("pushMsg");
            Log.e("tag", content);
            // Expects pushMsg as a JSON array of objects; a null pushMsg gives a null list and is
            // skipped. Gson reads untyped numbers as doubles, so [{"value":{"id":5}}] forwards
            // {"id":5.0}.
            List<Map<String, Object>> list = new Gson().fromJson(extras.getString("pushMsg"), new TypeToken<ArrayList<Map<String, Object>>>() {
            }.getType());
            if(list!=null&&list.size()>0){
                messageUtils.dealWithMessageClicked(context,new Gson().toJson(list.get(0).get("value")));
            }

        }
    }


}
