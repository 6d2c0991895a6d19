/*
 * Connects a SpecialSeeAllViewHolder to its item view. It finds sdv_specialist_all and stores it
 * in the holder's field, then releases that reference and the holder on unbind. One binding serves
 * one holder, and unbind may run only once.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class HorizontalSpecialistAdapter$SpecialSeeAllViewHolder_ViewBinding implements Unbinder {
  private HorizontalSpecialistAdapter.SpecialSeeAllViewHolder target;

  @UiThread
  public HorizontalSpecialistAdapter$SpecialSeeAllViewHolder_ViewBinding(HorizontalSpecialistAdapter.SpecialSeeAllViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the view or is not a
    // SimpleDraweeView.
    target.sdvSpecialistAll = Utils.findRequiredViewAsType(source, R.id.sdv_specialist_all, "field 'sdvSpecialistAll'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HorizontalSpecialistAdapter.SpecialSeeAllViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvSpecialistAll = null;
  }
}
