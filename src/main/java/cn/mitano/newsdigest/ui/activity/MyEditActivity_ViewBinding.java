/*
 * Binds MyEditActivity's annotated view fields by looking up each id in a source view, and clears
 * them again in unbind.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.MyTopView;

import com.facebook.drawee.view.SimpleDraweeView;

public class MyEditActivity_ViewBinding implements Unbinder {
    private MyEditActivity target;

    @UiThread
    public MyEditActivity_ViewBinding(MyEditActivity target) {
        // With no explicit source, the lookup searches the activity's whole window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyEditActivity_ViewBinding(MyEditActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or its view has another type; the
        // quoted text names the field in that error.
        target.topView = Utils.findRequiredViewAsType(source, R.id.top, "field 'topView'", MyTopView.class);
        target.avatar_root = Utils.findRequiredViewAsType(source, R.id.avatar_root, "field 'avatar_root'", RelativeLayout.class);
        target.name_root = Utils.findRequiredViewAsType(source, R.id.name_root, "field 'name_root'", RelativeLayout.class);
        target.root = Utils.findRequiredViewAsType(source, R.id.edit_root, "field 'root'", LinearLayout.class);
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar,
                "field 'avatar'", SimpleDraweeView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        MyEditActivity target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the activity's references to the views.
        target.topView = null;
        target.avatar_root = null;
        target.name_root = null;
        target.root = null;
        target.avatar = null;
        target.name = null;


    }
}
