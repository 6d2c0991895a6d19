/*
 * Process-wide setup and shared state for the app. onCreate publishes the instance, the context
 * and a Handler as statics. It then sets up image loading, sharing keys, crash reporting, the
 * photo picker, networking and analytics in a fixed order; some of these steps depend on stored
 * preferences or on the phone maker. A lifecycle listener counts started activities to tell
 * foreground from background. It also keeps a weak reference to the main activity when that
 * activity's class matches classMainActivity. getProxy creates a single video-cache proxy on first
 * use.
 */
package cn.mitano.newsdigest.ui.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.util.LibIOUtil;
import cn.mitano.newsdigest.ui.sharedpreferences.CrashSharePre;
import cn.mitano.newsdigest.ui.sharedpreferences.ProtocolSharedpreferences;
import cn.mitano.newsdigest.ui.util.CrashHandler;
import cn.mitano.newsdigest.ui.util.UILImageLoader;
import cn.mitano.newsdigest.ui.util.UILPauseOnScrollListener;
import cn.mitano.newsdigest.ui.util.UMengInitUtils;
import cn.mitano.newsdigest.ui.widgets.VjsonVolley;
import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.app.push.util.PhoneUtil;
import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.huawei.android.hms.agent.HMSAgent;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;
import com.twitter.sdk.android.core.Twitter;
import com.umeng.facebook.FacebookSdk;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class ChinaNetApplication extends MultiDexApplication {
    /**
     * Set at the very start of onCreate. The static getters return null if they are called before
     * that.
     */
    private static ChinaNetApplication mInstance;
    private static Context mContext;
    public static String AppId;
    private HttpProxyCacheServer proxy;
    /**
     * Compared by identity in the lifecycle callbacks. While it is null no activity matches, so
     * refMainActivity stays null and isMainActivityInMemory returns false.
     */
    Class classMainActivity;
    WeakReference refMainActivity;
    /**
     * Counts activities that have started and not yet stopped. Going from A to B, B starts before
     * A stops (1, 2, 1), so the count stays above zero.
     */
    private int appCount = 0;
    private static Handler handler;
    public static boolean hasProxyDialog = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mContext = getApplicationContext();
        // Created on the main thread during onCreate, so Runnables posted through getHandler run
        // on the main looper.
        handler = new Handler();
        Twitter.initialize(this);
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(this, config);
        FacebookSdk.sdkInitialize(getApplicationContext());
        initImageLoader(getApplicationContext());

        intShare();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        // The custom CrashHandler is installed only when the mode stored by CrashSharePre is on.
        if (CrashSharePre.getMode(getApplicationContext())) {
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(getApplicationContext());
        }

        AppId = getString(R.string.app_id);
        registerActivityLifecycleCallbacks(new ActivityLifeCycleCallbacksAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity.getClass() == classMainActivity) {
                    // A weak reference, so this listener never keeps the main activity alive.
                    refMainActivity = new WeakReference(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                appCount++;

            }

            @Override
            public void onActivityStopped(Activity activity) {
                appCount--;

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity.getClass() == classMainActivity) {
                    if (refMainActivity != null) {
                        // clear() empties the reference but keeps the object, so
                        // isMainActivityInMemory returns false afterwards.
                        refMainActivity.clear();
                    }

                }

            }
        });

        configPhoto();
        VjsonVolley.init(this);
        // The UMeng pre-init always runs. The full init waits until the protocol has been
        // accepted, and initUm can run it later. Any exception is printed and startup continues.
        try {
            UMengInitUtils.preInt(this);
            if (ProtocolSharedpreferences.getProtocolState(this)) {
                initUm();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // equals is case-sensitive, so HMS starts only when PhoneUtil reports exactly "huawei".
        if ("huawei".equals(PhoneUtil.getPhoneName())) {
            HMSAgent.init(this);
        }
    }

    public void initUm() {
        UMengInitUtils.init(getApplicationContext());
    }

    //MainActivity是否在内存中
    public boolean isMainActivityInMemory() {
        // True only while a main activity has been created and has been neither destroyed nor
        // garbage-collected.
        if (refMainActivity != null) {
            Object obj = refMainActivity.get();
            if (obj != null) {
                return true;
            }
        }
        return false;
    }

    public static Context getContext() {
        return mContext;
    }

    public static ChinaNetApplication getInstance() {
        return mInstance;
    }

    /**
     * app是否处于前台状态
     */
    public boolean isAppOnForeground() {
        return appCount > 0;
    }

    public static String getAppId() {
        return AppId;
    }


    /**
     * Description:  图片加载器缓存配置
     */
    public static void initImageLoader(Context context) {

        // Disk cache keys are MD5 hashes of the URI; LIFO ordering loads the most recently
        // requested images first, which favours rows just scrolled into view.
        // The cache keeps its own folder, so trimming it never touches pictures the user saved.
        DiskCache diskCache;
        try {
            // 50 * 1024 * 1024 = 52,428,800 bytes. If the folder cannot be opened, the error is
            // printed and the builder receives a null diskCache.
            diskCache = new LruDiskCache(new File(LibIOUtil.getImagePath(context), "cache"),
                    new Md5FileNameGenerator(), 50 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
            diskCache = null;
        }
        // Three worker threads run at Java's normal priority of 5. Only one decoded size per image
        // is kept in memory, and weak references let the GC reclaim cached bitmaps.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(5)
                .denyCacheImageMultipleSizesInMemory()
                .diskCache(diskCache).diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 MiB
                .threadPoolSize(3)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCache(new WeakMemoryCache()).build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * The share app keys come from string resources. Each file-provider authority given here must
     * match a provider the app declares for file sharing.
     */
    private void intShare() {

        PlatformConfig.setWeixin(getString(R.string.weixin_appId), getString(R.string.wei_xin_app_secret));

        PlatformConfig.setWXFileProvider("com.weldenia.newsdigest.fileprovider");

        PlatformConfig.setSinaWeibo(getString(R.string.weibo_app_id), getString(R.string.weibo_app_secret), "http://sns.whalecloud.com/sina2/callback");

        PlatformConfig.setSinaFileProvider("com.weldenia.newsdigest.fileprovider");

        PlatformConfig.setQQZone(getString(R.string.qq_app_id), getString(R.string.qq_app_key));
        PlatformConfig.setQQFileProvider("com.weldenia.newsdigest.fileprovider");

        PlatformConfig.setTwitter(getString(R.string.twitter_app_id), getString(R.string.twitter_app_key));

    }

    /**
     * Configures GalleryFinal with a dark theme, the camera, edit, crop, rotate and preview, crops
     * fixed to a square, and UILImageLoader. It runs after initImageLoader in onCreate.
     */
    private void configPhoto() {
        CoreConfig coreConfig;
        //设置主题
        ThemeConfig theme = ThemeConfig.DARK;
        //配置功能
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)//打开相机
                .setEnableEdit(true)//编辑功能
                .setEnableCrop(true)//裁切功能
                .setEnableRotate(true)//旋转功能
                .setCropSquare(true)//裁剪正方形
                .setEnablePreview(true)
                .build();
        coreConfig = new CoreConfig.Builder(this, new UILImageLoader(), theme)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(new UILPauseOnScrollListener(false, true))
                .setAnimation(0)
                .build();
        GalleryFinal.init(coreConfig);
    }

    /**
     * Casts the application context, so it works only when the app runs as ChinaNetApplication.
     * The first call creates the proxy and stores it, and later calls return the stored one.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        ChinaNetApplication app = (ChinaNetApplication) context.getApplicationContext();
        HttpProxyCacheServer file = null;
        if (app.proxy == null){
            file = app.newProxy();
            app.proxy = file;
        }else {
            file = app.proxy;
        }
        return file;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(this);
    }

    public static Handler getHandler() {
        return handler;
    }

    /**
     * All callbacks have empty bodies, so a subclass overrides only the ones it needs, as onCreate
     * does.
     */
    public static class ActivityLifeCycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
