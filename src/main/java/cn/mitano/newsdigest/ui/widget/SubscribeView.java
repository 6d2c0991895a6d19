/*
 * Lays out subscription channels in wrapping rows and lets the user reorder them by long-press
 * dragging, move them between the subscribed and unsubscribed sections by tapping, and persist the
 * result through SubscribeUtil. setData must run first: it splits the incoming data into working
 * lists and rebuilds the children through setItems and setUnSubscribeList. Child index 0 is the
 * subscribed title, and indices 1 to mList.size() mirror mList. Those are followed by the
 * unsubscribed title, a MoreSubView for "zh", and one item per unSubList entry. Edits go to the
 * working lists (mList, unSubList, operates) and are copied into the committed lists (rmList,
 * runSubList, rOperates) when saving; closeSubView hands the committed state to the
 * onManagerListener.
 */
package cn.mitano.newsdigest.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Scroller;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.activity.LoginActivity;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.event.ShowSubEvent;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.sharedpreferences.SubscribeUtil;
import cn.mitano.newsdigest.ui.util.ClickUtil;
import cn.mitano.newsdigest.ui.util.ToastUtil;
import cn.mitano.newsdigest.ui.view.MoreSubView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SubscribeView extends ViewGroup {

    private static final String TAG = "SubscribeView";
    /**
     * Receives the committed id lists and data when the view closes or startOnManagerListener
     * runs; while it is null, no operation strings are recorded from taps, drops or drags.
     */
    private onManagerListener mOnManagerListener;
    /**
     * True for the "ar" language; getMultiTotalHeight then mirrors every child horizontally so
     * rows fill from the right edge.
     */
    private boolean isAr;

    public SubscribeView(Context context) {
        super(context);
        init();
    }

    public SubscribeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubscribeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Used to show, move and remove the floating copy of a dragged item in its own panel window.
     */
    private WindowManager mManager;
    private Scroller mScroller;
    /**
     * Fling thresholds in pixels per second, scaled for the screen density; onTouchEvent compares
     * the release velocity against them.
     */
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    /**
     * Animates children as they are added and removed; its listener toggles isStart, which blocks
     * drag reordering while a transition runs.
     */
    private LayoutTransition mController;

    private void init() {
        mManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mWindowSubscribeItem = new SubscribeItem(getContext());
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        mScroller = new Scroller(getContext());
        mMinimumVelocity = vc.getScaledMinimumFlingVelocity();
        mMaximumVelocity = vc.getScaledMaximumFlingVelocity();
        // A short 100 ms transition keeps the reordering responsive while an item is dragged
        // across several slots.
        mController = new LayoutTransition();
        mController.setDuration(100);
        setLayoutTransition(mController);
        setAnimationCacheEnabled(true);
        isAr = SettingUtil.getLanguage(getContext()).equals("ar");
        // isStart is true from the start to the end of any transition, so whichView does not move
        // the dragged item again while one is still in progress.
        mController.addTransitionListener(new LayoutTransition.TransitionListener() {

            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                isStart = true;
            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                isStart = false;
            }
        });
        // The long-click listener is attached to the group as a whole. The View's own long-press
        // handling, reached through super.onTouchEvent, decides which item was pressed from the
        // last touch point.
        setOnLongClickListener(mOnLongClickListener);
    }

    /**
     * Starts a vertical fling from the current scroll position with every bound set to 0, wakes
     * the scroll bars for the fling's duration and requests a redraw; nothing happens without
     * children.
     */
    public void fling(int velocityY) {
        if (getChildCount() > 0) {
            mScroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0, 0, 0);
            awakenScrollBars(mScroller.getDuration());
            invalidate();
        }
    }

    /**
     * Empty because getMultiTotalHeight already calls layout on every child during onMeasure.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    /**
     * Measured width and height from the last onMeasure spec; sizeWidth is the row limit for the
     * wrapping layout.
     */
    int sizeWidth;
    int sizeHeight;

    /**
     * Measures all children with the parent's specs, then positions them and sums the row heights.
     * The width is always the spec size, and the height is the spec size only under EXACTLY,
     * otherwise the total of the rows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = 0;
        height = getMultiTotalHeight(width, height);
        setMeasuredDimension((sizeWidth), heightMode == MeasureSpec.EXACTLY ? sizeHeight : height);
    }

    /**
     * Places the children left to right and wraps to a new row when the running width passes
     * sizeWidth; each row is as tall as the child that opens it. Example: with sizeWidth 300, a
     * 300×50 title fills row one at (0,0)–(300,50). Then 100×40 items land at x 0, 100 and 200 in
     * the row from 50 to 90. A fourth item makes the width 400, so it opens a row at 90–130. The
     * width and height arguments are the starting accumulators.
     */
    private int getMultiTotalHeight(int width, int height) {
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            width = width + childWidth;// 将每次子控件宽度进行叠加
            if (i == 0) {
                height = childHeight;
            }
            // Reaching exactly sizeWidth still fits; only an overflow resets the width and moves
            // down by this child's height.
            if (width > sizeWidth) {
                width = 0;
                height += childHeight;
                // The mirrored branches turn [left, right] into [sizeWidth - right, sizeWidth -
                // left], so the same flow is laid out from the right.
                if (!isAr) {
                    child.layout(width, height - childHeight, width + childWidth, height);
                } else {
                    child.layout(sizeWidth - width - childWidth, height - childHeight, sizeWidth - width, height);
                }
                width += childWidth;
            } else {
                if (!isAr) {
                    child.layout(width - childWidth, height - childHeight, width, height);
                } else {
                    child.layout(sizeWidth - width, height - childHeight, sizeWidth - width + childWidth, height);
                }
            }

        }
        // Kept so onTouchEvent can stop scrolling past the content.
        totalHeight = height;
        return height;
    }

    /**
     * Sums the measured widths of children that carry a tag, which in this class are only the
     * SubscribeItems; it returns 0 without children.
     */
    private int getTextTotalWidth() {
        int width = 0;
        if (getChildCount() == 0) {
            return 0;
        } else {
            for (int i = 0; i < this.getChildCount(); i++) {
                View child = this.getChildAt(i);
                if (child.getTag() != null) {
                    int childWidth = child.getMeasuredWidth();
                    width += childWidth;
                }
            }
        }
        return width;
    }


    /**
     * Working list of the removable subscribed items, in display order; its index i is child index
     * i + 1.
     */
    private List<SubscribeData.SubscribeItemData> mList = new ArrayList<>();

    /**
     * Subscribed entries whose isDelete is not "YES". They get no view, but they are always placed
     * ahead of mList in rmList.
     */
    private List<SubscribeData.SubscribeItemData> unRemove = new ArrayList<>();

    /**
     * The data object that is saved and passed to the listener; its subscribed and unsubscribed
     * lists are set to rmList and runSubList.
     */
    SubscribeData rdata = new SubscribeData();

    /**
     * Commits the working state: rmList becomes unRemove followed by mList, runSubList becomes
     * unSubList and rOperates becomes operates. It then persists everything.
     */
    private void doneToSave() {
        isSaving = true;
        rmList.clear();
        rmList.addAll(unRemove);
        rmList.addAll(mList);
        runSubList.clear();
        runSubList.addAll(unSubList);
        rOperates.clear();
        rOperates.addAll(operates);
        saveData();
    }

    /**
     * Persists rdata. A submit flag and the pending operations are only stored when the subscribed
     * list differs element by element from the one last passed to setData, or when that one is
     * missing.
     */
    private void saveData() {
        isSaving = true;
        rdata.setSubscribed(rmList);
        rdata.setNoSubscribed(runSubList);
        // Version fields are copied from the loaded data so the saved copy keeps them.
        if (mData != null) {
            rdata.setVersion(mData.getVersion());
            rdata.setStrong(mData.getStrong());
            rdata.setBaseVersion(mData.getBaseVersion());
        }
        SubscribeUtil.saveSubscribeData(getContext(), rdata);
        // List.equals compares the entries in order, so a pure reorder also counts as a change.
        if (mData == null || mData.getSubscribed() == null || !mData.getSubscribed().equals(rdata.getSubscribed())) {
            SubscribeUtil.saveIsNeedSubsmit(getContext(), true);
            SubscribeUtil.saveNeedSubmitData(getContext(), rOperates);
        }
        isSaving = false;
    }


    /**
     * Adds the subscribed title and one SubscribeItem per mList entry, tagged with its data, then
     * appends the unsubscribed section.
     */
    public void setItems() {
        SubscribePageTitle func = new SubscribePageTitle(getContext());
        ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        func.setLayoutParams(mParams);
        func.setTextViewText(getResources().getString(R.string.text_subscribe));
        func.setFuncText(false);
        // The title's button toggles edit mode for a logged-in user. Users without a stored id get
        // a ShowSubEvent(0) and are sent to LoginActivity instead.
        func.setFuncClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(LoginSharedpreferences.getUserId(getContext()))) {
                    EventBus.getDefault().post(new ShowSubEvent(0));
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    getContext().startActivity(intent);
                } else {
                    // Edit mode shows the icon on every subscribed item; leaving it hides the
                    // icons and commits the changes through doneToSave.
                    editMode = !editMode;
                    func.setFuncV(editMode);
                    func.setFuncText(editMode);
                    if (editMode) {
                        if (mList.size() > 0) {
                            for (int i = 0; i < mList.size(); i++) {
                                // Uses i + 1 because child 0 is the title.
                                getChildAt(i + 1).findViewById(R.id.icon).setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (mList.size() > 0) {
                            for (int i = 0; i < mList.size(); i++) {
                                getChildAt(i + 1).findViewById(R.id.icon).setVisibility(View.INVISIBLE);
                            }
                        }
                        doneToSave();
                    }
                }
            }
        });
        addView(func);
        // An item is hidden when its list index equals longClickPosition, except when
        // longClickPosition is 1; after setData it is usually -1, so all items show.
        for (int i = 0; i < mList.size(); i++) {
            SubscribeItem subscribeItem = new SubscribeItem(getContext());
            subscribeItem.setItemText(mList.get(i));
            subscribeItem.setTag(mList.get(i));
            if (longClickPosition == 1) {
                subscribeItem.setVisibility(VISIBLE);
            } else {
                if (longClickPosition != i) {
                    subscribeItem.setVisibility(VISIBLE);
                } else {
                    subscribeItem.setVisibility(INVISIBLE);
                }
            }
            addView(subscribeItem);
        }
        // The unsubscribed section must follow the subscribed items so that the child indices
        // match the layout described above.
        setUnSubscribeList();
    }

    /**
     * @param pageToGo   页面跳转的位置
     * @param isToGo     是否跳转页面
     * @param isCloseSub 是否关闭订阅界面
     */
    public void closeSubView(int pageToGo, boolean isToGo, boolean isCloseSub) {
        // Refuses with a toast while a save is flagged as running. Otherwise it leaves edit mode,
        // stores the target page and reports the committed ids, rdata and rOperates.
        if (isSaving) {
            ToastUtil.showToast(getContext(), getContext().getString(R.string.action_error), 0);
        } else {
            editMode = false;
            this.pageToGo = pageToGo;
            if (mOnManagerListener != null) {
                mOnManagerListener.subscribe(getIds(), getUnSub(), rdata, rOperates, isToGo, isCloseSub);
            }
        }
    }

    /**
     * Moves an unsubscribed item to the end of the subscribed section. mList grows first, so index
     * mList.size() is then the unsubscribed title's slot. Its window position becomes the
     * animation target, and the new item is inserted at that index before the tapped view is
     * removed.
     */
    private void addSub(SubscribeData.SubscribeItemData data, SubscribeItem view) {
        unSubList.remove(data);
        mList.add(data);
        // Window coordinates of the tapped item become the start of the flight animation.
        view.getLocationInWindow(removeLocation);

        SubscribeItem subscribeItem = new SubscribeItem(getContext());
        subscribeItem.setTag(data);
        subscribeItem.setItemText(data);
        getChildAt(mList.size()).getLocationInWindow(moveLocation);
        if (editMode) {
            subscribeItem.findViewById(R.id.icon).setVisibility(View.VISIBLE);
        }
        addView(subscribeItem, mList.size());
        view.setVisibility(INVISIBLE);
        removeView(view);
        addItemAniation(subscribeItem);
    }


    /**
     * Slides the new view from the offset between removeLocation and moveLocation back to its
     * laid-out place, on both axes together over 500 ms.
     */
    private void addItemAniation(SubscribeItem view) {
        AnimatorSet as = new AnimatorSet();
        ObjectAnimator oa4 = ObjectAnimator.ofFloat(view, "translationY", removeLocation[1] - moveLocation[1], 0f);
        oa4.setDuration(500);
        ObjectAnimator oa5 = ObjectAnimator.ofFloat(view, "translationX", removeLocation[0] - moveLocation[0], 0f);
        oa5.setDuration(500);
        as.playTogether(oa5, oa4);
        as.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        });
        as.start();
    }


    /**
     * Moves a subscribed item to the front of the unsubscribed section.
     */
    private void addToUnSub(SubscribeData.SubscribeItemData data, SubscribeItem view) {
        mList.remove(data);
        unSubList.add(0, data);
        view.getLocationInWindow(removeLocation);
        SubscribeItem subscribeItem = new SubscribeItem(getContext());
        subscribeItem.setTag(data);
        subscribeItem.setItemText(data);
        // The offset counts the tapped view, which is still attached, plus the unsubscribed title,
        // plus MoreSubView for "zh". Example without "zh" and 3 subscribed items: mList drops to 2
        // and the insert index is 5, which is the first unsubscribed item. Removing the tapped
        // view then shifts the new item to index 4, right after the title.
        int postion = 3;
        if ("zh".equals(SettingUtil.getLanguage(getContext()))) {
            postion = 4;
        }
        // With no unsubscribed item at that index, moveLocation keeps its previous value.
        if (getChildAt(mList.size() + postion) != null) {
            getChildAt(mList.size() + postion).getLocationInWindow(moveLocation);
        }
        addView(subscribeItem, mList.size() + postion);
        removeView(view);
        addItemAniation(subscribeItem);
    }

    SubscribeData mData;


    /**
     * Rebuilds the view from scratch: clears the children, reloads the pending operations from
     * storage into both the working and committed lists, copies the unsubscribed entries into
     * both, splits the subscribed entries, rebuilds rmList, and lays out all children again.
     */
    public void setData(SubscribeData data) {
        isAr = SettingUtil.getLanguage(getContext()).equals("ar");
        removeAllViews();
        mData = data;
        rOperates.clear();
        rOperates.addAll(SubscribeUtil.getNeedSubmitData(getContext()));
        operates.clear();
        operates.addAll(SubscribeUtil.getNeedSubmitData(getContext()));
        runSubList.clear();
        if (mData != null && mData.getNoSubscribed() != null) {
            runSubList.addAll(mData.getNoSubscribed());
        }
        unSubList.clear();
        if (mData != null && mData.getNoSubscribed() != null) {
            unSubList.addAll(mData.getNoSubscribed());
        }
        getList();
        rmList.clear();
        rmList.addAll(unRemove);
        rmList.addAll(mList);
        // The strong list is what closeSubView's page offset counts.
        rdata.setStrong(data.getStrong());
        rdata.setSubscribed(rmList);
        rdata.setNoSubscribed(runSubList);
        setItems();
    }

    /**
     * Replaces mList and unRemove with new lists rather than clearing them. Only entries whose
     * isDelete is "YES" are shown and can be moved.
     */
    private void getList() {
        mList = new ArrayList<>();
        unRemove = new ArrayList<>();
        if (mData.getSubscribed() != null) {
            for (int i = 0; i < mData.getSubscribed().size(); i++) {
                if (mData.getSubscribed().get(i).getIsDelete().equals("YES")) {
                    mList.add(mData.getSubscribed().get(i));
                } else {
                    unRemove.add(mData.getSubscribed().get(i));
                }
            }
        }
    }


    /**
     * Adds the unsubscribed title, the MoreSubView for "zh" only, then one tagged item per
     * unSubList entry.
     */
    public void setUnSubscribeList() {
        SubscribePageTitle func = new SubscribePageTitle(getContext());
        ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        func.setLayoutParams(mParams);
        func.setTextViewText(getResources().getString(R.string.text_un_subscribe));
        addView(func);
        if ("zh".equals(SettingUtil.getLanguage(getContext()))) {
            moreSubView = new MoreSubView(getContext());
            // Tapping through to more subscriptions closes the view without opening a page, and
            // only outside edit mode.
            moreSubView.setCallBack(new MoreSubView.CallBack() {
                @Override
                public void goSub() {
                    if (!editMode) {
                        closeSubView(0, false, false);
                    }
                }
            });
            addView(moreSubView);
        }

        for (int i = 0; i < unSubList.size(); i++) {
            SubscribeItem subscribeItem = new SubscribeItem(getContext());
            subscribeItem.setItemText(unSubList.get(i));
            subscribeItem.setTag(unSubList.get(i));
            addView(subscribeItem);
        }
    }


    /**
     * Reused holder for this view's window position; onLongClick fills it, and the move handling
     * reuses it to turn local touch points into window coordinates.
     */
    private int[] window = new int[2];

    private boolean longClick = false;


    /**
     * Hit-tests the subscribed items against a point in window coordinates. With isDown it starts
     * a drag. Without it, it moves the dragged item to the hovered slot and keeps the floating
     * copy under the finger. It returns true when an item, or one of the two end zones, was hit.
     */
    private boolean whichView(int x, int y, boolean isDown) {
        for (int i = 1; i < mList.size() + 1; i++) {
            View item = getChildAt(i);
            int[] location = new int[2];
            item.getLocationInWindow(location);
            if (x > location[0] && y > location[1]
                    && x < location[0] + item.getWidth()
                    && y < location[1] + item.getHeight()
                    && i > 0) {
                // A hit by a logged-out user goes to login instead; a logged-in user outside edit
                // mode gets true with no effect, so the long press is still consumed.
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(getContext()))) {
                    if (editMode) {
                        SubscribeData.SubscribeItemData subscribeItemData = (SubscribeData.SubscribeItemData) item.getTag();
                        // Items at level 0 can neither be picked up nor become a drop slot.
                        if (subscribeItemData.getLevel() != 0) {
                            // Starting a drag records the child index, takes the data from mList
                            // at index - 1, shows the floating copy and hides the original in
                            // place.
                            if (isDown) {
                                longClick = true;
                                longClickPosition = i;
                                selectItem = mList.get(i - 1);
                                addViewToWindow(x, y);
                                selectView = item;
                                selectView.setVisibility(INVISIBLE);
                            } else {
                                // Reordering moves both the list entry and the hidden view to the
                                // hovered index, so the children stay in step with mList.
                                movePosition = i;
                                if (movePosition != longClickPosition && !isStart) {
                                    mList.remove(longClickPosition - 1);
                                    removeView(selectView);
                                    mList.add(movePosition - 1, selectItem);
                                    selectView.setVisibility(INVISIBLE);
                                    addView(selectView, movePosition);
                                    longClickPosition = movePosition;
                                }
                                selectView.setVisibility(INVISIBLE);
                                updateViewXY(x, y);
                            }
                        } else {
                            // Over a level-0 item the floating copy only follows the finger.
                            updateViewXY(x, y);
                        }
                    }
                } else {
                    EventBus.getDefault().post(new ShowSubEvent(0));
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    getContext().startActivity(intent);
                }
                return true;
            }
            // Missing every item while dragging still moves the floating copy for each item
            // checked.
            if (!isDown) {
                // dragged above the first item or below the last one: move to that end
                if (i == 1 && y < location[1] - item.getHeight() / 2
                        || i == mList.size() && y > location[1] + item.getHeight() / 2) {
                    movePosition = i;
                    if (movePosition != longClickPosition && !isStart) {
                        mList.remove(longClickPosition - 1);
                        removeView(selectView);
                        mList.add(movePosition - 1, selectItem);
                        selectView.setVisibility(INVISIBLE);
                        addView(selectView, movePosition);
                        longClickPosition = movePosition;
                    }
                    selectView.setVisibility(INVISIBLE);
                    updateViewXY(x, y);
                    return true;
                }
                updateViewXY(x, y);
            }
        }
        return false;

    }

    private void doOnOutSide() {

    }


    /**
     * Created only for "zh"; myOnClick skips it by identity.
     */
    private MoreSubView moreSubView;


    int lastX;
    int lastY;
    int mLastMotionY;
    /**
     * Set while a LayoutTransition runs.
     */
    boolean isStart;
    SubscribeItem mWindowSubscribeItem;
    /**
     * Content height from the last layout pass, used as the lower scroll limit.
     */
    int totalHeight;
    boolean mIsInEdge;
    long downTime;
    /**
     * Cleared once a move goes past the paging touch slop, so a scroll does not turn into a
     * long-press drag; it is set again on up or cancel.
     */
    private boolean isCanLongClick = true;
    int downX;
    int downY;
    boolean isMove;

    /**
     * Obtained lazily on the first event and recycled on up or cancel.
     */
    VelocityTracker mVelocityTracker;


    /**
     * Tracks velocity, scrolling and taps itself and passes every event on to super, which is
     * where the long-press reaches mOnLongClickListener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down event carrying edge flags is ignored entirely and returns false.
        if (event.getAction() != MotionEvent.ACTION_DOWN || event.getEdgeFlags() == 0) {
            int action = event.getAction();
            obtainVelocityTracker(event);
            lastX = (int) event.getX();
            lastY = (int) event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    if (!mScroller.isFinished()) {
                        mScroller.abortAnimation();
                    }
                    mLastMotionY = lastY;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Ending a drag clears the drag index and the appearing animator, shows the
                    // item again and removes the floating window. It also records a single
                    // "change_" operation, always moved to the end of the list.
                    isCanLongClick = true;
                    if (longClick) {
                        longClickPosition = -1;
                        mController.setAnimator(LayoutTransition.APPEARING, null);
                        selectView.setVisibility(VISIBLE);
                        removeWindowView();
                        if (mOnManagerListener != null) {
                            if (operates.contains("change_")) {
                                operates.remove("change_");
                            }
                            operates.add("change_");
                        }
                    }
                    longClick = false;
                    final VelocityTracker velocityTracker = mVelocityTracker;
                    // Velocity in pixels per second, capped at the maximum; a fast release flings
                    // in the opposite direction to the finger.
                    velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int initialVelocity = (int) velocityTracker.getYVelocity();
                    if ((Math.abs(initialVelocity) > mMinimumVelocity) && getChildCount() > 0) {
                        fling(-initialVelocity);
                    }
                    releaseVelocityTracker();
                    isMove = false;
                    // A travel over 30 px on either axis counts as a move. A press shorter than
                    // 500 ms without a move is a tap, provided ClickUtil lets the click through.
                    if (Math.abs(lastY - downY) > 30 || Math.abs(lastX - downX) > 30) {
                        isMove = true;
                    }
                    if (System.currentTimeMillis() - downTime < 500) {
                        if (!isMove && ClickUtil.getInstance().onClick()) {
                            getLocationInWindow(window);
                            // Cancel goes through the same branch as up, so a short, still cancel
                            // is also treated as a tap.
                            myOnClick(lastX + window[0], lastY + window[1]);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The slop test uses the distance since the previous move event, not since the
                    // down event.
                    if (isCanLongClick && Math.abs(mLastMotionY - lastY) >= ViewConfiguration.get(getContext()).getScaledPagingTouchSlop()) {
                        isCanLongClick = false;
                    }
                    // A positive delta means the finger moved up. While dragging, the sign is
                    // flipped so the content scrolls in the finger's direction.
                    int deltaY = mLastMotionY - lastY;
                    if (longClick) {
                        whichView((int) event.getX() + window[0], (int) event.getY() + window[1], false);
                        deltaY = -deltaY;
                    }
                    mLastMotionY = lastY;
                    if (deltaY < 0) {
                        if (getScrollY() > 0) {
                            scrollBy(0, deltaY);
                        }
                    } else if (deltaY > 0) {
                        Rect bounds = new Rect();
                        getLocalVisibleRect(bounds);
                        // Scrolling down is allowed while scrollY stays within totalHeight minus
                        // the visible height; for example, 1200 of content and an 800 px visible
                        // rect allow up to 400.
                        mIsInEdge = (getScrollY() > totalHeight - (bounds.bottom - bounds.top)) ? false : true;
                        if (mIsInEdge) {
                            scrollBy(0, deltaY);
                        }
                    }
                    break;
                default:
                    break;
            }
            return super.onTouchEvent(event);
        }
        return false;
    }

    /**
     * Treats a tap at a window point on the first child that contains it. Subscribed items open
     * their page, or leave the subscription in edit mode. Unsubscribed items are subscribed.
     */
    private void myOnClick(int x, int y) {
        for (int i = 0; i < this.getChildCount(); i++) {
            View item = this.getChildAt(i);
            int[] location = new int[2];
            item.getLocationInWindow(location);
            if (x > location[0] && y > location[1]
                    && x < location[0] + item.getWidth()
                    && y < location[1] + item.getHeight()) {
                // Index 0 and mList.size()+1 are the two titles; a tap on them or on the
                // MoreSubView does nothing.
                if (i <= 0 || i == mList.size() + 1 || item == moreSubView) {
                    continue;
                }
                SubscribeData.SubscribeItemData subscribeItemData = (SubscribeData.SubscribeItemData) item.getTag();

                // Logged-out users may only tap items SubscribeUtil already reports as subscribed;
                // anything else goes to login.
                if (TextUtils.isEmpty(LoginSharedpreferences.getUserId(getContext())) && !SubscribeUtil.isSubscribe(getContext(),subscribeItemData.getMenuId())) {
                    EventBus.getDefault().post(new ShowSubEvent(0));
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    getContext().startActivity(intent);
                } else {
                    if (subscribeItemData.getLevel() != 0) {
                        if (i > 0 && i < mList.size() + 1) {
                            if (editMode) {
                                addToUnSub(subscribeItemData, (SubscribeItem) item);
                                if (mOnManagerListener != null) {
                                    operates.add("unsub_" + subscribeItemData.getMenuId());
                                }
                            } else {
                                // The page index skips the strong entries: with 2 strong entries,
                                // child 3 opens page 3 - 1 + 2 = 4.
                                closeSubView(i - 1 + mData.getStrong().size(), true, true);
                            }
                        } else if (i > mList.size() + 1) {
                            // Child indices above the unsubscribed title are unsubscribed items.
                            addSub(subscribeItemData, (SubscribeItem) item);
                            if (mOnManagerListener != null) {
                                // Outside edit mode a subscription is committed and saved at once;
                                // in edit mode it waits for doneToSave.
                                if (!editMode) {
                                    rOperates.add("dosub_" + subscribeItemData.getMenuId());
                                    runSubList.remove(subscribeItemData);
                                    rmList.add(subscribeItemData);
                                    saveData();
                                }
                                operates.add("dosub_" + subscribeItemData.getMenuId());
                            }
                        }
                    }
                }
                break;
            }
        }
    }


    /**
     * The data and view being dragged; they are only meaningful while longClick is true.
     */
    SubscribeData.SubscribeItemData selectItem;
    View selectView;
    /**
     * Child index of the dragged item, from 1 to mList.size(), or -1 when no drag is running.
     */
    private int longClickPosition = -1;

    /**
     * 是否正在保存订阅数据
     * 以免订阅时间未结束，再次添加订阅数据
     */
    private boolean isSaving = false;

    /**
     * Page index requested by the last closeSubView call; -1 until then.
     */
    public int pageToGo = -1;

    /**
     * Window coordinates of the start and the target of the flight animation.
     */
    int[] removeLocation = new int[2];
    int[] moveLocation = new int[2];

    /**
     * Working list of unsubscribed items in display order, starting at the child after the
     * unsubscribed title, or after MoreSubView for "zh".
     */
    List<SubscribeData.SubscribeItemData> unSubList = new ArrayList<>();

    /**
     * Committed subscribed list, unRemove followed by mList, as last saved or loaded.
     */
    List<SubscribeData.SubscribeItemData> rmList = new ArrayList<>();

    /**
     * Committed unsubscribed list.
     */
    List<SubscribeData.SubscribeItemData> runSubList = new ArrayList<>();

    /**
     * Committed operation strings, saved as pending submit data.
     */
    List<String> rOperates = new ArrayList<>();

    /**
     * Menu ids of the committed subscribed items, in order.
     */
    private LinkedList<String> getIds() {
        LinkedList<String> _list = new LinkedList<>();
        for (int i = 0; i < rmList.size(); i++) {
            _list.add(rmList.get(i).getMenuId());
        }
        return _list;


    }

    /**
     * Menu ids of the committed unsubscribed items, in order.
     */
    private LinkedList<String> getUnSub() {
        LinkedList<String> _list = new LinkedList<>();
        for (int i = 0; i < runSubList.size(); i++) {
            _list.add(runSubList.get(i).getMenuId());
        }
        return _list;
    }

    int movePosition;

    /**
     * Shows the floating copy of selectItem in a panel window, with its top-left corner offset by
     * half its current size so it sits centred on the point.
     */
    private void addViewToWindow(int x, int y) {
        mWindowSubscribeItem.setItemText(selectItem);
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;//窗口的高
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;            //窗口的宽
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;//窗口的类型
        // Not focusable and not touch-modal, so the panel does not take focus or capture touches
        // outside its bounds.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        mParams.gravity = Gravity.TOP | Gravity.LEFT;
        mParams.x = x - mWindowSubscribeItem.getWidth() / 2;
        mParams.y = y - mWindowSubscribeItem.getHeight() / 2;
        if (mManager != null) {
            mManager.addView(mWindowSubscribeItem, mParams);//wm将该view添加到窗口上
        }
    }

    /**
     * Moves the floating copy to a new centre point; it must already have been added by
     * addViewToWindow.
     */
    private void updateViewXY(int x, int y) {
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;//窗口的高
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;            //窗口的宽
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;//窗口的类型
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        mParams.gravity = Gravity.TOP | Gravity.LEFT;
        mParams.x = x - mWindowSubscribeItem.getWidth() / 2;
        mParams.y = y - mWindowSubscribeItem.getHeight() / 2;
        if (mManager != null) {
            mManager.updateViewLayout(mWindowSubscribeItem, mParams);//wm将该view更新到窗口上
        }
    }

    /**
     * Called only when a drag ends, which pairs it with the earlier addViewToWindow.
     */
    private void removeWindowView() {
        if (mManager != null && mWindowSubscribeItem != null) {
            mManager.removeView(mWindowSubscribeItem);
        }
    }


    private void obtainVelocityTracker(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Working list of operation strings such as "unsub_" or "dosub_" plus a menu id, and
     * "change_".
     */
    List<String> operates = new ArrayList<>();

    List<SubscribeData.SubscribeItemData> temp = new ArrayList<>();


    /**
     * Toggled by the title button and cleared by closeSubView; it controls whether taps leave a
     * subscription or open a page, and whether long presses drag.
     */
    private boolean editMode;

    /**
     * Only acts if no move has gone past the slop. It turns the last local touch point into window
     * coordinates and keeps the window offset for the move handling. It consumes the press only
     * when whichView reports a hit.
     */
    OnLongClickListener mOnLongClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (isCanLongClick) {
                getLocationInWindow(window);
                if (whichView(lastX + window[0], lastY + window[1], true)) {
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * The three-argument form is used by startOnManagerListener, and the six-argument form by
     * closeSubView.
     */
    public interface onManagerListener {
        void subscribe(LinkedList<String> rmList, LinkedList<String> runSubList, SubscribeData rdata);

        void subscribe(LinkedList<String> rmList, LinkedList<String> runSubList, SubscribeData rdata, List<String> rOperates, boolean isToPage, boolean isCloseSub);

    }

    public void setOnManagerListener(onManagerListener onManagerListener) {
        mOnManagerListener = onManagerListener;
    }

    /**
     * Reports the committed state without changing edit mode or the target page.
     */
    public void startOnManagerListener() {
        if (mOnManagerListener != null) {
            mOnManagerListener.subscribe(getIds(), getUnSub(), rdata);
        }
    }

    /**
     * Does nothing unless the language was "zh" when the children were built.
     */
    public void goMoreSubActivity() {
        if (moreSubView != null) {
            moreSubView.goMoreSubActivity();
        }
    }
}
