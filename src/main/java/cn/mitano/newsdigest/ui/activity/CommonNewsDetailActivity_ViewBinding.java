/*
 * Connects the news detail activity's view fields to views in its layout and clears them again.
 * The one-argument constructor searches the window's decor view, while the two-argument one
 * searches any given root. Each field is assigned from its layout id, and binding fails if a view
 * is missing or of another type. unbind nulls every field the constructor set and may be called
 * only once per binding.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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
import cn.mitano.newsdigest.ui.view.VideoItemView;
import cn.mitano.newsdigest.ui.view.js.JsWebView;
import cn.mitano.newsdigest.ui.widget.CommentView;

public class CommonNewsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared to null by unbind. A null value is how a second unbind call
   * is detected.
   */
  private CommonNewsDetailActivity target;

  @UiThread
  public CommonNewsDetailActivity_ViewBinding(CommonNewsDetailActivity target) {
    // Searches the whole window, so the activity's content view must already be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonNewsDetailActivity_ViewBinding(CommonNewsDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view cannot be cast to the given
    // class, and the quoted field name appears in that error. Lookups run in order, so the first
    // missing view stops binding and leaves the later fields unset.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootLayout'", RelativeLayout.class);
    target.bottom_root = Utils.findRequiredViewAsType(source, R.id.bottom_root, "field 'bottom_root'", RelativeLayout.class);
    target.webLayout = Utils.findRequiredViewAsType(source, R.id.web_layout, "field 'webLayout'", RelativeLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", JsWebView.class);
    target.videoItemView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoItemView'", VideoItemView.class);
    target.collect_b = Utils.findRequiredViewAsType(source, R.id.collect_b, "field 'collect_b'", ImageView.class);
    target.share_b = Utils.findRequiredViewAsType(source, R.id.share_b, "field 'share_b'", ImageView.class);
    target.num_icon = Utils.findRequiredViewAsType(source, R.id.num_icon, "field 'num_icon'", ImageView.class);
    target.edit_comment = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'edit_comment'", TextView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", NetWorkErrorView.class);
    target.commentView = Utils.findRequiredViewAsType(source, R.id.comment_view, "field 'commentView'", CommentView.class);
    target.num_comment = Utils.findRequiredViewAsType(source, R.id.num, "field 'num_comment'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleBar'", TitleBar.class);
    // view_line is taken as a plain View, so no type check applies to it.
    target.view = Utils.findRequiredView(source, R.id.view_line, "field 'view'");
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.layout_comment, "field 'commentLayout'", RelativeLayout.class);
    target.topVideo = Utils.findRequiredViewAsType(source, R.id.top_video, "field 'topVideo'", VideoItemView.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'videoLayout'", RelativeLayout.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.back, "field 'backImg'", ImageView.class);
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.layout_back, "field 'backLayout'", RelativeLayout.class);
    target.videoDefult = Utils.findRequiredViewAsType(source, R.id.image_defult, "field 'videoDefult'", ImageView.class);
    target.playImg = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'playImg'", ImageView.class);
    target.adLayout = Utils.findRequiredViewAsType(source, R.id.layout_ad, "field 'adLayout'", RelativeLayout.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'mLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the field be cleared first, so any later unbind call hits the null
    // check and throws.
    CommonNewsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be collected while the activity object lives on. Code that
    // reads these fields after unbind sees null.
    target.rootLayout = null;
    target.bottom_root = null;
    target.webLayout = null;
    target.mWebView = null;
    target.videoItemView = null;
    target.collect_b = null;
    target.share_b = null;
    target.num_icon = null;
    target.edit_comment = null;
    target.errorView = null;
    target.commentView = null;
    target.num_comment = null;
    target.titleBar = null;
    target.view = null;
    target.commentLayout = null;
    target.topVideo = null;
    target.videoLayout = null;
    target.backImg = null;
    target.backLayout = null;
    target.videoDefult = null;
    target.playImg = null;
    target.adLayout = null;
    target.mLayout = null;
  }
}
