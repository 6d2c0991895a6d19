// Stand-in for the news service's account, subscription, favourite and comment endpoints (part of the
// stand-in server, see NewsServer).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.Api.Req;
import standin.Api.Res;

import static standin.Api.err;
import static standin.Api.json;
import static standin.Api.listPage;
import static standin.Api.notFound;
import static standin.Api.ok;
import static standin.Api.pageOf;
import static standin.Api.toInt;
import static standin.State.obj;
import static standin.State.str;

/** Users and what they own: sign-up and login, subscriptions, favourites, comments, uploads. */
final class Accounts {

    private final State state;

    Accounts(State state) {
        this.state = state;
    }

    // Channels and subscriptions

    Res subscription(Req r, String p) {
        State.User u = r.user();
        String menuId = r.p("menuId");
        switch (p) {
            case "/app/reco":
                // Defaults for anyone, always at version 0; no login needed.
                return ok(subscribeData(state.defaultSubscribed, 0));
            case "/app/reco/user":
            case "/recommendation":
                return u == null ? err(401, "user not registered") : ok(subscribeData(u.subscribed, u.version));
            case "/reco/syncRecommendation": {
                // menuIds is a JSON object whose "sub" array lists the ids; a missing parameter
                // parses as {}. Without a user the list is only echoed back with the caller's
                // version, and nothing is stored.
                JsonObject ids = State.parse(r.p("menuIds").isEmpty() ? "{}" : r.p("menuIds")).getAsJsonObject();
                List<String> sub = channelIds(ids.has("sub") && ids.get("sub").isJsonArray() ? ids.getAsJsonArray("sub") : new JsonArray());
                if (u == null) {
                    return ok(subscribeData(sub, r.num("version", 0)));
                }
                // Replaces the whole list and bumps the version, so a client still holding the old
                // version gets a conflict on its next order or cancel.
                u.subscribed = sub;
                u.version++;
                return ok(subscribeData(u.subscribed, u.version));
            }
            case "/reco/userEditRecommendation": {
                if (u == null) {
                    return err(401, "user not registered");
                }
                JsonArray list = new JsonArray();
                // "[a, b]" and "a,b" both work: brackets are stripped and ids trimmed; channelIds
                // then drops unknown and strong ids.
                for (String id : r.p("subscribed").replace("[", "").replace("]", "").split(",")) {
                    list.add(id.trim());
                }
                u.subscribed = channelIds(list);
                u.version++;
                // Answers only the new version, not the lists.
                return ok(obj("version", u.version));
            }
            case "/reco/userOrderRecommendation":
            case "/reco/userCancelRecommendation": {
                if (u == null) {
                    return err(401, "user not registered");
                }
                // The client must send the version it last saw. A stale one, e.g. 2 when the user
                // is at 3, gets the current lists with code 500 inside an HTTP 200 body, and
                // nothing changes.
                if (!r.p("version").equals(String.valueOf(u.version))) {
                    JsonObject current = subscribeData(u.subscribed, u.version);
                    current.addProperty("code", 500);
                    current.addProperty("message", "subscription version conflict");
                    return json(200, current);
                }
                // Rejected before any change, so the version stays.
                if (!state.channels.containsKey(menuId)) {
                    return err(1, "unknown channel " + menuId);
                }
                // Remove, then re-add on Order: ordering moves the channel to the end, cancelling
                // just drops it. Strong ids are never added.
                List<String> sub = new ArrayList<>(u.subscribed);
                sub.remove(menuId);
                if (p.contains("Order") && !state.strongIds.contains(menuId)) {
                    sub.add(menuId);
                }
                u.subscribed = sub;
                // Bumps even when the list did not change, e.g. cancelling a channel that was not
                // subscribed.
                u.version++;
                return ok(subscribeData(u.subscribed, u.version));
            }
            case "/reco/getRecommendationOrderCount":
            case "/reco/isUserOrderRecommendation": {
                JsonObject channel = state.channels.get(menuId);
                if (channel == null) {
                    return err(1, "unknown channel " + menuId);
                }
                // With no caller at all, ordered is false, even for a strong channel.
                State.User who = u != null ? u : r.caller();
                boolean ordered = who != null && (who.subscribed.contains(menuId) || state.strongIds.contains(menuId));
                return ok(obj("count", subscriberCount(menuId), "isOrder", ordered, "type", str(channel, "type"),
                        "recommendation", channelItem(menuId)));
            }
            default:
                return notFound();
        }
    }

    /** Known, not strong channel ids in the given order, each once. */
    private List<String> channelIds(JsonArray ids) {
        // Keeps first-seen order and drops repeats: [b, a, b] gives [b, a].
        LinkedHashSet<String> out = new LinkedHashSet<>();
        for (JsonElement e : ids) {
            // Each element must be a JSON string or number; an object or null element throws.
            String id = e.getAsString().trim();
            if (state.channels.containsKey(id) && !state.strongIds.contains(id)) {
                out.add(id);
            }
        }
        return new ArrayList<>(out);
    }

    /**
     * Three lists: strong in strongIds order, the given ids in their order, then every other
     * channel in channels' order. Each id must be a known channel, since channelItem reads its
     * fields.
     */
    private JsonObject subscribeData(List<String> subscribed, int version) {
        JsonArray strong = new JsonArray();
        JsonArray sub = new JsonArray();
        JsonArray noSub = new JsonArray();
        for (String id : state.strongIds) {
            strong.add(channelItem(id));
        }
        for (String id : subscribed) {
            sub.add(channelItem(id));
        }
        for (String id : state.channels.keySet()) {
            if (!state.strongIds.contains(id) && !subscribed.contains(id)) {
                noSub.add(channelItem(id));
            }
        }
        return obj("version", version, "baseVersion", state.baseVersion, "strong", strong, "subscribed", sub,
                "noSubscribed", noSub);
    }

    JsonObject channelItem(String menuId) {
        // c is null for an unknown id and the next line throws; "type" and "level" must be
        // numbers.
        JsonObject c = state.channels.get(menuId);
        // isDelete "YES": the user may move or drop the channel in the subscribe overlay (level 0 stays fixed)
        return obj("menuId", menuId, "title", str(c, "title"), "type", c.get("type").getAsInt(), "url", str(c, "url"),
                "menuImage", str(c, "menuImage"), "level", c.get("level").getAsInt(),
                "isDelete", c.get("level").getAsInt() != 0 ? "YES" : "NO", "vLevel", 0,
                "count", subscriberCount(menuId), "articleId", "", "select", false);
    }

    int subscriberCount(String menuId) {
        JsonObject c = state.channels.get(menuId);
        // Starts from the seed in "$subscribers" (0 when absent) and adds each user who
        // subscribes. A strong channel counts every user: seed 10 and 3 users gives 13.
        int n = c != null && c.has("$subscribers") ? c.get("$subscribers").getAsInt() : 0;
        for (State.User u : state.users.values()) {
            if (u.subscribed.contains(menuId) || state.strongIds.contains(menuId)) {
                n++;
            }
        }
        return n;
    }

    /** Channels of one dictionary type (the "more subscriptions" pages), marked when subscribed. */
    Res menusOfType(Req r, String typeValue) {
        // The user comes from the userId parameter, not the login; an unknown id marks nothing as
        // subscribed.
        State.User u = state.users.get(r.p("userId"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : state.channels.values()) {
            if (typeValue.equals(str(c, "$menuType"))) {
                String id = str(c, "menuId");
                JsonObject item = obj("menuId", id, "menuName", str(c, "title"), "title", str(c, "title"),
                        "menuImage", str(c, "menuImage"), "describe", str(c, "$describe"), "contentType", 6,
                        "count", String.valueOf(subscriberCount(id)));
                item.addProperty("isInSub", u != null && (u.subscribed.contains(id) || state.strongIds.contains(id)));
                items.add(item);
            }
        }
        return listPage(items, r.num("page", 0), r.num("size", 20), null);
    }

    // Favourites and article likes

    Res collect(Req r, String p) {
        String articleId = r.p("articleId");
        // Likes need no login and are counted per article, not per user, so each add counts again;
        // other /zan/ paths only read.
        if (p.startsWith("/zan/")) {
            if (p.equals("/zan/add")) {
                state.zans.merge(articleId, 1, Integer::sum);
            }
            JsonObject a = state.articles.get(articleId);
            // An unknown article echoes back just its id and menuId.
            JsonObject out = a != null ? state.item(a) : obj("articleId", articleId, "menuId", r.p("menuId"));
            Integer n = state.zans.get(articleId);
            out.addProperty("count", String.valueOf(n == null ? 0 : n));
            return ok(out);
        }
        State.User u = r.user();
        if (u == null) {
            return err(401, "user not registered");
        }
        // Created on first use, even by the read-only paths.
        LinkedHashMap<String, JsonObject> mine = state.collections.computeIfAbsent(u.userId, k -> new LinkedHashMap<>());
        switch (p) {
            case "/collect/add": {
                JsonObject a = state.articles.get(articleId);
                JsonObject item = a != null ? state.item(a)
                        : r.p("article").isEmpty() ? obj("articleId", articleId) : State.parse(r.p("article")).getAsJsonObject();
                // Remove before put so a re-added article moves to the end of insertion order,
                // which /collect/list reverses into newest first.
                mine.remove(articleId);
                mine.put(articleId, item);
                return ok(obj("liked", true, "count", mine.size()));
            }
            case "/collect/cancel":
                mine.remove(articleId);
                return ok(obj("liked", false, "count", mine.size()));
            case "/collect/cancelBatch":
                // articleIds is a JSON array; a missing parameter gives [].
                for (JsonElement id : State.parse(r.p("articleIds").isEmpty() ? "[]" : r.p("articleIds")).getAsJsonArray()) {
                    mine.remove(id.getAsString());
                }
                return ok(obj("liked", false, "count", mine.size()));
            case "/collect/isCollect":
                return ok(obj("liked", mine.containsKey(articleId), "count", mine.size()));
            case "/collect/list": {
                List<JsonObject> newestFirst = new ArrayList<>(mine.values());
                java.util.Collections.reverse(newestFirst);
                JsonObject page = pageOf(newestFirst, r.num("page", 0), r.num("size", 20), "list");
                page.addProperty("count", mine.size());
                return ok(page);
            }
            default:
                return notFound();
        }
    }

    // Account

    Res account(Req r, String p) {
        String mobile = r.p("mobile");
        switch (p) {
            case "/china/news/users/get_temp": {
                if (mobile.isEmpty()) {
                    return err(1, "mobile missing");
                }
                // A new code replaces any earlier one for that mobile; codes never expire.
                state.smsCodes.put(mobile, State.randomDigits(6));
                return ok(new JsonObject());
            }
            case "/china/news/users/checkVerifyCode":
                // Checking does not use the code up, so it still works for register or reset.
                return codeMatches(mobile, r.p("code")) ? ok(new JsonObject()) : err(300, "wrong code");
            case "/app/user/mobile/register/v2": {
                if (!codeMatches(mobile, r.p("code"))) {
                    return err(300, "wrong code");
                }
                // The code is checked first and stays valid when the mobile is already registered.
                if (state.userByMobile(mobile) != null) {
                    return err(501, "already registered");
                }
                State.User u = newUser("1");
                u.mobile = mobile;
                // Stored lower-cased; login compares ignoring case, so the case typed never
                // matters.
                u.password = r.p("password").toLowerCase(Locale.ROOT);
                // The last four digits: mobile "0001234567" gives "用户4567"; four digits or fewer
                // are used whole.
                u.username = "用户" + (mobile.length() > 4 ? mobile.substring(mobile.length() - 4) : mobile);
                state.smsCodes.remove(mobile);
                return ok(obj("token", state.newToken(u), "user", u.json()));
            }
            case "/app/user/mobile/login/v2": {
                State.User u = state.userByMobile(mobile);
                if (u == null) {
                    return err(401, "user not registered");
                }
                if (!r.p("password").equalsIgnoreCase(u.password)) {
                    return err(402, "wrong mobile or password");
                }
                return ok(obj("token", state.newToken(u), "user", u.json()));
            }
            case "/app/user/mobile/resetPassword/v2": {
                if (!codeMatches(mobile, r.p("code"))) {
                    return err(300, "wrong code");
                }
                State.User u = state.userByMobile(mobile);
                if (u == null) {
                    return err(504, "user not registered");
                }
                u.password = r.p("password").toLowerCase(Locale.ROOT);
                // Tokens map to userIds; dropping every one ends all of this user's sessions.
                state.tokens.values().removeIf(u.userId::equals);
                state.smsCodes.remove(mobile);
                return ok(new JsonObject());
            }
            case "/china/news/third/login": {
                if (r.p("thirdId").isEmpty() || r.p("thirdType").isEmpty()) {
                    return err(601, "login failed");
                }
                // Keyed "type:id"; the loop does not stop, so the last match wins.
                String third = r.p("thirdType") + ":" + r.p("thirdId");
                State.User u = null;
                for (State.User x : state.users.values()) {
                    if (third.equals(x.third)) {
                        u = x;
                    }
                }
                if (u == null) {
                    Map<String, String> types = new HashMap<>();
                    types.put("weixin", "2");
                    types.put("qq", "3");
                    types.put("sina", "4");
                    types.put("facebook", "5");
                    // An unknown thirdType gets user type "1", as mobile sign-up does.
                    u = newUser(types.containsKey(r.p("thirdType")) ? types.get(r.p("thirdType")) : "1");
                    u.third = third;
                    u.username = r.p("username");
                    u.avatar = r.p("avatar");
                }
                return ok(obj("token", state.newToken(u), "user", u.json()));
            }
            case "/china/news/users/addVerifyInfo": {
                State.User u = r.user();
                if (u == null) {
                    return err(401, "user not registered");
                }
                u.realName = r.p("realName");
                u.idCard = r.p("idCard");
                // Marked verified whatever realName and idCard hold.
                u.verified = true;
                return ok(obj("user", u.json()));
            }
            case "/china/news/users/userEdit": {
                State.User u = r.user();
                if (u == null) {
                    return err(401, "user not registered");
                }
                // Empty values leave the field as it was.
                if (!r.p("username").isEmpty()) {
                    u.username = r.p("username");
                }
                if (!r.p("avatar").isEmpty()) {
                    u.avatar = r.p("avatar");
                }
                return ok(obj("user", u.json()));
            }
            case "/china/news/users/getAdData/v2": {
                // A copy, so nothing done to the response reaches the stored ad.
                JsonObject ad = state.site.getAsJsonObject("ad").deepCopy();
                return ok(ad);
            }
            case "/china/news/users/adStatistic": {
                String id = r.p("id");
                // Only the one configured ad id is counted.
                if (!id.equals(str(state.site.getAsJsonObject("ad"), "id"))) {
                    return err(1, "unknown ad " + id);
                }
                state.adClicks.merge(id, 1, Integer::sum);
                return ok(obj("count", state.adClicks.get(id)));
            }
            case "/china/news/users/checkVersion": {
                JsonObject update = state.site.getAsJsonObject("update");
                String latest = str(update, "newVersion");
                // Only a strictly newer version gives its update type and info; equal or older
                // gives type 0 and empty strings.
                boolean newer = compareVersions(latest, r.p("version")) > 0;
                return ok(obj("info", obj("updateType", newer ? update.get("updateType").getAsInt() : 0,
                        "newVersion", latest, "updateInfo", newer ? str(update, "updateInfo") : "",
                        "downloadUrl", newer ? str(update, "downloadUrl") : "")));
            }
            case "/china/news/contribution/createContribution": {
                if (!codeMatches(mobile, r.p("code"))) {
                    return err(300, "wrong code");
                }
                // The code is used up before the form is stored; every field is kept as sent, code
                // and mobile included.
                state.smsCodes.remove(mobile);
                JsonObject c = new JsonObject();
                for (Map.Entry<String, String> e : r.form.entrySet()) {
                    c.addProperty(e.getKey(), e.getValue());
                }
                state.contributions.add(c);
                return ok(obj("count", state.contributions.size()));
            }
            case "/china/news/feedback/add": {
                JsonObject f = new JsonObject();
                for (Map.Entry<String, String> e : r.form.entrySet()) {
                    f.addProperty(e.getKey(), e.getValue());
                }
                state.feedback.add(f);
                return ok(obj("count", state.feedback.size()));
            }
            case "/newchina/app/cnumber/access/url":
                return ok(state.site.getAsJsonObject("hao").deepCopy());
            case "/app/device/invite/code": {
                State.User u = r.user();
                if (u == null) {
                    return err(401, "user not registered");
                }
                if (u.inviteCode == null) {
                    // Made once, upper-cased, then kept.
                    u.inviteCode = State.randomText(6).toUpperCase(Locale.ROOT);
                }
                return ok(obj("inviteCode", u.inviteCode, "message", u.inviteCode));
            }
            case "/app/device/invite": {
                // "inviteCode" wins; "code" is the fallback.
                String code = r.p("inviteCode").isEmpty() ? r.p("code") : r.p("inviteCode");
                State.User inviter = null;
                for (State.User x : state.users.values()) {
                    // Case is ignored; the loop does not stop, so the last match wins.
                    if (x.inviteCode != null && x.inviteCode.equalsIgnoreCase(code)) {
                        inviter = x;
                    }
                }
                if (inviter == null) {
                    return err(300, "wrong invite code");
                }
                State.User u = r.user();
                // Without a logged-in user the code is only checked.
                if (u != null) {
                    u.invitedBy = inviter.userId;
                }
                return ok(obj("inviteCode", inviter.inviteCode));
            }
            default:
                return notFound();
        }
    }

    private boolean codeMatches(String mobile, String code) {
        // No code sent for the mobile never matches.
        String sent = state.smsCodes.get(mobile);
        return sent != null && sent.equals(code);
    }

    private State.User newUser(String userType) {
        State.User u = new State.User();
        // Starts at 1001 plus the user count and steps past taken ids: with u1001 to u1003, the
        // new user is u1004.
        int n = 1001 + state.users.size();
        while (state.users.containsKey("u" + n)) {
            n++;
        }
        u.userId = "u" + n;
        u.userType = userType;
        u.username = "用户" + n;
        u.avatar = "";
        // A copy, so later edits leave the defaults alone.
        u.subscribed = new ArrayList<>(state.defaultSubscribed);
        state.users.put(u.userId, u);
        return u;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Missing parts count as 0: "1.2" equals "1.2.0", and "1.10" is newer than "1.9".
            int d = Integer.compare(i < x.length ? toInt(x[i]) : 0, i < y.length ? toInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** Stores every file part and answers {"img"|"url": address of the first one}. */
    Res upload(Req r, String key) {
        if (r.files.isEmpty()) {
            // Answers 400 when the request holds no file part.
            return json(400, obj(key, "", "message", "no file part"));
        }
        String address = "";
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            String name = r.fileNames.get(f.getKey());
            // The extension is lower-cased; a name without a dot, or any extension that is not an
            // image one, gets ".jpg".
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".jpg";
            if (!ext.matches("\\.(png|jpe?g|gif|webp|bmp)")) {
                ext = ".jpg";
            }
            // The running sequence plus random text keeps each path distinct.
            String path = "/app/upload/files/" + (++state.uploadSeq) + "-" + State.randomText(8) + ext;
            state.uploads.put(Api.UPLOADS + path, f.getValue());
            // All parts are stored, but only the first one's address is answered.
            if (address.isEmpty()) {
                address = "https://" + Api.UPLOADS + path;
            }
        }
        return json(200, obj(key, address));
    }

    // Comments

    Res comment(Req r, String p) {
        State.User me = r.caller();
        String base = "/newchina/app/comment/";
        if (p.startsWith(base + "list/")) {
            String articleId = p.substring((base + "list/").length());
            List<JsonObject> found = commentsWhere(c -> articleId.equals(str(c, "articleId")));
            // Newest first by time; for hotlist the stable re-sort by upvotes keeps equal counts
            // newest first.
            found.sort(Comparator.comparingLong((JsonObject c) -> c.get("commentTime").getAsLong()).reversed());
            if ("hotlist".equals(r.p("listType"))) {
                found.sort(Comparator.comparingInt((JsonObject c) -> c.get("upvoteCount").getAsInt()).reversed());
            }
            return commentPage(found, "commentList", r, me);
        }
        if (p.equals(base + "mylist")) {
            if (me == null) {
                return json(401, obj("code", 401, "message", "login required"));
            }
            // Kept in stored order, which is newest first.
            return commentPage(commentsWhere(c -> me.userId.equals(str(c, "userId"))), "commentList", r, me);
        }
        if (p.startsWith(base + "replylist/")) {
            String id = p.substring((base + "replylist/").length());
            // Replies share the root's mainCommentId; the root itself is left out. Reversed so the
            // oldest reply comes first.
            List<JsonObject> found = commentsWhere(c -> id.equals(str(c, "mainCommentId")) && !id.equals(str(c, "_id")));
            java.util.Collections.reverse(found);
            return commentPage(found, "replyList", r, me);
        }
        if (p.startsWith(base + "intopic/list/")) {
            String topicId = p.substring((base + "intopic/list/").length());
            List<String> ids = new ArrayList<>();
            // The topic's own id plus every article tagged with that topic.
            ids.add(topicId);
            for (JsonObject a : state.articles.values()) {
                if (topicId.equals(str(a, "topicId"))) {
                    ids.add(str(a, "articleId"));
                }
            }
            return commentPage(commentsWhere(c -> ids.contains(str(c, "articleId"))), "commentList", r, me);
        }
        if (p.startsWith(base + "count/")) {
            String articleId = p.substring((base + "count/").length());
            // The count is sent as a string.
            return ok(obj("articleId", articleId,
                    "commentCount", String.valueOf(commentsWhere(c -> articleId.equals(str(c, "articleId"))).size())));
        }
        switch (p) {
            case "/newchina/app/comment/publish": {
                if (me == null) {
                    return json(401, obj("code", 401, "message", "login required"));
                }
                // Whitespace-only content counts as empty.
                if (r.p("content").trim().isEmpty() || r.p("articleId").isEmpty()) {
                    return err(1, "empty comment");
                }
                // Ids run c1, c2, ... from commentSeq.
                String id = "c" + (++state.commentSeq);
                JsonObject c = obj("_id", id, "userId", me.userId, "content", r.p("content"),
                        "commentTime", System.currentTimeMillis(), "upvoteCount", 0, "type", r.num("type", 2),
                        "articleId", r.p("articleId"), "articleTitle", r.p("articleTitle"), "menuId", r.p("menuId"),
                        "menuName", r.p("menuName"), "extra", r.p("extra"), "status", "1",
                        "parentCommentId", r.p("commentId"), "mainCommentId",
                        r.p("mainCommentId").isEmpty() ? r.p("commentId") : r.p("mainCommentId"),
                        "targetUserId", r.p("targetUserId"), "$voters", new JsonArray());
                // Index 0 keeps the list newest first.
                state.comments.add(0, c);
                return ok(commentOut(c, me, true));
            }
            case "/newchina/app/comment/upvote": {
                JsonObject c = null;
                // The loop does not stop; the last match wins.
                for (JsonObject x : state.comments) {
                    if (str(x, "_id").equals(r.p("commentId"))) {
                        c = x;
                    }
                }
                if (c == null) {
                    return ok(obj("status", "fail", "message", "no such comment"));
                }
                // A caller with no user votes as "" and may upvote again and again, each time
                // adding another ""; a user counts once.
                String voter = me != null ? me.userId : "";
                JsonArray voters = c.getAsJsonArray("$voters");
                boolean has = voters.contains(new com.google.gson.JsonPrimitive(voter));
                boolean cancel = "cancel".equals(r.p("type"));
                boolean done = false;
                if (!cancel && (!has || voter.isEmpty())) {
                    voters.add(voter);
                    done = true;
                } else if (cancel && has) {
                    // Removes the first matching entry only.
                    voters.remove(new com.google.gson.JsonPrimitive(voter));
                    done = true;
                }
                if (done) {
                    // The count moves only when voters changed, so the two stay in step.
                    c.addProperty("upvoteCount", c.get("upvoteCount").getAsInt() + (cancel ? -1 : 1));
                }
                JsonObject out = commentOut(c, me, true);
                // fail when upvoting twice or cancelling a vote that isn't there.
                out.addProperty("status", done ? "success" : "fail");
                return ok(out);
            }
            case "/app/content/report": {
                JsonObject report = new JsonObject();
                for (Map.Entry<String, String> e : r.form.entrySet()) {
                    report.addProperty(e.getKey(), e.getValue());
                }
                state.reports.add(report);
                return ok(obj("reportType", r.p("reportType"), "reportContent", r.p("reportContent")));
            }
            default:
                return notFound();
        }
    }

    private List<JsonObject> commentsWhere(java.util.function.Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : state.comments) {
            if (test.test(c)) {
                out.add(c);
            }
        }
        return out;
    }

    private Res commentPage(List<JsonObject> found, String listKey, Req r, State.User me) {
        int size = r.num("size", 20);
        // A negative page counts as 0; page 2 with size 20 covers items 40 to 59.
        int from = Math.max(0, r.num("page", 0)) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            list.add(commentOut(found.get(i), me, true));
        }
        int asks = 0;
        int replies = 0;
        // Counted over everything found, not just this page: type 5 is an ask, types 3 and 4 are
        // replies.
        for (JsonObject c : found) {
            int type = c.get("type").getAsInt();
            asks += type == 5 ? 1 : 0;
            replies += type == 3 || type == 4 ? 1 : 0;
        }
        // With 45 found and size 20, page 1 has more (40 < 45) and page 2 has none (60 >= 45).
        JsonObject out = obj(listKey, list, "hasMore", from + size < found.size(),
                "info", obj("askCount", asks, "replyCount", replies, "commentStatus", "1"));
        // Reply lists are also sent under commentList.
        if (!"commentList".equals(listKey)) {
            out.add("commentList", list.deepCopy());
        }
        return ok(out);
    }

    private JsonObject commentOut(JsonObject c, State.User me, boolean withOrigin) {
        JsonObject out = State.publicCopy(c);
        State.User author = state.users.get(str(c, "userId"));
        // The stored "user" object is used only when the author is not a known user.
        JsonObject user = c.has("user") ? c.getAsJsonObject("user").deepCopy() : new JsonObject();
        if (author != null) {
            user = obj("userName", author.username, "avatar", author.avatar == null ? "" : author.avatar);
        }
        out.add("user", user);
        String id = str(c, "_id");
        // Same rule as replylist: comments in this one's thread, itself excluded.
        out.addProperty("replyCount", commentsWhere(x -> id.equals(str(x, "mainCommentId")) && !id.equals(str(x, "_id"))).size());
        // True when the caller's id is among the voters.
        out.addProperty("zan", me != null && c.getAsJsonArray("$voters").contains(new com.google.gson.JsonPrimitive(me.userId)));
        String parent = str(c, "parentCommentId");
        // The nested call passes false, so origin goes only one level deep and a reply cycle
        // cannot recurse forever.
        if (withOrigin && !parent.isEmpty()) {
            JsonArray origin = new JsonArray();
            for (JsonObject x : state.comments) {
                if (parent.equals(str(x, "_id"))) {
                    origin.add(commentOut(x, me, false));
                }
            }
            out.add("origin", origin);
        }
        return out;
    }
}
