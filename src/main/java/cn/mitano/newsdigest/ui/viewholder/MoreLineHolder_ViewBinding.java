/*
 * Binds a MoreLineHolder's thumbnail, play button and name views from the item layout into its
 * fields. unbind releases them once.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;

public class MoreLineHolder_ViewBinding implements Unbinder {
  private MoreLineHolder target;

  @UiThread
  public MoreLineHolder_ViewBinding(MoreLineHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the requested
    // type.
    target.imgVideo = Utils.findRequiredViewAsType(source, R.id.img_video, "field 'imgVideo'", ImageView.class);
    target.playBt = Utils.findRequiredViewAsType(source, R.id.play_bt, "field 'playBt'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'nameText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreLineHolder target = this.target;
    // Guards against a second unbind: target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgVideo = null;
    target.playBt = null;
    target.nameText = null;
  }
}
