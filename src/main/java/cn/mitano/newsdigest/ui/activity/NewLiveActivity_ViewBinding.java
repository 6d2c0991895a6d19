/*
 * Binds NewLiveActivity's six image buttons and its ViewPager. Each id is looked up under a root
 * view and the result is assigned to the matching field; unbind later sets those fields to null.
 * The one-argument constructor uses the activity window's decor view as the root, so the content
 * layout must already be in place when it is called. unbind may run only once for each binding.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;

public class NewLiveActivity_ViewBinding implements Unbinder {

    private NewLiveActivity target;

    @UiThread
    public NewLiveActivity_ViewBinding(NewLiveActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewLiveActivity_ViewBinding(NewLiveActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception that names the field when the id is absent or
        // the view has another type, so a layout that lacks any of these ids fails here and not
        // later.
        target.backImg = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'backImg'", ImageView.class);
        target.subscriptionImg = Utils.findRequiredViewAsType(source, R.id.img_subscription, "field 'subscriptionImg'", ImageView.class);
        target.upImg = Utils.findRequiredViewAsType(source, R.id.img_up, "field 'upImg'", ImageView.class);
        target.downImg = Utils.findRequiredViewAsType(source, R.id.img_down, "field 'downImg'", ImageView.class);
        target.collectImg = Utils.findRequiredViewAsType(source, R.id.img_collect, "field 'collectImg'", ImageView.class);
        target.shareImg = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'shareImg'", ImageView.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is copied and then cleared before the fields are reset, so a second unbind finds
        // null and throws instead of clearing twice.
        NewLiveActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backImg = null;
        target.subscriptionImg = null;
        target.upImg = null;
        target.downImg = null;
        target.collectImg = null;
        target.shareImg = null;

        target.viewpager = null;
    }
}
