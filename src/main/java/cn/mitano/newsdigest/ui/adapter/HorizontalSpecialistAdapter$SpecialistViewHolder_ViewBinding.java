/*
 * Connects a SpecialistViewHolder to its item view by finding the head image and the name text
 * view and writing them into the holder's fields. unbind clears both fields and drops the holder
 * reference. A second unbind throws IllegalStateException because target is already null by then.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class HorizontalSpecialistAdapter$SpecialistViewHolder_ViewBinding implements Unbinder {
  private HorizontalSpecialistAdapter.SpecialistViewHolder target;

  @UiThread
  public HorizontalSpecialistAdapter$SpecialistViewHolder_ViewBinding(HorizontalSpecialistAdapter.SpecialistViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when its id is missing from the layout or has another view type, so the
    // item layout must contain both views.
    target.sdvSpecialistHead = Utils.findRequiredViewAsType(source, R.id.sdv_specialist_head, "field 'sdvSpecialistHead'", SimpleDraweeView.class);
    target.tvSpecialistName = Utils.findRequiredViewAsType(source, R.id.tv_specialist_name, "field 'tvSpecialistName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HorizontalSpecialistAdapter.SpecialistViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvSpecialistHead = null;
    target.tvSpecialistName = null;
  }
}
