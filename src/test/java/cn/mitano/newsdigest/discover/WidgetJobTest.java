package cn.mitano.newsdigest.discover;

import static cn.mitano.newsdigest.host.Steps.NET;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.host.AppStart;
import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.host.Server;
import cn.mitano.newsdigest.host.Steps;
import cn.mitano.newsdigest.ui.activity.CommonNewsDetailActivity;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.model.SubscribeDataSource;
import cn.mitano.newsdigest.ui.sharedpreferences.SubscribeUtil;
import cn.mitano.newsdigest.ui.widgets.ChAppWidgetProvider;
import cn.mitano.newsdigest.ui.widgets.ChWidgetService;

import com.android.internal.widget.IRemoteViewsFactory;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The home-screen widget. The test plays the launcher: it places the widget, binds its list to the
 * app's RemoteViewsService through its binder (rows fetched off the main thread, as the system does) and taps a row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class WidgetJobTest {

    /**
     * A new Host for each test, since JUnit makes a fresh instance of this class per test method.
     */
    private final Host host = Steps.host();

    @Test
    public void widgetListsFirstChannelAndRowOpensArticle() throws Exception {
        // the app's channel list, as the home screen saves it on its start
        Steps.data(host, "the channels", callBack -> new SubscribeDataSource(Steps.app()).getSubscribeData(callBack));
        // Read only after the line above has saved the channel list. With nothing saved, the
        // second test shows what the widget does instead.
        String menuId = SubscribeUtil.getFirstMenuId(Steps.app());
        List<String> expected = new ArrayList<>();
        // The expected titles come from the server's first page of that channel: page 0, 30 items.
        for (JsonElement e : Server.json("GET", Server.MOB + "/newslist.do?columnId=" + menuId
                + "&page=0&size=30").getAsJsonArray("list")) {
            JsonObject item = e.getAsJsonObject();
            // A missing "images" key, a value that is not an array, or an empty array all count as
            // no image.
            boolean hasImage = item.has("images") && item.get("images").isJsonArray() && item.getAsJsonArray("images").size() > 0;
            // Only items with an image and without this tag are expected, in the server's order.
            if (hasImage && !(item.has("tag") && "置顶".equals(item.get("tag").getAsString()))) {
                expected.add(item.get("title").getAsString());
            }
        }

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(Steps.app()));
        int id = widgets.createWidget(ChAppWidgetProvider.class, R.layout.layout_widgets);
        List<RemoteViews> rows = bind(host, id);
        List<String> titles = new ArrayList<>();
        // The list is laid out at 720 x 1280, so only the rows that fit get child views. titles
        // can therefore be shorter than expected.
        ListView list = show(widgets.getViewFor(id), rows);
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        // This compares a prefix. If the widget made more visible rows than expected holds,
        // subList throws instead.
        assertEquals(expected.subList(0, titles.size()), titles);
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.loading_error).getVisibility());

        // Position 0 with id 0 matches getItemId, which returns the position.
        list.performItemClick(list.getChildAt(0), 0, 0);
        CommonNewsDetailActivity detail = host.runUntilInFront(CommonNewsDetailActivity.class, NET);
        // The detail screen gets its item from the "data" extra. It must be the first expected
        // one.
        NewsListData.NewsItemData opened = (NewsListData.NewsItemData) detail.getIntent().getSerializableExtra("data");
        assertEquals(expected.get(0), opened.getTitle());
    }

    /** With no channel list saved yet, the widget's request finds no news and the widget shows its error line. */
    @Test
    public void widgetWithoutNewsShowsError() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(Steps.app()));
        int id = widgets.createWidget(ChAppWidgetProvider.class, R.layout.layout_widgets);
        // With no channel saved the factory gives no rows. The error line appears later on the
        // main looper, so it is polled for up to 5 s.
        assertTrue(bind(host, id).isEmpty());
        host.runUntil("the error line", () -> widgets.getViewFor(id).findViewById(R.id.loading_error).getVisibility() == View.VISIBLE, 5_000);
    }

    /**
     * Binds the widget's list to the app's service as the launcher does, and fetches the rows on another
     * thread (the factory blocks on its request), while the main looper runs.
     */
    private static List<RemoteViews> bind(Host host, int id) throws Exception {
        // The widget id ties this factory to the widget created by the caller.
        Intent intent = new Intent(Steps.app(), ChWidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        ChWidgetService service = Robolectric.buildService(ChWidgetService.class, intent).create().get();
        // In the same process asInterface hands back the service's own binder object, so the calls
        // below are direct, not marshalled.
        IRemoteViewsFactory factory = IRemoteViewsFactory.Stub.asInterface(service.onBind(intent));
        // Written only by the binder thread. The test thread reads it after seeing done, and the
        // AtomicBoolean set/get orders those writes before the read.
        List<RemoteViews> rows = new ArrayList<>();
        AtomicBoolean done = new AtomicBoolean();
        // The factory blocks on its request. On the test thread the main looper would stop turning
        // while it waits, and work the request posts there would never run.
        Thread binder = new Thread(() -> {
            try {
                factory.onDataSetChanged();
                for (int i = 0; i < factory.getCount(); i++) {
                    rows.add(factory.getViewAt(i));
                }
                // the launcher lets the list go again; the next bind starts a new factory
                factory.onDestroy(intent);
            } catch (RemoteException e) {
                // This ends only the binder thread. done stays false, and the test fails by the
                // timeout in runUntil.
                throw new AssertionError(e);
            }
            // Set only after onDestroy, so rows is complete when the test reads it.
            done.set(true);
        });
        binder.start();
        host.runUntil("the widget's rows", done::get, NET);
        return rows;
    }

    /** Puts the rows into the widget's list as the launcher's adapter does and lays the widget out. */
    private static ListView show(View widget, List<RemoteViews> rows) {
        ListView list = (ListView) widget.findViewById(R.id.widget_listview);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return rows.size();
            }

            @Override
            public Object getItem(int position) {
                return rows.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every row is inflated anew. convertView is never reused.
                return rows.get(position).apply(parent.getContext(), parent);
            }
        });
        // 720 x 1280 px is AppStart.SCREEN: 360 x 640 dp at xhdpi's factor of 2. The list has
        // children only after this layout.
        widget.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        widget.layout(0, 0, 720, 1280);
        return list;
    }
}
