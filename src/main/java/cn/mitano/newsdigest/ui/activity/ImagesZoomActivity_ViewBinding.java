/*
 * Connects `ImagesZoomActivity` to its layout: nineteen views are resolved by id under a root view
 * and assigned directly into the activity's fields. `unbind` nulls the same nineteen fields. The
 * single-argument constructor passes the window's decor view as that root, so views anywhere in
 * the content can be found. Because fields are written from this class, the activity must declare
 * them non-private in this package.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.LoginTopView;
import cn.mitano.newsdigest.ui.widget.CommentView;
import cn.mitano.newsdigest.ui.widget.MultiTouchViewPager;

import com.facebook.drawee.view.SimpleDraweeView;

public class ImagesZoomActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until `unbind`; null afterwards marks the bindings as cleared.
   */
  private ImagesZoomActivity target;

  @UiThread
  public ImagesZoomActivity_ViewBinding(ImagesZoomActivity target) {
    // The decor view is the top of the window's view tree, so every id in the activity's layout
    // lies beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImagesZoomActivity_ViewBinding(ImagesZoomActivity target, View source) {
    this.target = target;

    // Each lookup both finds and casts. A missing id or a view of another class fails immediately,
    // with the quoted field name in the message, rather than later with a null or a cast error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", MultiTouchViewPager.class);
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.layout_comment, "field 'commentLayout'", RelativeLayout.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'contentText'", TextView.class);
    // Landscape and portrait have separate content text views and container layouts, each bound
    // under its own id.
    target.portraitContentText = Utils.findRequiredViewAsType(source, R.id.text_content_portrait, "field 'portraitContentText'", TextView.class);
    target.horizontalLayout = Utils.findRequiredViewAsType(source, R.id.layout_horizontal, "field 'horizontalLayout'", RelativeLayout.class);
    target.portraitLayout = Utils.findRequiredViewAsType(source, R.id.layout_portrait, "field 'portraitLayout'", RelativeLayout.class);
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.view_titlebar, "field 'titleBarView'", LoginTopView.class);
    // The id `img_pinpai` must hold a Fresco `SimpleDraweeView`; a plain `ImageView` there fails
    // the type check.
    target.iconImg = Utils.findRequiredViewAsType(source, R.id.img_pinpai, "field 'iconImg'", SimpleDraweeView.class);
    target.collectImg = Utils.findRequiredViewAsType(source, R.id.img_collect, "field 'collectImg'", ImageView.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.text_comment, "field 'commentText'", TextView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'rootLayout'", RelativeLayout.class);
    target.shareImg = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'shareImg'", ImageView.class);
    target.pinpaiLayout = Utils.findRequiredViewAsType(source, R.id.layout_pinpai, "field 'pinpaiLayout'", RelativeLayout.class);
    target.numIcon = Utils.findRequiredViewAsType(source, R.id.num_icon, "field 'numIcon'", ImageView.class);
    target.countText = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'countText'", TextView.class);
    // Project-specific widget, bound like the platform views through the same type-checked lookup.
    target.commentView = Utils.findRequiredViewAsType(source, R.id.comment_view, "field 'commentView'", CommentView.class);
    target.countLayout = Utils.findRequiredViewAsType(source, R.id.layout_comment_count, "field 'countLayout'", RelativeLayout.class);
    target.ppLayout = Utils.findRequiredViewAsType(source, R.id.layout_pp, "field 'ppLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagesZoomActivity target = this.target;
    // Clearing `target` first means any second call throws instead of writing into a possibly
    // destroyed activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each line matches an assignment in the constructor. Keep both lists in step when adding or
    // removing a bound view, or a reference will outlive the activity's views.
    target.viewPager = null;
    target.commentLayout = null;
    target.contentText = null;
    target.portraitContentText = null;
    target.horizontalLayout = null;
    target.portraitLayout = null;
    target.titleBarView = null;
    target.iconImg = null;
    target.collectImg = null;
    target.commentText = null;
    target.scrollview = null;
    target.rootLayout = null;
    target.shareImg = null;
    target.pinpaiLayout = null;
    target.numIcon = null;
    target.countText = null;
    target.commentView = null;
    target.countLayout = null;
    target.ppLayout = null;
  }
}
