/*
 * Shows an image viewer that hosts a single ViewImageFragment under a fixed tag. The screen closes
 * when the drag view asks it to or when back is pressed. initActions installs the fragment,
 * closeView removes it and finishes, and onBackPressed looks the fragment up by tag.
 */
package cn.mitano.newsdigest.ui.activity;

import android.os.Bundle;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.dragimage.DragViewGroup;
import cn.mitano.newsdigest.ui.view.dragimage.ViewImageFragment;

public class DragImageActivity extends BaseTintActivity implements DragViewGroup.IBrowserCloseView {

    private String FGTAG ="ViewImageFragment";
    private ViewImageFragment fragment;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_drag_image;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initActions() {
        fragment = ViewImageFragment.getInstanse(new Bundle());
        // Committing while allowing state loss avoids an exception if the activity state was
        // already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.view_image_fragment,fragment,FGTAG).commitAllowingStateLoss();
    }

    @Override
    public void closeView() {
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        finish();
    }
    @Override
    public void onBackPressed() {
        // Looking the fragment up by tag finds the one currently attached rather than relying on
        // the stored field. If none is found, default back behaviour runs.
        fragment = (ViewImageFragment) getSupportFragmentManager().findFragmentByTag(FGTAG);
        if(null==fragment){
            super.onBackPressed();
        }else{
            closeView();
        }
    }
}
