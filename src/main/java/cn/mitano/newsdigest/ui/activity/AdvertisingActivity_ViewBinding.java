/*
 * Binds AdvertisingActivity's four annotated view fields to their views by id and clears them
 * again on unbind. The one-argument constructor searches the window's decor view. Lookups are
 * required, so a missing view or a wrong type fails at bind time.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.CircleTextProgressbar;

import pl.droidsonroids.gif.GifImageView;

public class AdvertisingActivity_ViewBinding implements Unbinder {
  private AdvertisingActivity target;

  @UiThread
  public AdvertisingActivity_ViewBinding(AdvertisingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvertisingActivity_ViewBinding(AdvertisingActivity target, View source) {
    // Kept so unbind can find the fields to clear.
    this.target = target;

    target.adLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'adLayout'", RelativeLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.bg, "field 'image'", ImageView.class);
    target.adImg = Utils.findRequiredViewAsType(source, R.id.img_ad, "field 'adImg'", GifImageView.class);
    target.circleTextProgressbar = Utils.findRequiredViewAsType(source, R.id.skip_text, "field 'circleTextProgressbar'", CircleTextProgressbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvertisingActivity target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.adLayout = null;
    target.image = null;
    target.adImg = null;
    target.circleTextProgressbar = null;
  }
}
