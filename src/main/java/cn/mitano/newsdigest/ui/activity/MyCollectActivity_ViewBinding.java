/*
 * Butter Knife binding for MyCollectActivity. The constructor looks up each bound id in the source
 * view and assigns the view, cast to its type, to the matching activity field; unbind clears those
 * fields again. The one-argument constructor uses the window's decor view as the source, so the
 * content layout must already be set or the lookups fail. Both binding and unbinding are marked
 * for the UI thread.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.view.TitleBar;
import cn.mitano.newsdigest.ui.widget.MyRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MyCollectActivity_ViewBinding implements Unbinder {
  private MyCollectActivity target;

  @UiThread
  public MyCollectActivity_ViewBinding(MyCollectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCollectActivity_ViewBinding(MyCollectActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the error message
    // names the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", MyRecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.error_view = Utils.findRequiredViewAsType(source, R.id.error, "field 'error_view'", NetWorkErrorView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_ptr_home_ptr_frame, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    target.delete_root = Utils.findRequiredViewAsType(source, R.id.delete_root, "field 'delete_root'", RelativeLayout.class);
    target.delete_bt = Utils.findRequiredViewAsType(source, R.id.delete_bt, "field 'delete_bt'", ImageView.class);
    target.select_num = Utils.findRequiredViewAsType(source, R.id.select_num, "field 'select_num'", TextView.class);
    target.nocollect = Utils.findRequiredViewAsType(source, R.id.no_collect_root, "field 'nocollect'", RelativeLayout.class);
    target.frame_root = Utils.findRequiredViewAsType(source, R.id.frame_root, "field 'frame_root'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field drops the activity's references to its views.
    target.recyclerView = null;
    target.titleBar = null;
    target.error_view = null;
    target.ptrFrameLayout = null;
    target.delete_root = null;
    target.delete_bt = null;
    target.select_num = null;
    target.nocollect = null;
    target.frame_root = null;
  }
}
