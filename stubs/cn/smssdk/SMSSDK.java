// Stand-in for the MobTech SMS SDK (cn.smssdk.SMSSDK), which is not served here: a plain phone
// verification service that sends no SMS. getVerificationCode makes a random 4-digit code for the
// phone, keeps it and writes it to the Android log (tag "SMSSDK"); submitVerificationCode accepts
// exactly the code last made for that phone and refuses any other. Handlers are told on the
// calling thread.
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMSSDK {

    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final String TAG = "SMSSDK";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<EventHandler> HANDLERS = new ArrayList<EventHandler>();
    private static final Map<String, String> CODES = new HashMap<String, String>();

    private SMSSDK() {
    }

    public static void initSDK(Context context, String appKey, String appSecret, boolean warnOnReadContact) {
        // Only logs the key: context, appSecret and warnOnReadContact are ignored, and the app is
        // not registered with MobTech's service as the real SDK does.
        Log.i(TAG, "initialised for app key " + appKey);
    }

    public static synchronized void registerEventHandler(EventHandler handler) {
        HANDLERS.add(handler);
    }

    public static synchronized void unregisterAllEventHandler() {
        HANDLERS.clear();
    }

    /** Makes a code for the phone and "sends" it: the code goes to the log. */
    public static void getVerificationCode(String country, String phone) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        synchronized (SMSSDK.class) {
            CODES.put(country + phone, code);
        }
        Log.i(TAG, "verification code for +" + country + " " + phone + ": " + code);
        // Handlers hear of it at once, before this returns, where the real SDK answers only after
        // its server replies.
        notifyHandlers(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.TRUE);
    }

    /** Accepts the code last made for the phone. */
    public static void submitVerificationCode(String country, String phone, String code) {
        String expected;
        synchronized (SMSSDK.class) {
            expected = CODES.get(country + phone);
        }
        if (expected != null && expected.equals(code)) {
            synchronized (SMSSDK.class) {
                CODES.remove(country + phone);
            }
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("country", country);
            data.put("phone", phone);
            notifyHandlers(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            notifyHandlers(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable("verification code does not match"));
        }
    }

    private static void notifyHandlers(int event, int result, Object data) {
        List<EventHandler> handlers;
        synchronized (SMSSDK.class) {
            handlers = new ArrayList<EventHandler>(HANDLERS);
        }
        for (EventHandler handler : handlers) {
            handler.afterEvent(event, result, data);
        }
    }
}
