package cn.mitano.newsdigest.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part of Android for the app under Robolectric: it launches the activities the app starts
 * (Robolectric only records their intents), drives their lifecycles as one task, answers permission
 * requests as the system dialog would when the user grants, and runs the main looper and the clock.
 */
public class Host {

    /** Clock time the looper moves on per round of {@link #runUntil}; a round waits as long in wall time,
     * so the clock runs no faster than a device's. */
    private static final Duration STEP = Duration.ofMillis(100);

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The head is the activity in front: push, peek and pop all work at the head.
     */
    private final Deque<ActivityController<? extends Activity>> task = new ArrayDeque<>();
    /**
     * getLastRequestedPermission keeps returning the last request after it is granted. Keeping it
     * here stops one request from being answered twice.
     */
    private ShadowActivity.PermissionsRequest answered;

    /** Starts the app from the launcher: the manifest's MAIN/LAUNCHER activity with the launcher's intent. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new AssertionError("the manifest names no launcher activity");
        }
        start(intent);
        return top();
    }

    /** The activity in front, or null when the task is empty. */
    public Activity top() {
        // An empty task gives null. Callers that call methods on the result then fail with
        // NullPointerException.
        return task.isEmpty() ? null : task.peek().get();
    }

    /**
     * Runs the main looper (moving the clock on for timers) and launches what the app starts until done
     * holds; fails after timeoutMs of wall time (network replies take real time).
     */
    public void runUntil(String what, BooleanSupplier done, long timeoutMs) throws InterruptedException {
        // The deadline is wall time, not looper clock, since network replies take real time.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            // Runs after idling, so activities started by the tasks just run are in place before
            // done is checked.
            followApp();
            if (done.getAsBoolean()) {
                return;
            }
            // done is checked before the deadline, so a condition met in the last round still
            // passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; in front: " + top() + "\n" + screenText());
            }
            // Sleeping as long as the clock moved keeps the clock from outrunning wall time and
            // gives network threads time to answer.
            Thread.sleep(STEP.toMillis());
        }
    }

    /** Waits until an activity of this class is in front. */
    public <T extends Activity> T runUntilInFront(Class<T> type, long timeoutMs) throws InterruptedException {
        // isInstance(null) is false, so an empty task keeps waiting.
        runUntil(type.getSimpleName() + " in front", () -> type.isInstance(top()), timeoutMs);
        return type.cast(top());
    }

    /**
     * Grants the permissions the activity in front asked for, as the system dialog does when the user
     * allows them: the activity pauses behind the dialog, gets the result, then resumes.
     */
    public void grantRequestedPermissions() {
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        if (request == null || request == answered) {
            throw new AssertionError("no permission request pending");
        }
        answered = request;
        System.out.println("   allowed: " + String.join(", ", request.requestedPermissions));
        // Granting in the application makes later permission checks report granted, not just this
        // callback.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // The activity pauses behind the dialog and resumes after the result, as on a device.
        task.peek().pause();
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        task.peek().resume();
    }

    /** Launches the activities the app started, and takes away the one in front if it finished. */
    private void followApp() {
        Intent next;
        // Intents are drained in the order the app started them. Each is hosted before the next,
        // so the last one ends up in front.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            start(next);
        }
        // Loops because the activity uncovered may itself be finishing. The one below resumes
        // before the finished one stops, in Android's order.
        while (!task.isEmpty() && top().isFinishing()) {
            ActivityController<? extends Activity> done = task.pop();
            done.pause();
            if (!task.isEmpty()) {
                task.peek().resume();
            }
            done.stop().destroy();
        }
    }

    /**
     * Brings up the intent's activity on top of the task: the one in front pauses, the new one is
     * created, started and resumed, then the old one stops, and is destroyed if it finished.
     */
    private void start(Intent intent) {
        // The system dialog is not hosted. grantRequestedPermissions answers the request instead.
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            System.out.println("-> the system's permission dialog");
            return;
        }
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        // Only the app's own activities are hosted. Other intents are printed and dropped.
        if (target == null || !app.getPackageName().equals(target.activityInfo.packageName)) {
            System.out.println("-> outside the app, not hosted: " + intent);
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("the app started an activity that does not exist: " + intent, e);
        }
        // The order is Android's: the old activity pauses, the new one is created, started and
        // resumed, then the old one stops.
        ActivityController<? extends Activity> below = task.peek();
        if (below != null) {
            below.pause();
        }
        System.out.println("-> " + type.getSimpleName());
        task.push(Robolectric.buildActivity(type, intent).setup());
        if (below != null) {
            below.stop();
            // An activity that finished while starting this one is destroyed here rather than kept
            // below.
            if (below.get().isFinishing()) {
                below.destroy();
                task.remove(below);
            }
        }
    }

    /**
     * A finger drawn over the screen in front from (x1, y1) to (x2, y2) in screen pixels in 10 moves over
     * 500 ms, held still for 100 ms and lifted (a drag, not a fling), as the touch screen reports it.
     */
    public void drag(float x1, float y1, float x2, float y2) {
        // All event times count from the current looper clock. The down time is shared by every
        // event of the gesture.
        long down = SystemClock.uptimeMillis();
        touch(down, down, MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 10; i++) {
            // Move i of 10 comes i x 50 ms after down and i/10 of the way, so move 5 at 250 ms is
            // halfway. The last move lands at 500 ms.
            touch(down, down + 50 * i, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        }
        // Resting 100 ms at the end point brings the velocity near zero at the lift, so the list
        // sees a drag, not a fling.
        touch(down, down + 600, MotionEvent.ACTION_MOVE, x2, y2);
        touch(down, down + 600, MotionEvent.ACTION_UP, x2, y2);
    }

    private void touch(long downTime, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        top().dispatchTouchEvent(event);
        // The event goes back to MotionEvent's pool and must not be used after this.
        event.recycle();
    }

    /** The visible text of the screen in front, its showing dialogs included, one TextView a line. */
    public String screenText() {
        StringBuilder text = new StringBuilder("[" + top().getClass().getSimpleName() + "]\n");
        for (TextView view : visible(top().getWindow().getDecorView(), TextView.class)) {
            text.append("  ").append(view.getText()).append('\n');
        }
        // getShownDialogs also lists dismissed dialogs, hence the isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                text.append(" [dialog]\n");
                for (TextView view : visible(dialog.getWindow().getDecorView(), TextView.class)) {
                    text.append("  ").append(view.getText()).append('\n');
                }
            }
        }
        return text.toString();
    }

    /** Views of the type under root that are shown, not fully transparent and at least partly on screen, in drawing order. */
    public static <T extends View> List<T> visible(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // A hidden, fully transparent or fully clipped view ends the search, so none of its
        // children are listed.
        if (!root.isShown() || root.getAlpha() == 0f || !root.getGlobalVisibleRect(new Rect())) {
            return found;
        }
        // Empty TextViews are skipped, so screenText has no blank lines.
        if (type.isInstance(root) && !(root instanceof TextView && ((TextView) root).getText().length() == 0)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(visible(group.getChildAt(i), type));
            }
        }
        return found;
    }

    /** Draws the screen in front into a PNG file under target/screenshots and returns the file. */
    public File screenshot(String name) throws IOException {
        View decor = top().getWindow().getDecorView();
        // The decor must already be laid out. A zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory. mkdirs's result is not checked, so a
        // failure shows up when the stream opens.
        File png = new File("target/screenshots/" + name + ".png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
