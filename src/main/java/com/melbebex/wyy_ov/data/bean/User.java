/*
 * Pairs a user name with a password, both set by the constructor; only the name has a getter and a
 * setter.
 */
package com.melbebex.wyy_ov.data.bean;

import java.io.Serializable;

public class User implements Serializable {

    private String UserName;
    private String Password;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    /**
     * Both values are stored exactly as given, with no null or empty check.
     */
    public User(String userName, String psw) {
        this.UserName = userName;
        this.Password = psw;

    }

}
