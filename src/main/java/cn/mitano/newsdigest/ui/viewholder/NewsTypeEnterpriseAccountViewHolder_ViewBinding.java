/*
 * Looks up the single required EnterpriseAccountRecyclerView by id in the source view and stores
 * it in the holder; unbind clears that field and the target reference.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.EnterpriseAccountRecyclerView;

public class NewsTypeEnterpriseAccountViewHolder_ViewBinding implements Unbinder {
  private NewsTypeEnterpriseAccountViewHolder target;

  @UiThread
  public NewsTypeEnterpriseAccountViewHolder_ViewBinding(NewsTypeEnterpriseAccountViewHolder target,
      View source) {
    this.target = target;

    // Throws IllegalStateException if the id is missing or the view has another type.
    target.layoutEnterpriseAccount = Utils.findRequiredViewAsType(source, R.id.layout_enterprise_account, "field 'layoutEnterpriseAccount'", EnterpriseAccountRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsTypeEnterpriseAccountViewHolder target = this.target;
    // Calling unbind twice throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutEnterpriseAccount = null;
  }
}
