/*
 * Binds the five view fields of LiveNewBigImgTwoViewHolder by id, each cast to its declared type,
 * and nulls them all in unbind. A missing or mistyped view makes the constructor throw, with the
 * field name in the message.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.TimeSourceView;

import com.facebook.drawee.view.SimpleDraweeView;

public class LiveNewBigImgTwoViewHolder_ViewBinding implements Unbinder {
  private LiveNewBigImgTwoViewHolder target;

  @UiThread
  public LiveNewBigImgTwoViewHolder_ViewBinding(LiveNewBigImgTwoViewHolder target, View source) {
    this.target = target;

    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.image, "field 'simpleDraweeView'", SimpleDraweeView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
    target.timeSourceView = Utils.findRequiredViewAsType(source, R.id.time_source_view, "field 'timeSourceView'", TimeSourceView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveNewBigImgTwoViewHolder target = this.target;
    // The held reference is cleared before the fields, so a second unbind throws rather than
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.simpleDraweeView = null;
    target.titleText = null;
    target.root = null;
    target.timeSourceView = null;
    target.check = null;
  }
}
