/*
 * Binds the four size rows and their check marks, hands each tap to a presenter built with this
 * screen as its view, and shows the mark of whatever position select is given.
 */
package cn.mitano.newsdigest.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.contract.ChangeFontSizeContract;
import cn.mitano.newsdigest.ui.presenter.ChangeFontSizePresenter;

/**
 * Font size picker: four rows (small, middle, big, bigger = sizes 0 to 3); the check mark shows
 * the saved size, and tapping a row saves that size through the presenter.
 */
public class ChangeFontSizeActivity extends BaseTintActivity implements ChangeFontSizeContract.View {

    @BindView(R.id.small_layout)
    View smallLayout;
    @BindView(R.id.middle_layout)
    View middleLayout;
    @BindView(R.id.big_layout)
    View bigLayout;
    @BindView(R.id.bigger_layout)
    View biggerLayout;
    @BindView(R.id.small_select)
    ImageView small;
    @BindView(R.id.middle_select)
    ImageView middle;
    @BindView(R.id.big_select)
    ImageView big;
    @BindView(R.id.bigger_select)
    ImageView bigger;

    private ChangeFontSizePresenter mPresenter;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_change_font_size;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mPresenter = new ChangeFontSizePresenter(this, this);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initActions() {
        // The array order is the mapping from row to size: a row's index is the size it saves, so
        // small is 0 and bigger is 3, and reordering it would save the wrong size.
        final View[] rows = {smallLayout, middleLayout, bigLayout, biggerLayout};
        for (int i = 0; i < rows.length; i++) {
            // Copied into a final local so each listener keeps its own index, since the anonymous
            // class cannot capture the changing loop variable.
            final int size = i;
            rows[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.selectOne(size);
                }
            });
        }
        // Called only after every row has its listener; the rows are bound in
        // BaseActivity.onCreate before initActions runs.
        mPresenter.start();
    }

    @Override
    public void select(int position) {
        ImageView[] marks = {small, middle, big, bigger};
        for (int i = 0; i < marks.length; i++) {
            // INVISIBLE, not GONE, keeps the space of each mark; a position outside 0 to 3 hides
            // every mark.
            marks[i].setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
