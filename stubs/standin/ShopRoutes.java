// Part of the stand-in for the project's app server (see StandInServer.java): its paths of one area.
// The app server's online-shop paths: stores and their types, group buying and promotions, goods,
// the cart, orders and their payment, store comments and collected stores (the collecting itself
// is CommunityRoutes' /Collection, rows of WDSC_LX 4 whose WDSC_MKID is the store's ID).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static standin.StandInServer.amount;
import static standin.StandInServer.number;
import static standin.StandInServer.rows;
import static standin.StandInServer.text;

class ShopRoutes {
    /** WDSC_LX of a collected store. */
    static final int COLLECTED_STORE = 4;
    /** Order states: 1 awaiting payment, 2 awaiting delivery, 6 completed, 7 cancelled. */
    static final int UNPAID = 1, TO_DELIVER = 2, COMPLETED = 6, CANCELLED = 7;
    /** PaymentWay of cash on delivery (0 WeChat, 1 Alipay). */
    static final int CASH_ON_DELIVERY = 2;

    static void register(StandInServer server) {
        server.routes.put("/StoreList", request -> storeList(server, request));
        server.routes.put("/GetStoreType", request -> server.table("storetypes"));
        server.routes.put("/SurroundGroupBuy", request -> surroundGroupBuy(server, request));
        server.routes.put("/GoodsList", request -> goodsList(server, request));
        server.routes.put("/GoodsDetail", request -> goodsDetail(server, request));
        server.routes.put("/AddShoppingCart", request -> addShoppingCart(server, request));
        server.routes.put("/ShoppingCartList", request -> shoppingCartList(server, request));
        server.routes.put("/DeleteShoppingCart", request -> deleteShoppingCart(server, request));
        server.routes.put("/SubmitOrder", request -> submitOrder(server, request));
        server.routes.put("/Payment", request -> payment(server, request));
        server.routes.put("/MyOrder", request -> myOrder(server, request));
        server.routes.put("/CancelOrder", request -> cancelOrder(server, request));
        server.routes.put("/DeleteOrder", request -> deleteOrder(server, request));
        server.routes.put("/GetEvaluation", request -> getEvaluation(server, request));
        server.routes.put("/EvaluationSubmit", request -> evaluationSubmit(server, request));
        server.routes.put("/MyCollect", request -> myCollect(server, request));
    }

    static int nextId(StandInServer server, String table) {
        int id = 0;
        for (JsonObject row : rows(server, table)) {
            id = Math.max(id, number(row, "ID"));
        }
        return id + 1;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    static JsonObject store(StandInServer server, int id) {
        for (JsonObject store : rows(server, "stores")) {
            if (number(store, "ID") == id) {
                return store;
            }
        }
        return new JsonObject();
    }

    static JsonObject goods(StandInServer server, int id) {
        for (JsonObject goods : rows(server, "goods")) {
            if (number(goods, "ID") == id) {
                return goods;
            }
        }
        return null;
    }

    /** The stores of the project YXDID whose name holds StoreName and whose type is StoreType (when given). */
    static List<JsonObject> stores(StandInServer server, JsonObject request) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject store : rows(server, "stores")) {
            if (number(store, "XMBS") == number(request, "YXDID")
                    && text(store, "StoreName").contains(text(request, "StoreName"))
                    && (text(request, "StoreType").isEmpty() || text(store, "StoreType").equals(text(request, "StoreType")))) {
                result.add(store);
            }
        }
        return result;
    }

    static Object storeList(StandInServer server, JsonObject request) {
        return StandInServer.page(stores(server, request), number(request, "Page"));
    }

    /** Stores with their group-buying goods (Type 1) or goods on promotion (Type 2). */
    static Object surroundGroupBuy(StandInServer server, JsonObject request) {
        String mark = number(request, "type") == 2 ? "IsIsSalesPromotion" : "IsGroupBuying";
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject store : stores(server, request)) {
            JsonArray goodsList = new JsonArray();
            for (JsonObject goods : rows(server, "goods")) {
                if (number(goods, "StoreID") == number(store, "ID") && goods.get(mark).getAsBoolean()) {
                    goodsList.add(goods);
                }
            }
            if (goodsList.size() > 0) {
                JsonObject offer = new JsonObject();
                for (String field : new String[]{"ID", "StoreName", "HeadPhoto", "Tel", "BusinessDate", "BusinessTime"}) {
                    offer.add(field, store.get(field));
                }
                offer.add("StoreAddress", store.get("Address"));
                offer.addProperty("Count", goodsList.size());
                offer.add("GoodsList", goodsList);
                result.add(offer);
            }
        }
        return StandInServer.page(result, number(request, "Page"));
    }

    /** The goods of the store ID whose name holds GoodsName (when given). */
    static Object goodsList(StandInServer server, JsonObject request) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject goods : rows(server, "goods")) {
            if (number(goods, "StoreID") == number(request, "ID")
                    && text(goods, "GoodsName").contains(text(request, "GoodsName"))) {
                result.add(goods);
            }
        }
        return StandInServer.page(result, number(request, "Page"));
    }

    /** One product ID with its store, its photos and the store's other goods. */
    static Object goodsDetail(StandInServer server, JsonObject request) {
        JsonArray result = new JsonArray();
        JsonObject goods = goods(server, number(request, "ID"));
        if (goods == null) {
            return result;
        }
        JsonObject store = store(server, number(goods, "StoreID"));
        JsonObject detail = new JsonObject();
        for (String field : new String[]{"StoreName", "Address", "Tel", "BusinessDate", "BusinessTime", "DeliveryAmount",
                "IsDelivery", "StoreInstructions", "DeliveryInstructions"}) {
            detail.add(field, store.get(field));
        }
        for (String field : new String[]{"ID", "Sold", "GoodsInstruction"}) {
            detail.add(field, goods.get(field));
        }
        JsonArray photos = new JsonArray();
        int photoId = 1;
        for (JsonElement url : goods.getAsJsonArray("Photos")) {
            JsonObject photo = new JsonObject();
            photo.addProperty("ID", photoId++);
            photo.add("GoodsID", goods.get("ID"));
            photo.add("Url", url);
            photos.add(photo);
        }
        detail.add("GoodsPhotos", photos);
        JsonArray others = new JsonArray();
        for (JsonObject other : rows(server, "goods")) {
            if (number(other, "StoreID") == number(goods, "StoreID") && number(other, "ID") != number(goods, "ID")) {
                others.add(other);
            }
        }
        detail.add("GoodsList", others);
        result.add(detail);
        return result;
    }

    /** Puts the goods of ShoppingCartDetail into the customer's cart, adding to a line of the same goods. */
    static Object addShoppingCart(StandInServer server, JsonObject request) {
        String customer = text(request, "CustomerID");
        if (customer.isEmpty()) {
            return new StandInServer.Failure("202", "no customer");
        }
        for (JsonElement element : request.getAsJsonArray("ShoppingCartDetail")) {
            JsonObject detail = element.getAsJsonObject();
            JsonObject line = null;
            int cartId = 0;
            for (JsonObject row : rows(server, "cart")) {
                if (text(row, "CustomerID").equals(customer) && number(row, "StoreID") == number(detail, "StoreID")) {
                    cartId = number(row, "ShoppingCartID");
                    if (number(row, "GoodsID") == number(detail, "GoodsID")) {
                        line = row;
                    }
                }
            }
            if (line != null) {
                line.addProperty("Count", number(line, "Count") + number(detail, "Count"));
                continue;
            }
            if (cartId == 0) {
                for (JsonObject row : rows(server, "cart")) {
                    cartId = Math.max(cartId, number(row, "ShoppingCartID"));
                }
                cartId++;
            }
            line = new JsonObject();
            line.addProperty("ID", nextId(server, "cart"));
            line.addProperty("ShoppingCartID", cartId);
            line.addProperty("CustomerID", customer);
            line.addProperty("StoreID", number(detail, "StoreID"));
            line.addProperty("GoodsID", number(detail, "GoodsID"));
            line.addProperty("Count", number(detail, "Count"));
            server.table("cart").add(line);
        }
        return "";
    }

    /** The customer's cart, one entry per store with its goods lines. */
    static Object shoppingCartList(StandInServer server, JsonObject request) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject line : rows(server, "cart")) {
            if (!text(line, "CustomerID").equals(text(request, "CustomerID"))) {
                continue;
            }
            JsonObject entry = null;
            for (JsonObject candidate : result) {
                if (number(candidate, "StoreID") == number(line, "StoreID")) {
                    entry = candidate;
                }
            }
            if (entry == null) {
                entry = store(server, number(line, "StoreID")).deepCopy();
                entry.remove("XMBS");
                entry.add("StoreID", line.get("StoreID"));
                entry.addProperty("Count", 0);
                entry.add("GoodsList", new JsonArray());
                result.add(entry);
            }
            JsonObject goods = goods(server, number(line, "GoodsID"));
            JsonObject item = new JsonObject();
            item.add("ID", line.get("ID"));
            item.add("ShoppingCartID", line.get("ShoppingCartID"));
            item.add("GoodsID", line.get("GoodsID"));
            item.add("Count", line.get("Count"));
            item.add("GoodsName", goods.get("GoodsName"));
            item.add("GoodsPrice", goods.get("GoodsPrice"));
            item.add("CoverPhoto", goods.get("CoverPhoto"));
            entry.getAsJsonArray("GoodsList").add(item);
            entry.addProperty("Count", number(entry, "Count") + number(line, "Count"));
        }
        return StandInServer.page(result, number(request, "Page"));
    }

    static Object deleteShoppingCart(StandInServer server, JsonObject request) {
        for (JsonObject line : rows(server, "cart")) {
            if (number(line, "ID") == number(request, "ID")) {
                server.table("cart").remove(line);
                return "";
            }
        }
        return new StandInServer.Failure("202", "no such cart line");
    }

    /** Stores one order awaiting payment per OrderBean (one store each) and answers their numbers and amounts. */
    static Object submitOrder(StandInServer server, JsonObject request) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : request.getAsJsonArray("items")) {
            JsonObject bean = element.getAsJsonObject();
            JsonObject order = new JsonObject();
            int id = nextId(server, "orders");
            order.addProperty("ID", id);
            order.addProperty("OrderNumber", String.format("SO%08d", id));
            order.addProperty("StoreID", number(bean, "UserID"));
            order.add("CustomerID", bean.get("OrderPeopleID"));
            order.add("Contact", bean.get("Contact"));
            order.add("CustomerTel", bean.get("Tel"));
            order.add("Address", bean.get("Address"));
            order.addProperty("OrderState", UNPAID);
            order.addProperty("PaymentWay", CASH_ON_DELIVERY);
            order.addProperty("Time", now());
            double total = 0;
            int count = 0;
            JsonArray details = new JsonArray();
            for (JsonElement line : bean.getAsJsonArray("orderdetail")) {
                JsonObject detail = line.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("GoodsID", number(detail, "GoodsID"));
                item.add("GoodsName", detail.get("GoodsName"));
                item.add("CoverPhoto", detail.get("CoverPhoto"));
                item.add("Count", detail.get("Count"));
                item.add("Price", detail.get("Price"));
                item.add("Note", detail.get("Note"));
                details.add(item);
                total += amount(detail, "Price") * number(detail, "Count");
                count += number(detail, "Count");
            }
            if (details.size() == 0) {
                continue;
            }
            String totalPrice = String.format(java.util.Locale.ROOT, "%.2f", total);
            order.addProperty("TotalPrice", totalPrice);
            order.addProperty("Total", count);
            order.add("OrderDetail", details);
            server.table("orders").add(order);
            JsonObject submitted = new JsonObject();
            submitted.addProperty("ID", id);
            submitted.add("OrderNumber", order.get("OrderNumber"));
            submitted.addProperty("Amount", totalPrice);
            answer.add(submitted);
        }
        return answer;
    }

    static JsonObject order(StandInServer server, int id) {
        for (JsonObject order : rows(server, "orders")) {
            if (number(order, "ID") == id) {
                return order;
            }
        }
        return null;
    }

    /**
     * Pays the orders by PaymentWay: cash on delivery places them (awaiting delivery); WeChat (0)
     * and Alipay (1) leave them awaiting payment and answer the prepaid order the payment service
     * is handed.
     */
    static Object payment(StandInServer server, JsonObject request) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : request.getAsJsonArray("items")) {
            JsonObject pay = element.getAsJsonObject();
            JsonObject order = order(server, number(pay, "ID"));
            if (order == null || number(order, "OrderState") != UNPAID) {
                return new StandInServer.Failure("202", "no order awaiting payment");
            }
            int way = number(pay, "PaymentWay");
            order.addProperty("PaymentWay", way);
            if (way == CASH_ON_DELIVERY) {
                order.addProperty("OrderState", TO_DELIVER);
            } else {
                JsonObject prepaid = new JsonObject();
                prepaid.addProperty("prepay_id", (way == 0 ? "wx" : "ali") + text(order, "OrderNumber"));
                prepaid.addProperty("APPID", "standin-app");
                prepaid.addProperty("MCHID", "standin-merchant");
                prepaid.addProperty("Key", "standin-key");
                answer.add(prepaid);
            }
        }
        return answer;
    }

    /** The customer's orders in state type (0 all), newest first, with their stores. */
    static Object myOrder(StandInServer server, JsonObject request) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject order : rows(server, "orders")) {
            if (text(order, "CustomerID").equals(text(request, "CustomerID"))
                    && (number(request, "type") == 0 || number(order, "OrderState") == number(request, "type"))) {
                JsonObject row = order.deepCopy();
                JsonObject store = store(server, number(order, "StoreID"));
                for (String field : new String[]{"StoreName", "StoreType", "BusinessDate", "BusinessTime", "IsDelivery",
                        "DeliveryAmount", "DeliveryInstructions", "HeadPhoto"}) {
                    row.add(field, store.get(field));
                }
                row.add("StoreHeadPhoto", store.get("HeadPhoto"));
                row.add("StoreTel", store.get("Tel"));
                row.add("StoreAddress", store.get("Address"));
                result.add(row);
            }
        }
        Collections.reverse(result);
        return StandInServer.page(result, number(request, "Page"));
    }

    /** Only an order awaiting payment can be cancelled. */
    static Object cancelOrder(StandInServer server, JsonObject request) {
        JsonObject order = order(server, number(request, "ID"));
        if (order == null || number(order, "OrderState") != UNPAID) {
            return new StandInServer.Failure("202", "order cannot be cancelled");
        }
        order.addProperty("OrderState", CANCELLED);
        return "";
    }

    /** Only a completed or cancelled order can be deleted. */
    static Object deleteOrder(StandInServer server, JsonObject request) {
        JsonObject order = order(server, number(request, "ID"));
        if (order == null || (number(order, "OrderState") != COMPLETED && number(order, "OrderState") != CANCELLED)) {
            return new StandInServer.Failure("202", "order cannot be deleted");
        }
        server.table("orders").remove(order);
        return "";
    }

    /** The comments on store ID, newest first. */
    static Object getEvaluation(StandInServer server, JsonObject request) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject comment : rows(server, "evaluations")) {
            if (number(comment, "UserID") == number(request, "ID")) {
                result.add(comment);
            }
        }
        Collections.reverse(result);
        return StandInServer.page(result, number(request, "Page"));
    }

    /** Stores a comment on the store UserID by the customer EvaluationPeopleID (with the head photo of that owner). */
    static Object evaluationSubmit(StandInServer server, JsonObject request) {
        if (text(request, "Content").isEmpty() || text(request, "UserID").isEmpty()) {
            return new StandInServer.Failure("202", "empty comment");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("ID", nextId(server, "evaluations"));
        comment.addProperty("UserID", text(request, "UserID"));
        comment.add("Content", request.get("Content"));
        comment.add("EvaluationPeople", request.get("EvaluationPeople"));
        comment.add("EvaluationPeopleID", request.get("EvaluationPeopleID"));
        comment.addProperty("Time", now());
        for (JsonObject room : rows(server, "rooms")) {
            if (text(room, "WYKHDA_ZJ").equals(text(request, "EvaluationPeopleID"))) {
                comment.add("HeadPhoto", room.get("WYKHDA_TXLJ"));
            }
        }
        comment.add("Photos", new JsonArray());
        server.table("evaluations").add(comment);
        return "";
    }

    /** The stores of the project YXDID that the customer CustomerID collected, most recently collected first. */
    static Object myCollect(StandInServer server, JsonObject request) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject row : rows(server, "collections")) {
            if (number(row, "WDSC_LX") == COLLECTED_STORE && text(row, "WDSC_KHWJ").equals(text(request, "CustomerID"))) {
                JsonObject store = store(server, number(row, "WDSC_MKID"));
                if (number(store, "XMBS") == number(request, "YXDID")) {
                    result.add(store);
                }
            }
        }
        Collections.reverse(result);
        return StandInServer.page(result, number(request, "Page"));
    }
}
