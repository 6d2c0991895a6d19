/*
 * Keeps at most one overlay window, held in a static field, that shows a caller's view above other
 * apps through the WindowManager. Builder gathers size, position, drag behaviour and an activity
 * filter. build() first tears down any earlier window; the Window constructor then fills the
 * layout params, wraps the view in a container and registers for activity lifecycle events. show()
 * adds the container on its first call and marks it wanted, and each activity resume shows it only
 * if it is wanted and the filter allows that activity. With MOVE_SLIDE the container is a
 * DragLayout that follows the finger and, on release, animates to the nearer side edge.
 */
package com.example.fz_video_player_plugin.floating.floatUtil;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.List;

/**
 * A single floating window shown above the app through the WindowManager.
 * Build it with {@link #with(Context)}, then reach it with {@link #get()}.
 */
public final class FloatWindow {

    /** Move type: dragged by the user, then slides to the nearer left/right edge. */
    public static final int MOVE_SLIDE = 3;

    /**
     * This is the single current window: build replaces it and destroy clears it.
     */
    private static Window sWindow;

    private FloatWindow() {
    }

    public static Builder with(Context applicationContext) {
        return new Builder(applicationContext);
    }

    /** Returns the window made by the last {@link Builder#build()}, or null after {@link #destroy()}. */
    public static IFloatWindow get() {
        return sWindow;
    }

    /** Removes the window from the screen and forgets it. */
    public static void destroy() {
        // Calling destroy before any build, or twice in a row, does nothing.
        if (sWindow != null) {
            sWindow.dismiss();
            sWindow = null;
        }
    }

    public interface IFloatWindow {
        void show();

        void hide();
    }

    public static final class Builder {
        private final Context context;
        private View view;
        /**
         * Size defaults to wrapping the view, and x and y default to 0, which with TOP|START
         * gravity is the screen's top-left corner.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int x;
        private int y;
        /**
         * The default of 0 gives a plain container with no dragging; only MOVE_SLIDE changes that.
         */
        private int moveType;
        private boolean filterShow;
        /**
         * With the defaults (show false, empty list), contains is false, which equals false, so
         * the window is allowed in every activity.
         */
        private List<Class<?>> filterActivities = Arrays.asList();
        /**
         * The slide lasts 300 ms unless changed. A null interpolator leaves ValueAnimator's own
         * default in place.
         */
        private long duration = 300;
        private TimeInterpolator interpolator;

        private Builder(Context context) {
            // Window later casts this context to Application to register lifecycle callbacks.
            this.context = context.getApplicationContext();
        }

        public Builder setView(View view) { this.view = view; return this; }

        /**
         * Sizes are pixels taken from the screen. For example, screenType 0 with ratio 0.5 on a
         * 1080-pixel-wide screen gives 540.
         */
        public Builder setWidth(int screenType, float ratio) { width = size(screenType, ratio); return this; }

        public Builder setHeight(int screenType, float ratio) { height = size(screenType, ratio); return this; }

        public Builder setX(int screenType, float ratio) { x = size(screenType, ratio); return this; }

        public Builder setY(int screenType, float ratio) { y = size(screenType, ratio); return this; }

        public Builder setMoveType(int moveType) { this.moveType = moveType; return this; }

        /** The window shows in an activity when (activity is listed) == show. */
        public Builder setFilter(boolean show, Class<?>... activities) {
            filterShow = show;
            filterActivities = Arrays.asList(activities);
            return this;
        }

        public Builder setMoveStyle(long duration, TimeInterpolator interpolator) {
            this.duration = duration;
            this.interpolator = interpolator;
            return this;
        }

        /** Makes the window and registers it as the current one, replacing any earlier window. */
        public IFloatWindow build() {
            // Destroying first unregisters the old window's callbacks and removes its view before
            // sWindow is overwritten.
            destroy();
            sWindow = new Window(this);
            return sWindow;
        }

        /** screenType 0 = fraction of the screen width, 1 = of the screen height. */
        private int size(int screenType, float ratio) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Any screenType other than 0 uses the height. The cast truncates, so 1920 * 0.33 =
            // 633.6 becomes 633.
            return (int) ((screenType == 0 ? metrics.widthPixels : metrics.heightPixels) * ratio);
        }
    }

    private static final class Window implements IFloatWindow, Application.ActivityLifecycleCallbacks {
        private final Builder builder;
        private final WindowManager windowManager;
        private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        private final FrameLayout container;
        /**
         * added tracks whether the container is in the window manager. wanted records the last
         * show or hide call, which each activity resume honours.
         */
        private boolean added;
        private boolean wanted;
        private ValueAnimator animator;

        Window(Builder builder) {
            this.builder = builder;
            windowManager = (WindowManager) builder.context.getSystemService(Context.WINDOW_SERVICE);
            // Android O and later need TYPE_APPLICATION_OVERLAY for app overlay windows; older
            // versions use TYPE_PHONE. Both need the overlay permission.
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            // The window never takes focus, so key input such as the back key stays with the app
            // underneath.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.format = PixelFormat.RGBA_8888;
            // TOP|START gravity makes params.x and params.y offsets from the screen's top-left
            // corner, which the drag and slide code move directly.
            params.gravity = Gravity.TOP | Gravity.START;
            params.width = builder.width;
            params.height = builder.height;
            params.x = builder.x;
            params.y = builder.y;
            container = builder.moveType == MOVE_SLIDE ? new DragLayout(builder.context) : new FrameLayout(builder.context);
            // setView must have run before build. A null view, or one that already has a parent,
            // makes addView throw.
            container.addView(builder.view);
            ((Application) builder.context).registerActivityLifecycleCallbacks(this);
        }

        @Override
        public void show() {
            wanted = true;
            // Repeated show calls add the container only once.
            if (!added) {
                windowManager.addView(container, params);
                added = true;
            }
            container.setVisibility(View.VISIBLE);
        }

        @Override
        public void hide() {
            wanted = false;
            // The container stays attached and is only made GONE, so a later show only changes
            // visibility back.
            container.setVisibility(View.GONE);
        }

        void dismiss() {
            ((Application) builder.context).unregisterActivityLifecycleCallbacks(this);
            if (animator != null) {
                animator.cancel();
            }
            if (added) {
                // Removal happens only when added, because the window manager throws for a view it
                // does not hold.
                windowManager.removeView(container);
                added = false;
            }
            // Detaching the caller's view lets it be placed in a later window.
            container.removeAllViews();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // After setFilter(true, A.class), the window shows in A (true == true) and hides in B
            // (false == true). After setFilter(false, A.class), the result is the opposite.
            boolean allowed = builder.filterActivities.contains(activity.getClass()) == builder.filterShow;
            container.setVisibility(wanted && allowed ? View.VISIBLE : View.GONE);
        }

        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        @Override public void onActivityDestroyed(Activity activity) { }

        /** Slides the window to the nearer left or right screen edge. */
        private void slideToEdge() {
            int screenWidth = builder.context.getResources().getDisplayMetrics().widthPixels;
            // With a 1080-pixel screen and a 300-pixel-wide window, x = 200 puts the centre at
            // 350, which is below 540, so the target is 0. x = 500 puts the centre at 650, so the
            // target is 780.
            int target = params.x + container.getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - container.getWidth();
            // Each slide replaces the field. A new touch-down cancels the running slide so the
            // finger takes over.
            animator = ValueAnimator.ofInt(params.x, target);
            animator.setDuration(builder.duration);
            if (builder.interpolator != null) {
                animator.setInterpolator(builder.interpolator);
            }
            animator.addUpdateListener(animation -> {
                params.x = (int) animation.getAnimatedValue();
                // A slide frame that arrives after the container was removed skips the update,
                // since updateViewLayout would throw for it.
                if (added) {
                    windowManager.updateViewLayout(container, params);
                }
            });
            animator.start();
        }

        /** Takes over a touch once it moves past the touch slop, so taps still reach the child views. */
        private final class DragLayout extends FrameLayout {
            private final int touchSlop;
            private float downX;
            private float downY;
            private float lastX;
            private float lastY;

            DragLayout(Context context) {
                super(context);
                touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // Raw coordinates are screen-based. View-local ones would shift as the window
                    // itself moves.
                    downX = lastX = event.getRawX();
                    downY = lastY = event.getRawY();
                    if (animator != null) {
                        animator.cancel();
                    }
                    // Not intercepting the down lets child views receive it, so taps on them still
                    // work.
                    return false;
                }
                // A drag starts once the finger is farther than the slop from the down point. With
                // a slop of 24, a move of (15, 20) is 25 away and is taken over.
                return event.getActionMasked() == MotionEvent.ACTION_MOVE
                        && Math.hypot(event.getRawX() - downX, event.getRawY() - downY) > touchSlop;
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                switch (event.getActionMasked()) {
                    // A down arrives here only when no child handled it. Returning true keeps the
                    // rest of the gesture coming to this view.
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // When the drag began through interception, lastX and lastY still hold the
                        // down point, so the first move shifts the window by the whole distance
                        // covered so far.
                        params.x += (int) (event.getRawX() - lastX);
                        params.y += (int) (event.getRawY() - lastY);
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        windowManager.updateViewLayout(this, params);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Both lift and cancel end the drag by sliding to an edge.
                        slideToEdge();
                        return true;
                    default:
                        return super.onTouchEvent(event);
                }
            }
        }
    }
}
