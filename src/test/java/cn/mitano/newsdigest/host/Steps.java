package cn.mitano.newsdigest.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.net.util.HeadDataUtil;
import cn.mitano.newsdigest.ui.activity.LoginActivity;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.UserData;
import cn.mitano.newsdigest.ui.model.LoginDataSource;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.ProtocolSharedpreferences;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import standin.NewsServer;

/**
 * What a user and the system do to the app in the tests, each waiting through {@link Host#runUntil}:
 * screens opened with the intents the app uses, a finger's taps and drags, the login screen, the text
 * and toasts shown, and the app's own data sources asked.
 */
public final class Steps {

    /** Wall time allowed for a screen and its network replies. */
    public static final long NET = 30_000;

    /**
     * A marker that no data object can equal. A success may carry null data, so null cannot mean
     * "not answered yet".
     */
    private static final Object NO_ANSWER = new Object();

    private Steps() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A returning reader's app in a fresh process: the stand-in server up, the user protocol accepted
     * on an earlier start, the request headers built anew from the stored (empty) login.
     */
    public static Host host() {
        NewsServer.ensureStarted();
        ProtocolSharedpreferences.saveProtocolState(app(), true);
        HeadDataUtil.getInstance(app()).reload(app());
        return new Host();
    }

    /** Starts the screen from outside the app's task (a widget, a notification, a link) and waits for it in front. */
    public static <T extends Activity> T open(Host host, Intent intent, Class<T> screen) throws InterruptedException {
        // Starting an activity from the application context, which is not an activity, requires
        // NEW_TASK.
        app().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return host.runUntilInFront(screen, NET);
    }

    /** Starts the screen with a plain intent, as the app's own buttons do. */
    public static <T extends Activity> T open(Host host, Class<T> screen) throws InterruptedException {
        return open(host, new Intent(app(), screen), screen);
    }

    /** Opens the item with the intent the app's router builds (GoActivityUtil.getJumpIntent). */
    public static <T extends Activity> T open(Host host, NewsListData.NewsItemData item, Class<T> screen)
            throws InterruptedException {
        return open(host, GoActivityUtil.getJumpIntent(app(), item), screen);
    }

    /** Closes the screens one by one, as the user backs out of the app, so their sockets end with the test. */
    public static void leave(Host host) throws InterruptedException {
        // top() is read again each round. Each screen must actually leave the front before the
        // next one is finished; a screen that stays fails after NET.
        while (host.top() != null) {
            Activity front = host.top();
            front.finish();
            host.runUntil("closing " + front.getClass().getSimpleName(), () -> host.top() != front, NET);
        }
    }

    /** Logs the server's test user in on the login screen. */
    public static void logIn(Host host) throws InterruptedException {
        logIn(host, Server.MOBILE, Server.PASSWORD);
    }

    public static void logIn(Host host, String mobile, String password) throws InterruptedException {
        logIn(host, open(host, LoginActivity.class), mobile, password);
    }

    /** Types mobile and password into the login screen, taps login and waits until the screen has closed. */
    public static void logIn(Host host, Activity login, String mobile, String password) throws InterruptedException {
        type(login, R.id.edit_account_num, mobile);
        type(login, R.id.edit_account_pwd, password);
        tap(host, login.findViewById(R.id.layout_btn));
        // A login the server refuses keeps the screen in front, so the test fails here after NET.
        host.runUntil("the login", () -> host.top() != login, NET);
    }

    /** A mobile number no test has used in this run. */
    public static String newMobile() {
        // floorMod keeps the value at 0 or more even when nanoTime is negative. The number is
        // padded to 8 digits, so 1234567 gives "13901234567", always 11 characters.
        return "139" + String.format("%08d", Math.floorMod(System.nanoTime(), 100_000_000L));
    }

    /** Waits until the server has sent an SMS code to the mobile, and gives it. */
    public static String smsCode(Host host, String mobile) throws InterruptedException {
        host.runUntil("the SMS code to " + mobile, () -> NewsServer.lastSmsCode(mobile) != null, NET);
        return NewsServer.lastSmsCode(mobile);
    }

    /** Registers a user as RegisterActivity's presenter does (SMS code, then register), without the screens. */
    public static void register(Host host, String mobile, String password) throws InterruptedException {
        LoginDataSource source = new LoginDataSource(app());
        answer(host, "the SMS code", callBack -> source.getVerifyCode(mobile, callBack));
        // The code is read only after the SMS request has answered. That request may fail without
        // stopping the test, but the registration must succeed.
        data(host, "the registration", callBack -> source.register(mobile, password, NewsServer.lastSmsCode(mobile), callBack));
    }

    /** A login stored on the phone for userId without the server, for rules that read only the stored id. */
    public static void storeLogin(String userId) {
        // Only userId is set; the other UserData fields keep Gson's defaults.
        LoginSharedpreferences.saveUserInfo(app(), new Gson().fromJson("{\"userId\":\"" + userId + "\"}", UserData.class));
    }

    /** Types into the field as a user does (the view's watchers see the change). */
    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * A finger's tap on the middle of the view's shown part, once the view is on screen, delivered to
     * its window as the touch screen does; then the main looper runs what the tap posted.
     */
    public static void tap(Host host, View view) throws InterruptedException {
        Rect shown = new Rect();
        // The wait fills the same rectangle, so touch uses the position measured last.
        if (!view.isShown() || !view.getGlobalVisibleRect(shown)) {
            host.runUntil("on screen: " + view, () -> view.isShown() && view.getGlobalVisibleRect(shown), NET);
        }
        // An enabled state is not waited for; the view must already be enabled once it is shown.
        if (!view.isEnabled()) {
            throw new AssertionError("a finger cannot tap the disabled " + view);
        }
        touch(view, shown);
    }

    /** Taps the view while the app runs, again each moment it is on screen, until done holds (a user tapping until the app reacts). */
    public static void tapUntil(Host host, String what, View view, BooleanSupplier done) throws InterruptedException {
        Rect shown = new Rect();
        host.runUntil(what, () -> {
            if (done.getAsBoolean()) {
                return true;
            }
            // While done is false, the view is tapped on every check runUntil makes. done is
            // checked first, so no tap follows once it holds.
            if (view.isShown() && view.getGlobalVisibleRect(shown) && view.isEnabled()) {
                touch(view, shown);
            }
            return false;
        }, NET);
    }

    private static void touch(View view, Rect shown) {
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events share one down time; the up is stamped 50 ms later.
            MotionEvent event = MotionEvent.obtain(down, down + (action == MotionEvent.ACTION_UP ? 50 : 0), action,
                    shown.exactCenterX(), shown.exactCenterY(), 0);
            // getGlobalVisibleRect gives coordinates in the root view's space, so the events go to
            // the root view and it routes them down as the window would.
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        // A view performs its click from a task posted on ACTION_UP, so the main looper must run
        // before the click takes effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a finger could tap the view: shown, enabled and clickable. */
    public static boolean tappable(View view) {
        return view.isShown() && view.isEnabled() && view.isClickable();
    }

    /** Drags the content of the screen in front up, a drag at a time while the app runs, until done holds. */
    public static void scrollUntil(Host host, String what, BooleanSupplier done) throws InterruptedException {
        host.runUntil(what, () -> {
            if (done.getAsBoolean()) {
                return true;
            }
            View screen = host.top().getWindow().getDecorView();
            // Drags up the middle column from 85% to 35% of the height. On a 1920-pixel-tall
            // screen, that is from 1632 to 672, a drag of 960 pixels.
            host.drag(screen.getWidth() / 2f, screen.getHeight() * 0.85f, screen.getWidth() / 2f, screen.getHeight() * 0.35f);
            return false;
        }, NET);
    }

    /** A user's pause: both clocks run on (the looper's, and the wall clock that double-tap guards read). */
    public static void pause(Host host, long ms) throws InterruptedException {
        long end = SystemClock.uptimeMillis() + ms;
        long wallEnd = System.currentTimeMillis() + ms;
        // Both clocks must pass the end. The limit is NET plus ms, so the pause does not use up
        // the time allowed for the app.
        host.runUntil("a pause", () -> SystemClock.uptimeMillis() >= end && System.currentTimeMillis() >= wallEnd, NET + ms);
    }

    /** The display's part: draws a frame of the screen in front (scroll animations advance as their views are drawn). */
    public static void frame(Host host) {
        View decor = host.top().getWindow().getDecorView();
        // The decor view must be laid out, because createBitmap rejects a width or height of 0.
        // The drawn bitmap is discarded.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.RGB_565)));
    }

    /** The shown TextView under root whose text is exactly text, or null. */
    public static TextView text(View root, String text) {
        for (TextView view : Host.visible(root, TextView.class)) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    /** Waits until a shown TextView under root reads text, and gives it. */
    public static TextView await(Host host, View root, String text) throws InterruptedException {
        host.runUntil("'" + text + "' shown", () -> text(root, text) != null, NET);
        // Looked up again, since the wait's lookup is not kept.
        return text(root, text);
    }

    /** The shown TextView of the screen in front whose text is exactly text, or null. */
    public static TextView shown(Host host, String text) {
        return text(host.top().getWindow().getDecorView(), text);
    }

    /** Waits until the screen in front shows text, and gives its TextView. */
    public static TextView await(Host host, String text) throws InterruptedException {
        host.runUntil("'" + text + "' on screen", () -> shown(host, text) != null, NET);
        return shown(host, text);
    }

    /** Text of each TextView with this id under root that is set visible, on screen or scrolled off it. */
    public static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        // A GONE or INVISIBLE view hides its whole subtree, so the subtree is skipped. Views
        // scrolled out of sight still count.
        if (root.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (root instanceof TextView && root.getId() == id) {
            found.add(((TextView) root).getText().toString());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }

    /** The row of the list that shows text, or null. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Text of the latest toast, also of one with a view of its own (ToastUtil's centred toast). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Toasts made from text report it directly. A toast with its own view is searched down its
        // first children for a TextView.
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        View view = toast.getView();
        while (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    public static boolean toastShown(String text) {
        return ShadowToast.showedToast(text) || text.equals(toast());
    }

    public static void awaitToast(Host host, String text) throws InterruptedException {
        host.runUntil("toast '" + text + "'", () -> toastShown(text), NET);
    }

    /** Waits for a toast after the first `before` ones and gives its text. */
    public static String awaitNewToast(Host host, int before) throws InterruptedException {
        // Take before from shownToastCount before the action. If several toasts appear, this gives
        // the latest one, not the first new one.
        host.runUntil("a new toast", () -> ShadowToast.shownToastCount() > before, NET);
        return toast();
    }

    /** The web page handed to the WebView as data (loadDataWithBaseURL), or null. */
    public static String loadedData(WebView web) {
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** The WebView engine's part (Robolectric has none): it reports the page it was given started and finished. */
    public static void pageLoaded(WebView web) {
        // A page given only as data has no loaded URL, so about:blank is reported. The app must
        // have set a WebViewClient.
        String url = shadowOf(web).getLastLoadedUrl() != null ? shadowOf(web).getLastLoadedUrl() : "about:blank";
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }

    /**
     * Asks one of the app's data sources: hands the request a callback and runs the app until it
     * answers. Gives the data, or the ErrorConnectModel of an error.
     */
    public static Object answer(Host host, String what, Consumer<NetWorkCallBack> request) throws InterruptedException {
        // An array, so the callback can write the answer the wait reads.
        Object[] answer = {NO_ANSWER};
        request.accept(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                answer[0] = data;
            }

            @Override
            public void onError(ErrorConnectModel error) {
                answer[0] = error;
            }
        });
        host.runUntil(what, () -> answer[0] != NO_ANSWER, NET);
        return answer[0];
    }

    /** {@link #answer} of a request that must succeed: its data. */
    @SuppressWarnings("unchecked")
    public static <T> T data(Host host, String what, Consumer<NetWorkCallBack> request) throws InterruptedException {
        Object answer = answer(host, what, request);
        if (answer instanceof ErrorConnectModel) {
            throw new AssertionError(what + " failed: " + ((ErrorConnectModel) answer).getMessage());
        }
        // Unchecked: a wrong T fails only where the caller uses the value.
        return (T) answer;
    }
}
