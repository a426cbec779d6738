/*
 * Serializable holder for one API reply, filled by ApiClient through whichever constructor matches
 * the reply's shape. Fields a constructor does not set keep their defaults: false, 0 or null.
 */
package elvidor.ma.httpUtils;

import java.io.Serializable;

public class ResponseBean implements Serializable {
    public boolean ok;
    public String msg;
    public int code;
    public String content;
    public String api;
    public ResponseBean(String api,int code, String content) {
        this.api=api;
        this.code=code;
        this.content=content;
    }
    public ResponseBean(boolean ok,String msg, String api) {
        this.api=api;
        this.ok=ok;
        this.msg=msg;
    }
    public ResponseBean(boolean ok,String msg, String content,int code, String api) {
        this.api=api;
        this.code=code;
        this.content=content;
        this.ok=ok;
        this.msg=msg;
    }

}
