package cn.mitano.newsdigest.ui.activity;

import android.os.Bundle;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.fragment.MoreSubExpertFragment;

/**
 * "All experts", opened from the expert strip of a list: the experts by category with their follow
 * buttons, the same content as the experts page of the subscription screen.
 */
public class AllSpecialistActivity extends BaseTintActivity {

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_all_specialist;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        // After recreation the fragment manager has already restored the fragment into the
        // container. Replacing it would throw away the restored fragment and its state.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, MoreSubExpertFragment.getInstance(0))
                    .commit();
        }
    }

    @Override
    public void initActions() {
    }
}
