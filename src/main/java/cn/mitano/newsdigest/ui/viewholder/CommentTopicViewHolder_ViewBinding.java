/*
 * Connects CommentTopicViewHolder's marquee field to the view_marquee view inside a row, and
 * clears it on unbind. The lookup requires that id to exist with the MarqueeVerticalCommentView
 * type. Unbind may run only once, because a second call finds no target and throws.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.MarqueeVerticalCommentView;

public class CommentTopicViewHolder_ViewBinding implements Unbinder {
  private CommentTopicViewHolder target;

  @UiThread
  public CommentTopicViewHolder_ViewBinding(CommentTopicViewHolder target, View source) {
    this.target = target;

    target.marqueeVerticalCommentView = Utils.findRequiredViewAsType(source, R.id.view_marquee, "field 'marqueeVerticalCommentView'", MarqueeVerticalCommentView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentTopicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.marqueeVerticalCommentView = null;
  }
}
