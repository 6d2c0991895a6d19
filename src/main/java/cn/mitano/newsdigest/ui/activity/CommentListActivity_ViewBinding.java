/*
 * Binds each annotated view field of CommentListActivity to the view with the matching id under a
 * source view, and sets them all back to null on unbind. The one-argument constructor searches the
 * window's decor view, so it has to run after the content view is set.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.view.TitleBar;
import cn.mitano.newsdigest.ui.widget.rfview.AnimRFRecyclerView;

public class CommentListActivity_ViewBinding implements Unbinder {
  private CommentListActivity target;

  @UiThread
  public CommentListActivity_ViewBinding(CommentListActivity target) {
    // Delegates with the decor view as the root that every id is searched under.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentListActivity_ViewBinding(CommentListActivity target, View source) {
    this.target = target;

    // Each lookup is a required one: if an id is missing or the view has a different class, Butter
    // Knife throws, naming the field in its message.
    target.rfRecyclerView = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'rfRecyclerView'", AnimRFRecyclerView.class);
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.send_comment, "field 'commentLayout'", RelativeLayout.class);
    target.cencel = Utils.findRequiredViewAsType(source, R.id.cencel, "field 'cencel'", TextView.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", TextView.class);
    target.commentEdit = Utils.findRequiredViewAsType(source, R.id.comment, "field 'commentEdit'", EditText.class);
    target.addComment = Utils.findRequiredViewAsType(source, R.id.add_comment, "field 'addComment'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleBar'", TitleBar.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", RelativeLayout.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", NetWorkErrorView.class);
    target.noCommentText = Utils.findRequiredViewAsType(source, R.id.text_no_comment, "field 'noCommentText'", TextView.class);
    target.commentTitleText = Utils.findRequiredViewAsType(source, R.id.text_comment_title, "field 'commentTitleText'", TextView.class);
    target.noDataIcon = Utils.findRequiredViewAsType(source, R.id.img_no_data_icon, "field 'noDataIcon'", ImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentListActivity target = this.target;
    // A second call to unbind fails here, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the activity's views be garbage-collected once this
    // binding is unbound.
    target.rfRecyclerView = null;
    target.commentLayout = null;
    target.cencel = null;
    target.send = null;
    target.commentEdit = null;
    target.addComment = null;
    target.container = null;
    target.titleBar = null;
    target.noData = null;
    target.errorView = null;
    target.noCommentText = null;
    target.commentTitleText = null;
    target.noDataIcon = null;
    target.rootLayout = null;
  }
}
