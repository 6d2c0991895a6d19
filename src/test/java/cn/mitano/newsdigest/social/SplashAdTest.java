package cn.mitano.newsdigest.social;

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
import cn.mitano.newsdigest.ui.activity.AdvertisingActivity;
import cn.mitano.newsdigest.ui.activity.CommonNewsDetailActivity;
import cn.mitano.newsdigest.ui.activity.MainActivity;
import cn.mitano.newsdigest.ui.constant.ContentTypeConstant;
import cn.mitano.newsdigest.ui.data.AdTyepData;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.model.SubscribeDataSource;
import cn.mitano.newsdigest.ui.sharedpreferences.FirstUtil;
import cn.mitano.newsdigest.ui.sharedpreferences.ProtocolSharedpreferences;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.NewsServer;

/** J3: the splash ad. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class SplashAdTest {

    /**
     * A returning reader starts the app: the splash loads the server's image ad and shows it; a
     * tap on it is counted by the server and opens the article the ad names.
     */
    @Test
    public void imageAdShowsAndOpensItsArticle() throws Exception {
        JsonObject ad = Social.seed("site").getAsJsonObject().getAsJsonObject("ad");
        int number = ad.get("number").getAsInt();
        String image = ad.getAsJsonArray("resources").get(number).getAsJsonObject().get("resurl").getAsString();
        String articleId = ad.getAsJsonArray("clickUrl").get(number).getAsJsonObject().get("clickurl").getAsString();
        returningReader();
        Host host = new Host();
        try (Social.Requests requests = new Social.Requests()) {
            host.launch();
            host.runUntil("the permission request", () -> shadowOf(host.top()).getLastRequestedPermission() != null, 10_000);
            host.grantRequestedPermissions();
            AdvertisingActivity shown = host.runUntilInFront(AdvertisingActivity.class, 20_000);
            ImageView adImage = (ImageView) shown.findViewById(R.id.img_ad);
            host.runUntil("the ad image", () -> adImage.getDrawable() != null, 2_000);
            assertTrue(adImage.isShown());
            assertEquals(image, shown.getIntent().getStringExtra("imageUrl"));

            adImage.performClick();
            CommonNewsDetailActivity article = host.runUntilInFront(CommonNewsDetailActivity.class, 10_000);
            assertEquals(articleId, ((NewsListData.NewsItemData) article.getIntent().getSerializableExtra("data")).getArticleId());
            host.runUntil("the click counted", () -> !requests.answered("/users/adStatistic").isEmpty(), 10_000);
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
        returningReader();
        Host host = new Host();
        AdTyepData ad = serverAd(host);
        String address = "https://mobile.newsportal.example/app/page/ad-landing.html";

        try (Social.Requests requests = new Social.Requests()) {
            ad.setClickType(AdvertisingActivity.TYPE_WEBVIEW);
            tap(host, ad, address);
            CommonNewsDetailActivity page = host.runUntilInFront(CommonNewsDetailActivity.class, 20_000);
            assertEquals(address, page.getIntent().getStringExtra("url"));
            assertEquals(CommonNewsDetailActivity.TYPE_AD, page.getIntent().getIntExtra(CommonNewsDetailActivity.TYPE, -1));
            page.finish();

            ad.setClickType(AdvertisingActivity.TYPE_OUT_WEBVIEW);
            AdvertisingActivity outside = tap(host, ad, address);
            Intent browser = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(address, browser.getDataString());
            outside.finish();
            host.runUntil("both taps counted", () -> requests.answered("/users/adStatistic").size() == 2, 10_000);

            ad.setClickType(AdvertisingActivity.TYPE_ARTICLEID);
            AdvertisingActivity silent = tap(host, ad, "");
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
            host.runUntilInFront(MainActivity.class, 10_000);
            assertTrue(silent.isFinishing());
            assertEquals(2, requests.answered("/users/adStatistic").size());
        }
    }

    /** What a first start leaves: the protocol accepted, the language chosen; and a fresh process. */
    private static void returningReader() {
        NewsServer.ensureStarted();
        ProtocolSharedpreferences.saveProtocolState(Social.app(), true);
        FirstUtil.saveFirst(Social.app(), false);
        ContentTypeConstant.isHaveMain = false;
    }

    /** The server's ad data, as the splash gets it. */
    private static AdTyepData serverAd(Host host) throws InterruptedException {
        Object[] answer = new Object[1];
        new SubscribeDataSource(Social.app()).getAdType(Social.callBack(answer));
        host.runUntil("the ad data", () -> answer[0] != null, 10_000);
        if (!(answer[0] instanceof AdTyepData)) {
            throw new AssertionError("no ad data: " + new com.google.gson.Gson().toJson(answer[0]));
        }
        return (AdTyepData) answer[0];
    }

    /** Opens the ad screen with the extras SplashPresenter gives it and taps the ad. */
    private static AdvertisingActivity tap(Host host, AdTyepData ad, String clickUrl) throws InterruptedException {
        Bundle extras = new Bundle();
        extras.putString("imageUrl", ad.getResources().get(ad.getNumber()).getResurl());
        extras.putString("clickUrl", clickUrl);
        extras.putSerializable(AdvertisingActivity.ADVERTISINGACTIVITY_DATA, ad);
        AdvertisingActivity shown = Social.start(host, new Intent(Social.app(), AdvertisingActivity.class).putExtras(extras),
                AdvertisingActivity.class);
        shown.findViewById(R.id.img_ad).performClick();
        return shown;
    }
}
