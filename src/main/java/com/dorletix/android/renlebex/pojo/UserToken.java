/*
 * Gson target for the login reply: "data" maps to Data, whose openId comes from the JSON key
 * "open_id". Other fields of the reply, such as "code", are not mapped.
 */
package com.dorletix.android.renlebex.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the super-login call: {"code":0,"data":{"open_id":...,"token":...}}.
 */
public class UserToken {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("open_id")
        private String openId;
        private String token;

        public String getOpenId() {
            return openId;
        }

        public String getToken() {
            return token;
        }
    }
}
