package cn.mitano.newsdigest.ui.widget.shortvideo;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Lays the pages of a VerticalVideoViewPager one above the other: each page's horizontal offset
 * is cancelled and turned into the same offset along the vertical axis.
 */
public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // At position 0.5 the page moves back half its width and down half its height.
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY(page.getHeight() * position);
    }
}
