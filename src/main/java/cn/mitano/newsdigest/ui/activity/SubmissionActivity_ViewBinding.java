/*
 * Binds the SubmissionActivity view fields to the views with their layout ids and clears them
 * again. The one-argument constructor searches the activity window's decor view, and the
 * two-argument one searches any given root. Each lookup uses findRequiredViewAsType, which throws
 * an exception with the field's description if the id is missing or the view has a different type.
 * unbind clears the target reference before nulling every field, so a second call fails with
 * IllegalStateException.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.TitleBar;

public class SubmissionActivity_ViewBinding implements Unbinder {
  private SubmissionActivity target;

  @UiThread
  public SubmissionActivity_ViewBinding(SubmissionActivity target) {
    // The decor view is the root of the whole window, so every id from the activity's content
    // layout can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubmissionActivity_ViewBinding(SubmissionActivity target, View source) {
    this.target = target;

    // The quoted description appears in the exception message when the view cannot be bound.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootLayout'", LinearLayout.class);
    target.sendBtn = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'sendBtn'", Button.class);
    target.codeBtn = Utils.findRequiredViewAsType(source, R.id.btn_code, "field 'codeBtn'", Button.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'codeEdit'", EditText.class);
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'phoneEdit'", EditText.class);
    target.openEdit = Utils.findRequiredViewAsType(source, R.id.edit_open, "field 'openEdit'", EditText.class);
    target.realEdit = Utils.findRequiredViewAsType(source, R.id.edit_real_name, "field 'realEdit'", EditText.class);
    target.titleEdit = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'titleEdit'", EditText.class);
    target.contentEdit = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'contentEdit'", EditText.class);
    target.noticeText = Utils.findRequiredViewAsType(source, R.id.text_notice, "field 'noticeText'", TextView.class);
    target.noticeTextThree = Utils.findRequiredViewAsType(source, R.id.text_notice_3, "field 'noticeTextThree'", TextView.class);
    target.xzImg = Utils.findRequiredViewAsType(source, R.id.img_xz, "field 'xzImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared first, so any later unbind call hits
    // the null check.
    SubmissionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to these views after unbinding, so using
    // any of them afterwards throws a NullPointerException.
    target.titleBar = null;
    target.recyclerView = null;
    target.rootLayout = null;
    target.sendBtn = null;
    target.codeBtn = null;
    target.codeEdit = null;
    target.phoneEdit = null;
    target.openEdit = null;
    target.realEdit = null;
    target.titleEdit = null;
    target.contentEdit = null;
    target.noticeText = null;
    target.noticeTextThree = null;
    target.xzImg = null;
  }
}
