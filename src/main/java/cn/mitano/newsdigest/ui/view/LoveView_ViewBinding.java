/*
 * Binds four child views of a LoveView to its fields by resource id, and clears them again. The
 * one-argument constructor looks up the views under the target itself, while the two-argument form
 * searches any given root view. Unbinding works once: it drops the stored target first, so a
 * second call throws IllegalStateException.
 */
package cn.mitano.newsdigest.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.zanview.LoveLayout;

public class LoveView_ViewBinding implements Unbinder {
  private LoveView target;

  @UiThread
  public LoveView_ViewBinding(LoveView target) {
    this(target, target);
  }

  @UiThread
  public LoveView_ViewBinding(LoveView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the requested
    // class, so all four fields are set together or construction fails.
    target.loveLayout = Utils.findRequiredViewAsType(source, R.id.layout_love, "field 'loveLayout'", LoveLayout.class);
    target.dZanLayout = Utils.findRequiredViewAsType(source, R.id.layout_dzan, "field 'dZanLayout'", PraiseClickLayout.class);
    target.countText = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'countText'", TextView.class);
    target.zanImg = Utils.findRequiredViewAsType(source, R.id.img_zan, "field 'zanImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoveView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loveLayout = null;
    target.dZanLayout = null;
    target.countText = null;
    target.zanImg = null;
  }
}
