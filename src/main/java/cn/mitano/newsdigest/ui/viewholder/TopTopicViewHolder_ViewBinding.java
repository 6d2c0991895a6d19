/*
 * Fills the eight view fields of a TopTopicViewHolder from its item view by resource id, and sets
 * them back to null on unbind.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class TopTopicViewHolder_ViewBinding implements Unbinder {
  private TopTopicViewHolder target;

  @UiThread
  public TopTopicViewHolder_ViewBinding(TopTopicViewHolder target, View source) {
    this.target = target;

    // Each call throws if its id is missing from the layout or the view has another type, with the
    // quoted text naming the field. The assigned names must match the holder's fields exactly,
    // including sourcText, chinaHaoimg and chianHaoLayout as spelled.
    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.image, "field 'simpleDraweeView'", SimpleDraweeView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    target.sourcText = Utils.findRequiredViewAsType(source, R.id.text_source, "field 'sourcText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'timeText'", TextView.class);
    target.chinaHaoimg = Utils.findRequiredViewAsType(source, R.id.sdv_image, "field 'chinaHaoimg'", SimpleDraweeView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'rootLayout'", RelativeLayout.class);
    target.chianHaoLayout = Utils.findRequiredViewAsType(source, R.id.layout_china_hao, "field 'chianHaoLayout'", RelativeLayout.class);
    target.playImg = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'playImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopTopicViewHolder target = this.target;
    // target is nulled on the first call, so unbinding twice throws. The local copy still lets the
    // fields be cleared after that.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is cleared, so the holder keeps no reference to these views.
    target.simpleDraweeView = null;
    target.titleText = null;
    target.sourcText = null;
    target.timeText = null;
    target.chinaHaoimg = null;
    target.rootLayout = null;
    target.chianHaoLayout = null;
    target.playImg = null;
  }
}
