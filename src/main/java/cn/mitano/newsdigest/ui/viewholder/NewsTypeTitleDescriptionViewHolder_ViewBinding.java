/*
 * Connects the seven @BindView fields of NewsTypeTitleDescriptionViewHolder to views in its item
 * layout and later releases them. The constructor runs on the UI thread and finds each view by id
 * with Utils.findRequiredViewAsType, which fails when the id is missing or the view has another
 * type. The holder's source and time fields are not touched. unbind clears the same fields and may
 * run only once.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.ContentTextView;
import cn.mitano.newsdigest.ui.view.ListBottomView;
import cn.mitano.newsdigest.ui.view.SpecialistBottomView;
import cn.mitano.newsdigest.ui.view.TimeSourceView;
import cn.mitano.newsdigest.ui.view.TitleTextView;

/**
 * @fileName NewsTypeTitleDescriptionViewHolder_ViewBinding.java
 */
public class NewsTypeTitleDescriptionViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; null marks the bindings as cleared.
     */
    private NewsTypeTitleDescriptionViewHolder target;

    @UiThread
    public NewsTypeTitleDescriptionViewHolder_ViewBinding(NewsTypeTitleDescriptionViewHolder target, View source) {
        this.target = target;

        // The quoted field name goes into the failure message if R.id.title is absent or is not a
        // TitleTextView.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleTextView.class);
        target.descrip = Utils.findRequiredViewAsType(source, R.id.descrip, "field 'descrip'", ContentTextView.class);
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
        target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", ImageView.class);

        target.timeSourceView = Utils.findRequiredViewAsType(source, R.id.view_time_soruce, "field 'timeSourceView'", TimeSourceView.class);
        target.listBottomView = Utils.findRequiredViewAsType(source, R.id.view_list_bottom, "field 'listBottomView'", ListBottomView.class);
        target.specialistBottomView = Utils.findRequiredViewAsType(source, R.id.view_specialist_bottom, "field 'specialistBottomView'", SpecialistBottomView.class);
    }

    /**
     * target is read and nulled before the fields are cleared, so a second call finds null and
     * throws IllegalStateException.
     */
    @CallSuper
    @Override
    public void unbind() {
        NewsTypeTitleDescriptionViewHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.title = null;
        target.descrip = null;
        target.root = null;
        target.check = null;

        target.timeSourceView = null;
        target.listBottomView = null;
        target.specialistBottomView = null;
    }
}
