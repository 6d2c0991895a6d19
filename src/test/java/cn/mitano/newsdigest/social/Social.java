package cn.mitano.newsdigest.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.net.manager.VolleyManager;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.RegisterUserData;
import cn.mitano.newsdigest.ui.model.DataSource;
import cn.mitano.newsdigest.ui.model.LoginDataSource;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.NewsServer;

/** Shared steps of the social tests: the test user's login, opening an article, the app's requests, seed data. */
final class Social {

    /** The stand-in server's test user (see TESTING.md). */
    static final String MOBILE = "13800000000";
    static final String PASSWORD = "test1234";

    private Social() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static boolean loggedIn() {
        return !LoginSharedpreferences.getUserId(app()).isEmpty();
    }

    /**
     * Logs the test user in through the app's LoginDataSource and stores the answer with the
     * LoginSharedpreferences calls LoginPresenter.loginPhone makes. Returns the server's answer.
     */
    static RegisterUserData logIn(Host host) throws InterruptedException {
        NewsServer.ensureStarted();
        Object[] answer = new Object[1];
        new LoginDataSource(app()).loginPhoneNet(MOBILE, PASSWORD, callBack(answer));
        host.runUntil("the login answer", () -> answer[0] != null, 10_000);
        if (!(answer[0] instanceof RegisterUserData) || ((RegisterUserData) answer[0]).getCode() != 0) {
            throw new AssertionError("login failed: " + answer[0]);
        }
        RegisterUserData data = (RegisterUserData) answer[0];
        data.getUser().setUserType("1");
        LoginSharedpreferences.saveUserInfo(app(), data.getUser());
        LoginSharedpreferences.saveUserName(app(), data.getUser().getUsername());
        LoginSharedpreferences.saveUserAvatar(app(), data.getUser().getAvatar());
        LoginSharedpreferences.saveToken(app(), data.getToken());
        return data;
    }

    /** The article's item as the app gets it for a link or push: article.do (MainPresenter.loadNewData). */
    static NewsListData.NewsItemData article(Host host, String articleId) throws InterruptedException {
        NewsServer.ensureStarted();
        Object[] answer = new Object[1];
        new DataSource(app()).getNewsDetail(articleId, callBack(answer));
        host.runUntil("article " + articleId, () -> answer[0] != null, 10_000);
        return ((NewsListData) answer[0]).getInfo();
    }

    /** Opens an article as a link or push does: its item, then the screen GoActivityUtil routes it to. */
    static <T extends Activity> T openArticle(Host host, String articleId, Class<T> screen) throws InterruptedException {
        return start(host, GoActivityUtil.getJumpIntent(app(), article(host, articleId)), screen);
    }

    /** Starts a screen with the intent the app builds for it, as from outside the task. */
    static <T extends Activity> T start(Host host, Intent intent, Class<T> screen) throws InterruptedException {
        NewsServer.ensureStarted();
        app().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return host.runUntilInFront(screen, 20_000);
    }

    /** Runs the app for about ms of wall time, so work it may have started gets done. */
    static void pause(Host host, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        host.runUntil("a pause", () -> System.currentTimeMillis() >= end, ms + 5_000);
    }

    /** A callback that keeps the data or the error in slot 0. */
    static NetWorkCallBack callBack(Object[] slot) {
        return callBack(slot, 0);
    }

    /** A callback that keeps the data or the error in slots[index]. */
    static NetWorkCallBack callBack(Object[] slots, int index) {
        return new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                slots[index] = data;
            }

            @Override
            public void onError(ErrorConnectModel error) {
                slots[index] = error;
            }
        };
    }

    /** The shown TextViews under root with this id, in drawing order. */
    static List<TextView> texts(View root, int id) {
        List<TextView> found = new ArrayList<>();
        for (TextView view : Host.visible(root, TextView.class)) {
            if (view.getId() == id) {
                found.add(view);
            }
        }
        return found;
    }

    /** The shown TextView under root whose text is exactly text, or null. */
    static TextView text(View root, String text) {
        for (TextView view : Host.visible(root, TextView.class)) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    /** The text of the latest toast, also of one shown with its own view (ToastUtil.showCenterToast). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        while (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** A seed data file of the stand-in server, stubs/standin/data/NAME.json (its // comments allowed). */
    static JsonElement seed(String name) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/standin/data/" + name + ".json"), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in);
        }
    }

    /**
     * Records the requests the app's Volley queue finishes while open: the stand-in's answers are not
     * visible otherwise. A request counts as answered when a parsed response was delivered to it.
     */
    static final class Requests implements RequestQueue.RequestFinishedListener<Object>, AutoCloseable {
        private final RequestQueue queue = VolleyManager.getInstance(app()).getNormalQueue();
        private final List<Request<?>> finished = new ArrayList<>();

        Requests() {
            queue.addRequestFinishedListener(this);
        }

        @Override
        public synchronized void onRequestFinished(Request<Object> request) {
            finished.add(request);
        }

        /** The form fields of each answered request whose URL contains path, oldest first. */
        synchronized List<Map<String, String>> answered(String path) {
            List<Map<String, String>> out = new ArrayList<>();
            for (Request<?> request : finished) {
                if (request.getUrl().contains(path) && request.hasHadResponseDelivered()) {
                    out.add(form(request));
                }
            }
            return out;
        }

        private static Map<String, String> form(Request<?> request) {
            Map<String, String> fields = new LinkedHashMap<>();
            try {
                byte[] body = request.getBody();
                if (body != null && body.length > 0) {
                    for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                        int eq = pair.indexOf('=');
                        fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            } catch (AuthFailureError | IOException e) {
                throw new AssertionError(e);
            }
            return fields;
        }

        @Override
        public void close() {
            queue.removeRequestFinishedListener(this);
        }
    }
}
