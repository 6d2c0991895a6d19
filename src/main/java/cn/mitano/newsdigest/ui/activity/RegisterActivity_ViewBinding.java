/*
 * Looks up the register screen's views by id and stores each one in a field of RegisterActivity,
 * then clears those fields again on unbind. The one-argument constructor searches the activity's
 * whole window, and the two-argument one searches a given root view. The target field is the only
 * state: it holds the activity while the bindings are live and is set to null by unbind, so a
 * second unbind call fails instead of silently doing nothing.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.LoginTopView;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields were filled; null once unbind has run, which is how a repeated
   * unbind is detected.
   */
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // With no root view given, the search starts at the window's decor view, so every view in the
    // activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    // Kept only for unbind; the lookups below go through source, not through target.
    this.target = target;

    // Each lookup requires the view to exist and to have the given class; otherwise ButterKnife
    // throws, naming the field in the quoted text, so a layout id or type change fails when the
    // screen opens rather than later.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", LoginTopView.class);
    target.acctounEdit = Utils.findRequiredViewAsType(source, R.id.edit_account_num, "field 'acctounEdit'", EditText.class);
    target.codeLayout = Utils.findRequiredViewAsType(source, R.id.layout_code, "field 'codeLayout'", RelativeLayout.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.edit_account_code, "field 'codeEdit'", EditText.class);
    target.sendCodeText = Utils.findRequiredViewAsType(source, R.id.text_send, "field 'sendCodeText'", TextView.class);
    target.pswLayout = Utils.findRequiredViewAsType(source, R.id.layout_psw, "field 'pswLayout'", RelativeLayout.class);
    target.pwdEdit = Utils.findRequiredViewAsType(source, R.id.edit_account_pwd, "field 'pwdEdit'", EditText.class);
    target.rlRegister = Utils.findRequiredViewAsType(source, R.id.rl_register, "field 'rlRegister'", RelativeLayout.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'rootLayout'", RelativeLayout.class);
    target.numIcon = Utils.findRequiredViewAsType(source, R.id.img_account_num, "field 'numIcon'", ImageView.class);
    target.rightNumIcon = Utils.findRequiredViewAsType(source, R.id.img_account_num_right, "field 'rightNumIcon'", ImageView.class);
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
    target.ivCodeRight = Utils.findRequiredViewAsType(source, R.id.iv_code_right, "field 'ivCodeRight'", ImageView.class);
    target.tvSendLeft = Utils.findRequiredViewAsType(source, R.id.tv_send_left, "field 'tvSendLeft'", TextView.class);
    target.ivPwd = Utils.findRequiredViewAsType(source, R.id.iv_pwd, "field 'ivPwd'", ImageView.class);
    target.ivPwdRight = Utils.findRequiredViewAsType(source, R.id.iv_pwd_right, "field 'ivPwdRight'", ImageView.class);
    target.agreementLayout = Utils.findRequiredViewAsType(source, R.id.layout_user_agreement, "field 'agreementLayout'", LinearLayout.class);
    target.registerStateImg = Utils.findRequiredViewAsType(source, R.id.img_register_state, "field 'registerStateImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the field resets below still reach the
    // activity.
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields, so even a partial failure below leaves this binder marked as
    // unbound.
    this.target = null;

    // Dropping these references lets the views be collected while the activity object itself lives
    // on.
    target.titleBar = null;
    target.acctounEdit = null;
    target.codeLayout = null;
    target.codeEdit = null;
    target.sendCodeText = null;
    target.pswLayout = null;
    target.pwdEdit = null;
    target.rlRegister = null;
    target.tvRegister = null;
    target.rootLayout = null;
    target.numIcon = null;
    target.rightNumIcon = null;
    target.ivCode = null;
    target.ivCodeRight = null;
    target.tvSendLeft = null;
    target.ivPwd = null;
    target.ivPwdRight = null;
    target.agreementLayout = null;
    target.registerStateImg = null;
  }
}
