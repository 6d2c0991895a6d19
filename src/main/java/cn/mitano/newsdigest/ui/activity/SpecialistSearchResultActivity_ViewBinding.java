/*
 * Copies the six annotated views from the layout into the fields of SpecialistSearchResultActivity
 * and clears them on unbind. The search box's text field and clear icon are not bound here, since
 * the activity looks them up inside the search box itself.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.view.TitleBar;

public class SpecialistSearchResultActivity_ViewBinding implements Unbinder {
  private SpecialistSearchResultActivity target;

  @UiThread
  public SpecialistSearchResultActivity_ViewBinding(SpecialistSearchResultActivity target) {
    // Searches the window's decor view, so the content layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpecialistSearchResultActivity_ViewBinding(SpecialistSearchResultActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, with the field name
    // in the message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.llSearchBox = Utils.findRequiredViewAsType(source, R.id.ll_search_box, "field 'llSearchBox'", LinearLayout.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mErrorView'", NetWorkErrorView.class);
    target.rlNoResult = Utils.findRequiredViewAsType(source, R.id.rl_no_result, "field 'rlNoResult'", RelativeLayout.class);
    target.rlvSpecialist = Utils.findRequiredViewAsType(source, R.id.rlv_specialist, "field 'rlvSpecialist'", RecyclerView.class);
    target.srlSpecialist = Utils.findRequiredViewAsType(source, R.id.srl_specialist, "field 'srlSpecialist'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialistSearchResultActivity target = this.target;
    // Unbinding twice throws; the target reference is dropped before the six fields are nulled,
    // releasing the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.llSearchBox = null;
    target.mErrorView = null;
    target.rlNoResult = null;
    target.rlvSpecialist = null;
    target.srlSpecialist = null;
  }
}
