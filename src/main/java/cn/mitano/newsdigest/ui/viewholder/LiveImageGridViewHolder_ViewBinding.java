/*
 * Binds LiveImageGridViewHolder's single image field to the view with id image, which must be an
 * ImageView, and clears it again in unbind.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;

public class LiveImageGridViewHolder_ViewBinding implements Unbinder {
  private LiveImageGridViewHolder target;

  @UiThread
  public LiveImageGridViewHolder_ViewBinding(LiveImageGridViewHolder target, View source) {
    this.target = target;

    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.image, "field 'simpleDraweeView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveImageGridViewHolder target = this.target;
    // Clearing the target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.simpleDraweeView = null;
  }
}
