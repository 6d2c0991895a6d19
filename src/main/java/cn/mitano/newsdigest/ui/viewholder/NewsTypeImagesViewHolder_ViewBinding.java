/*
 * Wires a NewsTypeImagesViewHolder to the views inside its item layout, and later detaches them.
 * The constructor finds each view in source by id, casts it to the field's type and stores it
 * directly in the holder's fields. The holder must therefore exist before this binding, and its
 * fields must be visible to this package. unbind undoes that work and can succeed only once per
 * binding.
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
import cn.mitano.newsdigest.ui.view.ListBottomView;
import cn.mitano.newsdigest.ui.view.SpecialistBottomView;
import cn.mitano.newsdigest.ui.view.TimeSourceView;
import cn.mitano.newsdigest.ui.view.TitleTextView;

public class NewsTypeImagesViewHolder_ViewBinding implements Unbinder {
  private NewsTypeImagesViewHolder target;

  @UiThread
  public NewsTypeImagesViewHolder_ViewBinding(NewsTypeImagesViewHolder target, View source) {
    // Keeping the holder here lets unbind reach its fields later. A null value means the binding
    // has already been cleared.
    this.target = target;

    // Each lookup fails at construction if the layout lacks the id or holds a view of another
    // type. A layout change that breaks a field therefore shows up as soon as a holder is bound.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleTextView.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'image1'", ImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'image2'", ImageView.class);
    target.image3 = Utils.findRequiredViewAsType(source, R.id.image3, "field 'image3'", ImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'rootLayout'", RelativeLayout.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", ImageView.class);
    target.timeSourceView = Utils.findRequiredViewAsType(source, R.id.view_time_soruce, "field 'timeSourceView'", TimeSourceView.class);
    target.listBottomView = Utils.findRequiredViewAsType(source, R.id.view_list_bottom, "field 'listBottomView'", ListBottomView.class);
    target.specialistBottomView = Utils.findRequiredViewAsType(source, R.id.view_specialist_bottom, "field 'specialistBottomView'", SpecialistBottomView.class);
    target.rlPicNum = Utils.findRequiredViewAsType(source, R.id.rl_pic_num, "field 'rlPicNum'", RelativeLayout.class);
    target.tvPicNum = Utils.findRequiredViewAsType(source, R.id.tv_pic_num, "field 'tvPicNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsTypeImagesViewHolder target = this.target;
    // A second call finds target null and throws, instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the item views.
    target.title = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.rootLayout = null;
    target.check = null;
    target.timeSourceView = null;
    target.listBottomView = null;
    target.specialistBottomView = null;
    target.rlPicNum = null;
    target.tvPicNum = null;
  }
}
