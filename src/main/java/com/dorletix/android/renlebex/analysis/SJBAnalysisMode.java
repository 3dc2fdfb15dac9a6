/*
 * Serializable analytics record whose fields are written by Gson as the JSON of one stored action.
 * The constructor stamps the current time as a second-level date string and makes sure the
 * parameter map carries a "uid" entry.
 */
package com.dorletix.android.renlebex.analysis;

import com.dorletix.android.common.utils.DateUtils;
import com.dorletix.android.renlebex.pojo.UserInfo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 埋点的model类
 *
 */
public class SJBAnalysisMode implements Serializable {
    /** 埋点Id */
    private int actionId;
    /** 触发时间 */
    private String triggerTime;
    /** 参数，map类型 */
    private HashMap<String, String> actionParam;

    /**
     * The caller's map is changed in place: "uid" is added from UserInfo.getUserId only when no
     * non-null value is present, so an explicit uid is kept.
     */
    public SJBAnalysisMode(int id, HashMap<String, String> param) {
        if (param.get("uid") == null) {
            param.put("uid", UserInfo.getUserId());
        }
        this.actionId = id;
        this.triggerTime = DateUtils.formatDateSecond(System.currentTimeMillis());
        this.actionParam = param;
    }

    public int getActionId() {
        return actionId;
    }

    public HashMap<String, String> getActionParam() {
        return actionParam;
    }

    public String getTriggerTime() {
        return triggerTime;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public void setActionParam(HashMap<String, String> actionParam) {
        this.actionParam = actionParam;
    }

    public void setTriggerTime(String triggerTime) {
        this.triggerTime = triggerTime;
    }
}
