/*
 * Binds AdTxActivity's four annotated view fields. The constructor looks each one up by id in the
 * source view and assigns it to the target, failing through Utils.findRequiredViewAsType when a
 * view is absent or of the wrong type. unbind nulls those fields and the stored target.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.CircleTextProgressbar;

public class AdTxActivity_ViewBinding implements Unbinder {
  private AdTxActivity target;

  @UiThread
  public AdTxActivity_ViewBinding(AdTxActivity target) {
    // Without an explicit source, views are looked up in the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdTxActivity_ViewBinding(AdTxActivity target, View source) {
    this.target = target;

    target.adLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'adLayout'", RelativeLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.bg, "field 'image'", ImageView.class);
    target.circleTextProgressbar = Utils.findRequiredViewAsType(source, R.id.skip_text, "field 'circleTextProgressbar'", CircleTextProgressbar.class);
    target.skipLayout = Utils.findRequiredViewAsType(source, R.id.layout_skip, "field 'skipLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdTxActivity target = this.target;
    // A second unbind call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the check above.
    this.target = null;

    target.adLayout = null;
    target.image = null;
    target.circleTextProgressbar = null;
    target.skipLayout = null;
  }
}
