/*
 * Looks up the font-size screen's four size rows and four selection icons by id and stores them in
 * the activity's fields, then nulls those fields on unbind. The one-argument constructor passes
 * the window's decor view to the two-argument one, which does the lookups. The binding holds its
 * activity until unbind, which works only once.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;

public class ChangeFontSizeActivity_ViewBinding implements Unbinder {
  private ChangeFontSizeActivity target;

  @UiThread
  public ChangeFontSizeActivity_ViewBinding(ChangeFontSizeActivity target) {
    // Uses the whole window as the search root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeFontSizeActivity_ViewBinding(ChangeFontSizeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent, with the quoted field name in the error message; the
    // four icon lookups also require an ImageView.
    target.smallLayout = Utils.findRequiredView(source, R.id.small_layout, "field 'smallLayout'");
    target.middleLayout = Utils.findRequiredView(source, R.id.middle_layout, "field 'middleLayout'");
    target.bigLayout = Utils.findRequiredView(source, R.id.big_layout, "field 'bigLayout'");
    target.biggerLayout = Utils.findRequiredView(source, R.id.bigger_layout, "field 'biggerLayout'");
    target.small = Utils.findRequiredViewAsType(source, R.id.small_select, "field 'small'", ImageView.class);
    target.middle = Utils.findRequiredViewAsType(source, R.id.middle_select, "field 'middle'", ImageView.class);
    target.big = Utils.findRequiredViewAsType(source, R.id.big_select, "field 'big'", ImageView.class);
    target.bigger = Utils.findRequiredViewAsType(source, R.id.bigger_select, "field 'bigger'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeFontSizeActivity target = this.target;
    // A second unbind throws here, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smallLayout = null;
    target.middleLayout = null;
    target.bigLayout = null;
    target.biggerLayout = null;
    target.small = null;
    target.middle = null;
    target.big = null;
    target.bigger = null;
  }
}
