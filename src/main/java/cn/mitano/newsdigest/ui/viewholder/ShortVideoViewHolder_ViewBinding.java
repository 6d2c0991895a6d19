/*
 * Fills the six view fields of a ShortVideoViewHolder from its item view by resource id, and
 * clears them again on unbind.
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

public class ShortVideoViewHolder_ViewBinding implements Unbinder {
  private ShortVideoViewHolder target;

  @UiThread
  public ShortVideoViewHolder_ViewBinding(ShortVideoViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // text names the field in that error.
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
    ShortVideoViewHolder target = this.target;
    // unbind may run only once: the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null drops the holder's references to these views.
    target.longVideoImg = null;
    target.tagImg = null;
    target.titleText = null;
    target.timeText = null;
    target.clickCountView = null;
    target.rootLayout = null;
  }
}
