package cn.mitano.newsdigest.social;

import static cn.mitano.newsdigest.host.Steps.NET;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.host.AppStart;
import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.host.Requests;
import cn.mitano.newsdigest.host.Server;
import cn.mitano.newsdigest.host.Steps;
import cn.mitano.newsdigest.ui.activity.AdvertisingActivity;
import cn.mitano.newsdigest.ui.activity.CommonNewsDetailActivity;
import cn.mitano.newsdigest.ui.activity.MainActivity;
import cn.mitano.newsdigest.ui.constant.ContentTypeConstant;
import cn.mitano.newsdigest.ui.data.AdTyepData;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.model.SubscribeDataSource;
import cn.mitano.newsdigest.ui.sharedpreferences.FirstUtil;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The splash ad. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class SplashAdTest {

    private final Host host = Steps.host();

    /**
     * A returning reader starts the app: the splash loads the server's image ad and shows it; a
     * tap on it is counted by the server and opens the article the ad names.
     */
    @Test
    public void imageAdShowsAndOpensItsArticle() throws Exception {
        // The expected image and article both come from the seed the server answers with; "number"
        // indexes both the resources and the clickUrl arrays, so each needs an entry at that
        // index.
        JsonObject ad = Server.seed("site.json").getAsJsonObject("ad");
        int number = ad.get("number").getAsInt();
        String image = ad.getAsJsonArray("resources").get(number).getAsJsonObject().get("resurl").getAsString();
        String articleId = ad.getAsJsonArray("clickUrl").get(number).getAsJsonObject().get("clickurl").getAsString();
        // Must run before launch, so the app starts as a returning reader and reaches the splash
        // ad.
        firstStartDone();
        try (Requests requests = new Requests()) {
            host.launch();
            // The ad screen is awaited only after this permission request is granted, so the
            // request has to be seen first.
            host.runUntil("the permission request", () -> shadowOf(host.top()).getLastRequestedPermission() != null, NET);
            host.grantRequestedPermissions();
            AdvertisingActivity shown = host.runUntilInFront(AdvertisingActivity.class, NET);
            ImageView adImage = (ImageView) shown.findViewById(R.id.img_ad);
            // The image loads after the screen is in front, so the drawable is polled with its own
            // limit of 2_000 rather than NET.
            host.runUntil("the ad image", () -> adImage.getDrawable() != null, 2_000);
            assertTrue(adImage.isShown());
            assertEquals(image, shown.getIntent().getStringExtra("imageUrl"));

            adImage.performClick();
            CommonNewsDetailActivity article = host.runUntilInFront(CommonNewsDetailActivity.class, NET);
            assertEquals(articleId, ((NewsListData.NewsItemData) article.getIntent().getSerializableExtra("data")).getArticleId());
            // The click is counted separately from opening the article, so the count is polled for
            // after the article is in front.
            host.runUntil("the click counted", () -> !requests.answered("/users/adStatistic").isEmpty(), NET);
            assertEquals(ad.get("id").getAsString(), requests.answered("/users/adStatistic").get(0).get("id"));
        }
    }

    /**
     * A tap routes by the ad's click type: a web ad opens its address as an ad page over the home
     * screen, an outside link goes to the browser, and an ad without a click address does nothing
     * and is not counted; an ad left alone hands over to the home screen when its time is up.
     */
    @Test
    public void tapRoutesByClickType() throws Exception {
        firstStartDone();
        // the server's ad data, as the splash gets it
        AdTyepData ad = Steps.data(host, "the ad data", callBack -> new SubscribeDataSource(Steps.app()).getAdType(callBack));
        String address = "https://mobile.newsportal.example/app/page/ad-landing.html";

        try (Requests requests = new Requests()) {
            ad.setClickType(AdvertisingActivity.TYPE_WEBVIEW);
            tap(host, ad, address);
            CommonNewsDetailActivity page = host.runUntilInFront(CommonNewsDetailActivity.class, NET);
            assertEquals(address, page.getIntent().getStringExtra("url"));
            assertEquals(CommonNewsDetailActivity.TYPE_AD, page.getIntent().getIntExtra(CommonNewsDetailActivity.TYPE, -1));
            page.finish();

            ad.setClickType(AdvertisingActivity.TYPE_OUT_WEBVIEW);
            AdvertisingActivity outside = tap(host, ad, address);
            Intent browser = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(address, browser.getDataString());
            outside.finish();
            // Only the web and outside-link taps are counted; waiting for exactly 2 here makes the
            // later check that the count stays 2 meaningful.
            host.runUntil("both taps counted", () -> requests.answered("/users/adStatistic").size() == 2, NET);

            ad.setClickType(AdvertisingActivity.TYPE_ARTICLEID);
            // An empty click address starts no screen and sends no count; the ad screen then hands
            // over to the home screen when its time is up.
            AdvertisingActivity silent = tap(host, ad, "");
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
            host.runUntilInFront(MainActivity.class, NET);
            assertTrue(silent.isFinishing());
            assertEquals(2, requests.answered("/users/adStatistic").size());
        }
    }

    /** What a first start leaves beside the accepted protocol: the language chosen; and no home screen in this process. */
    private static void firstStartDone() {
        // isHaveMain is static, so it is reset explicitly before each test.
        FirstUtil.saveFirst(Steps.app(), false);
        ContentTypeConstant.isHaveMain = false;
    }

    /** Opens the ad screen with the extras SplashPresenter gives it and taps the ad. */
    private static AdvertisingActivity tap(Host host, AdTyepData ad, String clickUrl) throws InterruptedException {
        Bundle extras = new Bundle();
        // getNumber() must be a valid index into the ad's resources.
        extras.putString("imageUrl", ad.getResources().get(ad.getNumber()).getResurl());
        extras.putString("clickUrl", clickUrl);
        extras.putSerializable(AdvertisingActivity.ADVERTISINGACTIVITY_DATA, ad);
        AdvertisingActivity shown = Steps.open(host, new Intent(Steps.app(), AdvertisingActivity.class).putExtras(extras),
                AdvertisingActivity.class);
        shown.findViewById(R.id.img_ad).performClick();
        return shown;
    }
}
