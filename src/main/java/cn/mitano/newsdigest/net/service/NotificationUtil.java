/*
 * Builds and posts system notifications for push messages and reminders. The two image variants of
 * showNotice load the push image with Universal Image Loader and post a custom RemoteViews layout
 * (title, content, time, image) only from onLoadingComplete. showNoticeNoImage and showNoticeNoId
 * use the builder's standard title and text instead. Most variants draw a random code from 100000
 * to 899999 and use it as both notification id and PendingIntent request code, while the last
 * showNotice takes its code from the caller. Each tap opens MainActivity, carrying type 1 and the
 * item as "pushData" when an item is given, except the reminder, whose intent comes from
 * GoActivityUtil.
 */
package cn.mitano.newsdigest.net.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.activity.MainActivity;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;

import com.app.push.data.MessageData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class NotificationUtil {

    /**
     * Formats the current local time in 24-hour form, for example 14:05, for the layout's time
     * field.
     */
    private static String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.SIMPLIFIED_CHINESE);
        return format.format(new Date());
    }

    public static void showNotice(final Context context, final MessageData event, final NewsListData.NewsItemData data){
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The notice is posted only from onLoadingComplete. The other three callbacks just log or
        // do nothing.
        ImageLoader.getInstance().loadImage(event.getImageUrl(), options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                Log.e("tag","showNotice2");
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                Log.e("tag","showNotice3="+s+" "+failReason);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                Intent intent = new Intent();
                intent.setClass(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // nextInt(800000) returns 0 to 799999, so code lies between 100000 and 899999.
                int code=100000+new Random().nextInt(800000);
                // Without an item the layout falls back to the push's own name and message.
                if(data!=null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pushData", data);
                    intent.putExtra("type", 1);
                    // The notice id goes into the extras only when an item is present.
                    intent.putExtra("notificationCode",code);
                    intent.putExtras(bundle);
                }

                // The notice id is the request code, so each notice keeps its own extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, code, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                Uri soundUri = RingtoneManager.getDefaultUri(
                        RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(
                        context);
                String brand = Build.BRAND;
                String model=Build.MODEL;
                RemoteViews remoteViews;
                if("huawei".equals(brand.toLowerCase())&&model.toLowerCase().contains("honor")){
                    remoteViews=new RemoteViews(context.getPackageName(), R.layout.view_notivity_layout);
                }else {
                    remoteViews=new RemoteViews(context.getPackageName(), R.layout.view_notivity_layout);
                }
                remoteViews.setTextViewText(R.id.title, data!=null?data.getTitle():event.getName());
                remoteViews.setTextViewText(R.id.content, data!=null?data.getDescribe():event.getMessage());
                remoteViews.setTextViewText(R.id.time, getTime());
                // The loaded bitmap is shown in the custom layout's image view.
                remoteViews.setImageViewBitmap(R.id.img1, bitmap);
                localBuilder.setSmallIcon(R.mipmap.ic_launcher);
                localBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher));
                localBuilder.setLights(Color.BLUE, 1000, 400);
                localBuilder.setAutoCancel(true);
                localBuilder.setSound(soundUri);
                // Taps are wired to the layout's root view instead of setContentIntent, because
                // the custom view replaces the standard content.
                remoteViews.setOnClickPendingIntent(R.id.root, pendingIntent);
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService("notification");
                Notification notification = localBuilder.build();
                // Assigned after build(), this replaces the standard content view with the custom
                // layout.
                notification.contentView = remoteViews;
                notificationManager.notify(code, notification);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

    }

    /**
     * When data is null the notice opens MainActivity and shows the push's own name and message.
     */
    public static void showNoticeNoImage(Context context, MessageData event, NewsListData.NewsItemData data) {
        Intent intent = new Intent(context, MainActivity.class);
        // Without an item, the intent gets no flags and no extras.
        if (data!=null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(context, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("pushData", data);
            intent.putExtra("type", 1);
            intent.putExtras(bundle);
        }
        // Random id and request code in the range 100000 to 899999, as in showNotice.
        int code=100000+new Random().nextInt(800000);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, code, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Uri soundUri = RingtoneManager.getDefaultUri(
                RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(
                context);
        localBuilder.setSmallIcon(R.mipmap.ic_launcher);
        localBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher));
        localBuilder.setLights(Color.BLUE, 1000, 400);
        // The title and text come from the fetched item, or from the push message without one.
        localBuilder.setContentTitle(data!=null?data.getTitle():event.getName());
        localBuilder.setAutoCancel(true);
        localBuilder.setSound(soundUri);
        localBuilder.setContentText(data!=null?data.getDescribe():event.getMessage());
        localBuilder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService("notification");
        notificationManager.notify(code, localBuilder.build());
    }

    public static void showNoticeNoId(Context context,final MessageData data){
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is fixed at 0, so every such notice shares one PendingIntent. It
        // carries no extras, so FLAG_UPDATE_CURRENT has nothing to overwrite.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Uri soundUri = RingtoneManager.getDefaultUri(
                RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(
                context);
        localBuilder.setSmallIcon(R.mipmap.ic_launcher);
        localBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher));
        localBuilder.setLights(Color.BLUE, 1000, 400);
        // Title and text come only from the push message, since no item is fetched for these
        // notices.
        localBuilder.setContentTitle(data.getName());
        localBuilder.setAutoCancel(true);
        localBuilder.setSound(soundUri);
        localBuilder.setContentText(data.getMessage());
        localBuilder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService("notification");
        // The id is still random, so these notices stack instead of replacing one another.
        notificationManager.notify(100000+new Random().nextInt(800000), localBuilder.build());
    }

    /**
     * Same as the first showNotice, but with optional text colours, where -1 means unset. Opaque
     * white (0xFFFFFFFF) equals -1, so it cannot be chosen.
     */
    public static void showNotice(final Context context, final MessageData event, final NewsListData.NewsItemData data,final int titleColor,final int contentColor){
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().loadImage(event.getImageUrl(), options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                Log.e("tag","showNotice2");
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                Log.e("tag","showNotice3="+s+" "+failReason);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                Intent intent = new Intent();
                intent.setClass(context, MainActivity.class);
                int code=100000+new Random().nextInt(800000);
                if(data!=null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pushData", data);
                    intent.putExtra("type", 1);
                    intent.putExtra("notificationCode",code);
                    intent.putExtras(bundle);
                }
                // The flags are added after the extras here; the order does not change the intent.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, code, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                Uri soundUri = RingtoneManager.getDefaultUri(
                        RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(
                        context);
                RemoteViews remoteViews=new RemoteViews(context.getPackageName(), R.layout.view_notivity_layout);
                remoteViews.setTextViewText(R.id.title, data!=null?data.getTitle():event.getName());
                remoteViews.setTextViewText(R.id.content, data!=null?data.getDescribe():event.getMessage());
                remoteViews.setTextViewText(R.id.time, getTime());
                remoteViews.setImageViewBitmap(R.id.img1, bitmap);
                // If only one colour is set it applies to both lines. Example: titleColor
                // 0xFFFF0000 with contentColor -1 makes title and content red. With both set, each
                // line keeps its own colour; with neither, the layout defaults stay.
                if(titleColor!=-1){
                    if(contentColor==-1){
                        remoteViews.setTextColor(R.id.content,titleColor);
                    }
                    remoteViews.setTextColor(R.id.title,titleColor);
                }
                if(contentColor!=-1){
                    if(titleColor==-1){
                        remoteViews.setTextColor(R.id.title,contentColor);
                    }
                    remoteViews.setTextColor(R.id.content,contentColor);
                }
                localBuilder.setSmallIcon(R.mipmap.ic_launcher);
                localBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher));
                localBuilder.setLights(Color.BLUE, 1000, 400);
                localBuilder.setAutoCancel(true);
                localBuilder.setSound(soundUri);
                remoteViews.setOnClickPendingIntent(R.id.root, pendingIntent);
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService("notification");
                Notification notification = localBuilder.build();
                notification.contentView = remoteViews;
                notificationManager.notify(code, notification);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

    }

    /**
     * A reminder notice whose code comes from the caller and serves as both request code and
     * notice id. Posting again with the same code replaces the earlier notice and updates its
     * intent's extras. data must be non-null, since its title is read unconditionally.
     */
    public static void showNotice(Context context, int code, NewsListData.NewsItemData data) {
        Intent intent = GoActivityUtil.getJumpIntent(context,data);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, code, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Uri soundUri = RingtoneManager.getDefaultUri(
                RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

       // The message is built from two string resources with the item title between them.
       String content= context.getString(R.string.notification_reservation_title_one)+data.getTitle()+context.getString(R.string.notification_reservation_title_two);
        // When the language setting is "en", the title is left out and only the two resource
        // strings are joined.
        if("en".equals(SettingUtil.getLanguage(context))){
            content= context.getString(R.string.notification_reservation_title_one)+context.getString(R.string.notification_reservation_title_two);
        }
        // No title is set, so only the content text appears in the body.
        Notification n  = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(content)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pendingIntent).build();
        nm.notify(code, n);
    }
}
