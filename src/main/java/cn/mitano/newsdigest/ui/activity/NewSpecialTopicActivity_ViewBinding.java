/*
 * Binds the views of NewSpecialTopicActivity — title bar, lists, error view, header image, video
 * and tag areas — to its fields by id, and clears them in unbind.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.view.TitleBar;
import cn.mitano.newsdigest.ui.view.linespaceview.LineSpaceExtraCompatTextView;
import cn.mitano.newsdigest.ui.view.linespaceview.LineSpaceExtraContainer;
import cn.mitano.newsdigest.ui.widget.FixRecyclerView;

public class NewSpecialTopicActivity_ViewBinding implements Unbinder {
  private NewSpecialTopicActivity target;

  @UiThread
  public NewSpecialTopicActivity_ViewBinding(NewSpecialTopicActivity target) {
    // The one-argument form looks up views in the window's decor view, so the activity's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewSpecialTopicActivity_ViewBinding(NewSpecialTopicActivity target, View source) {
    this.target = target;

    // Each lookup fails if its id is absent or has another type; the quoted text names the field
    // in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleBar'", TitleBar.class);
    // The special_list view must be a FixRecyclerView and the recyclerview_tag view a plain
    // RecyclerView, or binding fails.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.special_list, "field 'mRecyclerView'", FixRecyclerView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mErrorView'", NetWorkErrorView.class);
    target.headImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'headImage'", ImageView.class);
    // The description view must be a LineSpaceExtraCompatTextView; any other TextView type fails
    // the type check.
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", LineSpaceExtraCompatTextView.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'mLayout'", CoordinatorLayout.class);
    // The close button, video root, video frame and full_screen frame are separate views, each
    // required to exist in the layout.
    target.closeVideoImg = Utils.findRequiredViewAsType(source, R.id.img_close_video, "field 'closeVideoImg'", ImageView.class);
    target.rootVideoLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_root, "field 'rootVideoLayout'", RelativeLayout.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'videoLayout'", FrameLayout.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    target.tagRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_tag, "field 'tagRecyclerView'", RecyclerView.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.layout_tag, "field 'tagLayout'", RelativeLayout.class);
    target.lineSpaceExtraContainer = Utils.findRequiredViewAsType(source, R.id.view_line_space, "field 'lineSpaceExtraContainer'", LineSpaceExtraContainer.class);
    target.fullScreen = Utils.findRequiredViewAsType(source, R.id.full_screen, "field 'fullScreen'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewSpecialTopicActivity target = this.target;
    // Unbinding twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any access to these fields in the activity finds null.
    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mErrorView = null;
    target.headImage = null;
    target.description = null;
    target.appBar = null;
    target.mLayout = null;
    target.closeVideoImg = null;
    target.rootVideoLayout = null;
    target.videoLayout = null;
    target.titleText = null;
    target.tagRecyclerView = null;
    target.tagLayout = null;
    target.lineSpaceExtraContainer = null;
    target.fullScreen = null;
  }
}
