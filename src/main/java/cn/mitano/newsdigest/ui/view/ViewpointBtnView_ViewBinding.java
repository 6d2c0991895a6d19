/*
 * Connects ViewpointBtnView to its two Buttons. The constructor looks up btn_all and btn_follow in
 * the source view and fails if either is missing or is not a Button. unbind clears both fields.
 */
package cn.mitano.newsdigest.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;

public class ViewpointBtnView_ViewBinding implements Unbinder {
  private ViewpointBtnView target;

  @UiThread
  public ViewpointBtnView_ViewBinding(ViewpointBtnView target) {
    this(target, target);
  }

  @UiThread
  public ViewpointBtnView_ViewBinding(ViewpointBtnView target, View source) {
    this.target = target;

    target.btnAll = Utils.findRequiredViewAsType(source, R.id.btn_all, "field 'btnAll'", Button.class);
    target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btn_follow, "field 'btnFollow'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewpointBtnView target = this.target;
    // After the first unbind target is null, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAll = null;
    target.btnFollow = null;
  }
}
