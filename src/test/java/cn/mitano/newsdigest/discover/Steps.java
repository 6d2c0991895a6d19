package cn.mitano.newsdigest.discover;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.data.RegisterUserData;
import cn.mitano.newsdigest.ui.model.LoginDataSource;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.ProtocolSharedpreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.NewsServer;

/** Steps the discover tests share: a signed-in user, screens the app opens, a finger tap, the server's answer. */
final class Steps {

    static final String MOBILE = "13800000000";
    static final String PASSWORD = "test1234";

    private Steps() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the server and a host; the user-protocol was accepted on an earlier start. */
    static Host host() {
        NewsServer.ensureStarted();
        ProtocolSharedpreferences.saveProtocolState(app(), true);
        return new Host();
    }

    /** Signs the test user in through the app's login request, keeping what the login screen keeps. */
    static void login(Host host) throws InterruptedException {
        new LoginDataSource(app()).loginPhoneNet(MOBILE, PASSWORD, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                RegisterUserData user = (RegisterUserData) data;
                LoginSharedpreferences.saveUserInfo(app(), user.getUser());
                LoginSharedpreferences.saveToken(app(), user.getToken());
            }

            @Override
            public void onError(ErrorConnectModel error) {
                throw new AssertionError("login failed: " + error.getMessage());
            }
        });
        host.runUntil("the login", () -> !LoginSharedpreferences.getUserId(app()).isEmpty(), 20_000);
    }

    /** Opens a screen as the app does from outside an activity, and waits until it is in front. */
    static <T extends Activity> T open(Host host, Intent intent, Class<T> type) throws InterruptedException {
        app().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return host.runUntilInFront(type, 20_000);
    }

    /** A finger tap on the middle of the view, delivered to the window in front as the touch screen does. */
    static void tap(Host host, View view) {
        Rect r = new Rect();
        if (!view.getGlobalVisibleRect(r)) {
            throw new AssertionError("not on screen: " + view);
        }
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, down + (action == MotionEvent.ACTION_UP ? 50 : 0), action,
                    r.exactCenterX(), r.exactCenterY(), 0);
            host.top().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * A user's pause between taps: both clocks run on (the looper's, and the wall clock that the app's
     * double-tap guards read).
     */
    static void pause(Host host, long ms) throws InterruptedException {
        long end = SystemClock.uptimeMillis() + ms;
        long wallEnd = System.currentTimeMillis() + ms;
        host.runUntil("a pause", () -> SystemClock.uptimeMillis() >= end && System.currentTimeMillis() >= wallEnd, 10_000 + ms);
    }

    /** The visible text view under root showing exactly this text, or null. */
    static TextView text(View root, String text) {
        for (TextView view : Host.visible(root, TextView.class)) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    /** Asks the stand-in server directly (not through the app) and returns its JSON answer. */
    static JsonObject server(String method, String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            return new JsonParser().parse(body.toString("UTF-8")).getAsJsonObject();
        }
    }
}
