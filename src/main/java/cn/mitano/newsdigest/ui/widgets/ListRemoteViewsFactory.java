/*
 * Feeds rows to the widget's list: onDataSetChanged fetches one page of news from the first
 * subscribed column, filters it, and reports the outcome to ChAppWidgetProvider as a
 * LOADING_FINISH or LOADING_ERROR broadcast. getCount and getViewAt then read the resulting item
 * list, picking a text or picture row layout per item and an Arabic variant by the language
 * setting. Picture rows download their first image synchronously through Picasso and keep the
 * bitmap in a position-keyed map, which is emptied whenever a new list replaces the old one. Each
 * row gets a fill-in intent with its position and its item as JSON for the provider's click
 * handler.
 */
package cn.mitano.newsdigest.ui.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.util.LogUtil;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.model.DataSource;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.sharedpreferences.SubscribeUtil;
import cn.mitano.newsdigest.ui.util.DateUtil;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.squareup.picasso.Picasso;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class ListRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private static final int mCount = 10;
    /**
     * Four row layouts, text and picture, each with an Arabic variant; this must match the layouts
     * getViewAt can return.
     */
    private static final int mTypeCount = 4;
    /**
     * Rows shown by the widget; they are replaced only after a successful, non-empty fetch, so a
     * failed fetch keeps the previous rows.
     */
    private List<NewsListData.NewsItemData> mWidgetItems = new ArrayList<NewsListData.NewsItemData>();
    private Context mContext;
    /**
     * Sent back in the "id" extra of the load result broadcasts so the provider updates the right
     * widget; it is INVALID_APPWIDGET_ID when the intent lacks it.
     */
    private int     mAppWidgetId;
    private DataSource mDataSource;
    /**
     * Bitmaps by row position; they are valid only for the current mWidgetItems, hence cleared
     * when that list is replaced.
     */
    private Map<Integer,Bitmap> images = new HashMap<>();
    private boolean isGet;
    private DisplayImageOptions avatarOptions;

    public ListRemoteViewsFactory(Context context, Intent intent) {
        LogUtil.LogError(">>>>>>>>>>ListRemoteViewsFactory<<<<<<<<<<<<<");
        mContext = context;
        mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                                          AppWidgetManager.INVALID_APPWIDGET_ID);
        mDataSource = new DataSource(context);
        avatarOptions = new DisplayImageOptions.Builder()
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true).cacheInMemory(true).cacheOnDisk(true)
                .build();
    }


    @Override
    public void onCreate() {
        LogUtil.LogError(">>>>>>>>>>onCreateListRemoteViewsFactory<<<<<<<<<<<<<");
    }

    //广播更新会触发
    @Override
    public void onDataSetChanged() {
        LogUtil.LogError(">>>>>>>>>>onDataSetChanged<<<<<<<<<<<<<");
        // The fetch blocks until the request completes; the widget framework calls this method off
        // the main thread, so synchronous work here is allowed.
        getData();
    }


    private void getData() {
                String menuId = SubscribeUtil.getFirstMenuId(mContext);
                String url;
                // Chinese requests 30 items, since the filter below drops some and keeps at most
                // 20; other languages request 20 and keep all of them.
                if(SettingUtil.getLanguage(mContext).equals("zh")) {
                        url = mDataSource.getChinaUrl()+"/newslist.do?columnId="
                                      +menuId+"&page=0&size=30";
                }else {
                        url = mDataSource.getChinaUrl()+"/newslist.do?columnId="
                                      +menuId+"&page=0&size=20";
                }

                // The future is both the success and the error listener, so get() blocks until
                // either one fires; a network error surfaces as ExecutionException and leaves the
                // rows unchanged.
                RequestFuture<String> future = RequestFuture.newFuture();
                StringRequest stringRequest = new StringRequest(url, future,
                                                                future);
                stringRequest.setShouldCache(true);
                VjsonVolley.addRequest(stringRequest);
                try {
                        String rt = future.get();
                        LogUtil.LogError("rl="+rt);
                        NewsListData listData = null;
                        // A JSON parse failure is swallowed and leaves listData null, which also
                        // keeps the old rows.
                        try {
                                listData = new Gson()
                                        .fromJson(rt,NewsListData.class);
                        }catch (Exception e) {
                                e.printStackTrace();
                        }

                        if(listData != null && listData.getList()!= null
                                   && listData.getList().size()>0) {
                                mWidgetItems.clear();
                                if(SettingUtil.getLanguage(mContext).equals("zh")) {
                                        for(NewsListData.NewsItemData itemData:listData.getList()) {
                                                // Keeps only items with at least one image that are
                                                // not tagged 置顶, stopping at the twentieth kept
                                                // item. Example: 30 fetched items of which 25
                                                // qualify yield the first 20 that qualify. If none
                                                // qualify, the list ends empty and LOADING_ERROR is
                                                // sent.
                                                if(itemData.getImages()!= null
                                                           && itemData.getImages().size()>0) {
                                                        if(TextUtils.isEmpty(itemData.getTag())
                                                                     || !itemData.getTag().equals("置顶")) {
                                                                mWidgetItems.add(itemData);
                                                        }
                                                }
                                                if(mWidgetItems.size() == 20){
                                                        break;
                                                }
                                        }
                                }else {
                                        mWidgetItems.addAll(listData.getList());
                                }
                                images.clear();
                        }
                }catch (ExecutionException|InterruptedException e) {
                        e.printStackTrace();
                }
        // The outcome is decided by the current rows, not by this fetch: after an earlier success,
        // a failed fetch still reports LOADING_FINISH.
        if(mWidgetItems.size() > 0) {
            LogUtil.LogError(">>>>>>>>>>WidgetEventsend<<<<<<<<<<<<<");
                Intent intent = new Intent();
                intent.setAction(ChAppWidgetProvider.LOADING_FINISH);
                intent.putExtra("id",mAppWidgetId);
                mContext.sendBroadcast(intent);
        }else {
            LogUtil.LogError(">>>>>>>>>>WidgetEventsenderror<<<<<<<<<<<<<");
                Intent intent = new Intent();
                intent.setAction(ChAppWidgetProvider.LOADING_ERROR);
                intent.putExtra("id",mAppWidgetId);
                mContext.sendBroadcast(intent);
        }
        LogUtil.LogError("执行到这里");
    }


    @Override
    public void onDestroy() {
        LogUtil.LogError(">>>>>>>>>>onDestroy<<<<<<<<<<<<<");
    }

    @Override
    public int getCount() {
        LogUtil.LogError(">>>>>>>>>>getCount<<<<<<<<<<<<<");
        // The count follows the last loaded list and is 0 until the first successful fetch.
        return mWidgetItems.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {

        RemoteViews rv;
        // The text layout is used only for an in-range item with no images; every other case,
        // including a position past the list, uses the picture layout.
        if(position< mWidgetItems.size()&& (mWidgetItems.get(position)
                .getImages() == null ||  mWidgetItems.get(position)
                .getImages().size() <= 0)) {
            // The "ar" language setting selects the _ar layout variant.
            if(SettingUtil.getLanguage(mContext).equals("ar")) {
                rv = new RemoteViews(mContext.getPackageName(),
                                     R.layout.layout_widget_item_text_ar);
            }else {
                rv = new RemoteViews(mContext.getPackageName(),
                                     R.layout.layout_widget_item_text);
            }
            rv.setTextViewText(R.id.title,
                               mWidgetItems.get(position).getTitle());
            rv.setTextViewText(R.id.source,
                               mWidgetItems.get(position).getSourceName());
            rv.setTextViewText(R.id.time,DateUtil
                    .ElapsedTime(mWidgetItems.get(position).getPubTime(),mContext));
            /* 设置每个item的点击事件 */
            Bundle extras = new Bundle();
            extras.putInt(ChAppWidgetProvider.ITEM_INDEX, position);
            //设置List里面的数据
            Gson gson = new Gson();
            String json = gson.toJson(mWidgetItems.get(position),
                                      NewsListData.NewsItemData.class);
            extras.putString(ChAppWidgetProvider.ITEM_DATA, json);

            // These extras are merged into the provider's click template, whose onReceive parses
            // ITEM_DATA back into an item.
            Intent fillInIntent = new Intent();
            fillInIntent.putExtras(extras);
            fillInIntent.setData(Uri.parse(fillInIntent.toUri(Intent.URI_INTENT_SCHEME)));
            /* 设置单条数据点击频 */
            rv.setOnClickFillInIntent(R.id.root, fillInIntent);
        }else {
            if(SettingUtil.getLanguage(mContext).equals("ar")) {
                rv = new RemoteViews(mContext.getPackageName(),
                                     R.layout.layout_widget_item_pic_ar);
            }else {
                rv = new RemoteViews(mContext.getPackageName(),
                                     R.layout.layout_widget_item_pic);
            }
            // Positions past the list leave the texts as the layout defines them and skip the
            // image, giving a blank picture row.
            if(position< mWidgetItems.size()) {
                rv.setTextViewText(R.id.title,
                                   mWidgetItems.get(position).getTitle());
                rv.setTextViewText(R.id.source,
                                   mWidgetItems.get(position).getSourceName());
                rv.setTextViewText(R.id.time,DateUtil
                        .ElapsedTime(mWidgetItems.get(position).getPubTime(),mContext));
            }
            // A cached bitmap is reused; otherwise the first image URL is fetched synchronously
            // with Picasso and cached by position. An IOException leaves the image view as the
            // layout defines it, and since nothing is cached, the download is tried again on the
            // next bind.
            if(images.containsKey(position)) {
                rv.setImageViewBitmap(R.id.image,images.get(position));
            }else if(position< mWidgetItems.size()&&
                             mWidgetItems.get(position).getImages()!= null
                             && mWidgetItems.get(position).getImages().size()>0
                             && !TextUtils.isEmpty(mWidgetItems.get(position)
                                                           .getImages().get(0))) {
                try {
                    Bitmap bitmap = Picasso.with(mContext).load(mWidgetItems.get(position)
                                                                        .getImages().get(0)).get();
                    rv.setImageViewBitmap(R.id.image,bitmap);
                    images.put(position,bitmap);
                }catch (IOException e) {
                    e.printStackTrace();
                }
            }
            /* 设置每个item的点击事件 */
            Bundle extras = new Bundle();
            extras.putInt(ChAppWidgetProvider.ITEM_INDEX, position);
            // Without ITEM_DATA, a tap on an out-of-range row makes the provider parse null and
            // open nothing.
            if(position< mWidgetItems.size()) {
                //设置List里面的数据
                Gson gson = new Gson();
                String json = gson.toJson(mWidgetItems.get(position),
                                          NewsListData.NewsItemData.class);
                extras.putString(ChAppWidgetProvider.ITEM_DATA, json);
            }
            Intent fillInIntent = new Intent();
            /* 设置单条数据点击频 */
            fillInIntent.putExtras(extras);
            rv.setOnClickFillInIntent(R.id.root, fillInIntent);
            LogUtil.LogError("time5=="+System.currentTimeMillis());
        }
        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the framework show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return mTypeCount;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

}
