/*
 * Binds RealAuthActivity's package-visible view fields by looking up each id under a root view,
 * and clears them again on unbind. A binding instance serves one target: after unbind it holds
 * none, and a second unbind throws.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.LoginTopView;

public class RealAuthActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs; null marks the bindings as cleared.
   */
  private RealAuthActivity target;

  @UiThread
  public RealAuthActivity_ViewBinding(RealAuthActivity target) {
    // Uses the window's decor view as the root, so the whole content view is searched; the layout
    // must already be set or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealAuthActivity_ViewBinding(RealAuthActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing or the view has another type; the
    // quoted field name goes into that error message.
    target.loginTopView = Utils.findRequiredViewAsType(source, R.id.view_login, "field 'loginTopView'", LoginTopView.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'nextBtn'", Button.class);
    target.tvRealName = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tvRealName'", TextView.class);
    target.etRealName = Utils.findRequiredViewAsType(source, R.id.et_real_name, "field 'etRealName'", EditText.class);
    target.tvIdCard = Utils.findRequiredViewAsType(source, R.id.tv_id_card, "field 'tvIdCard'", TextView.class);
    target.etIdCard = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'etIdCard'", EditText.class);
    target.ivTip = Utils.findRequiredViewAsType(source, R.id.iv_tip, "field 'ivTip'", ImageView.class);
    target.ivTipRight = Utils.findRequiredViewAsType(source, R.id.iv_tip_right, "field 'ivTipRight'", ImageView.class);
    target.ivSecure = Utils.findRequiredViewAsType(source, R.id.iv_secure, "field 'ivSecure'", ImageView.class);
    target.ivSecureRight = Utils.findRequiredViewAsType(source, R.id.iv_secure_right, "field 'ivSecureRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RealAuthActivity target = this.target;
    // A second unbind fails loudly instead of quietly nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference lets the views be collected while this activity object is still
    // reachable.
    target.loginTopView = null;
    target.nextBtn = null;
    target.tvRealName = null;
    target.etRealName = null;
    target.tvIdCard = null;
    target.etIdCard = null;
    target.ivTip = null;
    target.ivTipRight = null;
    target.ivSecure = null;
    target.ivSecureRight = null;
  }
}
