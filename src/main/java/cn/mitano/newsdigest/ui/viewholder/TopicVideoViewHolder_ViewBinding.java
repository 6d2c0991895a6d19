/*
 * Connects TopicVideoViewHolder's cover and article fields to the matching views inside a row by
 * id, and detaches them again on unbind.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.TopicSecondArticleView;

import com.facebook.drawee.view.SimpleDraweeView;

public class TopicVideoViewHolder_ViewBinding implements Unbinder {
  private TopicVideoViewHolder target;

  @UiThread
  public TopicVideoViewHolder_ViewBinding(TopicVideoViewHolder target, View source) {
    this.target = target;

    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.image, "field 'simpleDraweeView'", SimpleDraweeView.class);
    target.topicSecondArticleView = Utils.findRequiredViewAsType(source, R.id.view_topic_second, "field 'topicSecondArticleView'", TopicSecondArticleView.class);
  }

  /**
   * Works only once: target is cleared first, so a second call throws IllegalStateException; the
   * holder's view fields are then nulled so they stop referencing the row.
   */
  @Override
  @CallSuper
  public void unbind() {
    TopicVideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.simpleDraweeView = null;
    target.topicSecondArticleView = null;
  }
}
