/*
 * Runs the home screen: a paged list of the user's subscribed news columns, a panel for editing
 * subscriptions, a floating audio player bar, and dialogs for sharing, permissions, proxy warnings
 * and the user protocol. onCreate and onNewIntent read the launch intent, which can carry
 * subscription data, a push item, an ad item or a notification id. MainPresenter loads or saves
 * subscriptions and calls back into showPager and updateData. mTypeDataList and selectPosition are
 * shared by the pager, the top view and the search popup, so they must change together. EventBus
 * events drive audio state, tab visibility, reloads after login and closing on language change.
 */
package cn.mitano.newsdigest.ui.activity;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.net.util.LogUtil;
import cn.mitano.newsdigest.ui.adapter.MainPagerAdapter;
import cn.mitano.newsdigest.ui.app.ChinaNetApplication;
import cn.mitano.newsdigest.ui.constant.AudioConstant;
import cn.mitano.newsdigest.ui.constant.ContentTypeConstant;
import cn.mitano.newsdigest.ui.contract.MainContract;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.SubShareModel;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.event.AudioEvent;
import cn.mitano.newsdigest.ui.event.BaseEvent;
import cn.mitano.newsdigest.ui.event.ChangeLanguageEvent;
import cn.mitano.newsdigest.ui.event.LoadingEvent;
import cn.mitano.newsdigest.ui.event.LoginEvent;
import cn.mitano.newsdigest.ui.event.MainStartEvent;
import cn.mitano.newsdigest.ui.event.PageEvent;
import cn.mitano.newsdigest.ui.event.ScrollEvent;
import cn.mitano.newsdigest.ui.event.ShareEvent;
import cn.mitano.newsdigest.ui.event.ShowSubEvent;
import cn.mitano.newsdigest.ui.event.SplashEvent;
import cn.mitano.newsdigest.ui.event.SubEvent;
import cn.mitano.newsdigest.ui.event.TopicViewPagerVideoEvent;
import cn.mitano.newsdigest.ui.event.VideoEvent;
import cn.mitano.newsdigest.ui.fragment.ChinaWarmFragment;
import cn.mitano.newsdigest.ui.fragment.MainListFragment;
import cn.mitano.newsdigest.ui.model.StatisticsSource;
import cn.mitano.newsdigest.ui.presenter.MainPresenter;
import cn.mitano.newsdigest.ui.sharedpreferences.FirstUtil;
import cn.mitano.newsdigest.ui.sharedpreferences.KeyHeightSharepreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.ProtocolSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.sharedpreferences.SubscribeUtil;
import cn.mitano.newsdigest.ui.sharedpreferences.VideoSharedPreferences;
import cn.mitano.newsdigest.ui.util.ActivityController;
import cn.mitano.newsdigest.ui.util.AudioPlayUitl;
import cn.mitano.newsdigest.ui.util.CheckProxyUtils;
import cn.mitano.newsdigest.ui.util.DebugUtil;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.util.ShareUtil;
import cn.mitano.newsdigest.ui.view.CircleProgressView;
import cn.mitano.newsdigest.ui.view.FluctuationView;
import cn.mitano.newsdigest.ui.view.MainTopView;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.view.PermissionsDialog;
import cn.mitano.newsdigest.ui.view.SearchAnimView;
import cn.mitano.newsdigest.ui.view.SubscribeTitleView;
import cn.mitano.newsdigest.ui.view.UserProtocolDialog;
import cn.mitano.newsdigest.ui.widget.CheckProxyDialog;
import cn.mitano.newsdigest.ui.widget.HomeViewPager;
import cn.mitano.newsdigest.ui.widget.SearchPopWindow;
import cn.mitano.newsdigest.ui.widget.SubscribeView;

import com.app.push.PushSdk;
import com.google.gson.Gson;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * The class is annotated for the permission dispatcher, which routes the storage permission result
 * to checkPermission, onPermission or askAgain. It also serves as the presenter's view, the
 * pager's page listener, the fragments' share and scroll callback, and the proxy dialog's
 * callback.
 */
@RuntimePermissions
public class MainActivity extends BaseTintActivity implements MainContract.View, ViewPager.OnPageChangeListener, AudioConstant,
		MainListFragment.OnCallBack, MainListFragment.ShareCallBack, ChinaWarmFragment.ShareCallBack, CheckProxyDialog.ProxyCallBack {
	/**
	 * Intent extra keys and values read in onCreate. A "type" of 2 opens the settings screen right
	 * away. A "type" of INTENT_AD (16) opens the item stored under AD_DATA.
	 */
	public static String INTENT_TYPE = "type";
	public static int INTENT_AD = 16;
	public static String AD_DATA = "adData";

	@BindView(R.id.main_top_view)
	MainTopView mMainTopView;
	@BindView(R.id.viewpager)
	HomeViewPager mViewPager;
	@BindView(R.id.error_view)
	NetWorkErrorView mErrorView;
	@BindView(R.id.sub_title)
	SubscribeTitleView mSubscribeTitleView;
	@BindView(R.id.loading)
	ProgressBar audioBar;
	@BindView(R.id.img_audio)
	ImageView audioImg;
	@BindView(R.id.circie_progress)
	CircleProgressView circleProgressView;
	@BindView(R.id.layout_audio)
	LinearLayout audioLayout;
	@BindView(R.id.img_audio_close)
	ImageView closeImg;
	@BindView(R.id.view_fluctuation)
	FluctuationView fluctuationView;
	@BindView(R.id.subscribe_view)
	SubscribeView mSubscribeView;
	@BindView(R.id.subscribe_layout)
	FrameLayout subscribeLayout;
	@BindView(R.id.root)
	FrameLayout root;
	@BindView(R.id.view_search)
	SearchAnimView searchAnimView;
	@BindView(R.id.text_net_error)
	TextView errorText;
	/**
	 * Static, so one presenter is shared by every instance. It is reassigned in initView and
	 * whenever a launch with type 2 is handled.
	 */
	private static MainPresenter mMainPresenter;

	private MainPagerAdapter mAdapter;
	/**
	 * Items of the columns now shown in the pager, in page order. showPager replaces the contents
	 * in place, so this list reference never changes.
	 */
	private List<SubscribeData.SubscribeItemData> mTypeDataList = new ArrayList<>();
	/**
	 * Full subscription state, holding both subscribed and unsubscribed columns. It comes from the
	 * intent, from saved state, from the presenter or from server replies to subscribe calls.
	 */
	private SubscribeData mData;
	/**
	 * Index of the page the pager and top indicator should show. showPager resets it to 0 when it
	 * falls outside the new list.
	 */
	private int selectPosition;
	/**
	 * Set before opening the login or user screen. The next LoginEvent uses it to decide whether
	 * the reload should reopen the subscription panel, then clears it.
	 */
	private boolean showSubView = false;
	/**
	 * True once a subscription edit has changed the column list, and cleared when the subscription
	 * panel opens again.
	 */
	boolean isChange;
	/**
	 * Launch type taken from the "type" extra. updateData still checks it, so a type 2 launch
	 * keeps the subscription panel visible.
	 */
	private int type;

	/**
	 * Set when the activity object is created. onDestroy subtracts it from the current time to
	 * report the session length in milliseconds.
	 */
	private long statrAppTime = System.currentTimeMillis();

	// 上次按返回键的时间
	private long lastBackTime = 0;
	// 当前按返回键的时间
	private long currentBackTime = 0;
	private ShareUtil shareUtil;
	/**
	 * News item of the latest startShare call, read by the share callbacks to fill the statistics
	 * record.
	 */
	private NewsListData.NewsItemData shareData;

	private PermissionsDialog writePermissionsDialog;
	private CheckProxyDialog checkProxyDialog;
	private SearchPopWindow searchPopWindow;

	/**
	 * Two protocol dialogs call each other. The first is shown with mode 1 and the second with
	 * mode 2, as wired in initActions.
	 */
	private UserProtocolDialog userProtocolDialog;
	private UserProtocolDialog userProtocolDialog2;

	/**
	 * The body is empty. The dispatcher calls this method once the write permission is granted.
	 */
	@NeedsPermission(value = { Manifest.permission.WRITE_EXTERNAL_STORAGE })
	void checkPermission() {

	}

	/**
	 * When the write permission is refused, the share dialog opened by startShare is closed.
	 */
	@OnPermissionDenied({ Manifest.permission.WRITE_EXTERNAL_STORAGE })
	void onPermission() {
		if (shareUtil != null) {
			shareUtil.dismissDialog();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Log.e("pppppppppp", "------::::code::::" + requestCode + "-----resutls:::::" + grantResults.length);
		// Passes the result to the dispatcher, which chooses the granted, denied or
		// never-ask-again handler from the grant results.
		MainActivityPermissionsDispatcher.onRequestPermissionsResult(MainActivity.this, requestCode, grantResults);
	}

	/**
	 * Runs once the user has blocked further permission prompts. The dialog's left button only
	 * closes it; the right button opens this app's system settings page so the permission can be
	 * granted there.
	 */
	@OnNeverAskAgain({ Manifest.permission.WRITE_EXTERNAL_STORAGE })
	void askAgain() {
		writePermissionsDialog = new PermissionsDialog(this, R.style.my_dialog);
		writePermissionsDialog.setContent(getString(R.string.permissio_name_write));
		writePermissionsDialog.setCanFinish();
		writePermissionsDialog.setCallBack(new PermissionsDialog.CallBack() {
			@Override
			public void onLeftClick() {
				if (writePermissionsDialog != null) {
					writePermissionsDialog.dismiss();
				}
			}

			@Override
			public void onRightClick() {
				try {
					// Builds a "package:" URI from the app's own package name, so the details
					// screen opens for this app.
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					Uri uri = Uri.fromParts("package", getPackageName(), null);
					intent.setData(uri);
					startActivity(intent);
					if (writePermissionsDialog != null) {
						writePermissionsDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (writePermissionsDialog != null) {
						writePermissionsDialog.dismiss();
					}
				}
			}
		});
		writePermissionsDialog.show();
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Global flag marking that the home screen exists. A double back press clears it before
		// finishing.
		ContentTypeConstant.isHaveMain = true;
		Log.e("onDestroy1","44444444444MainCreate");
		EventBus.getDefault().post(new MainStartEvent(0));
		type = getIntent().getIntExtra(INTENT_TYPE, 0);
		// A type 2 launch starts the presenter here and opens SetActivity on top. Other types
		// leave presenter setup to initView and initActions.
		if (type == 2) {
			mMainPresenter = new MainPresenter(this, this);
			mMainPresenter.start();
			startActivity(new Intent(this, SetActivity.class));
		} else if(type == INTENT_AD) {
			// The ad item is opened only when the extras bundle holds a non-null AD_DATA value.
			if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().get(AD_DATA) != null) {
				NewsListData.NewsItemData adData = (NewsListData.NewsItemData) getIntent().getExtras().get(AD_DATA);
				GoActivityUtil.goActivity(this,adData);
				Log.e("onDestroy1","44444444444MainCreate222222");
			}
		}

		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().get("data") != null) {
				// Subscription data passed in by the caller. When present, initActions builds the
				// pages from it instead of calling mMainPresenter.start().
				mData = (SubscribeData) getIntent().getExtras().getSerializable("data");
			}
			// A "notificationCode" of -1 means the extra is absent. Any other value is the id of
			// the system notification to clear now that the user has opened it.
			if (getIntent() != null && (getIntent().getIntExtra("notificationCode", -1) != -1 )) {
				int notificationCode = (int) getIntent().getExtras().get("notificationCode");
				NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				notificationManager.cancel(notificationCode);
			}
			// A push item is flagged as coming from push before it is opened, so the opened screen
			// can tell it apart.
			if (getIntent().getExtras().get("pushData") != null) {
				NewsListData.NewsItemData itemData = (NewsListData.NewsItemData) getIntent().getExtras()
						.getSerializable("pushData");
				if (itemData != null) {
					itemData.isFromPush = true;
				}
				GoActivityUtil.goActivity(this, itemData);
				if (itemData != null) {
					clickPush(getApplicationContext(), itemData.getMenuId(),
							"", itemData.getArticleId(), itemData.getTitle(), "",
							itemData.getPubTime());
				}
			}
		}
		if (FirstUtil.isFirst(this)) {
			FirstUtil.saveFirst(this, true);
		}

		// Stores the virtual navigation bar height in preferences for other screens to read.
		KeyHeightSharepreferences.saveKeyHeight(this, PhoneUtil.getVirtualBarHeight(this));
		initMagicWindow();
		registerForMLinkCallback();
		UMConfigure.setLogEnabled(true);
		// Listens for connectivity changes to show or hide the offline banner. onDestroy
		// unregisters the same receiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netWordReceiver, filter);
	}

	private void initMagicWindow() {
	}

	/**
	 * Runs only for intents that carry a URI scheme. When the URI has a non-empty "articleId"
	 * query parameter, that id is handed to the presenter.
	 */
	private void registerForMLinkCallback() {
		if (getIntent() == null || TextUtils.isEmpty(getIntent().getScheme())) {
			return;
		}
		Uri uri = getIntent().getData();
		if (uri != null) {
			String articleId = uri.getQueryParameter("articleId");
			if (!TextUtils.isEmpty(articleId)) {
				mMainPresenter.webMsgIudget(this, articleId);
			}
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reads the same key as INTENT_TYPE. Unlike onCreate, this path has no INTENT_AD branch.
		type = intent.getIntExtra("type", 0);
		Log.e("onDestroy1","6666666MainNewIntent");
		if (intent.getExtras() != null) {
			if (intent.getExtras().get("data") != null) {
				mData = (SubscribeData) intent.getExtras().getSerializable("data");
			}
			if (intent.getIntExtra("notificationCode", -1) != -1) {
				int notificationCode = (int) intent.getExtras().get("notificationCode");
				NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				notificationManager.cancel(notificationCode);
			}
			if (intent.getExtras().get("pushData") != null) {
				NewsListData.NewsItemData itemData = (NewsListData.NewsItemData) intent.getExtras()
						.getSerializable("pushData");
				if (itemData != null) {
					itemData.isFromPush = true;
				}
				GoActivityUtil.goActivity(this, itemData);
				if (itemData != null) {
					clickPush(getApplicationContext(), itemData.getMenuId(),
							"", itemData.getArticleId(), itemData.getTitle(), "",
							itemData.getPubTime());
				}
			}
		}
		if (type == 2) {
			mMainPresenter = new MainPresenter(this, this);
			mMainPresenter.start();
			startActivity(new Intent(this, SetActivity.class));
		}
		intent.getData();
		// Replaces the stored intent, so later getIntent calls (such as in
		// registerForMLinkCallback) see this new intent instead of the original one.
		setIntent(intent);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Guarded because initData may run again on the same instance, and registering twice with
		// EventBus throws.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		if (savedInstanceState != null) {
			if (savedInstanceState.get("data") != null) {
				mData = (SubscribeData) savedInstanceState.getSerializable("data");
			}
			// The check reads the current intent's extra, but the id itself is taken from the
			// saved bundle.
			if (getIntent().getIntExtra("notificationCode", -1) != -1) {
				int notificationCode = (int) savedInstanceState.get("notificationCode");
				NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				notificationManager.cancel(notificationCode);
			}
			if (savedInstanceState.get("pushData") != null) {
			}
			// A saved "widget" item is opened again. If "isFinish" is also saved as true, the home
			// screen closes itself after opening it.
			if (savedInstanceState.get("widget") != null) {
				NewsListData.NewsItemData itemData = (NewsListData.NewsItemData) savedInstanceState
						.getSerializable("widget");
				GoActivityUtil.goActivity(this, itemData);
				if(savedInstanceState.getBoolean("isFinish")){
					LogUtil.LogError("删除删除");
					finish();
				}
			}
		}
		PushSdk.getInstance().init(this);
		PushSdk.getInstance().setShowLog(true);
		// Registers the push channel for the current interface language, so notifications follow
		// the language setting.
		PushSdk.getInstance().registerChanel(this,SettingUtil.getInterfaceLanguage(this));
		DebugUtil.debug(">>>packageName>>>"+getPackageName());
		StatisticsSource.getInstance(getApplicationContext()).startApp(new NetWorkCallBack() {
			// 启动app的响应
			@Override
			public void onSuccess(Object data) {
				Log.e("StatisticsSource", "====startappt===");
			}

			@Override
			public void onError(ErrorConnectModel error) {
				Log.e("StatisticsSource", "====startappf===");

			}
		});
		shareUtil = new ShareUtil(this);
		// Both callbacks build the same statistics record from shareData. A missing menu name
		// falls back to the subscription item's title, and null ids or names become empty strings.
		// shareResult is "1" on success and "0" on failure.
		shareUtil.setShareCallBack(new ShareUtil.OnShareCallBack() {
			@Override
			public void onShareSuccess() {
				if (shareData != null) {
					SubShareModel subShareModel = new SubShareModel();
					subShareModel.cMenuId = shareData.getMenuId();
					subShareModel.cMenuName = shareData.getMenuName();
					if (TextUtils.isEmpty(subShareModel.cMenuName)) {
						SubscribeData.SubscribeItemData subscribeItemData = SubscribeUtil
								.getItemData(MainActivity.this, subShareModel.cMenuId);
						if (subscribeItemData != null) {
							subShareModel.cMenuName = subscribeItemData.getTitle();
						}
					}
					if (TextUtils.isEmpty(subShareModel.cMenuId)) {
						subShareModel.cMenuId = "";
					}
					if (TextUtils.isEmpty(subShareModel.cMenuName)) {
						subShareModel.cMenuName = "";
					}
					subShareModel.subjectId = "";
					subShareModel.subjectName = "";
					subShareModel.sharePlatform = shareUtil.getShareType();
					subShareModel.shareResult = "1";
					StatisticsSource.getInstance(MainActivity.this).subShareStatictics(subShareModel);
				}
			}

			@Override
			public void onShareFail() {
				if (shareData != null) {
					SubShareModel subShareModel = new SubShareModel();
					subShareModel.cMenuId = shareData.getMenuId();
					subShareModel.cMenuName = shareData.getMenuName();
					if (TextUtils.isEmpty(subShareModel.cMenuName)) {
						SubscribeData.SubscribeItemData subscribeItemData = SubscribeUtil
								.getItemData(MainActivity.this, subShareModel.cMenuId);
						if (subscribeItemData != null) {
							subShareModel.cMenuName = subscribeItemData.getTitle();
						}
					}
					if (TextUtils.isEmpty(subShareModel.cMenuId)) {
						subShareModel.cMenuId = "";
					}
					if (TextUtils.isEmpty(subShareModel.cMenuName)) {
						subShareModel.cMenuName = "";
					}
					subShareModel.subjectId = "";
					subShareModel.subjectName = "";
					subShareModel.sharePlatform = shareUtil.getShareType();
					subShareModel.shareResult = "0";
					StatisticsSource.getInstance(MainActivity.this).subShareStatictics(subShareModel);
				}
			}
		});
		// Created here because initActions attaches their callbacks, and the delayed task in
		// initView shows the first one.
		userProtocolDialog = new UserProtocolDialog(this, R.style.my_dialog);
		userProtocolDialog2 = new UserProtocolDialog(this, R.style.my_dialog);
	}

	@Override
	public void initView() {
		// A fresh presenter replaces any earlier one. The top view and title bar stay hidden until
		// showPager has pages to show.
		mMainPresenter = new MainPresenter(this, this);
		mMainTopView.setVisibility(View.GONE);
		mSubscribeTitleView.setVisibility(View.GONE);
		searchPopWindow = new SearchPopWindow(this, root);
		mSubscribeTitleView.refreshText();

		if (SettingUtil.isChinaLanguage(this)){
			// The protocol dialog appears 5000 ms after start, only for the Chinese interface
			// language, only while the protocol has not been accepted and the screen is still open.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isFinishing() && !ProtocolSharedpreferences.getProtocolState(MainActivity.this)) {
						userProtocolDialog.show(1);
					}
				}
			}, 5000);
		}
	}

	@Override
	public void initActions() {
		mSubscribeTitleView.setSearchView(searchAnimView);
		mViewPager.addOnPageChangeListener(this);
		mMainPresenter.checkUpdate();
		// Uses passed-in data when available. Otherwise the presenter loads the data, which later
		// reaches showPager and updateData.
		if (mData == null) {
			mMainPresenter.start();
		} else {
			showPager(mMainPresenter.getShowList(mData));
		}
		mMainTopView.setOnMainTopListener(new MainTopView.OnMainTopListener() {
			@Override
			public void showSubscribe() {// 点击订阅
				DebugUtil.debug(">>>>"+new Gson().toJson(mData));
				mSubscribeView.setData(mData);
				subscribeLayout.bringToFront();
				if (subscribeLayout.getVisibility() != View.VISIBLE) {
					subscribeLayout.setVisibility(View.VISIBLE);
					mViewPager.setVisibility(View.GONE);
					mMainTopView.setVisibility(View.GONE);
				}
				isChange = false;
			}

			@Override
			public void showSearch() {

				// Posts the current page index so the fragment for that page can respond.
				ShareEvent shareEvent = new ShareEvent(0);
				shareEvent.postion = mViewPager.getCurrentItem();
				EventBus.getDefault().post(shareEvent);
			}
		});
		closeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AudioPlayUitl.getInstance().stopPlay();
				audioLayout.setVisibility(View.GONE);
			}
		});
		mSubscribeTitleView.setOnSubscribeTitleListener(new SubscribeTitleView.OnSubscribeTitleListener() {
			@Override
			public void onClose() {
				mSubscribeView.closeSubView(selectPosition, false, true);
			}

			@Override
			public void onSet() {
				mSubscribeView.startOnManagerListener();
				Intent intent = new Intent(MainActivity.this, SetActivity.class);
				startActivity(intent);
			}

			@Override
			public void onUser() {
				mSubscribeView.startOnManagerListener();
				setShowSubView(true);
				if (TextUtils.isEmpty(LoginSharedpreferences.getUserId(MainActivity.this))) {
					Intent intent = new Intent(MainActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MainActivity.this, MyActivity.class);
					startActivity(intent);
				}
			}

			@Override
			public void showSearch() {
				if (mTypeDataList != null) {
					// Uses the menu id of the current page so the search popup searches within
					// that column.
					String columnId = mTypeDataList.get(mViewPager.getCurrentItem()).getMenuId();
					searchPopWindow.setColumnId(columnId);
					searchPopWindow.show();

				}

			}
		});

		mSubscribeView.setOnManagerListener(new SubscribeView.onManagerListener() {
			@Override
			public void subscribe(LinkedList<String> ids, LinkedList<String> unSub, SubscribeData Data,
					List<String> operates, boolean isToGo, boolean isCloseSubMenu) {
				Log.e("tag", "mSubscribeView1");
				// The six-argument callback fires when the editor closes or jumps to a page. If
				// the subscribed list differs from mData, it records statistics against the old
				// mData, copies the new lists and versions into mData in place, saves it and
				// rebuilds the pages. It then sends the change to the server, whose reply replaces
				// mData. If nothing changed, it only moves to pageToGo when asked.
				if (subscribeLayout.getVisibility() == View.VISIBLE && isCloseSubMenu) {
					subscribeLayout.setVisibility(View.GONE);
				}
				mViewPager.setVisibility(View.VISIBLE);
				mMainTopView.setVisibility(View.VISIBLE);
				if (!Data.getSubscribed().equals(mData.getSubscribed())) {
					Log.e("tag", "mSubscribeView2");
					subStatistics(ids, unSub);
					if (isToGo) {
						// After an edit, the pager opens at the page the editor selected, or at
						// the first page otherwise.
						selectPosition = mSubscribeView.pageToGo;
					} else {
						selectPosition = 0;
					}
					if (mData != null) {
						if (mData.getSubscribed() != null) {
							// Lists are cleared and refilled in place, so holders of the same
							// lists see the new contents.
							mData.getSubscribed().clear();
							mData.getSubscribed().addAll(Data.getSubscribed());
						}
						if (mData.getNoSubscribed() != null) {
							mData.getNoSubscribed().clear();
							mData.getNoSubscribed().addAll(Data.getNoSubscribed());
						}
						mData.setBaseVersion(Data.getBaseVersion());
						mData.setVersion(Data.getVersion());
					}
					isChange = true;
					SubscribeUtil.saveSubscribeData(getApplicationContext(), mData);
					showPager(mMainPresenter.getShowList(mData));
					mMainPresenter.subscribe(ids, unSub, operates, new NetWorkCallBack() {
						@Override
						public void onSuccess(Object data) {
							mData = (SubscribeData) data;
							mSubscribeView.setData(mData);
						}

						@Override
						public void onError(ErrorConnectModel error) {
							hideLoading();
						}
					});
				} else {
					if (isToGo && selectPosition != mSubscribeView.pageToGo) {
						selectPosition = mSubscribeView.pageToGo;
						mMainTopView.setPagerIndicator(selectPosition);
						setCurrentPage();
					}
				}
			}

			@Override
			public void subscribe(LinkedList<String> ids, LinkedList<String> unSub, SubscribeData subscribeData) {
				// This three-argument variant only reports statistics and sends the change to the
				// server. It does not rebuild the pages, and a failed request is ignored.
				if (!subscribeData.getSubscribed().equals(mData.getSubscribed())) {
					Log.e("tag", "mSubscribeView3");
					subStatistics(ids, unSub);
					mMainPresenter.subscribe(ids, unSub, null, new NetWorkCallBack() {
						@Override
						public void onSuccess(Object data) {
							mData = (SubscribeData) data;
						}

						@Override
						public void onError(ErrorConnectModel error) {

						}
					});
				}
			}
		});
		audioImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the audio icon shows or hides the close button that stops playback.
				if (closeImg.getVisibility() == View.VISIBLE) {
					closeImg.setVisibility(View.GONE);
				} else {
					closeImg.setVisibility(View.VISIBLE);
				}
			}
		});

		userProtocolDialog.setCallBack(new UserProtocolDialog.CallBack() {
			@Override
			public void onLeftClick() {
				// Declining in the first protocol dialog opens the second. Accepting saves the
				// accepted state, so the delayed check in initView will not show it again.
				userProtocolDialog.dismiss();
				userProtocolDialog2.show(2);
			}

			@Override
			public void onRightClick() {
				ProtocolSharedpreferences.saveProtocolState(MainActivity.this, true);
				userProtocolDialog.dismiss();
			}
		});
		userProtocolDialog2.setCallBack(new UserProtocolDialog.CallBack() {
			@Override
			public void onLeftClick() {
				// Declining again in the second dialog posts SplashEvent and closes the home
				// screen. Its right button returns to the first dialog.
				userProtocolDialog2.dismiss();
				EventBus.getDefault().post(new SplashEvent(0));
				finish();
			}

			@Override
			public void onRightClick() {
				userProtocolDialog2.dismiss();
				userProtocolDialog.show(1);
			}
		});
	}

	@Override
	public void hideTopTab() {
	}

	@Override
	public void showTopTab() {
	}

	@Override
	public void showTitleText(String title) {
		mMainTopView.setTitleText(title);
	}

	@Override
	public void showPager(List<SubscribeData.SubscribeItemData> list) {
		mTypeDataList.clear();
		mTypeDataList.addAll(list);
		mMainTopView.setVisibility(View.VISIBLE);
		// Keeps selectPosition when the list is long enough. Example: with 3 items and
		// selectPosition 5, the check 3 >= 6 fails, so item 0's title is shown and selectPosition
		// becomes 0. With an empty list neither branch runs and selectPosition is kept.
		if (list != null && list.size() >= selectPosition + 1) {
			showTitleText(list.get(selectPosition).getTitle());
		} else if (list != null && list.size() > 0) {
			showTitleText(list.get(0).getTitle());
			selectPosition = 0;
		}
		// Keeps up to four pages on each side of the current one alive while the user swipes.
		mViewPager.setOffscreenPageLimit(4);
		// The adapter is created once, when the first non-empty list arrives. After that, only its
		// size is refreshed, and only while the activity is registered as existing.
		if (mAdapter == null) {
			if (mTypeDataList != null && mTypeDataList.size() > 0) {
				mAdapter = new MainPagerAdapter(this, getSupportFragmentManager(), mTypeDataList);
			}
		} else {
			if (ActivityController.isActivityExist(MainActivity.class)) {
				mAdapter.refreshSize(mTypeDataList);
			}

		}
		mViewPager.setAdapter(mAdapter);
		// The indicator is bound to the pager before the page is selected, so both show the same
		// index.
		mMainTopView.updatePager(mViewPager, selectPosition);
		mViewPager.setCurrentItem(selectPosition, false);
		mMainTopView.setPosition(selectPosition);
		root.setDrawingCacheEnabled(true);
		root.buildDrawingCache();
		root.setDrawingCacheEnabled(false);

		mSubscribeTitleView.setVisibility(View.VISIBLE);

	}

	@Override
	public void setCurrentPage() {
		mMainTopView.setVisibility(View.VISIBLE);
		mViewPager.setCurrentItem(selectPosition, false);
		mMainTopView.setPosition(selectPosition);
	}

	@Override
	public void updateData(SubscribeData data, boolean showSubView) {
		this.mData = data;
		mSubscribeView.setData(mData);
		mSubscribeTitleView.refreshText();
		// The subscription panel is forced open on request, or whenever this screen was launched
		// with type 2.
		if (showSubView || type == 2) {
			subscribeLayout.bringToFront();
			subscribeLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showLoading() {
		mErrorView.showLoading();
		mErrorView.bringToFront();
	}

	@Override
	public void hideLoading() {
		mErrorView.setVisibility(View.GONE);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Forwards swipe progress to listeners as PageEvent type 0 with the offset. A finished
		// page change is sent as type 1.
		EventBus.getDefault().post(new PageEvent(0, position, positionOffset));
	}

	@Override
	public void onPageSelected(int position) {
		EventBus.getDefault().post(new PageEvent(1, position));
		if (mTypeDataList != null) {
			// Keeps the title, the top indicator and selectPosition in step with the swiped page.
			// It also closes the subscription panel. setXianChang receives true only when the
			// page's menu id is "99".
			showTitleText(mTypeDataList.get(position).getTitle());
			searchPopWindow.setXianChang(mTypeDataList.get(position).getMenuId().equals("99"));
		} else {
			searchPopWindow.setXianChang(false);
		}
		mMainTopView.setPosition(position);
		selectPosition = position;
		subscribeLayout.setVisibility(View.GONE);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private void setShowSubView(boolean show) {
		showSubView = show;
	}

	@Override
	@Subscribe
	public void onEvent(BaseEvent baseEvent) {
		super.onEvent(baseEvent);
		if (baseEvent instanceof AudioEvent) {
			// Audio states handled: 7 hides the bar, 1 swaps the spinner for the wave view, 6
			// shows the spinner and starts the ring, and 8 updates the ring with current and total
			// time. Other states are ignored.
			if ((((AudioEvent) baseEvent).getState() == 7)) {// 完全停止
				audioLayout.setVisibility(View.GONE);
			} else if (((AudioEvent) baseEvent).getState() == 1) {
				audioBar.setVisibility(View.GONE);
				fluctuationView.setVisibility(View.VISIBLE);
				audioLayout.setVisibility(View.VISIBLE);
			} else if (((AudioEvent) baseEvent).getState() == 6) {// 加载中
				circleProgressView.start(1000);
				audioLayout.setVisibility(View.VISIBLE);
				audioBar.setVisibility(View.VISIBLE);
				fluctuationView.setVisibility(View.GONE);
			} else if (((AudioEvent) baseEvent).getState() == 8) {// 播放中
				circleProgressView.setProgress(((AudioEvent) baseEvent).getCurrentTime(),
						((AudioEvent) baseEvent).getTotalTtime());
			}
		} else if (baseEvent instanceof LoginEvent) {
			// Reloads subscriptions after login and reopens the panel if setShowSubView(true) ran
			// before login. The flag is then cleared so later logins do not reopen it.
			mMainPresenter.loadData(showSubView);
			showSubView = false;
		} else if (baseEvent instanceof ScrollEvent) {
			// A ScrollEvent whose where field is -100 is ignored. Otherwise type 0 hides the top
			// tab and type 1 shows it.
			if (((ScrollEvent) baseEvent).where == -100) {
				return;
			}
			switch (baseEvent.type) {
			case 0:
				mMainTopView.hideTab();
				break;
			case 1:
				mMainTopView.showTab();
				break;
			default:
				break;
			}

		} else if (baseEvent instanceof ChangeLanguageEvent) {
			finish();
		} else if (baseEvent instanceof VideoEvent) {
			audioLayout.setVisibility(View.GONE);
			AudioPlayUitl.getInstance().stopPlay();
		} else if (baseEvent instanceof LoadingEvent) {
			hideLoading();
		} else if (baseEvent instanceof SubEvent) {
			if (((SubEvent) baseEvent).show) {
				// Rebuilds the pages from the current mData only when the event asks for it.
				showPager(mMainPresenter.getShowList(mData));
			}

		} else if (baseEvent instanceof ShowSubEvent) {
			setShowSubView(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("onDestroy1","777777MainDestroy");
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		// Reports how long this instance lived, in milliseconds since statrAppTime was set.
		StatisticsSource.getInstance(getApplicationContext()).exitApp(new NetWorkCallBack() {
			// 关闭app的响应
			@Override
			public void onSuccess(Object data) {
				Log.e("StatisticsSource", "====exitappt===");
			}

			@Override
			public void onError(ErrorConnectModel error) {
				Log.e("StatisticsSource", "====exitappf===");
			}
		}, System.currentTimeMillis() - statrAppTime);
		shareUtil.destoryShareDialog();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(netWordReceiver);
		VideoSharedPreferences.saveFirstVideoFlowPlay(this, false);

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Releasing back closes an open subscription panel. In landscape it also switches back
			// to portrait and returns false.
			if (subscribeLayout.getVisibility() == View.VISIBLE) {
				mSubscribeView.closeSubView(selectPosition, false, true);
			}
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				return false;
			} else {
				return super.onKeyUp(keyCode, event);
			}
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public void callBack(boolean noScroll) {
		// While a fragment blocks scrolling, swiping between pages is disabled and the top bar and
		// subscription panel are hidden. The top bar returns when scrolling is allowed again.
		mViewPager.setNotTouchScoll(noScroll);
		if (noScroll) {
			mMainTopView.setVisibility(View.GONE);
			subscribeLayout.setVisibility(View.GONE);
		} else {
			mMainTopView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen stops audio and posts a video-stop event, so no media keeps playing
		// in the background.
		AudioPlayUitl.getInstance().stopPlay();
		audioLayout.setVisibility(View.GONE);
		TopicViewPagerVideoEvent topicViewPagerVideoEvent = new TopicViewPagerVideoEvent(0);
		topicViewPagerVideoEvent.type = TopicViewPagerVideoEvent.TYPE_VIDEO_STOP;
		EventBus.getDefault().post(topicViewPagerVideoEvent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mAdapter != null && mAdapter.getCount() > 0 && mViewPager.getChildCount() > 0) {
			mMainTopView.setPosition(selectPosition);
		}
		// The proxy warning appears on each resume while a Wi-Fi proxy is detected, until the user
		// confirms it. The confirmation is stored in the application-wide hasProxyDialog.
		if (CheckProxyUtils.isCheckWifiProxy(this) && !ChinaNetApplication.hasProxyDialog) {
			popProxyDialog();
		}
	}

	private void popProxyDialog() {
		checkProxyDialog = new CheckProxyDialog(MainActivity.this).setProxyCallBack(this);
		checkProxyDialog.changeTextContent("您当前处于代理环境", "离开应用", "确认安全");
		checkProxyDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In landscape, back only switches to portrait. Back is always reported as handled, so
			// the default back action never runs from here.
			if (PhoneUtil.getScreenOrientation(MainActivity.this) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				currentBackTime = System.currentTimeMillis();
				// Two presses within 2000 ms exit. Example: with lastBackTime 0, a press at 10000
				// gives 10000 > 2000, so a toast shows and lastBackTime becomes 10000. A press at
				// 11500 gives 1500, so the screen closes.
				if (currentBackTime - lastBackTime > 2 * 1000) {
					Toast.makeText(MainActivity.this, getString(R.string.text_finish_app),
							Toast.LENGTH_SHORT).show();
					lastBackTime = currentBackTime;
				} else {
					// 点两次将程序关闭
					EventBus.getDefault().post(new SplashEvent(0));
                    ContentTypeConstant.isHaveMain = false;
					finish();
				}
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void clickPush(Context context, String appKey, String mid, String psid, String contentName, String pushId,
			long pushTime) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		shareUtil.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void startShare(NewsListData.NewsItemData shareData) {
		// Stored for the share callbacks. The permission request is made, and doShare runs in the
		// same call without waiting for the result.
		this.shareData = shareData;
		shareData.isShareFromMainList = true;
		MainActivityPermissionsDispatcher.checkPermissionWithPermissionCheck(this);
		shareUtil.doShare(false, 0, shareData);
	}

	/**
	 * 订阅与取消订阅的统计
	 */
	private void subStatistics(List<String> subList, List<String> unSubList) {
		// mData still holds the lists from before the edit when this runs. Example: old subscribed
		// A, B, C with new ids A, C reports B as cancelled. Old unsubscribed D, E with unSub E
		// reports D as newly subscribed.
		SubscribeData menusData = mData;
		if (subList != null && menusData != null && menusData.getSubscribed() != null) {
			// The map is used only as a set of ids, for fast membership checks.
			HashMap<String, String> idMap = new HashMap<String, String>();
			for (int i = 0; i < subList.size(); i++) {
				idMap.put(subList.get(i), "");
			}

			List<String> menuIds = new ArrayList<String>();
			List<String> menuTitles = new ArrayList<String>();

			for (int i = 0; i < menusData.getSubscribed().size(); i++) {
				SubscribeData.SubscribeItemData model = menusData.getSubscribed().get(i);
				if (model != null && !idMap.containsKey(model.getMenuId())) {
					Log.e("tag", "subStatisticssubStatistics6");
					menuIds.add(model.getMenuId());
					menuTitles.add(model.getTitle());
				}
			}
			StatisticsSource.getInstance(this).cancleMenuMoreStatistics(menuIds, menuTitles);
		}

		if (unSubList != null && menusData != null && menusData.getNoSubscribed() != null) {
			HashMap<String, String> idMap = new HashMap<String, String>();
			for (int i = 0; i < unSubList.size(); i++) {
				idMap.put(unSubList.get(i), "");
			}

			List<String> menuIds = new ArrayList<String>();
			List<String> menuTitles = new ArrayList<String>();

			for (int i = 0; i < menusData.getNoSubscribed().size(); i++) {
				SubscribeData.SubscribeItemData model = menusData.getNoSubscribed().get(i);
				if (model != null && !idMap.containsKey(model.getMenuId())) {
					menuIds.add(model.getMenuId());
					menuTitles.add(model.getTitle());
				}
			}
			StatisticsSource.getInstance(this).subscriptionMenuMoreStatistics(menuIds, menuTitles);
		}
	}

	@Override
	public void onProxySureBack() {
		// Marks the proxy warning as confirmed, so onResume does not show it again.
		ChinaNetApplication.hasProxyDialog = true;
		if (checkProxyDialog != null) {
			checkProxyDialog.dismiss();
		}
	}

	@Override
	public void onProxyCancelBack() {
		// Choosing to leave clears the confirmation, posts SplashEvent and closes the home screen.
		ChinaNetApplication.hasProxyDialog = false;
		if (checkProxyDialog != null) {
			checkProxyDialog.dismiss();
		}
		EventBus.getDefault().post(new SplashEvent(0));
		finish();
	}

	private BroadcastReceiver netWordReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(
					Context.CONNECTIVITY_SERVICE);
			if (connectMgr == null) {
				return;
			}
			NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// && binds tighter than ||, so this is true when either mobile or Wi-Fi is connected.
			// If neither network info exists, the banner is also hidden. It is shown only when a
			// network info exists but nothing is connected.
			if (mobNetInfo != null && mobNetInfo.isConnected() || wifiNetInfo != null && wifiNetInfo.isConnected()) {
				errorText.setVisibility(View.GONE);
			} else if (mobNetInfo == null && wifiNetInfo == null) {
				errorText.setVisibility(View.GONE);
			} else {
				errorText.setVisibility(View.VISIBLE);
			}
		}
	};
}
