/*
 * Shows one author's profile. The author object passed in the launching intent supplies the name,
 * description and avatar right away, while the presenter loads the detail that fills the intro and
 * works fields through refreshView or onError. initData reads the intent and builds the presenter,
 * drawables and image options that initActions and the later callbacks use, so it must run before
 * them. The follow button reads the local follow record through DBUtil on each tap to choose
 * between follow and unfollow, and followStatusChange swaps its left icon. On Lollipop and later
 * the enter transition waits until the first frame is about to draw.
 */
package cn.mitano.newsdigest.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.contract.SpecialistInfoContract;
import cn.mitano.newsdigest.ui.data.SpecialistData;
import cn.mitano.newsdigest.ui.db.DBUtil;
import cn.mitano.newsdigest.ui.presenter.SpecialistInfoPresenter;
import cn.mitano.newsdigest.ui.util.LoadingUtil;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * des:专家信息
 */
public class SpecialistInfoActivity extends BaseActivity implements SpecialistInfoContract.View {

    @BindView(R.id.image_header)
    SimpleDraweeView imageHeader;
    @BindView(R.id.attention)
    TextView attention;
    @BindView(R.id.work)
    TextView work;
    @BindView(R.id.intro)
    TextView intro;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.position)
    TextView position;
    @BindView(R.id.net_error_view)
    NetWorkErrorView netWorkErrorView;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    private SpecialistData.Author data;
    private LoadingUtil loadingUtil;
    private SpecialistInfoPresenter mPresenter;
    private Drawable followDrawable;
    private Drawable unFollowDrawable;
    private Bitmap stackBitmap;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean applyFontTheme() {
        return false;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_specialist_info;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        try {
            if (getIntent() != null) {
                // A missing extra leaves data null; an extra of another type throws
                // ClassCastException, which the empty catch swallows, also leaving data null.
                data = (SpecialistData.Author) getIntent().getSerializableExtra("data");
            }
        } catch (Exception e) {

        }
        loadingUtil = LoadingUtil.getInstance();
        loadingUtil.initLoading(this);
        mPresenter = new SpecialistInfoPresenter(this, this);
        followDrawable = getResources().getDrawable(R.drawable.follow_author_red);// 设置资源图片
        // setCompoundDrawables draws a drawable at its current bounds, unlike the
        // WithIntrinsicBounds variant, so the bounds are set once here to the drawable's minimum
        // size; without them the icon would have zero size and not show.
        followDrawable.setBounds(0, 0, followDrawable.getMinimumWidth(), followDrawable.getMinimumHeight());
        unFollowDrawable = getResources().getDrawable(R.drawable.follow_author_red_un);// 设置资源图片
        unFollowDrawable.setBounds(0, 0, unFollowDrawable.getMinimumWidth(), unFollowDrawable.getMinimumHeight());
        // Options for the avatar fetch in refreshView: the image is scaled to the exact target
        // size, rotated by its EXIF data, and kept in neither memory nor disk cache, so each
        // refresh fetches it again.
        options = new DisplayImageOptions
                .Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .build();
    }

    @Override
    public void initView() {
        /**
         * 设置过渡动画
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Holds the window's enter transitions until startPostponedEnterTransition runs in the
            // pre-draw listener below, so the shared avatar animates to positions that have
            // already been laid out.
            postponeEnterTransition();
            Transition imgTransition = TransitionInflater.from(this).inflateTransition(R.transition.share_element);
            getWindow().setSharedElementEnterTransition(imgTransition);
            Transition transition = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_bottom);
            getWindow().setEnterTransition(transition);
            final ViewTreeObserver observer = getWindow().getDecorView().getViewTreeObserver();
            // Fires just before the first frame draws, once layout is done; removing itself keeps
            // it from starting the transition again on later frames, and returning true lets that
            // frame draw.
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    // The observer is fetched again because the one captured above may no longer
                    // be alive once the window's view tree attaches, and removing a listener from
                    // an observer that is not alive throws.
                    ViewTreeObserver innerObserver = getWindow().getDecorView().getViewTreeObserver();
                    innerObserver.removeOnPreDrawListener(this);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        startPostponedEnterTransition();
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public void initActions() {
        // A null URL leaves the view's placeholder in place; any other string, even an empty one,
        // is parsed and handed to the view.
        if (data.getAuthImage() != null) {
            imageHeader.setImageURI(Uri.parse(data.getAuthImage()));
        }
        // The icon first reflects the locally stored follow record for this author id, turned into
        // a string to match the DBUtil key.
        followStatusChange(DBUtil.queryFollow(data.getAuthId() + ""));
        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is read again on each tap rather than cached, so the choice follows
                // whatever has been written or removed since the last tap.
                if (DBUtil.queryFollow(data.getAuthId() + "")) {
                    mPresenter.unfollow(data.getAuthId() + "");
                } else {
                    mPresenter.follow(data);
                }
            }
        });
        // The first load passes true; the retry from the error view below passes false.
        mPresenter.onLoadData(data.getAuthId() + "", true);
        name.setText(data.getAuthName());
        // The description is rendered as HTML, so tags in it become styling rather than literal
        // text.
        position.setText(Html.fromHtml(data.getAuthDescribe()));
        // Hidden until onError shows it; a tap on it then retries the load and switches it to its
        // loading state.
        netWorkErrorView.setVisibility(View.GONE);
        netWorkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onLoadData(data.getAuthId() + "", false);
                netWorkErrorView.showLoading();
            }
        });

        // Tapping the header closes the screen, and on Lollipop and later it plays the
        // shared-element transition in reverse.
        llHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                } else {
                    finish();
                }

            }
        });

    }

    @Override
    public void showLoading() {
        loadingUtil.showLoading(this);
    }

    @Override
    public void hideLoading() {
        loadingUtil.hideLoading();
    }

    @Override
    public void followStatusChange(boolean flag) {
        // true shows the followed icon and false the not-followed one; only the left compound
        // drawable is replaced.
        if (flag) {
            attention.setCompoundDrawables(followDrawable, null, null, null);
        } else {
            attention.setCompoundDrawables(unFollowDrawable, null, null, null);
        }
    }

    @Override
    public void refreshView(SpecialistData.AuthorDetail detail) {
        netWorkErrorView.setVisibility(View.GONE);
        // An empty or null summary shows the grey placeholder text; otherwise the summary is
        // rendered as HTML in the darker colour. The works field below follows the same rule but
        // shows its text as plain text.
        if (TextUtils.isEmpty(detail.getSummary())) {
            intro.setTextColor(Color.parseColor("#9b9b9b"));
            intro.setText(getString(R.string.text_no_intro));
        } else {
            intro.setTextColor(Color.parseColor("#303030"));
            intro.setText(Html.fromHtml(detail.getSummary()));
        }
        if (TextUtils.isEmpty(detail.getBook())) {
            work.setTextColor(Color.parseColor("#9b9b9b"));
            work.setText(getString(R.string.text_no_work));
        } else {
            work.setTextColor(Color.parseColor("#303030"));
            work.setText(detail.getBook());
        }
        if (!TextUtils.isEmpty(data.getAuthImage())) {
            ImageLoader.getInstance().loadImage(data.getAuthImage(), options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s1, View view, Bitmap bitmap) {

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    @Override
    public void onError() {
        // A failed load shows the error view and resets both detail fields to their grey
        // placeholders, so text from an earlier successful load is replaced.
        netWorkErrorView.setVisibility(View.VISIBLE);
        netWorkErrorView.showError();
        work.setTextColor(Color.parseColor("#9b9b9b"));
        work.setText(getString(R.string.text_no_work));
        intro.setTextColor(Color.parseColor("#9b9b9b"));
        intro.setText(getString(R.string.text_no_intro));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped when the author id is null or empty; otherwise the presenter is told about this
        // id each time the screen returns to the foreground.
        if (!TextUtils.isEmpty(data.getAuthId())) {
            mPresenter.onResume(data.getAuthId());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled check keeps a bitmap from being recycled twice, and nulling the field
        // makes a repeat call do nothing.
        if (stackBitmap != null && stackBitmap.isRecycled() == false) {
            stackBitmap.recycle();
            stackBitmap = null;
        }
    }
}
