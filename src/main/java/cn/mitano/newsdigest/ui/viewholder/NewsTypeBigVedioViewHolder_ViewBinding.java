/*
 * Connects a NewsTypeBigVedioViewHolder to its layout. The constructor finds seven required views
 * by id in the source view, casts each to its declared type and stores it in the matching holder
 * field. unbind reverses this once, clearing the target reference and every field it set.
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
import cn.mitano.newsdigest.ui.view.BigVideoBottomTagView;
import cn.mitano.newsdigest.ui.view.TitleTextView;

import com.facebook.drawee.view.SimpleDraweeView;

public class NewsTypeBigVedioViewHolder_ViewBinding implements Unbinder {
  private NewsTypeBigVedioViewHolder target;

  @UiThread
  public NewsTypeBigVedioViewHolder_ViewBinding(NewsTypeBigVedioViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when an id is absent or
    // the view has another type, so a mismatched layout fails here rather than at first use.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleTextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.mengImg = Utils.findRequiredViewAsType(source, R.id.image_meng, "field 'mengImg'", SimpleDraweeView.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.showview, "field 'imageLayout'", FrameLayout.class);
    target.listBottomView = Utils.findRequiredViewAsType(source, R.id.view_list_bottom, "field 'listBottomView'", BigVideoBottomTagView.class);
    target.playImg = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'playImg'", ImageView.class);
    target.desText = Utils.findRequiredViewAsType(source, R.id.text_des, "field 'desText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsTypeBigVedioViewHolder target = this.target;
    // A second unbind call fails here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.image = null;
    target.mengImg = null;
    target.imageLayout = null;
    target.listBottomView = null;
    target.playImg = null;
    target.desText = null;
  }
}
