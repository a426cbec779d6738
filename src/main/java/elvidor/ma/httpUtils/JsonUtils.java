/*
 * Thin Gson wrappers that turn objects into JSON text and back; each call builds a new Gson, so no
 * state is shared between calls. fromJsonArray is the lenient variant: it converts a JSON array
 * element by element into the given type and returns what it collected instead of throwing.
 */
package elvidor.ma.httpUtils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {

    public static String toJson(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    /**
     * Null or empty input yields an empty list. If the text is not an array or an element fails to
     * convert, the error is printed and the elements converted before it are returned; for
     * example, a bad third element gives a two-item list.
     */
    public static <T> List<T> fromJsonArray(String json, Class<T> type) {
        List list = new ArrayList();
        try {
            if (!TextUtils.isEmpty(json)) {
                try {
                    JsonParser parser = new JsonParser();
                    JsonArray jsonArray = parser.parse(json).getAsJsonArray();
                    Gson gson = new Gson();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        T t = gson.fromJson(jsonArray.get(i), type);
                        list.add(t);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            // Returning from finally discards any throwable, so the caller always receives a list.
            return list;
        }
    }
}
