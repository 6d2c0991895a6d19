/*
 * Downloads subscribed channels for offline reading. A start command with action 0 requests the
 * first page of each subscription, and each network response appends its header item and list
 * items to one shared list. The first response starts a walk through that list. For each item the
 * walk prefetches its list pictures, then either loads a web article in an off-screen WebView or
 * fetches a picture-set detail and prefetches its images. It moves on when the page finishes or
 * the detail call returns. Progress goes out on EventBus as OfflineEvent(1, position, total), and
 * any other action cancels the download and stops the service.
 */
package cn.mitano.newsdigest.net.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.constant.MainListConstant;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.NewsListData.NewsItemData;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.data.SubscribeData.SubscribeItemData;
import cn.mitano.newsdigest.ui.event.OfflineEvent;
import cn.mitano.newsdigest.ui.model.DataSource;
import cn.mitano.newsdigest.ui.util.DebugUtil;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OfflineService extends Service {
	/**
	 * True while a walk is running; it is cleared when the walk reaches the end of the list or on
	 * cancel.
	 */
	private boolean isStart;
	/**
	 * Items from all channel responses in arrival order, each response's header item ahead of its
	 * list; the walk reads it by cachePosition while later responses keep appending.
	 */
	private List<NewsItemData> mList = new ArrayList<>();
	WebView mWebView;
	/**
	 * Set only by cancelDownload and never cleared, so every callback that checks it does nothing
	 * after a cancel.
	 */
	boolean isStop;
	
	DataSource mSource;
	public OfflineService() {
	}
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		mSource = new DataSource(this);

		mWebView = new WebView(this);
		// The Fresco pipeline must exist before loadListImage calls Fresco.getImagePipeline.
		ImagePipelineFactory.initialize(this);
		WebSettings settings = mWebView.getSettings();
		// Cache-else-network lets a page already stored be served without a new request; the app
		// cache, DOM storage and database settings below let pages keep their own data.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setAppCacheEnabled(true);
		settings.setSupportZoom(false);
		settings.setLoadWithOverviewMode(false);
		settings.setUseWideViewPort(true);
		settings.setBuiltInZoomControls(false);
		settings.setDisplayZoomControls(false);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setAllowFileAccess(false);
		settings.setSavePassword(false);
		mWebView.setWebViewClient(mWebViewClient);

		DebugUtil.debug(">>>>service>>");
		// These bridge objects are dropped before any page is loaded in this WebView.
		mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
		mWebView.removeJavascriptInterface("accessibility");
		mWebView.removeJavascriptInterface("accessibilityTraversal");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(null != intent) {
			Bundle bundle = intent.getExtras();
			if(null != bundle) {
				// A missing action reads as 0, so extras without an action start a download; any
				// non-zero value cancels. An intent without extras does nothing.
				int action = bundle.getInt("action",0);
				if(action == 0) {
					SubscribeData infos= (SubscribeData) intent.getSerializableExtra("data");
					startOffline(infos.getSubscribed());
				}else{
					cancelDownload();
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void startOffline(List<SubscribeItemData> list){
		DebugUtil.debug(">>>>>>开始离线下载>>>>"+list.size());
		// Resets the list and position but not isStart, so a start during a running walk lets that
		// walk go on over the new items.
		mList.clear();
		cachePosition= 0;
		// One request per subscription, all in flight at once, so responses can arrive in any
		// order.
		for(SubscribeItemData infoData:list){
			DebugUtil.debug(">>>>>>>>>>>");
			loadList(infoData.getMenuId());
		}
	}
	WebViewClient mWebViewClient = new WebViewClient() {

		@Override
		public void onPageFinished(WebView view,String url) {
			super.onPageFinished(view, url);
			if(!isStop) {
				// Only the page whose URL was last requested advances the walk, matched by its
				// finished or original URL so redirects still count. Other finishes are ignored,
				// so one article never advances the position twice.
				if(currentUrl.equals(url) || currentUrl.equals(view.getOriginalUrl())) {
					cachePosition++;
					startCacheWebView();
				}
			}
		}
	};
	private void loadListImage(String url){
		ImageRequest imageRequest =
			ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
								.build();
		// Writes the image to the disk cache without decoding it; nothing waits for the result.
		Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, new Object());
	}
	private void loadHeadImage(String url){
		// The bitmap is discarded; the empty listener is there because loadImage takes one.
		ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {

			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
			}

			@Override
			public void onLoadingCancelled(String s, View view) {

			}
		});
	}
	private void loadList(final String menuId){
		mSource.loadNewsList(menuId, 0, true, MainListConstant.NORMAL_NET, new NetWorkCallBack() {
			@Override
			public void onSuccess(Object obj) {
				NewsListData info = (NewsListData) obj;
				// Cached responses are skipped, so only fresh network data fills the list.
				if(!info.isCache && !isStop) {
					if(cachePosition > mList.size()){
						cachePosition = mList.size()-1;
					}
					if(info.getInfo() != null){
						mList.add(info.getInfo());
						// The header's icon is fetched only when the header also has pictures.
						if(!TextUtils.isEmpty(info.getInfo().getPicLinks())){
							loadHeadImage(info.getInfo().getPicLinks());
							if(!TextUtils.isEmpty(info.getInfo().getIcon())){
								loadListImage(info.getInfo().getIcon());
							}
						}
					}
					mList.addAll(info.getList());
					EventBus.getDefault().post(new OfflineEvent(1,cachePosition,mList.size()));
					DebugUtil.debug(">>>>>>"+isStart+">>>"+isStop);
					// A list response starts the walk only when none is running. Responses that
					// arrive meanwhile just append, and the running walk reaches their items.
					if (!isStart && !isStop) {
						isStart = true;
						startCacheWebView();
					}
				}
			}

			@Override
			public void onError(ErrorConnectModel errorConnectModel) {
				if(!isStop) {
					// Each error requests the same channel again, repeating until it succeeds or
					// the service is cancelled.
					loadList(menuId);
				}
			}
		});
	}
	/**
	 * On success, every detail image is prefetched and then the walk moves on. On an error the walk
	 * skips this item, as a page that fails to load is passed over too.
	 */
	private void getImagesDetail(String id){
		mSource.getNewsDetail(id, new NetWorkCallBack() {
			@Override
			public void onSuccess(Object obj) {
				NewsListData data = (NewsListData) obj;
				if(data != null){
					if(data.getInfo() != null){
						if(data.getInfo().getImages() != null){
							for (String imgUrl:data.getInfo().getImages()){
								loadListImage(imgUrl);
							}
						}
					}
				}
				if(!isStop) {
					cachePosition++;
					startCacheWebView();
				}
			}

			@Override
			public void onError(ErrorConnectModel error) {
				if(!isStop) {
					cachePosition++;
					startCacheWebView();
				}
			}
		});
	}
	/**
	 * URL most recently given to the WebView; onPageFinished compares finished pages against it.
	 */
	private String currentUrl = "";
	/**
	 * Index into mList of the item being cached; it only moves forward during a walk.
	 */
	int cachePosition = 0;
	private void startCacheWebView(){
		DebugUtil.debug(">>>>cachePosition>>>>>"+cachePosition);
		// Example: with 5 items, positions 0 to 4 cache an item, 5 ends the walk below, and any
		// larger value does nothing.
		if(mList.size() > cachePosition){
			EventBus.getDefault().post(new OfflineEvent(1,cachePosition,mList.size()));
			NewsItemData info = mList.get(cachePosition);
			loadListPic(info);
			DebugUtil.debug(">>getContentType>>>>>"+info.getContentType());
			// Types 0 and 2 are web articles loaded in the WebView, and type 1 is a picture set
			// whose detail is fetched. Any other type, or an article without a URL, is skipped by
			// recursing straight to the next position.
			if(info.getContentType()==0 || info.getContentType()==2){
				DebugUtil.debug(">>>>loadUrl=>"+info.getArtUrl());
				if(!TextUtils.isEmpty(info.getArtUrl())) {
					currentUrl =info.getArtUrl();
					mWebView.loadUrl(info.getArtUrl());
				}else{
					cachePosition++;
					startCacheWebView();
				}
			}else if(info.getContentType()==1){
				getImagesDetail(info.getArticleId());
			}else{
				cachePosition++;
				startCacheWebView();
			}
		}else if(cachePosition == mList.size()){
			// The walk is done; the next list response starts it again from here.
			isStart = false;
			EventBus.getDefault().post(new OfflineEvent(1,cachePosition,mList.size()));
		}
	}
	private void loadListPic(NewsItemData info){
		// News types 10002, 10004 and 10006 to 10009 prefetch their first picture. Types 10005 and
		// 10010 prefetch three, but only when at least three exist, and other types prefetch none
		// here.
		switch (info.getNewsType()){
			case 10002:
			case 10004:
			case 10006:
			case 10007:
			case 10008:
			case 10009:
				if (info.getImages() != null && info.getImages().size() > 0) {
					loadListImage(info.getImages().get(0));
				}
				break;
			case 10005:
			case 10010:
				if (info.getImages() != null && info.getImages().size() > 2) {
					loadListImage(info.getImages().get(0));
					loadListImage(info.getImages().get(1));
					loadListImage(info.getImages().get(2));
				}
				break;
		}
	}

	private void cancelDownload(){
		mWebView.stopLoading();
		mWebView.loadUrl("");
		mWebView = null;
		mList.clear();
		// Pending list, detail and page callbacks see this flag and stop advancing.
		isStop = true;
		isStart =false;
		stopSelf();
	}
}
