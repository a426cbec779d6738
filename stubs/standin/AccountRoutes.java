// Part of the stand-in for the project's app server (see StandInServer.java): its paths of one area.
// The app server's account paths (jobs A1-A11): log in, register an owner, reset and change a
// password, edit the user's details and head photo (owner and tourist forms), a tourist's permissions.
// Users ("users": UserName, Password, UserType, rooms = keys of their "rooms" rows) and rooms
// (RoomInfoBean rows) are the stand-in's data.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.StandInServer.text;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(StandInServer server) {
        server.routes.put("/login", request -> login(server, request));
        server.routes.put("/RegisterForProprietor", request -> registerOwner(server, request));
        server.routes.put("/ForgetPassword", request -> forgetPassword(server, request));
        server.routes.put("/ChangePassword", request -> changePassword(server, request, false));
        server.routes.put("/ChangePasswordTourist", request -> changePassword(server, request, true));
        server.routes.put("/EditUserInfo", request -> editUserInfo(server, request, false));
        server.routes.put("/EditUserInfoTourist", request -> editUserInfo(server, request, true));
        server.routes.put("/EditHeadPhoto", request -> editHeadPhoto(server, request, false));
        server.routes.put("/EditHeadPhotoTourist", request -> editHeadPhoto(server, request, true));
        server.routes.put("/TouristPermissionsList", request -> touristPermissions(server, request));
    }

    /**
     * The user's rooms when name and password match (else 203). An account that no room of the
     * office names gets one row without a customer user name, which the app answers with its notice.
     */
    static Object login(StandInServer server, JsonObject request) {
        JsonObject user = user(server, text(request, "UserName"));
        if (user == null || !user.get("Password").getAsString().equals(text(request, "Password"))) {
            return new StandInServer.Failure("203", "用户名或密码错误");
        }
        JsonArray rooms = rooms(server, user);
        if (rooms.size() == 0) {
            JsonObject account = new JsonObject();
            account.addProperty("UserType", user.get("UserType").getAsInt());
            rooms.add(account);
        }
        return rooms;
    }

    /** A new owner account (YK_YHM phone, YK_MM password), linked to the rooms whose owner's phone it is; 204 if taken. */
    static Object registerOwner(StandInServer server, JsonObject request) {
        String phone = text(request, "YK_YHM");
        if (user(server, phone) != null) {
            return new StandInServer.Failure("204", "用户名已存在");
        }
        JsonArray keys = new JsonArray();
        for (JsonElement element : server.table("rooms")) {
            JsonObject room = element.getAsJsonObject();
            if (phone.equals(text(room, "WYKHDA_SJ")) && text(room, "WYKHDA_KHYHM").isEmpty()) {
                room.addProperty("WYKHDA_KHYHM", phone);
                keys.add(room.get("WYFJDA_ZJ").getAsString());
            }
        }
        JsonObject user = new JsonObject();
        user.addProperty("UserName", phone);
        user.addProperty("Password", text(request, "YK_MM"));
        user.addProperty("UserType", 1);
        user.add("rooms", keys);
        server.table("users").add(user);
        return "";
    }

    /** Resets the password to 123456 when a room names this customer user name and certificate number; else 206. */
    static Object forgetPassword(StandInServer server, JsonObject request) {
        String name = text(request, "WYKHDA_KHYHM");
        JsonObject user = user(server, name);
        for (JsonElement element : server.table("rooms")) {
            JsonObject room = element.getAsJsonObject();
            if (user != null && name.equals(text(room, "WYKHDA_KHYHM"))
                    && !text(room, "WYKHDA_ZJHM").isEmpty() && text(room, "WYKHDA_ZJHM").equals(text(request, "WYKHDA_ZJHM"))) {
                user.addProperty("Password", "123456");
                return "";
            }
        }
        return new StandInServer.Failure("206", "用户或证件号码错误");
    }

    /** Sets Password when OldPassword is the user's (owners on one path, tourists on the other); else 203. */
    static Object changePassword(StandInServer server, JsonObject request, boolean tourist) {
        JsonObject user = user(server, text(request, "UserName"));
        if (user == null || isTourist(user) != tourist
                || !user.get("Password").getAsString().equals(text(request, "OldPassword"))) {
            return new StandInServer.Failure("203", "用户名或密码错误");
        }
        user.addProperty("Password", text(request, "Password"));
        return "";
    }

    /** Stores the nickname, the WeChat number that the app sends under "" (and a tourist's name and address) on the user's rooms; 202 if none. */
    static Object editUserInfo(StandInServer server, JsonObject request, boolean tourist) {
        JsonObject user = user(server, text(request, "UserName"));
        if (user == null || isTourist(user) != tourist || rooms(server, user).size() == 0) {
            return new StandInServer.Failure("202", "保存失败");
        }
        for (JsonElement element : rooms(server, user)) {
            JsonObject room = element.getAsJsonObject();
            room.addProperty("WYKHDA_LC", text(request, "NickName"));
            room.addProperty("WYKHDA_WXH", text(request, ""));
            if (tourist) {
                room.addProperty("WYKHDA_KHMC", text(request, "Name"));
                room.addProperty("WYFJDA_FJMC", text(request, "Address"));
            }
        }
        return "";
    }

    /** Stores the uploaded photo as the head photo of the user's rooms and answers its path in a list. */
    static Object editHeadPhoto(StandInServer server, JsonObject request, boolean tourist) {
        JsonObject user = user(server, text(request, "UserName"));
        JsonArray files = request.has("files") ? request.getAsJsonArray("files") : new JsonArray();
        if (user == null || isTourist(user) != tourist || files.size() == 0) {
            return new StandInServer.Failure("202", "保存失败");
        }
        for (JsonElement element : rooms(server, user)) {
            element.getAsJsonObject().addProperty("WYKHDA_TXLJ", files.get(0).getAsString());
        }
        JsonArray paths = new JsonArray();
        paths.add(files.get(0));
        return paths;
    }

    /** What tourists may do in the project (XMBS) of the room sent. */
    static Object touristPermissions(StandInServer server, JsonObject request) {
        JsonArray result = new JsonArray();
        for (JsonElement element : server.table("touristpermissions")) {
            if (element.getAsJsonObject().get("XMBS").getAsInt() == request.get("XMBS").getAsInt()) {
                result.add(element);
            }
        }
        return result;
    }

    static JsonObject user(StandInServer server, String name) {
        for (JsonElement element : server.table("users")) {
            if (element.getAsJsonObject().get("UserName").getAsString().equals(name)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's rows of "rooms", in the order of the user's keys. */
    static JsonArray rooms(StandInServer server, JsonObject user) {
        JsonArray result = new JsonArray();
        for (JsonElement key : user.getAsJsonArray("rooms")) {
            for (JsonElement room : server.table("rooms")) {
                if (key.getAsString().equals(room.getAsJsonObject().get("WYFJDA_ZJ").getAsString())) {
                    result.add(room);
                }
            }
        }
        return result;
    }

    static boolean isTourist(JsonObject user) {
        return user.get("UserType").getAsInt() == 2;
    }

}
