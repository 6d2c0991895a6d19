package cn.mitano.newsdigest.content;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.sharedpreferences.ProtocolSharedpreferences;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.widget.PagerSlidingTabStrip;
import cn.mitano.newsdigest.ui.widget.rfview.AnimRFRecyclerView;
import standin.NewsServer;

/** What a user does on the reading screens: open an item, find and tap rows, scroll a list. */
final class Screens {

    /** Wall time allowed for a screen and its network replies. */
    static final long NET = 30_000;

    private Screens() {
    }

    /**
     * Opens the item the way the app's router builds it (GoActivityUtil.getJumpIntent), started from
     * outside an activity as a widget or notification does, and waits for the screen.
     */
    static <T extends Activity> T open(Host host, NewsListData.NewsItemData item, Class<T> screen)
            throws InterruptedException {
        NewsServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = GoActivityUtil.getJumpIntent(app, item);
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return host.runUntilInFront(screen, NET);
    }

    /**
     * Starts a screen with a plain intent, as the launch path starts the home screen once the user
     * has agreed to the user protocol there.
     */
    static <T extends Activity> T start(Host host, Class<T> screen) throws InterruptedException {
        NewsServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        ProtocolSharedpreferences.saveProtocolState(app, true);
        app.startActivity(new Intent(app, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return host.runUntilInFront(screen, NET);
    }

    /** The shown TextView of the screen in front whose text is exactly text, or null. */
    static TextView find(Host host, String text) {
        for (TextView view : Host.visible(host.top().getWindow().getDecorView(), TextView.class)) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    /**
     * The shown TextView with exactly this text in a row of the list (an AnimRFRecyclerView) on the
     * screen in front, not in the list's header (marquees, top stories), or null.
     */
    static TextView row(Host host, String text) {
        for (AnimRFRecyclerView list : Host.visible(host.top().getWindow().getDecorView(), AnimRFRecyclerView.class)) {
            for (TextView view : Host.visible(list, TextView.class)) {
                if (text.contentEquals(view.getText()) && !inHeader(list, view)) {
                    return view;
                }
            }
        }
        return null;
    }

    private static boolean inHeader(AnimRFRecyclerView list, View view) {
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return list.getChildAdapterPosition(view) < list.getHeadersCount();
    }

    /** Drags the list up (a finger moving up the screen) until a row of it shows text. */
    static TextView scrollToRow(Host host, String text) throws InterruptedException {
        scrollUntil(host, "a row '" + text + "'", () -> row(host, text) != null);
        return row(host, text);
    }

    /** Drags the screen's content up, a drag at a time while the app runs, until done holds. */
    static void scrollUntil(Host host, String what, BooleanSupplier done) throws InterruptedException {
        host.runUntil(what, () -> {
            if (done.getAsBoolean()) {
                return true;
            }
            host.drag(360, 1100, 360, 500);
            return false;
        }, NET);
    }

    /** The tab of the home screen's channel strip with this title. */
    static TextView tab(Host host, String title) throws InterruptedException {
        host.runUntil("the tab " + title, () -> tabOrNull(host, title) != null, NET);
        return tabOrNull(host, title);
    }

    private static TextView tabOrNull(Host host, String title) {
        PagerSlidingTabStrip strip = first(host.top().getWindow().getDecorView(), PagerSlidingTabStrip.class);
        for (TextView view : strip == null ? new ArrayList<TextView>() : Host.visible(strip, TextView.class)) {
            if (title.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    /**
     * The display's part: draws a frame of the screen in front. Scroll animations (a pager moving to
     * the tab chosen) advance when their views are drawn.
     */
    static void frame(Host host) {
        View decor = host.top().getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.RGB_565)));
    }

    /** The list the view is shown in. */
    static AnimRFRecyclerView listOf(View view) {
        while (!(view instanceof AnimRFRecyclerView)) {
            view = (View) view.getParent();
        }
        return (AnimRFRecyclerView) view;
    }

    /** Waits until the screen in front shows text. */
    static TextView await(Host host, String text) throws InterruptedException {
        host.runUntil("'" + text + "' on screen", () -> find(host, text) != null, NET);
        return find(host, text);
    }

    /** Taps the row that shows the view: the nearest view up the tree that reacts to a tap. */
    static void tapRow(View shown) {
        View view = shown;
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The first view of the type under root, or null. */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The web page handed to the WebView as data (loadDataWithBaseURL), or null. */
    static String loadedData(WebView webView) {
        return shadowOf(webView).getLastLoadDataWithBaseURL() == null ? null
                : shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    /** The WebView engine's part: it reports the page started and finished to the page's client. */
    static void pageLoaded(WebView webView, String url) {
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
    }
}
