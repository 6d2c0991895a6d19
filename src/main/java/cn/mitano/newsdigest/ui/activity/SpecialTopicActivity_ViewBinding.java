/*
 * Binds the twelve view fields of SpecialTopicActivity, covering the title bar, topic list, error
 * view, tag cloud, header image and description, app bar, content layout and the video controls,
 * and nulls them again in unbind. The one-argument constructor searches the window's decor view,
 * so the activity's layout must already be set. Each lookup checks both the id and the expected
 * class and throws naming the field if either is wrong. After unbind the binding is spent, and a
 * second call raises IllegalStateException.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.view.TitleBar;
import cn.mitano.newsdigest.ui.view.linespaceview.LineSpaceExtraCompatTextView;
import cn.mitano.newsdigest.ui.widget.FixRecyclerView;
import cn.mitano.newsdigest.ui.widget.TagCloudView;

public class SpecialTopicActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind clears it; null afterwards.
   */
  private SpecialTopicActivity target;

  @UiThread
  public SpecialTopicActivity_ViewBinding(SpecialTopicActivity target) {
    // The decor view covers the whole window, including views inside the coordinator and app bar.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpecialTopicActivity_ViewBinding(SpecialTopicActivity target, View source) {
    this.target = target;

    // This activity reuses the title_view id also found on the settings screen; lookup is scoped
    // to this window, so the ids do not clash.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleBar'", TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.special_list, "field 'mRecyclerView'", FixRecyclerView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mErrorView'", NetWorkErrorView.class);
    // The tag cloud here is found under main_tags_view, not the tag id used on the language
    // screen.
    target.mTagCloudView = Utils.findRequiredViewAsType(source, R.id.main_tags_view, "field 'mTagCloudView'", TagCloudView.class);
    target.headImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'headImage'", ImageView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", LineSpaceExtraCompatTextView.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'mLayout'", CoordinatorLayout.class);
    // The last four lookups bind the video views: close button, video root, video container and
    // full-screen container, all required by the layout.
    target.closeVideoImg = Utils.findRequiredViewAsType(source, R.id.img_close_video, "field 'closeVideoImg'", ImageView.class);
    target.rootVideoLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_root, "field 'rootVideoLayout'", RelativeLayout.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'videoLayout'", FrameLayout.class);
    target.fullScreen = Utils.findRequiredViewAsType(source, R.id.full_screen, "field 'fullScreen'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialTopicActivity target = this.target;
    // Guards against unbinding twice; the target was already nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is cleared here, twelve in total, in the same order.
    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mErrorView = null;
    target.mTagCloudView = null;
    target.headImage = null;
    target.description = null;
    target.appBar = null;
    target.mLayout = null;
    target.closeVideoImg = null;
    target.rootVideoLayout = null;
    target.videoLayout = null;
    target.fullScreen = null;
  }
}
