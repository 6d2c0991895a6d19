/*
 * Connects ChangeLanguageViewHolder's name and icon fields to views inside a row, and disconnects
 * them later. The constructor looks up language_name and select_icon under the source view, and
 * each must exist and be of its widget type. unbind clears both fields and may run only once per
 * binding.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;

public class ChangeLanguageViewHolder_ViewBinding implements Unbinder {
  private ChangeLanguageViewHolder target;

  @UiThread
  public ChangeLanguageViewHolder_ViewBinding(ChangeLanguageViewHolder target, View source) {
    this.target = target;

    // If the id is missing or the view has another type, the lookup throws instead of leaving the
    // field null.
    target.languageName = Utils.findRequiredViewAsType(source, R.id.language_name, "field 'languageName'", TextView.class);
    target.selectIcon = Utils.findRequiredViewAsType(source, R.id.select_icon, "field 'selectIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeLanguageViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.languageName = null;
    target.selectIcon = null;
  }
}
