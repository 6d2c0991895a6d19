/*
 * Shows a full-screen pager of zoomable images taken from the image list of a news item passed in
 * the arguments. onCreateView fills the shared imageUrls list, and the inner adapter reads it to
 * build one zoomable view per page, loading each image by URL. The drag backdrop closes the
 * browser only when the host activity implements the close interface.
 */
package cn.mitano.newsdigest.ui.view.dragimage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.ImageListData;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.view.photoview.PhotoView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen image browser laid over an article or live screen. Arguments: "NewsDetailData", the
 * item whose image list is shown, and "position", the image to open at (default 0). The pictures
 * are zoomable and swiped sideways; dragging one up or down closes the browser through the host
 * activity's {@link DragViewGroup.IBrowserCloseView}.
 */
public class ViewImageFragment extends Fragment {

    /**
     * Attaches the caller's bundle unchanged as the arguments.
     */
    public static ViewImageFragment getInstanse(Bundle bundle) {
        ViewImageFragment fragment = new ViewImageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Read by the adapter, so it must be filled before setAdapter.
     */
    private final List<String> imageUrls = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_view_image, container, false);
        DragViewGroup dragViewGroup = (DragViewGroup) root.findViewById(R.id.drag_view_group);
        ViewPager viewPager = (ViewPager) root.findViewById(R.id.view_pager_image);

        // Without this, dragging past the threshold finds no closer and the picture springs back.
        if (getActivity() instanceof DragViewGroup.IBrowserCloseView) {
            dragViewGroup.setBrowserCloseView((DragViewGroup.IBrowserCloseView) getActivity());
        }

        int position = 0;
        // Cleared because onCreateView can run again on the same fragment, which would otherwise
        // duplicate every URL.
        imageUrls.clear();
        Bundle args = getArguments();
        if (args != null) {
            Object data = args.getSerializable("NewsDetailData");
            // Any other argument type or a null list leaves the pager empty.
            if (data instanceof NewsListData.NewsItemData && ((NewsListData.NewsItemData) data).getImgList() != null) {
                for (ImageListData.ImageItemData image : ((NewsListData.NewsItemData) data).getImgList()) {
                    // Null entries are skipped, so position counts only the remaining images.
                    if (image != null) {
                        imageUrls.add(image.getImgUrl());
                    }
                }
            }
            position = args.getInt("position", 0);
        }

        viewPager.setAdapter(new ImagePagerAdapter());
        // 0 is already the pager's first page; an index outside the list is ignored and the first
        // image shows.
        if (position > 0 && position < imageUrls.size()) {
            // false jumps straight to the page without a swipe animation.
            viewPager.setCurrentItem(position, false);
        }
        return root;
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key is its own PhotoView, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // The image arrives asynchronously, so the page is added before it has content.
            ImageLoader.getInstance().displayImage(imageUrls.get(position), photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's view when the pager discards it.
            container.removeView((View) object);
        }
    }
}
