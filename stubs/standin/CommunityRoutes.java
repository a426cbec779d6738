// Part of the stand-in for the project's app server (see StandInServer.java): its paths of one area.
// The app server's community-life paths (forum, flea market, rentals, convenience tools) and the
// collections shared by them and the shop (WDSC_LX 1 tool, 2 rental, 3 flea market, 4 store).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static standin.StandInServer.number;
import static standin.StandInServer.text;

class CommunityRoutes {

    static void register(StandInServer server) {
        server.routes.put("/Collection", request -> collect(server, request));
        server.routes.put("/CancelCollection", request -> cancelCollection(server, request));
        server.routes.put("/IsCollection", request -> isCollection(server, request));
        server.routes.put("/MyCollection", request -> myCollection(server, request));
        server.routes.put("/BBSThemes", request -> themes(server, request));
        server.routes.put("/PostsList", request -> posts(server, "FTB_LTBKWJ", text(request, "FTB_LTBKWJ"), number(request, "Page")));
        server.routes.put("/MyPostsList", request -> posts(server, "FTB_KHWJ", text(request, "UserID"), number(request, "Page")));
        server.routes.put("/PostsSubmit", request -> submitPost(server, request));
        server.routes.put("/DeletePosts", request -> deletePost(server, request));
        server.routes.put("/CommentsList", request -> comments(server, request));
        server.routes.put("/CommentsSubmit", request -> submitComment(server, request));
        server.routes.put("/FleaMarketInfo", request -> fleaMarket(server, request));
        server.routes.put("/FleaMarketInfoSubmit", request -> submitFleaMarket(server, request));
        server.routes.put("/PersonalFleaMarketInfo", request -> mine(server, "fleamarket", "TZSC_KHWJ", text(request, "TZSC_KHWJ")));
        server.routes.put("/RentalInfoList", request -> rentals(server, request));
        server.routes.put("/RentalInfoSubmit", request -> submitRental(server, request));
        server.routes.put("/PersonalRentalInfo", request -> mine(server, "rentals", "CZCS_KHWJ", text(request, "CZCS_KHWJ")));
        server.routes.put("/ConvenientTool", request -> tools(server, request));
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    /** A new key for a row: its prefix and a number no row has had since the data was seeded. */
    static String newKey(StandInServer server, String prefix) {
        return prefix + (++server.lastKey);
    }

    /** The uploaded files of a multipart request joined by commas, as the app splits them. */
    static String files(JsonObject request) {
        List<String> paths = new ArrayList<>();
        if (request.has("files")) {
            for (JsonElement file : request.getAsJsonArray("files")) {
                paths.add(file.getAsString());
            }
        }
        return String.join(",", paths);
    }

    /** The customer's name and head photo, as the forum shows them beside a post or comment. */
    static void addAuthor(StandInServer server, JsonObject row, String customer) {
        for (JsonElement element : server.table("rooms")) {
            JsonObject room = element.getAsJsonObject();
            if (customer.equals(text(room, "WYKHDA_ZJ"))) {
                row.addProperty("WYKHDA_LC", text(room, "WYKHDA_LC"));
                row.addProperty("WYKHDA_TXLJ", text(room, "WYKHDA_TXLJ"));
                return;
            }
        }
    }

    /** The page of rows, or an empty answer when the page holds none, as the list screens take it. */
    static Object pageOrNothing(List<JsonObject> rows, int page) {
        JsonArray result = StandInServer.page(rows, page);
        return result.size() == 0 ? "" : result;
    }

    /** Rows of a table whose field holds the value, newest (last stored) first. */
    static List<JsonObject> newestWhere(StandInServer server, String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        JsonArray all = server.table(table);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject row = all.get(i).getAsJsonObject();
            if (value == null || value.equals(text(row, field))) {
                rows.add(row);
            }
        }
        return rows;
    }

    // ---- owners' forum

    /** The project's forum themes, each with the title and poster of its latest post. */
    static Object themes(StandInServer server, JsonObject request) {
        JsonArray result = new JsonArray();
        for (JsonElement element : server.table("bbsthemes")) {
            JsonObject row = element.getAsJsonObject().deepCopy();
            if (number(row, "XMBS") == number(request, "XMBS")) {
                List<JsonObject> posts = newestWhere(server, "posts", "FTB_LTBKWJ", text(row, "LTBK_ZJ"));
                if (!posts.isEmpty()) {
                    row.addProperty("FTB_BT", text(posts.get(0), "FTB_BT"));
                    addAuthor(server, row, text(posts.get(0), "FTB_KHWJ"));
                }
                result.add(row);
            }
        }
        return result;
    }

    /** Posts whose field holds the value, newest first, paged from 0, with their theme, author and comment count. */
    static Object posts(StandInServer server, String field, String value, int page) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject post : newestWhere(server, "posts", field, value)) {
            JsonObject row = post.deepCopy();
            JsonObject theme = StandInServer.find(server.table("bbsthemes"), "LTBK_ZJ", text(post, "FTB_LTBKWJ"));
            row.addProperty("LTBK_MC", theme == null ? "" : text(theme, "LTBK_MC"));
            addAuthor(server, row, text(post, "FTB_KHWJ"));
            row.addProperty("PLTS", newestWhere(server, "comments", "GTB_FTBWJ", text(post, "FTB_ZJ")).size());
            rows.add(row);
        }
        return pageOrNothing(rows, page);
    }

    /** Stores the post sent under "Posts" with its uploaded pictures. */
    static Object submitPost(StandInServer server, JsonObject request) {
        JsonObject sent = request.getAsJsonObject("Posts");
        if (sent == null || text(sent, "FTB_LTBKWJ").isEmpty() || text(sent, "FTB_BT").isEmpty()) {
            return new StandInServer.Failure("202", "post not saved");
        }
        JsonObject post = new JsonObject();
        post.addProperty("FTB_ZJ", newKey(server, "P"));
        for (String key : new String[]{"FTB_LTBKWJ", "FTB_BT", "FTB_LR", "FTB_KHWJ"}) {
            post.addProperty(key, text(sent, key));
        }
        post.addProperty("XMBS", number(sent, "XMBS"));
        post.addProperty("FTB_FTSJ", now());
        post.addProperty("FTB_TPLJ", files(request));
        server.table("posts").add(post);
        return "";
    }

    /** Deletes the post FTB_ZJ if the customer FTB_KHWJ wrote it, and its comments. */
    static Object deletePost(StandInServer server, JsonObject request) {
        JsonObject post = StandInServer.find(server.table("posts"), "FTB_ZJ", text(request, "FTB_ZJ"));
        if (post == null || !text(post, "FTB_KHWJ").equals(text(request, "FTB_KHWJ"))) {
            return new StandInServer.Failure("202", "post not deleted");
        }
        server.table("posts").remove(post);
        for (JsonObject comment : newestWhere(server, "comments", "GTB_FTBWJ", text(post, "FTB_ZJ"))) {
            server.table("comments").remove(comment);
        }
        return "";
    }

    /** A post's comments, oldest first, paged from 0, with their authors. */
    static Object comments(StandInServer server, JsonObject request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : server.table("comments")) {
            JsonObject comment = element.getAsJsonObject();
            if (text(comment, "GTB_FTBWJ").equals(text(request, "GTB_FTBWJ"))) {
                JsonObject row = comment.deepCopy();
                addAuthor(server, row, text(comment, "GTB_KHWJ"));
                rows.add(row);
            }
        }
        return pageOrNothing(rows, number(request, "Page"));
    }

    /** Stores the comment sent under "Comments" with its uploaded pictures. */
    static Object submitComment(StandInServer server, JsonObject request) {
        JsonObject sent = request.getAsJsonObject("Comments");
        if (sent == null || StandInServer.find(server.table("posts"), "FTB_ZJ", text(sent, "GTB_FTBWJ")) == null) {
            return new StandInServer.Failure("202", "comment not saved");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("GTB_ZJ", newKey(server, "C"));
        for (String key : new String[]{"GTB_FTBWJ", "GTB_LR", "GTB_KHWJ"}) {
            comment.addProperty(key, text(sent, key));
        }
        comment.addProperty("XMBS", number(sent, "XMBS"));
        comment.addProperty("GTB_FBSJ", now());
        comment.addProperty("GTP_TPLJ", files(request));
        server.table("comments").add(comment);
        return "";
    }

    // ---- flea market and rentals

    /** The project's items still offered (TZSC_SFYX) of the kind TZSC_LX (0: all), newest first, paged from 0. */
    static Object fleaMarket(StandInServer server, JsonObject request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : newestWhere(server, "fleamarket", "XMBS", text(request, "XMBS"))) {
            if (item.get("TZSC_SFYX").getAsBoolean()
                    && (number(request, "TZSC_LX") == 0 || number(request, "TZSC_LX") == number(item, "TZSC_LX"))) {
                rows.add(item);
            }
        }
        return pageOrNothing(rows, number(request, "Page"));
    }

    /** The rows of a table that the customer published, newest first. */
    static Object mine(StandInServer server, String table, String field, String customer) {
        JsonArray result = new JsonArray();
        newestWhere(server, table, field, customer).forEach(result::add);
        return result;
    }

    /** Stores the item sent under "FleaMarket" with its pictures (the first is its thumbnail), awaiting review. */
    static Object submitFleaMarket(StandInServer server, JsonObject request) {
        JsonObject sent = request.getAsJsonObject("FleaMarket");
        if (sent == null || text(sent, "TZSC_BT").isEmpty() || text(sent, "TZSC_KHWJ").isEmpty()) {
            return new StandInServer.Failure("202", "item not saved");
        }
        JsonObject item = sent.deepCopy();
        item.addProperty("TZSC_ZJ", newKey(server, "F"));
        item.addProperty("TZSC_JE", sent.has("TZSC_JE") ? sent.get("TZSC_JE").getAsDouble() : 0);
        item.addProperty("TZSC_FBSJ", now());
        item.addProperty("TZSC_TPLJ", files(request));
        item.addProperty("TZSC_SLT", files(request).split(",")[0]);
        item.addProperty("TZSC_SFYX", true);
        item.addProperty("TZSC_SH", false);
        item.addProperty("TZSC_WTGYY", "");
        server.table("fleamarket").add(item);
        return "";
    }

    /**
     * The project's rentals and sales still offered (CZCS_SFYX), of the kind CZCS_LX (0: all), the
     * property type CZCS_WYLXMC and the layout CZCS_HXMC (empty: any), newest first, paged from 0.
     */
    static Object rentals(StandInServer server, JsonObject request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : newestWhere(server, "rentals", "XMBS", text(request, "XMBS"))) {
            if (item.get("CZCS_SFYX").getAsBoolean()
                    && (number(request, "CZCS_LX") == 0 || number(request, "CZCS_LX") == number(item, "CZCS_LX"))
                    && (text(request, "CZCS_WYLXMC").isEmpty() || text(request, "CZCS_WYLXMC").equals(text(item, "CZCS_WYLXMC")))
                    && (text(request, "CZCS_HXMC").isEmpty() || text(request, "CZCS_HXMC").equals(text(item, "CZCS_HXMC")))) {
                rows.add(item);
            }
        }
        return pageOrNothing(rows, number(request, "Page"));
    }

    /** Stores the rental or sale sent under "RentalInfo" with its pictures (the first is its thumbnail), awaiting review. */
    static Object submitRental(StandInServer server, JsonObject request) {
        JsonObject sent = request.getAsJsonObject("RentalInfo");
        if (sent == null || text(sent, "CZCS_BT").isEmpty() || text(sent, "CZCS_KHWJ").isEmpty()) {
            return new StandInServer.Failure("202", "rental not saved");
        }
        JsonObject item = sent.deepCopy();
        item.addProperty("CZCS_ZJ", newKey(server, "Z"));
        item.addProperty("CZCS_JE", text(sent, "CZCS_JE").isEmpty() ? 0 : Double.parseDouble(text(sent, "CZCS_JE")));
        item.addProperty("CZCS_FBSJ", now());
        item.addProperty("CZCS_TPLJ", files(request));
        item.addProperty("CZCS_SLT", files(request).split(",")[0]);
        item.addProperty("CZCS_SFYX", true);
        item.addProperty("CZCS_SH", false);
        item.addProperty("CZCS_WTGYY", "");
        server.table("rentals").add(item);
        return "";
    }

    // ---- convenience tools

    /** The project's tools of the kind Type (11: all) in their order BMGJ_SX, BMGJ_SFYX telling whether UserID collected each. */
    static Object tools(StandInServer server, JsonObject request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : server.table("tools")) {
            JsonObject tool = element.getAsJsonObject();
            if (number(tool, "XMBS") == number(request, "XMBS")
                    && (number(request, "Type") == 11 || number(request, "Type") == number(tool, "BMGJ_LX"))) {
                JsonObject row = tool.deepCopy();
                JsonObject asked = new JsonObject();
                asked.addProperty("WDSC_KHWJ", text(request, "UserID"));
                asked.addProperty("WDSC_MKID", text(tool, "BMGJ_ZJ"));
                asked.addProperty("WDSC_LX", 1);
                row.addProperty("BMGJ_SFYX", !collections(server, asked).isEmpty());
                rows.add(row);
            }
        }
        rows.sort((a, b) -> number(a, "BMGJ_SX") - number(b, "BMGJ_SX"));
        JsonArray result = new JsonArray();
        rows.forEach(result::add);
        return result;
    }

    /** The collection rows of this customer, item and kind. */
    static List<JsonObject> collections(StandInServer server, JsonObject request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : server.table("collections")) {
            JsonObject row = element.getAsJsonObject();
            if (text(row, "WDSC_KHWJ").equals(text(request, "WDSC_KHWJ"))
                    && text(row, "WDSC_MKID").equals(text(request, "WDSC_MKID"))
                    && number(row, "WDSC_LX") == number(request, "WDSC_LX")) {
                rows.add(row);
            }
        }
        return rows;
    }

    static Object collect(StandInServer server, JsonObject request) {
        if (text(request, "WDSC_KHWJ").isEmpty() || text(request, "WDSC_MKID").isEmpty()) {
            return new StandInServer.Failure("202", "nothing to collect");
        }
        if (collections(server, request).isEmpty()) {
            JsonObject row = new JsonObject();
            row.addProperty("XMBS", number(request, "XMBS"));
            row.addProperty("WDSC_KHWJ", text(request, "WDSC_KHWJ"));
            row.addProperty("WDSC_MKID", text(request, "WDSC_MKID"));
            row.addProperty("WDSC_LX", number(request, "WDSC_LX"));
            server.table("collections").add(row);
        }
        return "";
    }

    static Object cancelCollection(StandInServer server, JsonObject request) {
        for (JsonObject row : collections(server, request)) {
            server.table("collections").remove(row);
        }
        return "";
    }

    static Object isCollection(StandInServer server, JsonObject request) {
        JsonObject answer = new JsonObject();
        answer.addProperty("IsCollect", !collections(server, request).isEmpty());
        answer.addProperty("", !collections(server, request).isEmpty()); // where the flea market and rentals read it
        JsonArray result = new JsonArray();
        result.add(answer);
        return result;
    }

    /** The table of items of a collection kind and the field of their key. */
    static final String[][] KINDS = {{}, {"tools", "BMGJ_ZJ"}, {"rentals", "CZCS_ZJ"}, {"fleamarket", "TZSC_ZJ"}};

    /** The items of kind Type that the customer UserID collected, most recently collected first, paged from 0. */
    static Object myCollection(StandInServer server, JsonObject request) {
        int type = number(request, "Type");
        if (type < 1 || type >= KINDS.length) {
            return new StandInServer.Failure("201", "no such kind");
        }
        List<JsonObject> items = new ArrayList<>();
        JsonArray collections = server.table("collections");
        for (int i = collections.size() - 1; i >= 0; i--) {
            JsonObject row = collections.get(i).getAsJsonObject();
            if (number(row, "WDSC_LX") == type && text(row, "WDSC_KHWJ").equals(text(request, "UserID"))) {
                JsonObject item = StandInServer.find(server.table(KINDS[type][0]), KINDS[type][1], text(row, "WDSC_MKID"));
                if (item != null) {
                    items.add(item);
                }
            }
        }
        return StandInServer.page(items, number(request, "Page"));
    }
}
