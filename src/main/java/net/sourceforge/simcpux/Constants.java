/*
 * Holds the WeChat Pay identifiers in two forms: fixed constants, and static fields that start as
 * null. The static fields are shared by the whole process, and each assignment replaces the
 * previous order's value.
 */
package net.sourceforge.simcpux;

/**
 * WeChat Pay settings. APP_ID, PARTNER_ID and API_KEY are harmless stand-in values (this build
 * has no WeChat merchant account); appId, mchId and key hold the values the app server sends with
 * each prepaid order.
 */
public class Constants {

    /** The app's WeChat app id (stand-in value). */
    public static final String APP_ID = "wx0000000000000000";

    /** The merchant (partner) id (stand-in value). */
    public static final String PARTNER_ID = "0000000000";

    /** The merchant's API key that signs pay requests (stand-in value). */
    public static final String API_KEY = "00000000000000000000000000000000";

    /** From the app server's last prepaid order. */
    public static String appId;
    /**
     * Like appId: null until set, then holding the last value stored.
     */
    public static String mchId;
    public static String key;
}
