/*
 * Binds the views of a LongVideoViewHolder's item layout into the holder's fields and later clears
 * them. The constructor finds each view by id under the source view and stores it in the holder.
 * unbind drops those references exactly once.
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
import cn.mitano.newsdigest.ui.view.ClickCountView;

public class LongVideoViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; it is set to null there and serves as the already-unbound
   * marker.
   */
  private LongVideoViewHolder target;

  @UiThread
  public LongVideoViewHolder_ViewBinding(LongVideoViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing under source or the view has another
    // type, naming the field in the message.
    target.longVideoImg = Utils.findRequiredViewAsType(source, R.id.img_video_long, "field 'longVideoImg'", ImageView.class);
    target.tagImg = Utils.findRequiredViewAsType(source, R.id.img_tag, "field 'tagImg'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'timeText'", TextView.class);
    target.clickCountView = Utils.findRequiredViewAsType(source, R.id.view_click_count, "field 'clickCountView'", ClickCountView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LongVideoViewHolder target = this.target;
    // A second call to unbind fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.longVideoImg = null;
    target.tagImg = null;
    target.titleText = null;
    target.timeText = null;
    target.clickCountView = null;
    target.rootLayout = null;
  }
}
