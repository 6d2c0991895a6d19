/*
 * Connects LiveCommentListActivity's view fields to the views in its layout and clears them again.
 * The one-argument constructor searches the activity window's decor view, while the two-argument
 * one looks up each id under source. Utils.findRequiredViewAsType throws when an id is missing or
 * its view has another type. unbind sets target to null before clearing the ten view fields, so a
 * second call throws IllegalStateException rather than touching the activity again.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.view.TitleBar;
import cn.mitano.newsdigest.ui.widget.rfview.AnimRFRecyclerView;

public class LiveCommentListActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; it becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private LiveCommentListActivity target;

  @UiThread
  public LiveCommentListActivity_ViewBinding(LiveCommentListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveCommentListActivity_ViewBinding(LiveCommentListActivity target, View source) {
    this.target = target;

    // The quoted field description only appears in the exception message when this lookup fails.
    target.rfRecyclerView = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'rfRecyclerView'", AnimRFRecyclerView.class);
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.send_comment, "field 'commentLayout'", RelativeLayout.class);
    target.cencel = Utils.findRequiredViewAsType(source, R.id.cencel, "field 'cencel'", TextView.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", TextView.class);
    target.addComment = Utils.findRequiredViewAsType(source, R.id.add_comment, "field 'addComment'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", EditText.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleBar'", TitleBar.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", RelativeLayout.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", NetWorkErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCommentListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field means the activity no longer holds these views after unbinding.
    target.rfRecyclerView = null;
    target.commentLayout = null;
    target.cencel = null;
    target.send = null;
    target.addComment = null;
    target.comment = null;
    target.container = null;
    target.titleBar = null;
    target.noData = null;
    target.errorView = null;
  }
}
