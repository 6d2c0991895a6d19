/*
 * Connects MainListFragment's thirteen view fields to views found by id in a given layout, and
 * nulls them again on unbind.
 */
package cn.mitano.newsdigest.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.MessageBubbleView;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.widget.rfview.AnimRFRecyclerView;

public class MainListFragment_ViewBinding implements Unbinder {
  private MainListFragment target;

  /**
   * Must run on the UI thread. Lookups run in the order written, and the first missing or wrongly
   * typed view throws an exception naming its field, which leaves the fields after it unassigned.
   */
  @UiThread
  public MainListFragment_ViewBinding(MainListFragment target, View source) {
    this.target = target;

    // Custom types are checked too: mXRecyclerView must be an AnimRFRecyclerView and yaoqingImg a
    // MessageBubbleView, so a plain view under either id fails the type check.
    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mXRecyclerView'", AnimRFRecyclerView.class);
    target.no_content = Utils.findRequiredViewAsType(source, R.id.no_content, "field 'no_content'", LinearLayout.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'videoLayout'", FrameLayout.class);
    target.fullScreen = Utils.findRequiredViewAsType(source, R.id.full_screen, "field 'fullScreen'", FrameLayout.class);
    target.closeVideoImg = Utils.findRequiredViewAsType(source, R.id.img_close_video, "field 'closeVideoImg'", ImageView.class);
    target.rootVideoLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_root, "field 'rootVideoLayout'", RelativeLayout.class);
    target.mNetWorkErrorView = Utils.findRequiredViewAsType(source, R.id.error, "field 'mNetWorkErrorView'", NetWorkErrorView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.list_title, "field 'title'", TextView.class);
    target.shadow = Utils.findRequiredViewAsType(source, R.id.shadow, "field 'shadow'", ImageView.class);
    target.smailVideoImg = Utils.findRequiredViewAsType(source, R.id.img_smail_video, "field 'smailVideoImg'", ImageView.class);
    target.noContentText = Utils.findRequiredViewAsType(source, R.id.text_no_content, "field 'noContentText'", TextView.class);
    target.yaoqingImg = Utils.findRequiredViewAsType(source, R.id.img_yaoqing, "field 'yaoqingImg'", MessageBubbleView.class);
    // inviteCloseView is fetched as a plain View with no type check, so any view with this id is
    // accepted as long as it exists.
    target.inviteCloseView = Utils.findRequiredView(source, R.id.view_clise_invite, "field 'inviteCloseView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXRecyclerView = null;
    target.no_content = null;
    target.videoLayout = null;
    target.fullScreen = null;
    target.closeVideoImg = null;
    target.rootVideoLayout = null;
    target.mNetWorkErrorView = null;
    target.title = null;
    target.shadow = null;
    target.smailVideoImg = null;
    target.noContentText = null;
    target.yaoqingImg = null;
    target.inviteCloseView = null;
  }
}
