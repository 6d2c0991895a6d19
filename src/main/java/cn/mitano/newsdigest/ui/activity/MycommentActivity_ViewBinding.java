/*
 * Connects MycommentActivity's list, empty view, title bar and error view to the views in its
 * layout, and clears them again. The one-argument constructor searches the activity window's decor
 * view, and findRequiredViewAsType throws if an id is missing or its view has another type. unbind
 * clears target before the fields, so a second call throws IllegalStateException.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.view.TitleBar;
import cn.mitano.newsdigest.ui.widget.rfview.AnimRFRecyclerView;

public class MycommentActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is what rejects a repeated unbind.
   */
  private MycommentActivity target;

  @UiThread
  public MycommentActivity_ViewBinding(MycommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MycommentActivity_ViewBinding(MycommentActivity target, View source) {
    this.target = target;

    target.rfRecyclerView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'rfRecyclerView'", AnimRFRecyclerView.class);
    target.no_collect_root = Utils.findRequiredViewAsType(source, R.id.no_collect_root, "field 'no_collect_root'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'toolbar'", TitleBar.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", NetWorkErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MycommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rfRecyclerView = null;
    target.no_collect_root = null;
    target.toolbar = null;
    target.errorView = null;
  }
}
