/*
 * Turns push messages into in-app dialogs or system notifications. Only messages of type "custom"
 * are handled. Empty custom content gives a plain notification. A "prefix:id" content with prefix
 * zb, zj or zbzt fetches live data as content type 7, 9 or 8, and content without a colon is
 * fetched as an article detail. When a fetch succeeds and the app is in front with neither the
 * splash nor the advertising screen on top, a DialogEvent(100, item) is posted instead of a
 * notification; otherwise a notification is shown, with the pushed picture when the message has an
 * image URL. Fetch errors are dropped, so no notification follows them.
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
import android.view.View;
import android.widget.RemoteViews;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.net.util.AppUtil;
import cn.mitano.newsdigest.ui.activity.AdvertisingActivity;
import cn.mitano.newsdigest.ui.activity.MainActivity;
import cn.mitano.newsdigest.ui.activity.SplashActivity;
import cn.mitano.newsdigest.ui.data.LiveData;
import cn.mitano.newsdigest.ui.data.NewsDetailData;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.event.DialogEvent;
import cn.mitano.newsdigest.ui.model.ImagesZoomDataSouce;
import cn.mitano.newsdigest.ui.model.LiveDataSource;
import cn.mitano.newsdigest.ui.sharedpreferences.FirstUtil;
import cn.mitano.newsdigest.ui.util.DebugUtil;

import com.app.push.data.MessageData;
import com.app.push.receiver.BaseMessageReceiver;
import com.google.gson.Gson;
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

import org.greenrobot.eventbus.EventBus;

public class PushReceive extends BaseMessageReceiver {
	@Override
	public void onReceiveMessage(Context context, MessageData data) {
		DebugUtil.debug(">>>>>>>>"+new Gson().toJson(data));
		// Messages of any other type, or with no type, are ignored.
		if (data.getType()!=null && data.getType().equals("custom")){
			String message = data.getCustomContent();
			if(message == null || message.equals("")){
				showNoticeNoId(context,data);
			}else {
                // Example: "zb:123" splits to ["zb","123"] and fetches live item 123 as type 7,
                // and "zb:1:2" uses only "1". "abc:" loses its trailing empty part, so its length
                // is 1 and the whole string goes to getDetail.
                String[] type = message.split(":");

                // A two-part content with a prefix other than these three shows nothing.
                if(type.length > 1){
                    if("zb".equals(type[0])){
                        getLiveData(context,type[1],7,data);
                    }else if("zj".equals(type[0])){
                        getLiveData(context,type[1],9,data);
                    }else if("zbzt".equals(type[0])){
                        getLiveData(context,type[1],8,data);
                    }
                }else {
                    getDetail(context,data);
                }
			}
		}
	}
    private void getDetail(final Context context,final MessageData data){
        ImagesZoomDataSouce source = new ImagesZoomDataSouce(context);
        // The full custom content is sent as the article id.
        source.getImageDaetail(data.getCustomContent(), new NetWorkCallBack() {
            @Override
            public void onSuccess(Object obj) {
                NewsDetailData detailData = (NewsDetailData)obj;
                // The foreground check runs when the response arrives, not when the push was
                // received.
                if(FirstUtil.isFront(context) &&
                        !AppUtil.isActivityTopStartThisProgram(context,SplashActivity.class.getName())
                        &&!AppUtil.isActivityTopStartThisProgram(context, AdvertisingActivity.class.getName())){
                    EventBus.getDefault().post(new DialogEvent(100,detailData.getInfo()));
                }else {
                    // A null or empty image URL falls back to the text-only notification.
                    if (data.getImageUrl() != null && !data.getImageUrl().equals("")) {
                        showNotice(context, data, detailData.getInfo());
                    } else {
                        showNoticeNoImage(context, data, detailData.getInfo());
                    }
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }
	private void getLiveData(final Context mContext,final String articleId,final int contentType, final MessageData data) {
		LiveDataSource source = new LiveDataSource(mContext);
		source.getLiveData(articleId, "", contentType, new NetWorkCallBack() {
			@Override
			public void onSuccess(Object obj) {
				LiveData liveData = (LiveData) obj;
				// A null response or a response without info shows nothing.
				if (liveData != null && liveData.getInfo() != null) {
					// Builds a list item from the live info and the pushed id, so the dialog and
					// MainActivity get the same item type as for articles.
					NewsListData.NewsItemData info = new NewsListData.NewsItemData();
					info.setContentType(liveData.getInfo().getContentType());
					info.setTitle(liveData.getInfo().getTitle());
					info.setDescribe(liveData.getInfo().getDescribe());
                    info.setArticleId(articleId);
                    if (FirstUtil.isFront(mContext) &&
                            !AppUtil.isActivityTopStartThisProgram(mContext, SplashActivity.class.getName())
                            && !AppUtil.isActivityTopStartThisProgram(mContext, AdvertisingActivity.class.getName())) {
                        EventBus.getDefault().post(new DialogEvent(100, info));
                    } else {
                        if (data.getImageUrl() != null && !data.getImageUrl().equals("")) {
                            showNotice(mContext, data, info);
                        } else {
                            showNoticeNoImage(mContext, data,info);
                        }
                    }
				}
			}

			@Override
			public void onError(ErrorConnectModel error) {

			}
		});
	}
	private void showNoticeNoImage(Context context, MessageData event,NewsListData.NewsItemData info){

		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		// Without an item the intent carries no extras, and the title and text fall back to the
		// message's name and body.
		if(info != null){
			Bundle bundle = new Bundle();
			bundle.putSerializable("pushData",info);
			intent.putExtra("type",1 );
			intent.putExtras(bundle);
		}
		// NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP clears any
		// activities above an existing MainActivity in its task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The notification id is also the request code, so each notification keeps its own extras.
		int notificationCode = 100000 + new Random().nextInt(800000);
		// FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent with this intent's.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Uri soundUri = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setSmallIcon(R.drawable.ic_launcher);
		mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher));
		// Blue light, 1000 ms on and 400 ms off.
		mBuilder.setLights(Color.BLUE,1000,400);
		mBuilder.setContentTitle(info!=null?info.getTitle():event.getName());
		mBuilder.setColor(Color.RED);
		mBuilder.setAutoCancel(true);
		mBuilder.setSound(soundUri);
		mBuilder.setContentText(info!=null?info.getDescribe():event.getMessage());
		mBuilder.setContentIntent(pendingIntent);

        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(notificationCode,mBuilder.build());
	}
	private void showNotice(final Context context,final MessageData event,final NewsListData.NewsItemData info){
		// The picture is scaled to fit the target exactly, follows its EXIF orientation, and is
		// kept in the memory and disk caches.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY)
				.considerExifParams(true)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();

		// The notification is built only once the picture has loaded; a failed or cancelled load
		// shows nothing.
		ImageLoader.getInstance().loadImage(event.getImageUrl(), options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {

			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				Intent intent = new Intent();
				intent.setClass(context, MainActivity.class);
				// The id is both the request code and, when an item is present, the
				// notificationCode extra for the opened screen.
				int notificationCode = 100000 + new Random().nextInt(800000);
				if(info != null){
					Bundle bundle = new Bundle();
					bundle.putSerializable("pushData",info);
					intent.putExtra("type",1 );
					intent.putExtra("notificationCode",notificationCode );
					intent.putExtras(bundle);
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				Uri soundUri = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
				RemoteViews remoteViews;
				String brand = Build.BRAND;
				String model = Build.MODEL;
				if("huawei".equals(brand.toLowerCase())&&model.toLowerCase().contains("honor")){
					remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_notivity_layout);
				}else {
					remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_notivity_layout);
				}
				remoteViews.setTextViewText(R.id.title, info!=null?info.getTitle():event.getName());
				remoteViews.setTextViewText(R.id.content, info!=null?info.getDescribe():event.getMessage());
				// The time shown is when the notification is built.
				remoteViews.setTextViewText(R.id.time, getTime());
				remoteViews.setImageViewBitmap(R.id.img1, bitmap);

				mBuilder.setSmallIcon(R.drawable.ic_launcher);
				mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher));
				mBuilder.setLights(Color.BLUE,1000,400);
				mBuilder.setAutoCancel(true);
				mBuilder.setSound(soundUri);
				// Taps are taken by the layout's root view, as no content intent is set on the
				// builder.
				remoteViews.setOnClickPendingIntent(R.id.root,pendingIntent);

				NotificationManager nm = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification = mBuilder.build();
				// The custom layout is set on the built notification, replacing the builder's
				// default content.
				notification.contentView = remoteViews;
				nm.notify(notificationCode,notification );
			}

			@Override
			public void onLoadingCancelled(String s, View view) {

			}
		});
	}
	/**
	 * Hours and minutes of the current time on a 24-hour clock, for example 14:05.
	 */
	private static String getTime(){
		SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.SIMPLIFIED_CHINESE);
		return format.format(new Date());
	}

	private void showNoticeNoId(Context context, MessageData event){

		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 and no extras, so every such notification shares one pending intent that
		// simply opens MainActivity.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Uri soundUri = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setSmallIcon(R.drawable.ic_launcher);
		mBuilder.setColor(Color.RED);
		mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher));
		mBuilder.setLights(Color.BLUE,1000,400);
		mBuilder.setContentTitle(event.getName());
		mBuilder.setAutoCancel(true);
		mBuilder.setSound(soundUri);
		mBuilder.setContentText(event.getMessage());
		mBuilder.setContentIntent(pendingIntent);

		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Random random = new Random();
		// Uses the same 100000 to 899999 id range as the other notifications.
		nm.notify(100000+random.nextInt(800000),mBuilder.build());
	}

}
