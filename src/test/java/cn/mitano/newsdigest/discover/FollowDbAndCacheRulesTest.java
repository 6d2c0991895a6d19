/*
 * Checks the local follow tables and the file cache that the discover screens rely on. The first
 * test fetches the expert and reporter follow lists from the test server through
 * SpecialistDataSource, writes them into DBUtil and ReporterDBUtil, and then switches the stored
 * login to show that queries and deletes only see rows of the current user id. The second test
 * saves a model through CacheFile, finds its file by its hashed name, and reads it back under the
 * right class and under a wrong one. It then ages the file to show expiry. Both tests take the app
 * context from Steps and the user id from the stored login.
 */
package cn.mitano.newsdigest.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.host.Server;
import cn.mitano.newsdigest.host.Steps;
import cn.mitano.newsdigest.net.cache.CacheFile;
import cn.mitano.newsdigest.net.util.MD5;
import cn.mitano.newsdigest.ui.data.LiveData;
import cn.mitano.newsdigest.ui.data.SpecialistData;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.db.DBUtil;
import cn.mitano.newsdigest.ui.db.ReporterDBUtil;
import cn.mitano.newsdigest.ui.db.bean.FollowBean;
import cn.mitano.newsdigest.ui.model.SpecialistDataSource;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.SubscribeUtil;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

/** The local follow tables (DBUtil, ReporterDBUtil) and the file cache (CacheFile) the discover jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class FollowDbAndCacheRulesTest {

    /**
     * The follow list the start loads from the server goes to the table under the signed-in user: another
     * user on the phone sees and deletes none of it; reporters live in their own table.
     */
    @Test
    public void followRowsBelongToTheirUserAndKind() throws Exception {
        Host host = Steps.host();
        // Both tables are emptied first so that rows left by other tests cannot make the get(0)
        // checks below read a different row.
        DBUtil.delectAllData();
        ReporterDBUtil.delectAllData();
        // The login is stored before the adds, because each row is written under whichever user id
        // is signed in at that moment.
        Steps.storeLogin(Server.USER_ID);
        List<SpecialistData.Author> experts = followList(host, Server.USER_ID, false);
        List<SpecialistData.Author> reporters = followList(host, Server.USER_ID, true);
        DBUtil.addFollows(Steps.app(), experts);
        ReporterDBUtil.addFollows(Steps.app(), reporters);
        String expert = experts.get(0).getAuthId();
        // Reporters are identified by getId and experts by getAuthId. The reporter id is then
        // looked up in the expert table to show that the two tables share no rows.
        String reporter = reporters.get(0).getId();
        assertTrue(DBUtil.queryFollow(expert));
        assertEquals(experts.get(0).getAuthName(), DBUtil.getAllData().get(0).getAuthName());
        assertTrue(ReporterDBUtil.queryFollow(reporter));
        assertEquals(reporters.get(0).getNickname(), ReporterDBUtil.getAllData().get(0).getNickname());
        assertFalse(DBUtil.queryFollow(reporter));

        // With a second user signed in, the first user's expert row must be invisible both to
        // queryFollow and to getAllData.
        Steps.storeLogin("u2002");
        assertFalse(DBUtil.queryFollow(expert));
        assertTrue(DBUtil.getAllData().isEmpty());
        // bean(expert) takes its user id from the current login, so this delete targets the second
        // user and must leave the first user's row in place, as the check after switching back
        // proves.
        DBUtil.delectFollow(bean(expert));

        Steps.storeLogin(Server.USER_ID);
        assertTrue(DBUtil.queryFollow(expert));
        // The bean now carries Server.USER_ID, so this delete removes the row. The reporter row
        // survives because the delete went through the expert table only.
        DBUtil.delectFollow(bean(expert));
        assertFalse(DBUtil.queryFollow(expert));
        assertTrue(ReporterDBUtil.queryFollow(reporter));
        ReporterDBUtil.delectAllData();
    }

    /** A model is kept under the MD5 of key + class name, read back whole, and stale after the expiry window. */
    @Test
    public void cachedModelIsHashedReadBackAndExpires() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SubscribeData model = SubscribeUtil.getSubscribeData(Steps.app());
        String key = "live_article_3001";
        CacheFile.saveModel(key, model);
        // The file name is the MD5 of the key followed by the simple class name
        // ("live_article_3001SubscribeData"), with ".0" appended. The test rebuilds that name to
        // prove where the model landed.
        File file = new File(CacheFile.CACHE_FILE_PATH, MD5.encodeMD5String(key + "SubscribeData") + ".0");
        assertTrue(file.getPath(), file.isFile());
        Gson gson = new Gson();
        // Comparing the JSON of both objects checks that every field came back, without relying on
        // SubscribeData having an equals method.
        assertEquals(gson.toJson(model), gson.toJson(CacheFile.getCacheModel(key, SubscribeData.class)));
        // Asking for another class hashes a different name, so no file is found and the read gives
        // null.
        assertNull(CacheFile.getCacheModel(key, LiveData.class));

        assertTrue(file.setLastModified(0));
        // Constructing a CacheFile with 1000 changes the window that the static getCacheModel
        // uses, so the aged file now reads as stale and the read gives null.
        new CacheFile(1000);
        assertNull(CacheFile.getCacheModel(key, SubscribeData.class));
        // The no-argument constructor restores a window under which the same file is found again,
        // which shows that the stale read did not delete it.
        new CacheFile();
        assertNotNull(CacheFile.getCacheModel(key, SubscribeData.class));
    }

    /**
     * Builds the key a delete needs: the current login's user id together with the author id.
     */
    private static FollowBean bean(String authorId) {
        FollowBean bean = new FollowBean();
        bean.setUserid(LoginSharedpreferences.getUserId(Steps.app()));
        bean.setAuthorid(authorId);
        return bean;
    }

    /**
     * The reporters flag selects the reporter variant of SpecialistDataSource. Steps.data runs the
     * host until the callback delivers the list.
     */
    private static List<SpecialistData.Author> followList(Host host, String userId, boolean reporters) throws InterruptedException {
        SpecialistData.FollowList list = Steps.data(host, "the follow list",
                callBack -> new SpecialistDataSource(Steps.app(), reporters).getFollowList(userId, callBack));
        return list.getFollowList();
    }
}
