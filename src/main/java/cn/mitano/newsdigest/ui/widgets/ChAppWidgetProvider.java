/*
 * Drives a home-screen news list widget: onUpdate binds each widget's list to ChWidgetService and
 * wires item clicks and the refresh button back to this provider as broadcasts. onReceive handles
 * those broadcasts, either opening MainActivity with the tapped item or swapping the refresh
 * button for a progress bar and rebuilding the widgets. The list factory reports its load result
 * with LOADING_FINISH or LOADING_ERROR, which only toggle the refresh, progress and error views of
 * the widget named in the "id" extra. Any other action goes to the base class, which dispatches
 * the standard widget callbacks.
 */
package cn.mitano.newsdigest.ui.widgets;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.util.LogUtil;
import cn.mitano.newsdigest.ui.activity.MainActivity;
import cn.mitano.newsdigest.ui.data.NewsListData;

import com.google.gson.Gson;

import java.util.List;

public class ChAppWidgetProvider extends AppWidgetProvider {

    /**
     * Custom broadcast actions matched in onReceive; the last two carry the widget id under the
     * plain key "id".
     */
    public static final String ONCLICK_ACTION   = "ChAppWidgetProvider.ONCLICK_ACTION";
    public static final String ONREFRESH_ACTION = "ChAppWidgetProvider.ONREFRESH_ACTION";
    public static final String LOADING_FINISH   = "ChAppWidgetProvider.LOADING_FINISH";
    public static final String LOADING_ERROR    = "ChAppWidgetProvider.LOADING_ERROR";

    /**
     * Extra keys set on each row's fill-in intent by the list factory; ITEM_DATA holds the item as
     * Gson JSON.
     */
    public static final String ITEM_DATA  = "ChAppWidgetProvider.ITEM_DATA";
    public static final String ITEM_INDEX = "ChAppWidgetProvider.ITEM_INDEX";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIdS) {
        LogUtil.LogError(">>>>>>>>>>onUpdate<<<<<<<<<<<<<");
        for (int appWidgetId : appWidgetIdS) {
            LogUtil.LogError(">>>>>>>>>>onloop<<<<<<<<<<<<<");
            /* 这里为每个AppWidget加入对应的widgetid对应的数据 */
            Intent intent = new Intent(context, ChWidgetService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Encoding the intent into its own data URI makes the intents differ per widget id,
            // because intent equality ignores extras; without it the service would treat the
            // intents of all widgets as the same.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.layout_widgets);
            rv.setRemoteAdapter(R.id.widget_listview, intent);
            /* 注册ListView的item的点击事件 */
            Intent clickIntent = new Intent(context, ChAppWidgetProvider.class);
            clickIntent.setAction(ONCLICK_ACTION);
            clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
            /* FLAG_UPDATE_CURRENT:PendingIntent如果已经存在，则更新数据 */
            PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context, 0,
                                                                          clickIntent,
                                                                          PendingIntent.FLAG_UPDATE_CURRENT);
            // The template is combined with each row's fill-in intent from the list factory, so
            // the broadcast arrives with the tapped row's ITEM_DATA and ITEM_INDEX.
            rv.setPendingIntentTemplate(R.id.widget_listview, clickPendingIntent);
            /* 注册refresh按钮的点击事件 */
            Intent refreshIntent = new Intent(context, ChAppWidgetProvider.class);
            refreshIntent.setAction(ONREFRESH_ACTION);
            // The refresh intent carries every id of this update call, so one tap rebuilds all of
            // them in onReceive.
            refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIdS);
            refreshIntent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            // Request code 1 keeps this PendingIntent apart from the item click one, which uses 0.
            PendingIntent clickRefreshIntent = PendingIntent.getBroadcast(context, 1,
                                                                          refreshIntent,
                                                                          PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setOnClickPendingIntent(R.id.fresh, clickRefreshIntent);
            appWidgetManager.updateAppWidget(appWidgetId, rv);
        }
        // Makes each list's factory run onDataSetChanged, which refetches the news and then sends
        // LOADING_FINISH or LOADING_ERROR.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIdS, R.id.widget_listview);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        LogUtil.LogError(">>>>>>>>>>onDeleted<<<<<<<<<<<<<");
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        LogUtil.LogError(">>>>>>>>>>onEnabled<<<<<<<<<<<<<");
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        LogUtil.LogError(">>>>>>>>>>onDisabled<<<<<<<<<<<<<");
        super.onDisabled(context);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.LogError(">>>>>>>>>>onReceive<<<<<<<<<<<<<");
        /*
         * 这个是监听程序是否有注册的带ONCLICK_ACTION的广播,
         * 如果接收到,这里的接收应该是点击allAPPWidget的列表内容时的点击事件
         */
        if(intent.getAction().equals(ONCLICK_ACTION)) {
            // Rows built for positions past the list carry no ITEM_DATA, so Gson returns null for
            // the missing string and nothing is opened.
            String  jsonStr = intent.getStringExtra(ITEM_DATA);
            Gson gson = new Gson();
            NewsListData.NewsItemData data = gson.fromJson(jsonStr,
                                                           NewsListData.NewsItemData.class);
            if(data != null) {
                LogUtil.LogError(">>>>>>>>>>gogogogo<<<<<<<<<<<<<");
                Intent i = new Intent(context, MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("widget",data);
                // isFinish is true when a running task already has MainActivity as its base
                // activity.
                bundle.putBoolean("isFinish",isExsitMianActivity(context,
                                                                 MainActivity.class));
                i.putExtras(bundle);
                // NEW_TASK is needed because the start comes from a receiver's context, not from
                // an activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        }else if(intent.getAction().equals(ONREFRESH_ACTION)) {
            LogUtil.LogError(">>>>>>>>>>onrefreshaction<<<<<<<<<<<<<");
            RemoteViews rv = new RemoteViews(context.getPackageName(),
                                             R.layout.layout_widgets);
            // Progress replaces the refresh button until the factory's result broadcast restores
            // it.
            rv.setViewVisibility(R.id.fresh,View.GONE);
            rv.setViewVisibility(R.id.progress_bar,View.VISIBLE);

            int[] appWidgetIds = intent
                    .getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            for(int id:appWidgetIds) {
                // A full update carrying only these visibility changes, sent before onUpdate
                // rebinds the list and the click intents.
                AppWidgetManager.getInstance(context).updateAppWidget(id,rv);
            }
            onUpdate(context,AppWidgetManager.getInstance(context),appWidgetIds);
        }else if(intent.getAction().equals(LOADING_FINISH)) {
            LogUtil.LogError(">>>>>>>>>>loadfinish<<<<<<<<<<<<<");
            RemoteViews rv = new RemoteViews(context.getPackageName(),
                                             R.layout.layout_widgets);
            rv.setViewVisibility(R.id.loading_error,View.GONE);
            rv.setViewVisibility(R.id.fresh,View.VISIBLE);
            rv.setViewVisibility(R.id.progress_bar,View.GONE);
            int id = intent.getIntExtra("id",0);
            // A partial update keeps the adapter and intents set in onUpdate and changes only
            // these three views; a missing id falls back to 0.
            AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(id,rv);
        }else if(intent.getAction().equals(LOADING_ERROR)) {
            LogUtil.LogError(">>>>>>>>>>loaderror<<<<<<<<<<<<<");
            RemoteViews rv = new RemoteViews(context.getPackageName(),
                                             R.layout.layout_widgets);
            // Same as LOADING_FINISH, except that the error view is left visible; refresh stays
            // tappable for a retry.
            rv.setViewVisibility(R.id.loading_error,View.VISIBLE);
            rv.setViewVisibility(R.id.fresh,View.VISIBLE);
            rv.setViewVisibility(R.id.progress_bar,View.GONE);
            int id = intent.getIntExtra("id",0);
            AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(id,rv);
        }else {
            super.onReceive(context, intent);
        }
    }

    /**
     * Returns true only when MainActivity resolves in this package and is the base activity of one
     * of the up to ten tasks returned by getRunningTasks; otherwise, including when the component
     * or the service is unavailable, it returns false.
     */
    private boolean isExsitMianActivity(Context context, Class<?> cls){
        boolean isExsit = false;
        Intent intent = new Intent(context, cls);
        ComponentName cmpName = intent.resolveActivity(context.getPackageManager());
        if (cmpName != null) {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningTaskInfo> taskInfoList = am
                        .getRunningTasks(10);
                for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                    if (taskInfo.baseActivity.equals(cmpName)) {
                        isExsit = true;
                        break;
                    }
                }
            }
        }
        return  isExsit;
    }
}
