/*
 * Loads a pager page's data lazily: refreshData runs at most once per created view, when the page
 * becomes visible or resumes while visible. Whenever the page is hidden, setViewHint runs instead.
 */
package cn.mitano.newsdigest.ui.fragment;

import android.os.Bundle;
import android.view.View;

public abstract class BaseViewPagerFragment extends BaseFragment {

	protected boolean isInit;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			showData();
		} else {
			setViewHint();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		isInit = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint()) {
			showData();
		}
	}

	/**
	 * isInit is cleared before refreshData, so later visibility changes and resumes skip the
	 * reload until onViewCreated sets it again.
	 */
	private void showData() {
		if (isInit) {
			isInit = false;
			refreshData();
		}
	}

	protected abstract void refreshData();

	protected abstract void setViewHint();
}
