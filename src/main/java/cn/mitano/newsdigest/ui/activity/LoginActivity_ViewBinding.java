/*
 * Attaches LoginActivity's view fields to the views in its layout and detaches them again. Each
 * field is found by its id under the source view and cast to the field's type, and unbind nulls
 * the same seventeen fields. unbind can run only once for each binding.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; it is null afterwards, which marks the binding as used up.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the whole window from the decor view, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has a different type. A layout that drops one of these ids therefore makes the whole
    // binding fail instead of leaving one field null.
    target.pswLayout = Utils.findRequiredViewAsType(source, R.id.layout_psw, "field 'pswLayout'", RelativeLayout.class);
    target.btnLayout = Utils.findRequiredViewAsType(source, R.id.layout_btn, "field 'btnLayout'", RelativeLayout.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
    target.acctounEdit = Utils.findRequiredViewAsType(source, R.id.edit_account_num, "field 'acctounEdit'", EditText.class);
    target.pwdEdit = Utils.findRequiredViewAsType(source, R.id.edit_account_pwd, "field 'pwdEdit'", EditText.class);
    target.forgetText = Utils.findRequiredViewAsType(source, R.id.text_forget, "field 'forgetText'", TextView.class);
    target.wxLoginImg = Utils.findRequiredViewAsType(source, R.id.img_wx, "field 'wxLoginImg'", ImageView.class);
    target.qqLoginImg = Utils.findRequiredViewAsType(source, R.id.img_qq, "field 'qqLoginImg'", ImageView.class);
    target.sinaLoginImg = Utils.findRequiredViewAsType(source, R.id.img_sina, "field 'sinaLoginImg'", ImageView.class);
    target.facebookLoginImg = Utils.findRequiredViewAsType(source, R.id.img_facebook, "field 'facebookLoginImg'", ImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'rootLayout'", RelativeLayout.class);
    target.numIcon = Utils.findRequiredViewAsType(source, R.id.img_account_num, "field 'numIcon'", ImageView.class);
    target.rightNumIcon = Utils.findRequiredViewAsType(source, R.id.img_account_num_right, "field 'rightNumIcon'", ImageView.class);
    target.imgAccountPwd = Utils.findRequiredViewAsType(source, R.id.img_account_pwd, "field 'imgAccountPwd'", ImageView.class);
    target.imgAccountPwdRight = Utils.findRequiredViewAsType(source, R.id.img_account_pwd_right, "field 'imgAccountPwdRight'", ImageView.class);
    target.textForgetLeft = Utils.findRequiredViewAsType(source, R.id.text_forget_left, "field 'textForgetLeft'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a second call fails the check
    // above and throws instead of repeating the work.
    this.target = null;

    // From here on the activity's view fields are null, so code that uses them after unbinding
    // throws NullPointerException.
    target.pswLayout = null;
    target.btnLayout = null;
    target.tvLogin = null;
    target.tvRegister = null;
    target.acctounEdit = null;
    target.pwdEdit = null;
    target.forgetText = null;
    target.wxLoginImg = null;
    target.qqLoginImg = null;
    target.sinaLoginImg = null;
    target.facebookLoginImg = null;
    target.rootLayout = null;
    target.numIcon = null;
    target.rightNumIcon = null;
    target.imgAccountPwd = null;
    target.imgAccountPwdRight = null;
    target.textForgetLeft = null;
  }
}
