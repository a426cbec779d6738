// Part of the stand-in for the project's app server (see StandInServer.java): its paths of one area.
// The app server's owner-centre paths: the owner's messages (reminders, charges, parcels).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.StandInServer.text;

class OwnerRoutes {

    static void register(StandInServer server) {
        server.routes.put("/MyMessage", request -> myMessages(server, request));
    }

    /** The messages of kind Type (WDXX_LX) sent to the room relation that the app sends under "", newest first, paged from 0. */
    static Object myMessages(StandInServer server, JsonObject request) {
        List<JsonObject> messages = new ArrayList<>();
        for (JsonElement element : server.table("messages")) {
            JsonObject row = element.getAsJsonObject();
            if (!text(request, "").isEmpty() && text(row, "WDXX_FKGXWJ").equals(text(request, ""))
                    && text(row, "WDXX_LX").equals(text(request, "Type"))) {
                messages.add(row);
            }
        }
        messages.sort((a, b) -> text(b, "WDXX_FSSJ").compareTo(text(a, "WDXX_FSSJ")));
        return StandInServer.page(messages, request.get("Page").getAsInt());
    }
}
