/*
 * Connects the subject row's TextView to the holder's tvSpecialistSubject field by view id when a
 * holder is built, and clears that field again on unbind.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;

public class MoreSubMenuSubjectAdapter$SpecialistSubjectViewHolder_ViewBinding implements Unbinder {
  private MoreSubMenuSubjectAdapter.SpecialistSubjectViewHolder target;

  @UiThread
  public MoreSubMenuSubjectAdapter$SpecialistSubjectViewHolder_ViewBinding(
      MoreSubMenuSubjectAdapter.SpecialistSubjectViewHolder target, View source) {
    this.target = target;

    // Throws if no view with this id exists or it is not a TextView, naming the field in the
    // message.
    target.tvSpecialistSubject = Utils.findRequiredViewAsType(source, R.id.tv_specialist_subject, "field 'tvSpecialistSubject'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreSubMenuSubjectAdapter.SpecialistSubjectViewHolder target = this.target;
    // A second unbind call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSpecialistSubject = null;
  }
}
