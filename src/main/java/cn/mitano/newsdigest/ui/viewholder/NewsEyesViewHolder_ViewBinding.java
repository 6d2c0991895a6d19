/*
 * Binds the eleven views of a NewsEyesViewHolder card into the holder's fields, then clears them
 * on unbind. The constructor resolves each id under the source view. Ten of the views are checked
 * against a concrete widget type. The divider is bound as a plain View. unbind can run only once.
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
import cn.mitano.newsdigest.ui.view.GeneralBottomView;
import cn.mitano.newsdigest.ui.view.TagTextView;

import com.facebook.drawee.view.SimpleDraweeView;

public class NewsEyesViewHolder_ViewBinding implements Unbinder {
  private NewsEyesViewHolder target;

  @UiThread
  public NewsEyesViewHolder_ViewBinding(NewsEyesViewHolder target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if the id is missing under source or the view has a
    // different type, naming the field in the message.
    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.image, "field 'simpleDraweeView'", SimpleDraweeView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
    target.listBottomView = Utils.findRequiredViewAsType(source, R.id.view_list_bottom, "field 'listBottomView'", GeneralBottomView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", ImageView.class);
    target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", SimpleDraweeView.class);
    target.reporterText = Utils.findRequiredViewAsType(source, R.id.text_reporter, "field 'reporterText'", TextView.class);
    target.activityCountText = Utils.findRequiredViewAsType(source, R.id.text_activity_count, "field 'activityCountText'", TextView.class);
    target.leftTagTextView = Utils.findRequiredViewAsType(source, R.id.view_tag_left, "field 'leftTagTextView'", TagTextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    target.leftTagImg = Utils.findRequiredViewAsType(source, R.id.image_tag_left, "field 'leftTagImg'", ImageView.class);
    // findRequiredView does no type cast because lineTopicView is declared as a plain View. It
    // still throws if the id is absent.
    target.lineTopicView = Utils.findRequiredView(source, R.id.view_shu, "field 'lineTopicView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsEyesViewHolder target = this.target;
    // target is null after the first unbind, so a repeated call fails here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.simpleDraweeView = null;
    target.root = null;
    target.listBottomView = null;
    target.check = null;
    target.img_avatar = null;
    target.reporterText = null;
    target.activityCountText = null;
    target.leftTagTextView = null;
    target.titleText = null;
    target.leftTagImg = null;
    target.lineTopicView = null;
  }
}
