/*
 * Fills the four view fields of a SpecialTopicViewHolder by resource id, and clears them on
 * unbind.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.widget.TagCloudView;

import com.facebook.drawee.view.SimpleDraweeView;

public class SpecialTopicViewHolder_ViewBinding implements Unbinder {
  private SpecialTopicViewHolder target;

  @UiThread
  public SpecialTopicViewHolder_ViewBinding(SpecialTopicViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view has a different type. The
    // quoted text names the field in that error.
    target.image = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'image'", SimpleDraweeView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.tags = Utils.findRequiredViewAsType(source, R.id.tags_view, "field 'tags'", TagCloudView.class);
    target.item_layout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'item_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialTopicViewHolder target = this.target;
    // The first unbind nulls target, so any later call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.description = null;
    target.tags = null;
    target.item_layout = null;
  }
}
