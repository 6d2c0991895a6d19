/*
 * Routes a news list item to the screen that shows it, choosing the target activity and its extras
 * from the item's integer content type. goActivity handles list clicks. It first sends a click
 * statistic through a shared VideoLengthSource that is created on first use. It then asks
 * getJumpIntent for an Intent and starts it if one comes back. goActivityFromWidget does a similar
 * mapping for widget clicks but builds and starts each Intent itself in a new task, and several of
 * its targets differ from the list path. The goSpecialistActivity overloads and
 * goAllSpecialistActivity open the specialist screens from three kinds of author data. Several
 * branches change the passed item before packing it, so callers see those changes afterwards.
 */
package cn.mitano.newsdigest.ui.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.mitano.newsdigest.ui.constant.Constant;
import cn.mitano.newsdigest.ui.activity.AdDetailActivity;
import cn.mitano.newsdigest.ui.activity.AllSpecialistActivity;
import cn.mitano.newsdigest.ui.activity.CommonNewsDetailActivity;
import cn.mitano.newsdigest.ui.activity.ImagesZoomActivity;
import cn.mitano.newsdigest.ui.activity.LiveActivity;
import cn.mitano.newsdigest.ui.activity.LiveTopicActivity;
import cn.mitano.newsdigest.ui.activity.LongOrShortVideoActivity;
import cn.mitano.newsdigest.ui.activity.NewSpecialTopicActivity;
import cn.mitano.newsdigest.ui.activity.SpecialTopicActivity;
import cn.mitano.newsdigest.ui.activity.SpecialistActivity;
import cn.mitano.newsdigest.ui.activity.SubscribeActivity;
import cn.mitano.newsdigest.ui.activity.TransceiverActivity;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.SpecialistData;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.model.VideoLengthSource;
import cn.mitano.newsdigest.ui.sharedpreferences.SubscribeUtil;

import java.util.ArrayList;
import java.util.List;

public class GoActivityUtil {
	/**
	 * Created on the first goActivity call with that call's Context, then reused by every later
	 * call, whatever Context they pass.
	 */
	private static VideoLengthSource source;
	
	/**
	 * 主要处理点击事件
	 * @param mContext
	 * @param data
	 */
	public static void goActivity(Context mContext, NewsListData.NewsItemData data) {
		// A null item returns before any statistic is sent or any activity is started.
		if (data == null) {
			return;
		}
		if(source == null){
			source = new VideoLengthSource(mContext);
		}
		// A statistic is sent only when the article id is non-empty. Type 8 is reported as a live
		// topic click, type 4 as a topic click, and every other type as an article click.
		if (!TextUtils.isEmpty(data.getArticleId())) {
			if (data.getContentType() == 8) {
				source.statisticsAddNet(data.getArticleId(),"live_topic_click");
			}else if (data.getContentType() == 4) {
				source.statisticsAddNet(data.getArticleId(),"common_topic_click");
			}else {
				source.statisticsAddNet(data.getArticleId(),"common_article_click");
			}
		}
		// getJumpIntent returns null for unmapped types and for type 13 without a URL, and then
		// nothing is started.
		Intent intent = getJumpIntent(mContext, data);
        if (null != intent)
            mContext.startActivity(intent);
	}
	
	/**
	 * 根据不同的type获取不同的Intent
	 * @param mContext
	 * @param data
	 * @return
	 */
	public static Intent getJumpIntent(Context mContext, NewsListData.NewsItemData data) {
		// Stays null unless a case assigns it, so the default branch and an unmatched type both
		// return null.
		Intent intent = null;
        switch (data.getContentType()) {
            // Type 0 puts the article URL under url and the whole item under data.
            case 0:
                intent = new Intent(mContext, CommonNewsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", data.getArtUrl());
                bundle.putSerializable("data", data);
                intent.putExtras(bundle);
                break;
            case 1://nativePhoto
                intent = new Intent(mContext, ImagesZoomActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("data", data);
                bundle.putString("articleId", data.getArticleId());
                intent.putExtras(bundle);
                break;
            case 2://h5
                intent = new Intent(mContext, CommonNewsDetailActivity.class);

                bundle = new Bundle();
                // When the item has more videos, its body and video URLs are blanked on the item
                // itself before it is serialized. The detail screen gets them empty, and the
                // caller's object keeps the change.
                if(data.haveMoreVideo){
                    data.setBodyUrl("");
                    data.setVideoartUrl("");
                }

                bundle.putString("url", data.getArtUrl());
                bundle.putSerializable("data", data);
                intent.putExtras(bundle);
                break;
            case 3://广播
                intent = new Intent(mContext, TransceiverActivity.class);
                // The broadcast screen reads its fields from the item. The item is flagged as a
                // transceiver, its icon becomes the first image when the image list is non-empty,
                // and its background becomes the share image URL. The first image is cast to
                // String, so a non-String element throws ClassCastException.
                data.setTransceiver(true);
                if (data.getImages()!=null && data.getImages().size()>0){
                    data.setIconUrl((String) data.getImages().get(0));
                }
                data.setBgUrl(data.getShareImgUrl());
                intent.putExtra("data", data);
                break;
            case 4://专题
                // List clicks open NewSpecialTopicActivity for topics, while the widget path opens
                // SpecialTopicActivity.
                intent = new Intent(mContext, NewSpecialTopicActivity.class);
                intent.putExtra("data", data);
                break;
            case 5://广告
                // Ads open the common detail screen with an extra TYPE flag, unlike type 0, which
                // sends none.
                intent = new Intent(mContext, CommonNewsDetailActivity.class);
                bundle = new Bundle();
                bundle.putString("url", data.getArtUrl());
                bundle.putSerializable("data", data);
                // TYPE is set to TYPE_AD first and then replaced by TYPE_ENTER for
                // NEWS_TYPE_ENTERPRISE_ACCOUNT, because a later putInt on the same key wins.
                bundle.putInt(CommonNewsDetailActivity.TYPE, CommonNewsDetailActivity.TYPE_AD);
                if(data.getNewsType()==Constant.NEWS_TYPE_ENTERPRISE_ACCOUNT){
                    bundle.putInt(CommonNewsDetailActivity.TYPE, CommonNewsDetailActivity.TYPE_ENTER);
                }
                intent.putExtras(bundle);
                break;
            case 6://订阅
                intent = new Intent(mContext, SubscribeActivity.class);
                SubscribeData subscribeData = new SubscribeData();
                // If a subscription is stored for this menu id, it is passed as it is. Otherwise a
                // new item is built from the news item's menu name, id, URL and image, and marked
                // with setNoExist(true).
                SubscribeData.SubscribeItemData subscribeItemData = SubscribeUtil.getItemData(mContext, ""+data.getMenuId());
                if (subscribeItemData == null) {
                    // subscribeData exists only to build the inner SubscribeItemData, which needs
                    // an enclosing instance.
                    subscribeItemData = subscribeData.new SubscribeItemData();
                    subscribeItemData.setTitle(data.getMenuName());
                    subscribeItemData.setMenuId("" + data.getMenuId());
                    subscribeItemData.setUrl(data.getUrl());

                    if (data.getMenuImage() != null) {
                        subscribeItemData.setMenuImage(data.getMenuImage());
                    }
                    subscribeItemData.setNoExist(true);
                }
                intent.putExtra("data", subscribeItemData);
                break;
            case 7://直播
            // Types 7 and 9 both go to the live screen, and the item id is cleared on the item
            // before it is serialized.
            case 9:
                intent = new Intent(mContext, LiveActivity.class);
                bundle = new Bundle();
                data.setItemId("");
                bundle.putSerializable("data", data);
                intent.putExtras(bundle);
                break;
            case 8://直播专题
                SubscribeData topicSub = new SubscribeData();
                // Type 8 looks up the stored subscription by menu id. When none exists, it sends a
                // new item with only the article id and title, and "" + turns a null title into
                // the text null.
                SubscribeData.SubscribeItemData item = SubscribeUtil.getItemData(mContext, data.getMenuId());
                intent = new Intent(mContext, LiveTopicActivity.class);
                if (item == null) {
                    item = topicSub.new SubscribeItemData();
                    item.setArticleId(data.getArticleId());
                    item.setTitle("" + data.getTitle());
                }
                intent.putExtra("data", item);
                break;
            case 12://微辩天下专家论坛列表
                // Type 12 builds the same Author as goSpecialistActivity(Context, NewsItemData)
                // but returns the Intent instead of starting it.
                SpecialistData.Author model=new SpecialistData.Author();
                model.setAuthId(data.getAuthId());
                model.setAuthImage(data.getAuthImage());
                model.setAuthName(data.getAuthName());
                model.setColumnName(data.getColumnName());
                model.setColumnId(data.getColumnsId());
                model.setAuthDescribe(data.getAuthDescribe());

                intent = new Intent(mContext, SpecialistActivity.class);
                bundle=new Bundle();
                bundle.putSerializable("data", model);
                intent.putExtras(bundle);
                break;
            case 13://外部链接
                // Type 13 opens the URL with a generic VIEW intent, so the system picks the app
                // that handles it. An empty or null URL leaves the Intent null.
                if (!TextUtils.isEmpty(data.getArtUrl())){
                    intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(data.getArtUrl());
                    intent.setData(content_url);
                }
                break;
            case 15://视频
                intent = new Intent(mContext, LongOrShortVideoActivity.class);
                bundle = new Bundle();
                // 没有视频列表时以当前条目作为唯一一项
                if (data.shortVideoList == null) {
                    // The list is set on the item itself, so a second click finds it non-null and
                    // reuses it. Note that this case sends the item under the key model, not data.
                    List<NewsListData.NewsItemData> list = new ArrayList<>();
                    list.add(data);
                    data.shortVideoList = list;
                    data.shortVideoPosition = 0;
                }
                bundle.putSerializable("model", data);
                intent.putExtras(bundle);
                break;
            default:
                break;

        }
        return intent;
    }
	
	/**
	 * 跳专家页面
	 * @param mContext 
	 * @param newsItemData
	 */
	public static void goSpecialistActivity(Context mContext,NewsListData.NewsItemData newsItemData){
		// Copies the author and column fields from the news item into a new Author, the type
		// SpecialistActivity reads under data.
		SpecialistData.Author data=new SpecialistData.Author();
		data.setAuthId(newsItemData.getAuthId());
		data.setAuthImage(newsItemData.getAuthImage());
		data.setAuthName(newsItemData.getAuthName());
		data.setColumnName(newsItemData.getColumnName());
		data.setColumnId(newsItemData.getColumnsId());
		data.setAuthDescribe(newsItemData.getAuthDescribe());
		
		Intent intent=new Intent(mContext,SpecialistActivity.class);
		Bundle bundle=new Bundle();
		bundle.putSerializable("data", data);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}
	
	/**
	 * 跳专家页面
	 * @param mContext
	 * @param author
	 */
	public static void goSpecialistActivity(Context mContext,NewsListData.AuthList author){
		// Only id, name and image are copied, so column name, column id and description keep
		// whatever a new Author holds.
		Intent intent=new Intent(mContext,SpecialistActivity.class);
		Bundle bundle=new Bundle();
		SpecialistData.Author data=new SpecialistData.Author();
		data.setAuthId(author.getAuthId());
		data.setAuthName(author.getAuthName());
		data.setAuthImage(author.getAuthImage());
		bundle.putSerializable("data", data);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}
	
	/**
	 * 跳专家页面
	 * @param mContext
	 * @param author
	 */
	public static void goSpecialistActivity(Context mContext, SpecialistData.Author author){
		Intent intent=new Intent(mContext,SpecialistActivity.class);
		Bundle bundle=new Bundle();
		// The caller's Author goes in under data without any conversion.
		bundle.putSerializable("data", author);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
		
	}
	
	/**
	 * 跳全部专家页面
	 * @param mContext
	 * @param data
	 */
	public static void goAllSpecialistActivity(Context mContext,NewsListData.AuthList data){
		Intent intent=new Intent(mContext,AllSpecialistActivity.class);
		Bundle bundle=new Bundle();
		// Unlike the other specialist methods, this sends the AuthList itself rather than an
		// Author.
		bundle.putSerializable("data", data);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

    /**
     * 主要处理widget点击事件
     * @param mContext
     * @param data
     */
    public static void goActivityFromWidget(Context mContext, NewsListData.NewsItemData data) {
        // Widget clicks send no statistic. Every target gets FLAG_ACTIVITY_NEW_TASK, which Android
        // requires when starting an activity from a non-Activity Context.
        switch (data.getContentType()) {
            case 0:
                Intent intent = new Intent(mContext, CommonNewsDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putString("url", data.getArtUrl());
                bundle.putSerializable("data", data);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            case 1:
                intent = new Intent(mContext, ImagesZoomActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                bundle = new Bundle();
                bundle.putSerializable("data", data);
                bundle.putString("articleId", data.getArticleId());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            // Unlike the list path, type 2 does not blank the video URLs here.
            case 2:
                intent = new Intent(mContext, CommonNewsDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                bundle = new Bundle();

                bundle.putString("url", data.getArtUrl());
                bundle.putSerializable("data", data);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            case 3:
                intent = new Intent(mContext, TransceiverActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                data.setTransceiver(true);
                if (data.getImages() != null && data.getImages().size() > 0) {
                    data.setIconUrl((String) data.getImages().get(0));
                }
                data.setBgUrl(data.getShareImgUrl());
                intent.putExtra("data", data);
                mContext.startActivity(intent);
                break;
            case 4:
                intent = new Intent(mContext, SpecialTopicActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("data", data);
                mContext.startActivity(intent);
                break;
            case 5:
                // Ads open AdDetailActivity with only the URL: no item and no TYPE flag.
                intent = new Intent(mContext, AdDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                bundle = new Bundle();
                bundle.putString("url", data.getArtUrl());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            case 6:
                intent = new Intent(mContext, SubscribeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Starts nothing when no subscription is stored for the menu id.
                SubscribeData.SubscribeItemData itemData = SubscribeUtil.getItemData(mContext, data.getMenuId());
                if (itemData != null) {
                    bundle = new Bundle();
                    bundle.putSerializable("data", itemData);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
                break;
            case 7:
            // Type 8 goes to the live screen with 7 and 9 here, while the list path sends it to
            // LiveTopicActivity. Types 12, 13, 15 and all others start nothing from a widget.
            case 8:
            case 9:
                intent = new Intent(mContext, LiveActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                bundle = new Bundle();
                data.setItemId("");
                bundle.putSerializable("data", data);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
