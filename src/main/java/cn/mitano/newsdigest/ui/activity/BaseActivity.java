package cn.mitano.newsdigest.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.event.BaseEvent;
import cn.mitano.newsdigest.ui.event.DialogEvent;
import cn.mitano.newsdigest.ui.sharedpreferences.FirstUtil;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.ActivityController;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Template of the app's screens: onCreate runs initData with the intent extras, sets the layout of
 * getContentLayoutId, binds the views and then runs initView and initActions. Every screen is an
 * EventBus subscriber from then on until onDestroy, so overriding onEvent is enough to get events.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Push type of DialogEvent: an item that arrived while the app is in front. */
    private static final int DIALOG_PUSH = 100;

    /** Text scale for the four font sizes of the settings (small, middle, big, bigger). */
    private static final float[] FONT_SCALES = {0.85f, 1.0f, 1.15f, 1.3f};

    /**
     * True only between onResume and onPause, so only the screen in front shows the push dialog.
     */
    private boolean mResumed;

    public abstract int getContentLayoutId();

    /**
     * Runs before the layout is set (so window features can still be requested) with the extras
     * of the intent that started the screen, or null.
     */
    public abstract void initData(Bundle savedInstanceState);

    public abstract void initView();

    public abstract void initActions();

    /**
     * Whether the text of this screen follows the font size chosen in the settings.
     */
    protected boolean applyFontTheme() {
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate and initData, so an override of applyFontTheme
        // cannot depend on anything set there. A new font size only reaches screens created after
        // it is saved.
        if (applyFontTheme()) {
            // Works on a copy so the configuration of the shared resources stays untouched.
            // Multiplying keeps the system scale: a system scale of 1.1 with "big" gives 1.1 ×
            // 1.15 = 1.265.
            Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
            configuration.fontScale = configuration.fontScale * fontScale(SettingUtil.getFontSize(newBase));
            newBase = newBase.createConfigurationContext(configuration);
        }
        super.attachBaseContext(newBase);
    }

    private static float fontScale(int fontSize) {
        // A saved value outside 0 to 3 (such as -1 or 4) falls back to the middle size, 1.0.
        if (fontSize >= 0 && fontSize < FONT_SCALES.length) {
            return FONT_SCALES[fontSize];
        }
        return FONT_SCALES[1];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityController.addActivity(this);
        initData(getIntent().getExtras());
        setContentView(getContentLayoutId());
        ButterKnife.bind(this);
        initView();
        initActions();
        // Screens that did not register in initData are registered once they are set up.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        // When one screen opens another, the old screen's onPause runs before the new screen's
        // onResume. So while the app is in front, the last value saved is true.
        FirstUtil.saveFront(this, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumed = false;
        FirstUtil.saveFront(this, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ActivityController.removeActivity(this);
    }

    /**
     * Events of the app; subclasses override and call super. A pushed item that arrives while the
     * app is in front is offered in a dialog by the screen the user is looking at.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        // Every registered screen in the back stack gets the event; only the resumed one acts on
        // it.
        if (event instanceof DialogEvent && event.type == DIALOG_PUSH && mResumed) {
            showPushDialog(((DialogEvent) event).mItemData);
        }
    }

    /**
     * Events of the push SDK; subclasses override.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(com.app.push.event.BaseEvent event) {
    }

    private void showPushDialog(final NewsListData.NewsItemData itemData) {
        // Showing a dialog on a finishing screen fails because its window is going away.
        if (itemData == null || isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.tip)
                .setMessage(itemData.getTitle())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The item is marked as coming from a push before the target screen
                        // receives it.
                        itemData.isFromPush = true;
                        GoActivityUtil.goActivity(BaseActivity.this, itemData);
                    }
                })
                .setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
