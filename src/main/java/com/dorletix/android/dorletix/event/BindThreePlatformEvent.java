/*
 * Holds a nickname and a success flag in one mutable object; the only constructor sets both
 * together, and each can be changed later through its setter.
 */
package com.dorletix.android.dorletix.event;

import java.io.Serializable;

/**
 * 三方登录绑定事件
 */
public class BindThreePlatformEvent implements Serializable {

    private String nickName;
    /**
     * The false default never shows, because the only constructor always assigns this field.
     */
    private boolean isSuccess=false;

    public BindThreePlatformEvent(String nickName, boolean isSuccess){
        this.isSuccess = isSuccess;
        this.nickName = nickName;
    }


    public String getNickName() {
        return nickName;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
