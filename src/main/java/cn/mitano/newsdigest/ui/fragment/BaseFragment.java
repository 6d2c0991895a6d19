package cn.mitano.newsdigest.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.mitano.newsdigest.ui.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Template of the app's fragments: each time the view is created, the layout of
 * getContentLayoutId is inflated and bound, then initData runs with the arguments, followed by
 * initView and initActions. Fragments that register with EventBus get events through onEvent and
 * are unregistered in onDestroy.
 */
public abstract class BaseFragment extends Fragment {

    /** The hosting context, set in onAttach. */
    protected Context mContext;

    /** The inflated layout, set before initData runs, for views the subclass looks up itself. */
    protected View rootView;

    public abstract int getContentLayoutId();

    public abstract void initData(Bundle bundle);

    public abstract void initView();

    public abstract void initActions();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set before onCreateView, so initData, initView and initActions can all use it.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getContentLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
        // getArguments() is null when no arguments were set, so initData must accept a null
        // bundle.
        initData(getArguments());
        initView();
        initActions();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Subclasses register only if they choose to; the check keeps fragments that never
        // registered from being unregistered.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Events of the app; subclasses override and call super.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
    }
}
