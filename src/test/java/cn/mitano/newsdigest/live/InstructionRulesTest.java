package cn.mitano.newsdigest.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.host.Host;
import cn.mitano.newsdigest.host.Server;
import cn.mitano.newsdigest.host.Steps;
import cn.mitano.newsdigest.ui.data.DateFifterModel;
import cn.mitano.newsdigest.ui.data.LiveData;
import cn.mitano.newsdigest.ui.data.LiveListData;
import cn.mitano.newsdigest.ui.model.Instruction;
import cn.mitano.newsdigest.ui.model.InstructionDataRepository;
import cn.mitano.newsdigest.ui.model.InstructionParse;
import cn.mitano.newsdigest.ui.model.Instructions;
import cn.mitano.newsdigest.ui.sharedpreferences.InstructionIndexSharepreferences;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.NewsServer;

/**
 * How the live page's data is built from the instruction feed: InstructionParse's merge rules and
 * InstructionDataRepository's choice between one instruction and the whole feed.
 */
@RunWith(RobolectricTestRunner.class)
public class InstructionRulesTest {

    private static final String LIVE = "3001";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Base instruction: index 1 with info, images, cards c1 (pubTime 100) and c2 (pubTime 200)
     * created, and one day entry.
     */
    private static final String FIRST = "{\"index\":1,\"articleId\":\"9\",\"items\":["
            + "{\"type\":\"info\",\"info\":{\"articleId\":\"9\",\"title\":\"Opening\"}},"
            + "{\"type\":\"images\",\"images\":[{\"imgUrl\":\"a.jpg\",\"describe\":\"start\"}]},"
            + "{\"type\":\"card\",\"operator\":\"C\",\"cardId\":\"c1\",\"card\":{\"id\":\"c1\",\"content\":\"one\",\"pubTime\":100}},"
            + "{\"type\":\"card\",\"operator\":\"C\",\"cardId\":\"c2\",\"card\":{\"id\":\"c2\",\"content\":\"two\",\"pubTime\":200}},"
            + "{\"type\":\"days\",\"days\":[{\"formatTime\":\"day 1\",\"origin\":1000}]}]}";

    /** One new instruction on top of the shown data: cards created, updated and deleted by id, newest first. */
    @Test
    public void mergesOneInstructionIntoShownData() {
        LiveData shown = InstructionParse.parseInstructions(feed(FIRST));
        Instruction next = new Gson().fromJson("{\"index\":2,\"articleId\":\"9\",\"items\":["
                + "{\"type\":\"card\",\"operator\":\"U\",\"cardId\":\"c1\",\"card\":{\"id\":\"c1\",\"content\":\"one, corrected\",\"pubTime\":300}},"
                + "{\"type\":\"card\",\"operator\":\"D\",\"cardId\":\"c2\"},"
                + "{\"type\":\"card\",\"operator\":\"C\",\"cardId\":\"c3\",\"card\":{\"id\":\"c3\",\"content\":\"three\",\"pubTime\":250}},"
                + "{\"type\":\"days\",\"days\":[{\"formatTime\":\"day 2\",\"origin\":2000},{\"formatTime\":\"day 1\",\"origin\":1000}]}]}",
                Instruction.class);

        // The merge takes the new instruction together with the data already shown, not the feed.
        LiveData merged = InstructionParse.parseInstruction(next, shown, app);

        // c1 is updated to pubTime 300, c2 deleted and c3 created at 250, so newest first gives
        // the corrected c1, then three.
        assertEquals(Arrays.asList("one, corrected", "three"), contents(merged.getList().getTablelist()));
        assertEquals("info without an info item stays", "Opening", merged.getInfo().getTitle());
        assertEquals("images without an images item stay", "a.jpg", merged.getList().getImages().get(0).getImgUrl());
        List<DateFifterModel> days = merged.getDaysList();
        // The instruction's two days are expected, followed by a trailing "all" entry whose origin
        // is -1.
        assertEquals(3, days.size());
        assertEquals("day 2", days.get(0).getFormatTime());
        assertEquals(app.getString(R.string.text_all), days.get(2).getFormatTime());
        assertEquals(-1, days.get(2).getOrigin());
    }

    /** The whole feed read at once: for each info, images, days and card id the latest item counts. */
    @Test
    public void replaysWholeFeedLatestItemWins() {
        // Index 2 updates c1 and replaces the info; index 3 deletes c2 by id alone.
        LiveData data = InstructionParse.parseInstructions(feed(FIRST,
                "{\"index\":2,\"items\":[{\"type\":\"info\",\"info\":{\"articleId\":\"9\",\"title\":\"Finish\"}},"
                        + "{\"type\":\"card\",\"operator\":\"U\",\"cardId\":\"c1\",\"card\":{\"id\":\"c1\",\"content\":\"one, corrected\",\"pubTime\":100}}]}",
                "{\"index\":3,\"items\":[{\"type\":\"card\",\"operator\":\"D\",\"cardId\":\"c2\"}]}"));

        assertEquals("Finish", data.getInfo().getTitle());
        // Of c1 and c2, only the updated c1 survives the replay.
        assertEquals(Arrays.asList("one, corrected"), contents(data.getList().getTablelist()));
        // Only FIRST carries days, and the replay expects just its one entry, with no "all" entry
        // appended as in the merge above.
        assertEquals(1, data.getDaysList().size());
    }

    /**
     * The index a "live" message names is fetched alone when it is the next one after the stored
     * index, otherwise the feed up to it is read again, so a missed instruction is not lost.
     */
    @Test
    public void nextIndexAloneAGapReadsTheFeed() throws Exception {
        Host host = Steps.host();
        InstructionDataRepository repository = new InstructionDataRepository(app);
        // Resetting the stored index to -1 keeps earlier runs from deciding the path; the first
        // load is then expected to read the feed from its start, shown by the seed article's title
        // in the info.
        InstructionIndexSharepreferences.saveIndex(app, LIVE, -1);
        int latest = NewsServer.addInstruction(LIVE, "{\"content\":\"rules: first\",\"editor\":\"Rules desk\"}");

        LiveData data = load(host, repository, latest);
        assertEquals("the feed read from the start", Server.article(LIVE).get("title").getAsString(), data.getInfo().getTitle());
        assertTrue(contents(data.getList().getTablelist()).contains("rules: first"));
        // Each load is expected to store the index it was asked for.
        assertEquals(latest, InstructionIndexSharepreferences.getIndex(app, LIVE));

        int next = NewsServer.addInstruction(LIVE, "{\"content\":\"rules: next\",\"editor\":\"Rules desk\"}");
        // next directly follows latest, so this load takes the single-instruction path, and the
        // card from the first load must still be there.
        data = load(host, repository, next);
        assertTrue(contents(data.getList().getTablelist()).containsAll(Arrays.asList("rules: first", "rules: next")));
        assertEquals(next, InstructionIndexSharepreferences.getIndex(app, LIVE));

        // This instruction's index is never loaded, so asking for the one after it leaves a gap
        // that must be filled by reading the feed again.
        NewsServer.addInstruction(LIVE, "{\"content\":\"rules: missed\",\"editor\":\"Rules desk\"}");
        int after = NewsServer.addInstruction(LIVE, "{\"content\":\"rules: after the gap\",\"editor\":\"Rules desk\"}");
        data = load(host, repository, after);
        assertTrue(contents(data.getList().getTablelist()).containsAll(Arrays.asList("rules: missed", "rules: after the gap")));
        assertEquals(after, InstructionIndexSharepreferences.getIndex(app, LIVE));
    }

    private static LiveData load(Host host, InstructionDataRepository repository, int index) throws InterruptedException {
        // Steps.data fails the test with the error's message if the repository reports an error
        // instead of data.
        LiveData data = Steps.data(host, "instruction " + index, callBack -> repository.getLiveDataByIndex(LIVE, index, null, callBack));
        assertNotNull(data.getList());
        return data;
    }

    private static Instructions feed(String... instructions) {
        // Wraps the instruction objects in the result array that Instructions parses.
        return new Gson().fromJson("{\"result\":[" + String.join(",", instructions) + "]}", Instructions.class);
    }

    private static List<String> contents(List<LiveListData.LiveItemData> cards) {
        // Keeps the cards' order, so the assertions also check the newest-first order.
        List<String> texts = new ArrayList<>();
        for (LiveListData.LiveItemData card : cards) {
            texts.add(card.getContent());
        }
        return texts;
    }
}
