/*
 * Butter Knife binding for ChinaWarmFragment. The constructor looks up each view by id in the
 * inflated source view and stores it in a field of the fragment, so it must run on the UI thread
 * after the layout exists. unbind clears those fields and can be called only once.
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

public class ChinaWarmFragment_ViewBinding implements Unbinder {
  private ChinaWarmFragment target;

  @UiThread
  public ChinaWarmFragment_ViewBinding(ChinaWarmFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, if the id is
    // absent from source or the view has the wrong class, so the layout must contain every id
    // listed here.
    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mXRecyclerView'", AnimRFRecyclerView.class);
    target.no_content = Utils.findRequiredViewAsType(source, R.id.no_content, "field 'no_content'", LinearLayout.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'videoLayout'", FrameLayout.class);
    target.fullScreen = Utils.findRequiredViewAsType(source, R.id.full_screen, "field 'fullScreen'", FrameLayout.class);
    target.closeVideoImg = Utils.findRequiredViewAsType(source, R.id.img_close_video, "field 'closeVideoImg'", ImageView.class);
    target.rootVideoLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_root, "field 'rootVideoLayout'", RelativeLayout.class);
    target.mNetWorkErrorView = Utils.findRequiredViewAsType(source, R.id.error, "field 'mNetWorkErrorView'", NetWorkErrorView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.list_title, "field 'title'", TextView.class);
    target.shadow = Utils.findRequiredViewAsType(source, R.id.shadow, "field 'shadow'", ImageView.class);
    target.noContentText = Utils.findRequiredViewAsType(source, R.id.text_no_content, "field 'noContentText'", TextView.class);
    target.yaoqingImg = Utils.findRequiredViewAsType(source, R.id.img_yaoqing, "field 'yaoqingImg'", MessageBubbleView.class);
    // findRequiredView does no cast, so this field receives a plain View.
    target.inviteCloseView = Utils.findRequiredView(source, R.id.view_clise_invite, "field 'inviteCloseView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChinaWarmFragment target = this.target;
    // target is nulled on the first unbind, so any second call ends here with an exception instead
    // of touching the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference means the fragment no longer holds the view hierarchy once it
    // is unbound.
    target.mXRecyclerView = null;
    target.no_content = null;
    target.videoLayout = null;
    target.fullScreen = null;
    target.closeVideoImg = null;
    target.rootVideoLayout = null;
    target.mNetWorkErrorView = null;
    target.title = null;
    target.shadow = null;
    target.noContentText = null;
    target.yaoqingImg = null;
    target.inviteCloseView = null;
  }
}
