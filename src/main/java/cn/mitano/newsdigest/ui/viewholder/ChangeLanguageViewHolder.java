/*
 * Shows one language choice in a list row, with the language name and a check icon that appears
 * only for the selected entry. The name and icon views are set from the row's ids by
 * ChangeLanguageViewHolder_ViewBinding. updateView is called again for each data item a recycled
 * row shows.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.LanguageListData;
import cn.mitano.newsdigest.ui.util.DebugUtil;

public class ChangeLanguageViewHolder extends BaseRecyclerViewHolder {


    @BindView(R.id.language_name)
    TextView languageName;
    @BindView(R.id.select_icon)
    ImageView selectIcon;


    public ChangeLanguageViewHolder(View itemView) {
        super(itemView);
    }


    public void updateView(LanguageListData.LanguageData data) {

        DebugUtil.debug(">isSelected=>>>>>>" + data.isSelected());

        languageName.setText(data.getName());

        // The font switches to monospace only once the name view is attached to a window, not
        // while the row is being bound.
        languageName.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                languageName.setTypeface(Typeface.MONOSPACE);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
        // GONE rather than INVISIBLE, so rows that are not selected keep no space for the icon.
        selectIcon.setVisibility(data.isSelected() ? View.VISIBLE : View.GONE);

    }


}
