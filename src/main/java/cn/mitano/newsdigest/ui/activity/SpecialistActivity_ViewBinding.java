/*
 * Binds SpecialistActivity's three annotated view fields from a view tree and clears them again.
 * The one-argument constructor uses the activity window's decor view as the source.
 * findRequiredViewAsType looks each view up by id and casts it, and the string names the field in
 * its error. unbind works only once: it nulls the target first, so a second call throws
 * IllegalStateException.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.view.SpecialistTitleView;
import cn.mitano.newsdigest.ui.widget.rfview.AnimRFRecyclerView;

public class SpecialistActivity_ViewBinding implements Unbinder {
  private SpecialistActivity target;

  @UiThread
  public SpecialistActivity_ViewBinding(SpecialistActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpecialistActivity_ViewBinding(SpecialistActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", AnimRFRecyclerView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", SpecialistTitleView.class);
    target.netWorkErrorView = Utils.findRequiredViewAsType(source, R.id.net_error_view, "field 'netWorkErrorView'", NetWorkErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialistActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.titleView = null;
    target.netWorkErrorView = null;
  }
}
