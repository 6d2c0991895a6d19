/*
 * Binds and clears the title bar view of TransceiverActivity. The constructors find the required
 * view with id R.id.subscribe_title_bar, either in the window's decor view or in a given root, and
 * store it in mTitleBar. unbind clears it once.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.SubscribeTitleBar;

public class TransceiverActivity_ViewBinding implements Unbinder {
  private TransceiverActivity target;

  @UiThread
  public TransceiverActivity_ViewBinding(TransceiverActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransceiverActivity_ViewBinding(TransceiverActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.subscribe_title_bar, "field 'mTitleBar'", SubscribeTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransceiverActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
  }
}
