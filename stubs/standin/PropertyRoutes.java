// Part of the stand-in for the project's app server (see StandInServer.java): its paths of one area.
// The app server's home and property-service paths: adverts, store of an advert, fees and their
// payment orders (payments answer unpaid, so an order stays unpaid), payment records, the
// questionnaire, repairs and complaints (matters), visitor passes, decoration applications,
// engaged services and feedback. Rows belong to a room relation (FKGX_ZJ) or a project (XMBS).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static standin.StandInServer.amount;
import static standin.StandInServer.rows;
import static standin.StandInServer.text;

class PropertyRoutes {
    /** WYBSQD_LX of a matter, the Type that /MatterInfo lists: 1 repair, 2 complaint or advice. */
    static final int REPAIR = 1, COMPLAINT = 2;

    static void register(StandInServer server) {
        server.routes.put("/Advert", request -> adverts(server, request));
        server.routes.put("/StoreInfo", request -> storeInfo(server, request));
        server.routes.put("/CostQuery", request -> costQuery(server, request));
        server.routes.put("/PropertyPay", request -> propertyPay(server, request));
        server.routes.put("/Advance", request -> advance(server, request));
        server.routes.put("/MyPayCostInfo", request -> ownRows(server, "payrecords", "WYPZ_FKGXWJ", "WYPZ_SKSJ", request));
        server.routes.put("/MyPayCostInfoDetail", request -> payRecordDetails(server, request));
        server.routes.put("/QuestionnaireInfo", request -> questionnaires(server, request));
        server.routes.put("/QuestionnaireSubmit", request -> answerQuestionnaire(server, request));
        server.routes.put("/MatterSubmit", request -> submitMatter(server, request));
        server.routes.put("/MatterInfo", request -> matters(server, request));
        server.routes.put("/Visitor", request -> visitor(server, request));
        server.routes.put("/DecorationApply", request -> submit(server, "decorations", "ZXSQ", request));
        server.routes.put("/DecorationApplyList", request -> ownRows(server, "decorations", "ZXSQ_FKGXWJ", "ZXSQ_FSSJ", request));
        server.routes.put("/ServiceItem", request -> serviceItems(server, request));
        server.routes.put("/EngagedService", request -> submit(server, "services", "TYFW", request));
        server.routes.put("/EngagedServiceList", request -> ownRows(server, "services", "TYFW_FKGXWJ", "TYFW_FSSJ", request));
        server.routes.put("/FeedbackSubmit", request -> feedback(server, request));
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** A new key: the prefix and one more than the table's row count. */
    static String newKey(StandInServer server, String table, String prefix) {
        return prefix + (server.table(table).size() + 1);
    }

    /** The project's adverts that are in force. */
    static Object adverts(StandInServer server, JsonObject request) {
        JsonArray adverts = new JsonArray();
        for (JsonObject row : rows(server, "adverts")) {
            if (text(row, "XMBS").equals(text(request, "XMBS")) && row.get("GG_ZYX").getAsBoolean()) {
                adverts.add(row);
            }
        }
        return adverts;
    }

    /** The store of the given ID, as a list. */
    static Object storeInfo(StandInServer server, JsonObject request) {
        JsonArray stores = new JsonArray();
        for (JsonObject row : rows(server, "stores")) {
            if (text(row, "ID").equals(text(request, "ID"))) {
                stores.add(row);
            }
        }
        return stores;
    }

    /** The unpaid fee lines of the room relation. */
    static List<JsonObject> unpaidFees(StandInServer server, String relation) {
        List<JsonObject> fees = new ArrayList<>();
        for (JsonObject row : rows(server, "fees")) {
            if (!relation.isEmpty() && text(row, "FKGX_ZJ").equals(relation) && !row.get("Paid").getAsBoolean()) {
                fees.add(row);
            }
        }
        return fees;
    }

    /** The room's unpaid fees by month (Cost, each with its CostInfo lines), their Total, and a Note of the months. */
    static Object costQuery(StandInServer server, JsonObject request) {
        Map<String, JsonArray> months = new TreeMap<>();
        double total = 0;
        for (JsonObject fee : unpaidFees(server, text(request, "FKGX_ZJ"))) {
            JsonObject line = new JsonObject();
            double sum = amount(fee, "QSJE") + amount(fee, "ZNJQS");
            line.addProperty("WYFYSQ_SSNY", text(fee, "SSNY"));
            line.addProperty("WYFYSQ_SFXMMC", text(fee, "SFXMMC"));
            line.addProperty("WYFYSQ_QSJE", amount(fee, "QSJE"));
            line.addProperty("WYFYSQ_ZNJQS", amount(fee, "ZNJQS"));
            line.addProperty("WYFYSQ_HJ", sum);
            months.computeIfAbsent(text(fee, "SSNY"), month -> new JsonArray()).add(line);
            total += sum;
        }
        JsonArray costs = new JsonArray();
        for (Map.Entry<String, JsonArray> month : months.entrySet()) {
            JsonObject cost = new JsonObject();
            cost.addProperty("Time", month.getKey());
            cost.add("CostInfo", month.getValue());
            costs.add(cost);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Total", String.format("%.2f", total));
        answer.addProperty("Note", months.isEmpty() ? "" : "欠费月份：" + String.join("、", months.keySet()));
        answer.add("Cost", costs);
        return answer;
    }

    /** Makes a payment order of the amount for the room and answers its prepay id with the merchant's keys. */
    static Object payOrder(StandInServer server, JsonObject request, String kind, double amount) {
        JsonObject order = new JsonObject();
        String key = newKey(server, "payorders", "PO");
        order.addProperty("ID", key);
        order.addProperty("Kind", kind);
        order.addProperty("FKGXWJ", text(request, "FKGXWJ"));
        order.addProperty("FJWJ", text(request, "FJWJ"));
        order.addProperty("KHWJ", text(request, "KHWJ"));
        order.addProperty("JFLX", text(request, "JFLX"));
        order.addProperty("Amount", amount);
        order.addProperty("prepay_id", (text(request, "JFLX").equals("1") ? "ali" : "wx") + key);
        server.table("payorders").add(order);
        JsonObject prepaid = new JsonObject();
        prepaid.addProperty("prepay_id", text(order, "prepay_id"));
        prepaid.addProperty("APPID", "standin-app");
        prepaid.addProperty("MCHID", "standin-merchant");
        prepaid.addProperty("Key", "standin-key");
        JsonArray answer = new JsonArray();
        answer.add(prepaid);
        return answer;
    }

    /** An order for all the room's unpaid fees; 201 when there are none. */
    static Object propertyPay(StandInServer server, JsonObject request) {
        double total = 0;
        for (JsonObject fee : unpaidFees(server, text(request, "FKGXWJ"))) {
            total += amount(fee, "QSJE") + amount(fee, "ZNJQS");
        }
        if (total <= 0) {
            return new StandInServer.Failure("201", "no unpaid fees");
        }
        return payOrder(server, request, "PropertyPay", total);
    }

    /** An order for paying the amount YJJE in advance; 201 when it is not above 0. */
    static Object advance(StandInServer server, JsonObject request) {
        double amount = amount(request, "YJJE");
        if (amount <= 0) {
            return new StandInServer.Failure("201", "no amount");
        }
        return payOrder(server, request, "Advance", amount);
    }

    /** The table's rows of the room relation FKGX_ZJ (held under relationKey), newest (timeKey) first, paged from 0. */
    static Object ownRows(StandInServer server, String table, String relationKey, String timeKey, JsonObject request) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject row : rows(server, table)) {
            if (!text(request, "FKGX_ZJ").isEmpty() && text(row, relationKey).equals(text(request, "FKGX_ZJ"))) {
                own.add(row);
            }
        }
        own.sort((a, b) -> text(b, timeKey).compareTo(text(a, timeKey)));
        return StandInServer.page(own, request.get("Page").getAsInt());
    }

    /** The fee lines of one payment record. */
    static Object payRecordDetails(StandInServer server, JsonObject request) {
        JsonArray details = new JsonArray();
        for (JsonObject row : rows(server, "payrecorddetails")) {
            if (text(row, "WYSFMX_SKPZWJ").equals(text(request, "WYSFMX_SKPZWJ"))) {
                details.add(row);
            }
        }
        return details;
    }

    /**
     * The questionnaires of the projects where the customer sent under "" (the app puts the project and then the
     * customer there, so the customer arrives) has a room, newest first, each with its options and their votes and
     * whether the customer has answered (SFCY).
     */
    static Object questionnaires(StandInServer server, JsonObject request) {
        List<String> projects = new ArrayList<>();
        for (JsonObject room : rows(server, "rooms")) {
            if (text(room, "WYKHDA_ZJ").equals(text(request, ""))) {
                projects.add(text(room, "XMBS"));
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows(server, "questionnaires")) {
            if (projects.contains(text(row, "XMBS"))) {
                JsonObject questionnaire = row.deepCopy();
                boolean answered = false;
                for (JsonElement element : questionnaire.getAsJsonArray("Options")) {
                    JsonObject option = element.getAsJsonObject();
                    int votes = 0;
                    for (JsonObject answer : rows(server, "answers")) {
                        if (text(answer, "DCXX_ZJ").equals(text(option, "DCXX_ZJ"))) {
                            votes++;
                        }
                    }
                    option.addProperty("DCXX_TPS", votes);
                }
                for (JsonObject answer : rows(server, "answers")) {
                    answered |= text(answer, "WJDC_ZJ").equals(text(row, "WJDC_ZJ"))
                            && text(answer, "WYKHDA_ZJ").equals(text(request, ""));
                }
                questionnaire.addProperty("SFCY", answered);
                found.add(questionnaire);
            }
        }
        found.sort((a, b) -> text(b, "WJDC_CJSJ").compareTo(text(a, "WJDC_CJSJ")));
        JsonArray answer = new JsonArray();
        found.forEach(answer::add);
        return answer;
    }

    /**
     * Stores an answer to the questionnaire sent under "" (the app puts the option, the customer and then the
     * questionnaire there, so only the questionnaire arrives); 201 for no such questionnaire.
     */
    static Object answerQuestionnaire(StandInServer server, JsonObject request) {
        if (StandInServer.find(server.table("questionnaires"), "WJDC_ZJ", text(request, "")) == null) {
            return new StandInServer.Failure("201", "no such questionnaire");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("WJDC_ZJ", text(request, ""));
        server.table("answers").add(answer);
        return "";
    }

    /**
     * Stores a repair, complaint or snapshot ("Matter", of kind BSQD_XMLX) with its uploaded pictures, not yet taken on;
     * 201 when its room relation BSQD_FKGXWJ is no longer a room's.
     */
    static Object submitMatter(StandInServer server, JsonObject request) {
        JsonObject matter = request.getAsJsonObject("Matter");
        if (StandInServer.find(server.table("rooms"), "FKGX_ZJ", text(matter, "BSQD_FKGXWJ")) == null) {
            return new StandInServer.Failure("201", "no such room");
        }
        JsonObject row = new JsonObject();
        row.addProperty("WYBSQD_zj", newKey(server, "matters", "M"));
        row.addProperty("WYBSQD_FKGXWJ", text(matter, "BSQD_FKGXWJ"));
        row.addProperty("XMBS", text(matter, "XMBS"));
        row.addProperty("WYBSQD_LX", text(matter, "BSQD_XMLX"));
        row.addProperty("WYBSQD_BSLX", text(matter, "BSQD_LX"));
        row.addProperty("WYBSQD_BSLR", text(matter, "BSQD_BSLR"));
        row.addProperty("WYBSQD_LXR", text(matter, "BSQD_LXR"));
        row.addProperty("WYBSQD_LXDH", text(matter, "BSQD_LXDH"));
        row.addProperty("WYBSQD_DZ", text(matter, "BSQD_DZ"));
        row.addProperty("WYBSQD_YYSJ", text(matter, "BSQD_YYSJ"));
        row.addProperty("WYBSQD_FSSJ", now());
        row.addProperty("WYBSQD_SFJD", false);
        row.addProperty("WYBSQD_SFWC", false);
        row.addProperty("WYBSQD_SFHF", false);
        row.add("Pictures", request.has("files") ? request.get("files") : new JsonArray());
        server.table("matters").add(row);
        return "";
    }

    /** The matters of kind Type of the room relation that the app sends under "", newest first, paged from 0. */
    static Object matters(StandInServer server, JsonObject request) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows(server, "matters")) {
            if (!text(request, "").isEmpty() && text(row, "WYBSQD_FKGXWJ").equals(text(request, ""))
                    && text(row, "WYBSQD_LX").equals(text(request, "Type"))) {
                found.add(row);
            }
        }
        found.sort((a, b) -> text(b, "WYBSQD_FSSJ").compareTo(text(a, "WYBSQD_FSSJ")));
        return StandInServer.page(found, request.get("Page").getAsInt());
    }

    /** Stores a visitor pass and answers its 20-character pass code, as a list. */
    static Object visitor(StandInServer server, JsonObject request) {
        String code = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + String.format("%06d", server.table("visitors").size() + 1);
        JsonObject row = new JsonObject();
        row.addProperty("FKGL_ZJ", code);
        for (String key : new String[]{"XMBS", "FKGL_WYFKGXWJ", "FKGL_LFR", "FKGL_LFRDH", "FKGL_YXSJ", "FKGL_YXCS", "FKGL_SYCS"}) {
            row.addProperty(key, text(request, key));
        }
        server.table("visitors").add(row);
        JsonArray answer = new JsonArray();
        answer.add(code);
        return answer;
    }

    /** Stores an application (prefix_ fields as sent) with its key, time sent, and not yet accepted. */
    static Object submit(StandInServer server, String table, String prefix, JsonObject request) {
        JsonObject row = request.deepCopy();
        row.addProperty(prefix + "_ZJ", newKey(server, table, prefix));
        row.addProperty(prefix + "_FSSJ", now());
        row.addProperty(prefix.equals("ZXSQ") ? "ZXSQ_SQSL" : "TYFW_SFSL", false);
        server.table(table).add(row);
        return "";
    }

    /** The project's service items in their order (TYFWXM_SX). */
    static Object serviceItems(StandInServer server, JsonObject request) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : rows(server, "serviceitems")) {
            if (text(row, "XMBS").equals(text(request, "XMBS"))) {
                items.add(row);
            }
        }
        items.sort((a, b) -> Double.compare(amount(a, "TYFWXM_SX"), amount(b, "TYFWXM_SX")));
        JsonArray answer = new JsonArray();
        items.forEach(answer::add);
        return answer;
    }

    /** Stores a feedback; 202 when it has no content. */
    static Object feedback(StandInServer server, JsonObject request) {
        if (text(request, "Content").trim().isEmpty()) {
            return new StandInServer.Failure("202", "no content");
        }
        JsonObject row = request.deepCopy();
        row.addProperty("Time", now());
        server.table("feedback").add(row);
        return "";
    }
}
