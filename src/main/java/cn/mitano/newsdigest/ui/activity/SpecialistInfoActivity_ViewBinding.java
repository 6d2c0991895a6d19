/*
 * Copies each required view from the inflated layout into the matching fields of
 * SpecialistInfoActivity, and unbind clears them again so the activity no longer holds those
 * views.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;

import com.facebook.drawee.view.SimpleDraweeView;

public class SpecialistInfoActivity_ViewBinding implements Unbinder {
  private SpecialistInfoActivity target;

  @UiThread
  public SpecialistInfoActivity_ViewBinding(SpecialistInfoActivity target) {
    // With no explicit root, the whole window's decor view is searched, so the content layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpecialistInfoActivity_ViewBinding(SpecialistInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class,
    // and it names the field in the message.
    target.imageHeader = Utils.findRequiredViewAsType(source, R.id.image_header, "field 'imageHeader'", SimpleDraweeView.class);
    target.attention = Utils.findRequiredViewAsType(source, R.id.attention, "field 'attention'", TextView.class);
    target.work = Utils.findRequiredViewAsType(source, R.id.work, "field 'work'", TextView.class);
    target.intro = Utils.findRequiredViewAsType(source, R.id.intro, "field 'intro'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.position = Utils.findRequiredViewAsType(source, R.id.position, "field 'position'", TextView.class);
    target.netWorkErrorView = Utils.findRequiredViewAsType(source, R.id.net_error_view, "field 'netWorkErrorView'", NetWorkErrorView.class);
    target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialistInfoActivity target = this.target;
    // A second unbind throws instead of doing nothing; the target reference is dropped first, and
    // then every bound field is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageHeader = null;
    target.attention = null;
    target.work = null;
    target.intro = null;
    target.name = null;
    target.position = null;
    target.netWorkErrorView = null;
    target.llHead = null;
  }
}
