/*
 * Screen that shows the grade layout and sets its title bar text; it loads no data and wires no
 * actions.
 */
package cn.mitano.newsdigest.ui.activity;

import android.os.Bundle;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.TitleBar;

public class GradeActivity extends BaseTintActivity {
    @Override
    public int getContentLayoutId() {
        return R.layout.layout_grade_activity;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        // The cast assumes `title_bar` in `layout_grade_activity` is a `TitleBar`.
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.grade));
    }

    @Override
    public void initActions() {

    }
}
