/*
 * Binds the live-screen activity's fields to views found by id in its layout, and wires three of
 * those views to the activity's single onClick handler. The one-argument constructor searches the
 * window's decor view. The two-argument constructor does all the lookups in a fixed order and
 * keeps the activity and the three clickable views, because unbind needs them to remove the
 * listeners. Both constructors and unbind are meant for the UI thread. unbind may run only once
 * per instance, since it nulls target and throws if target is already null.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.ExpandableTextView;
import cn.mitano.newsdigest.ui.view.LoveView;
import cn.mitano.newsdigest.ui.view.MoreLineVideoView;
import cn.mitano.newsdigest.ui.view.NestedPartScrollLayout;
import cn.mitano.newsdigest.ui.view.NestedRootPartScrollLayout;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.view.SubscribeTitleBar;
import cn.mitano.newsdigest.ui.view.VideoItemView;
import cn.mitano.newsdigest.ui.widget.HomeViewPager;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Implements Unbinder so the owner can release, exactly once, every view reference set here when
 * the activity is torn down.
 */
public class LiveActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets it to null, and that is how a second
   * unbind call is detected.
   */
  private LiveActivity target;

  /**
   * Kept only so unbind can remove the listeners attached in the constructor; the activity's own
   * fields for these views are cleared separately.
   */
  private View commentView;
  private View cencelView;
  private View sendView;

  @UiThread
  public LiveActivity_ViewBinding(LiveActivity target) {
    // The decor view is the root of the whole window, so any id in the activity's content layout
    // can be found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveActivity_ViewBinding(final LiveActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class,
    // and the quoted text names the field in that error. Lookups run top to bottom, so the first
    // missing view stops binding and leaves the later fields unset.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", SubscribeTitleBar.class);
    target.videoItemView = Utils.findRequiredViewAsType(source, R.id.top_video, "field 'videoItemView'", VideoItemView.class);
    target.video_begin = Utils.findRequiredViewAsType(source, R.id.begin_img, "field 'video_begin'", SimpleDraweeView.class);
    target.video_layout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'video_layout'", RelativeLayout.class);
    target.videoHeightLayout = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'videoHeightLayout'", RelativeLayout.class);
    target.player_bt = Utils.findRequiredViewAsType(source, R.id.play_bt, "field 'player_bt'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", HomeViewPager.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", NetWorkErrorView.class);
    target.newDataImg = Utils.findRequiredViewAsType(source, R.id.img_new_data, "field 'newDataImg'", ImageView.class);
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.rlCollect = Utils.findRequiredViewAsType(source, R.id.rl_collect, "field 'rlCollect'", RelativeLayout.class);
    target.rlShare = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rlShare'", RelativeLayout.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", RelativeLayout.class);
    target.mengImg = Utils.findRequiredViewAsType(source, R.id.image_meng, "field 'mengImg'", ImageView.class);
    target.topNewImg = Utils.findRequiredViewAsType(source, R.id.img_new_top, "field 'topNewImg'", ImageView.class);
    target.llBottomLayout = Utils.findRequiredViewAsType(source, R.id.layout_bottom_btn, "field 'llBottomLayout'", LinearLayout.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'backImg'", SimpleDraweeView.class);
    // Bound as a plain View, so no type check is made for these ids.
    target.backView = Utils.findRequiredView(source, R.id.view_back, "field 'backView'");
    target.videoPlaceHolderView = Utils.findRequiredView(source, R.id.view_video_placeholder, "field 'videoPlaceHolderView'");
    target.zhanweiTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar_zhanwei, "field 'zhanweiTitleBar'", SubscribeTitleBar.class);
    target.recordLayout = Utils.findRequiredViewAsType(source, R.id.rl_main_body, "field 'recordLayout'", RelativeLayout.class);
    target.zhiboText = Utils.findRequiredViewAsType(source, R.id.text_zhibo, "field 'zhiboText'", TextView.class);
    target.askText = Utils.findRequiredViewAsType(source, R.id.text_ask, "field 'askText'", TextView.class);
    target.textRecordImg = Utils.findRequiredViewAsType(source, R.id.img_ic_content, "field 'textRecordImg'", ImageView.class);
    target.ivSequence = Utils.findRequiredViewAsType(source, R.id.iv_sequence, "field 'ivSequence'", ImageView.class);
    target.topVideoLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_top, "field 'topVideoLayout'", LinearLayout.class);
    target.loveView = Utils.findRequiredViewAsType(source, R.id.view_love, "field 'loveView'", LoveView.class);
    target.moreLineVideoView = Utils.findRequiredViewAsType(source, R.id.view_more_line, "field 'moreLineVideoView'", MoreLineVideoView.class);
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.send_comment, "field 'commentLayout'", RelativeLayout.class);
    // The comment box is both a field and a click source, so it is fetched once as a View, cast to
    // EditText for the field, and kept in commentView for unbind.
    View view = Utils.findRequiredView(source, R.id.comment, "field 'commentEdit' and method 'onClick'");
    target.commentEdit = Utils.castView(view, R.id.comment, "field 'commentEdit'", EditText.class);
    commentView = view;
    // Debouncing listener: a click that arrives before the previous click's re-enable has run on
    // the main thread is dropped, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views share target.onClick, so the activity must tell them apart by
        // the view passed in.
        target.onClick(p0);
      }
    });
    // Reuses the local view variable with the same find, cast, store and listen pattern for the
    // cencel text.
    view = Utils.findRequiredView(source, R.id.cencel, "field 'cencel' and method 'onClick'");
    target.cencel = Utils.castView(view, R.id.cencel, "field 'cencel'", TextView.class);
    cencelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The same pattern for the send text, the third and last view whose listener unbind removes.
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onClick'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.askLayout = Utils.findRequiredViewAsType(source, R.id.layout_change, "field 'askLayout'", RelativeLayout.class);
    target.addImg = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'addImg'", ImageView.class);
    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", TextView.class);
    target.expandableTextView = Utils.findRequiredViewAsType(source, R.id.text_descibe, "field 'expandableTextView'", ExpandableTextView.class);
    target.top_img = Utils.findRequiredViewAsType(source, R.id.top_img, "field 'top_img'", ImageView.class);
    target.viewEditorShadow = Utils.findRequiredView(source, R.id.view_editor_shadow, "field 'viewEditorShadow'");
    target.head_img = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'head_img'", SimpleDraweeView.class);
    target.tvEditorName = Utils.findRequiredViewAsType(source, R.id.editor_name, "field 'tvEditorName'", TextView.class);
    target.topTitleLayout = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'topTitleLayout'", LinearLayout.class);
    target.nestedPartScrollLayout = Utils.findRequiredViewAsType(source, R.id.nestedpartscrolllayout, "field 'nestedPartScrollLayout'", NestedPartScrollLayout.class);
    target.nestedRootPartScrollLayout = Utils.findRequiredViewAsType(source, R.id.coord_root, "field 'nestedRootPartScrollLayout'", NestedRootPartScrollLayout.class);
    target.fullVideoLayout = Utils.findRequiredViewAsType(source, R.id.layout_full_video, "field 'fullVideoLayout'", FrameLayout.class);
    target.listFullVideoLayout = Utils.findRequiredViewAsType(source, R.id.layout_full_video_list, "field 'listFullVideoLayout'", FrameLayout.class);
    // After this line every field listed in unbind has been assigned, unless an earlier lookup
    // threw.
    target.originalLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_original, "field 'originalLayout'", RelativeLayout.class);
  }

  /**
   * Clears target before anything else, so a repeated call fails fast with IllegalStateException
   * instead of touching the views again. The local copy keeps the activity reachable for the
   * nulling below.
   */
  @Override
  @CallSuper
  public void unbind() {
    LiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field the constructor set, in the same order, so the activity stops holding on to
    // the view hierarchy.
    target.titleBar = null;
    target.videoItemView = null;
    target.video_begin = null;
    target.video_layout = null;
    target.videoHeightLayout = null;
    target.player_bt = null;
    target.viewPager = null;
    target.errorView = null;
    target.newDataImg = null;
    target.ivCollect = null;
    target.ivShare = null;
    target.rlCollect = null;
    target.rlShare = null;
    target.layoutRoot = null;
    target.mengImg = null;
    target.topNewImg = null;
    target.llBottomLayout = null;
    target.backImg = null;
    target.backView = null;
    target.videoPlaceHolderView = null;
    target.zhanweiTitleBar = null;
    target.recordLayout = null;
    target.zhiboText = null;
    target.askText = null;
    target.textRecordImg = null;
    target.ivSequence = null;
    target.topVideoLayout = null;
    target.loveView = null;
    target.moreLineVideoView = null;
    target.commentLayout = null;
    target.commentEdit = null;
    target.cencel = null;
    target.send = null;
    target.askLayout = null;
    target.addImg = null;
    target.top_title = null;
    target.expandableTextView = null;
    target.top_img = null;
    target.viewEditorShadow = null;
    target.head_img = null;
    target.tvEditorName = null;
    target.topTitleLayout = null;
    target.nestedPartScrollLayout = null;
    target.nestedRootPartScrollLayout = null;
    target.fullVideoLayout = null;
    target.listFullVideoLayout = null;
    target.originalLayout = null;

    // Removes each listener, since each one captures the activity through target, and then drops
    // the stored view reference.
    commentView.setOnClickListener(null);
    commentView = null;
    cencelView.setOnClickListener(null);
    cencelView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
