/*
 * Binds and unbinds the single TextView of a SpecialistSubjectViewHolder. The constructor finds
 * the view with id tv_specialist_subject inside the source view and stores it in the holder's
 * field, and unbind sets that field back to null.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;

public class SpecialistSubjectAdapter$SpecialistSubjectViewHolder_ViewBinding implements Unbinder {
  private SpecialistSubjectAdapter.SpecialistSubjectViewHolder target;

  @UiThread
  public SpecialistSubjectAdapter$SpecialistSubjectViewHolder_ViewBinding(SpecialistSubjectAdapter.SpecialistSubjectViewHolder target,
      View source) {
    this.target = target;

    target.tvSpecialistSubject = Utils.findRequiredViewAsType(source, R.id.tv_specialist_subject, "field 'tvSpecialistSubject'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialistSubjectAdapter.SpecialistSubjectViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSpecialistSubject = null;
  }
}
