/*
 * Binds the five views of the first password-recovery screen to its fields and clears them on
 * unbind. Binding from the window's decor view needs the content layout to be set first, and each
 * lookup fails on a missing or mistyped view. unbind may run once; a second call throws because
 * the target reference is cleared first.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.LoginTopView;

public class ForgetPsdFirstActivity_ViewBinding implements Unbinder {
  private ForgetPsdFirstActivity target;

  @UiThread
  public ForgetPsdFirstActivity_ViewBinding(ForgetPsdFirstActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPsdFirstActivity_ViewBinding(ForgetPsdFirstActivity target, View source) {
    this.target = target;

    // Lookups run in order, so a failure here leaves all later fields unset.
    target.loginTopView = Utils.findRequiredViewAsType(source, R.id.view_lgoin, "field 'loginTopView'", LoginTopView.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'nextBtn'", Button.class);
    target.sendText = Utils.findRequiredViewAsType(source, R.id.text_send, "field 'sendText'", TextView.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'codeEdit'", EditText.class);
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'phoneEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPsdFirstActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views while the activity object remains; reads after this
    // see null.
    target.loginTopView = null;
    target.nextBtn = null;
    target.sendText = null;
    target.codeEdit = null;
    target.phoneEdit = null;
  }
}
