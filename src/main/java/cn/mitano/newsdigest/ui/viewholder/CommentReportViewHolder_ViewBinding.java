/*
 * Connects CommentReportViewHolder's check image and title fields to views inside a row, and
 * clears them on unbind. Each lookup requires its id to be present under the source view with the
 * expected widget type. After unbind the target is dropped, so a second call throws.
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

public class CommentReportViewHolder_ViewBinding implements Unbinder {
  private CommentReportViewHolder target;

  @UiThread
  public CommentReportViewHolder_ViewBinding(CommentReportViewHolder target, View source) {
    this.target = target;

    // Failing to find img_selelct as an ImageView throws here instead of leaving selectImg null.
    target.selectImg = Utils.findRequiredViewAsType(source, R.id.img_selelct, "field 'selectImg'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentReportViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectImg = null;
    target.titleText = null;
  }
}
