/*
 * Wires a NewsTypePortraitImagesViewHolder to the views in its layout, and later detaches them.
 * The constructor finds each required view by id, checks its type and assigns it to the holder's
 * matching field. unbind nulls those fields and clears its own reference, so it can succeed only
 * once. The three image slots are looked up as SimpleDraweeView, so the layout must use that class
 * for all three ids.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.ListBottomView;
import cn.mitano.newsdigest.ui.view.TimeSourceView;
import cn.mitano.newsdigest.ui.view.TitleTextView;

import com.facebook.drawee.view.SimpleDraweeView;

public class NewsTypePortraitImagesViewHolder_ViewBinding implements Unbinder {
  private NewsTypePortraitImagesViewHolder target;

  @UiThread
  public NewsTypePortraitImagesViewHolder_ViewBinding(NewsTypePortraitImagesViewHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view of another class, makes construction throw instead of leaving a null
    // field for updateView to hit.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleTextView.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'image1'", SimpleDraweeView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'image2'", SimpleDraweeView.class);
    target.image3 = Utils.findRequiredViewAsType(source, R.id.image3, "field 'image3'", SimpleDraweeView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", ImageView.class);
    target.timeSourceView = Utils.findRequiredViewAsType(source, R.id.view_time_soruce, "field 'timeSourceView'", TimeSourceView.class);
    target.listBottomView = Utils.findRequiredViewAsType(source, R.id.view_list_bottom, "field 'listBottomView'", ListBottomView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsTypePortraitImagesViewHolder target = this.target;
    // A repeated unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.root = null;
    target.check = null;
    target.timeSourceView = null;
    target.listBottomView = null;
  }
}
