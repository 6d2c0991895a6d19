/*
 * Connects `ForgetPwdSecondeActivity` to its layout: each bound view is looked up by id under a
 * root view and written directly into the activity's matching field. `unbind` sets those fields
 * back to null. The one-argument constructor uses the window's decor view as the root, so the
 * lookup covers the whole content. Because the fields are assigned from this class, they must not
 * be private in the activity.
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

public class ForgetPwdSecondeActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and `unbind`; null means the bindings were already cleared.
   */
  private ForgetPwdSecondeActivity target;

  @UiThread
  public ForgetPwdSecondeActivity_ViewBinding(ForgetPwdSecondeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdSecondeActivity_ViewBinding(ForgetPwdSecondeActivity target, View source) {
    this.target = target;

    // Fails at bind time with an error naming the field if the id is missing or the view is not of
    // the requested class.
    target.loginTopView = Utils.findRequiredViewAsType(source, R.id.view_lgoin, "field 'loginTopView'", LoginTopView.class);
    target.finishBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'finishBtn'", Button.class);
    target.pwdEdit = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'pwdEdit'", EditText.class);
    target.newPwdWdit = Utils.findRequiredViewAsType(source, R.id.edit_new_pwd, "field 'newPwdWdit'", EditText.class);
    target.pwdText = Utils.findRequiredViewAsType(source, R.id.text_pwd, "field 'pwdText'", TextView.class);
    target.afrimPwdText = Utils.findRequiredViewAsType(source, R.id.text_afirm_pwd, "field 'afrimPwdText'", TextView.class);
    target.pwdTextInvisible = Utils.findRequiredViewAsType(source, R.id.text_pwd_invisible, "field 'pwdTextInvisible'", TextView.class);
    target.afrimPwdTextInvisible = Utils.findRequiredViewAsType(source, R.id.text_new_pwd_invisible, "field 'afrimPwdTextInvisible'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdSecondeActivity target = this.target;
    // `target` is cleared before the fields, so a second `unbind` throws instead of touching a
    // stale activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared here. Adding a bound view means adding it
    // in both places.
    target.loginTopView = null;
    target.finishBtn = null;
    target.pwdEdit = null;
    target.newPwdWdit = null;
    target.pwdText = null;
    target.afrimPwdText = null;
    target.pwdTextInvisible = null;
    target.afrimPwdTextInvisible = null;
  }
}
