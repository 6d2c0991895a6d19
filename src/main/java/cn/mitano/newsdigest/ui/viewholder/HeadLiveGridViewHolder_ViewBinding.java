/*
 * Binds the title TextView (id text_title) from the source view onto a HeadLiveGridViewHolder, and
 * unbind clears that field and drops the held target.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;

public class HeadLiveGridViewHolder_ViewBinding implements Unbinder {
  private HeadLiveGridViewHolder target;

  @UiThread
  public HeadLiveGridViewHolder_ViewBinding(HeadLiveGridViewHolder target, View source) {
    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeadLiveGridViewHolder target = this.target;
    // Only the first unbind succeeds, because it sets target to null and every later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
  }
}
