/*
 * Fills TopicCommentListActivity's four view fields by id and clears them again on unbind. The
 * one-argument constructor searches the window's decor view. findRequiredViewAsType throws if a
 * view is missing or has the wrong type. unbind clears the fields once; a second call throws
 * IllegalStateException.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.TitleBar;

public class TopicCommentListActivity_ViewBinding implements Unbinder {
  private TopicCommentListActivity target;

  @UiThread
  public TopicCommentListActivity_ViewBinding(TopicCommentListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicCommentListActivity_ViewBinding(TopicCommentListActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleBar'", TitleBar.class);
    target.rfRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'rfRecyclerView'", RecyclerView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'rootLayout'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'container'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicCommentListActivity target = this.target;
    // A cleared target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rfRecyclerView = null;
    target.rootLayout = null;
    target.container = null;
  }
}
