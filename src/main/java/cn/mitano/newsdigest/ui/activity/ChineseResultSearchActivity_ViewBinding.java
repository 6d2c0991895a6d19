/*
 * Binds the search result screen's search box, result layout, tab row, list, error view and empty
 * view from a view tree into the activity's fields, and nulls them on unbind. The one-argument
 * constructor searches the window's decor view. The binding holds its activity until unbind, which
 * may run only once.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.NavigationView;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.widget.PullRecyclerView;
import cn.mitano.newsdigest.ui.widget.TopSearchView;

public class ChineseResultSearchActivity_ViewBinding implements Unbinder {
  private ChineseResultSearchActivity target;

  @UiThread
  public ChineseResultSearchActivity_ViewBinding(ChineseResultSearchActivity target) {
    // The decor view covers the whole window, so the layout must already be set for the lookups to
    // succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChineseResultSearchActivity_ViewBinding(ChineseResultSearchActivity target, View source) {
    this.target = target;

    // Each view must exist under its id and be of the named class; otherwise the lookup throws
    // with the quoted field name in its message.
    target.topSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'topSearchView'", TopSearchView.class);
    target.llResult = Utils.findRequiredViewAsType(source, R.id.ll_result, "field 'llResult'", LinearLayout.class);
    target.nvContainer = Utils.findRequiredViewAsType(source, R.id.nv_container, "field 'nvContainer'", NavigationView.class);
    target.rvResult = Utils.findRequiredViewAsType(source, R.id.rv_result, "field 'rvResult'", PullRecyclerView.class);
    target.mNetWorkErrorView = Utils.findRequiredViewAsType(source, R.id.error, "field 'mNetWorkErrorView'", NetWorkErrorView.class);
    target.no_content = Utils.findRequiredViewAsType(source, R.id.no_content, "field 'no_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChineseResultSearchActivity target = this.target;
    // A second unbind throws because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topSearchView = null;
    target.llResult = null;
    target.nvContainer = null;
    target.rvResult = null;
    target.mNetWorkErrorView = null;
    target.no_content = null;
  }
}
