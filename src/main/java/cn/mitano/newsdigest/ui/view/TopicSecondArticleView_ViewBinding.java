/*
 * Fills and clears the four view fields of TopicSecondArticleView by resource id, so the view's
 * fields hold real views only between construction of this binding and unbind.
 */
package cn.mitano.newsdigest.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;

public class TopicSecondArticleView_ViewBinding implements Unbinder {
  private TopicSecondArticleView target;

  @UiThread
  public TopicSecondArticleView_ViewBinding(TopicSecondArticleView target) {
    // The target itself is used as the root in which the ids are looked up.
    this(target, target);
  }

  @UiThread
  public TopicSecondArticleView_ViewBinding(TopicSecondArticleView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // quoted field name goes into that error message.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    target.sourcText = Utils.findRequiredViewAsType(source, R.id.text_source, "field 'sourcText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'timeText'", TextView.class);
    target.lineLayout = Utils.findRequiredViewAsType(source, R.id.layout_line, "field 'lineLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field nulled before the views are cleared, so a
    // second unbind hits the exception instead of clearing twice.
    TopicSecondArticleView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.sourcText = null;
    target.timeText = null;
    target.lineLayout = null;
  }
}
