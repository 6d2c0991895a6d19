package cn.mitano.newsdigest.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.activity.LoginActivity;
import cn.mitano.newsdigest.ui.data.RegisterUserData;
import cn.mitano.newsdigest.ui.model.LoginDataSource;
import standin.NewsServer;

/** Small steps the account tests share: opening a screen as the app does, reading toasts and seed data. */
final class Screens {

    static final long NET = 20_000;

    private Screens() {
    }

    /** Starts the screen with a plain intent, as the app's own buttons do, and waits for it in front. */
    static <T extends Activity> T open(Host host, Class<T> type) throws InterruptedException {
        RuntimeEnvironment.getApplication().startActivity(
                new Intent(RuntimeEnvironment.getApplication(), type).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return host.runUntilInFront(type, NET);
    }

    /** Waits until a toast with this text was shown. */
    static void awaitToast(Host host, String text) throws InterruptedException {
        host.runUntil("toast '" + text + "'", () -> toastShown(text), NET);
    }

    /** Waits for a toast after the first `before` ones and gives its text. */
    static String awaitNewToast(Host host, int before) throws InterruptedException {
        host.runUntil("a new toast", () -> ShadowToast.shownToastCount() > before, NET);
        return latestToast();
    }

    static boolean toastShown(String text) {
        return ShadowToast.showedToast(text) || text.equals(latestToast());
    }

    /** Text of the latest toast, also of one with a view of its own (ToastUtil's centred toast). */
    static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return textOf(toast.getView());
    }

    private static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textOf(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /** A finger's tap on the view; fails when a finger could not tap it (hidden, disabled or not clickable). */
    static void tap(View view) {
        if (!tappable(view)) {
            throw new AssertionError("cannot tap " + view);
        }
        view.performClick();
    }

    /** Whether the view takes a tap: shown, enabled and clickable, as on a touch screen. */
    static boolean tappable(View view) {
        return view.isShown() && view.isEnabled() && view.isClickable();
    }

    /** The row of a list whose text (or a text inside it) reads so, as the user finds it on screen. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            for (TextView view : Host.visible(row, TextView.class)) {
                if (text.contentEquals(view.getText())) {
                    return row;
                }
            }
        }
        return null;
    }

    /** Types into the field as a user does (the view's watchers see the change). */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** A seed file of the stand-in server (stubs/standin/data), its // comment lines left out. */
    static JsonObject seed(String name) {
        try {
            StringBuilder json = new StringBuilder();
            for (String line : Files.readAllLines(Paths.get("stubs/standin/data", name), StandardCharsets.UTF_8)) {
                if (!line.trim().startsWith("//")) {
                    json.append(line).append('\n');
                }
            }
            return new JsonParser().parse(json.toString()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The server's test user (users.json, first entry). */
    static JsonObject testUser() {
        return seed("users.json").getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** A mobile number no test has used in this run. */
    static String newMobile() {
        return "139" + String.format("%08d", Math.floorMod(System.nanoTime(), 100_000_000L));
    }

    /** Registers a user as RegisterActivity's presenter does (SMS code, then register), without the screens. */
    static void register(Host host, String mobile, String password) throws InterruptedException {
        LoginDataSource source = new LoginDataSource(RuntimeEnvironment.getApplication());
        final Object[] result = new Object[1];
        NetWorkCallBack callBack = new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                result[0] = data;
            }

            @Override
            public void onError(ErrorConnectModel error) {
                result[0] = error;
            }
        };
        source.getVerifyCode(mobile, callBack);
        host.runUntil("the SMS code", () -> result[0] != null, NET);
        result[0] = null;
        source.register(mobile, password, NewsServer.lastSmsCode(mobile), callBack);
        host.runUntil("the registration", () -> result[0] != null, NET);
        if (!(result[0] instanceof RegisterUserData)) {
            throw new AssertionError("registration failed: " + ((ErrorConnectModel) result[0]).getMessage());
        }
    }

    /** Logs in on LoginActivity as the user does and waits until the login screen closed. */
    static void logIn(Host host, String mobile, String password) throws InterruptedException {
        Activity login = open(host, LoginActivity.class);
        type(login, R.id.edit_account_num, mobile);
        type(login, R.id.edit_account_pwd, password);
        tap(login.findViewById(R.id.layout_btn));
        host.runUntil("login finished", login::isFinishing, NET);
    }
}
