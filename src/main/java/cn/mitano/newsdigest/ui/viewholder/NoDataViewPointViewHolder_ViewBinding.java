/*
 * Binds the single error field of NoDataViewPointViewHolder to its NetWorkErrorView on the UI
 * thread and clears it in unbind. A second unbind throws IllegalStateException.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;

/**
 * @fileName NoDataViewPointViewHolder_ViewBinding.java
 */
public class NoDataViewPointViewHolder_ViewBinding implements Unbinder {
    private NoDataViewPointViewHolder target;

    @UiThread
    public NoDataViewPointViewHolder_ViewBinding(NoDataViewPointViewHolder target, View source) {
        this.target = target;

        // Fails with a message naming field 'error' if the layout lacks R.id.error or that view is
        // not a NetWorkErrorView.
        target.error = Utils.findRequiredViewAsType(source, R.id.error, "field 'error'", NetWorkErrorView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        NoDataViewPointViewHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.error = null;
    }
}
