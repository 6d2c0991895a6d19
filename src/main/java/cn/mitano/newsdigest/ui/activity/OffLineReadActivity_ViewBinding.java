/*
 * Binds OffLineReadActivity's list and title bar fields by id and clears them in unbind.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.TitleBar;

public class OffLineReadActivity_ViewBinding implements Unbinder {
  private OffLineReadActivity target;

  @UiThread
  public OffLineReadActivity_ViewBinding(OffLineReadActivity target) {
    // The lookup searches the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OffLineReadActivity_ViewBinding(OffLineReadActivity target, View source) {
    this.target = target;

    // Binding fails if either id is missing or has the wrong type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OffLineReadActivity target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTitleBar = null;
  }
}
