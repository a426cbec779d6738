// Stand-in for the MobTech SMS SDK (cn.smssdk.EventHandler), which is not served here: what
// SMSSDK tells about each request. See SMSSDK for how the stand-in works.
package cn.smssdk;

/**
 * Lacks the real beforeEvent, onRegister and onUnregister.
 */
public abstract class EventHandler {

    /**
     * event is one of SMSSDK.EVENT_*, result SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR; data
     * is the answer, or the Throwable on error.
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
