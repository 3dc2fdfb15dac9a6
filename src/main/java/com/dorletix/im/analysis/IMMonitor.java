/*
 * Holds the timing and outcome of one request, from the request type to the result code and error
 * text, and is serializable for storage or JSON. A caller calls monitorStart to stamp the start,
 * then monitorEnd once the reply arrives; monitorEnd stores the elapsed time in timeMillis. uniqId
 * is the key that links a monitor to its request packet.
 */
package com.dorletix.im.analysis;

import java.io.Serializable;

public class IMMonitor implements Serializable {
    private String monitorName;//监控项名称
    private String reqSize;//请求包大小 (暂不处理)
    private String respSize;//返回包大小 (暂不处理)
    private String reqType;//请求类型
    /**
     * Set by monitorEnd as the current time minus startTimeMillis, or directly by setTimeMillis.
     */
    private long timeMillis;//监控项统计时长，毫秒
    private String message;//消息
    private String errorInfo;//错误信息
    private String resultCode;//结果码
    /**
     * Must equal the uniqId of the request packet, because endMonitor looks the monitor up by the
     * packet's id.
     */
    private long uniqId;//唯一标识
    private long startTimeMillis;//开始时间

    public IMMonitor(String monitorName) {
        this.monitorName = monitorName;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public String getReqType() {
        return reqType;
    }

    public String getResultCode() {
        return resultCode;
    }

    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public long getUniqId() {
        return uniqId;
    }

    /**
     * Needs monitorStart (or setStartTimeMillis) first. If monitorStart ran at 1000 and this runs
     * at 1250, timeMillis becomes 250. Without a start, startTimeMillis stays 0 and the result is
     * the raw current epoch time.
     */
    public void monitorEnd() {
        this.timeMillis = System.currentTimeMillis() - startTimeMillis;
    }

    public void monitorStart() {
        this.startTimeMillis = System.currentTimeMillis();
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setStartTimeMillis(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setUniqId(long uniqId) {
        this.uniqId = uniqId;
    }

    @Override public String toString() {
        return "IMMonitor{"
            + ", monitorName='"
            + monitorName
            + '\''
            + ", reqSize='"
            + reqSize
            + '\''
            + ", respSize='"
            + respSize
            + '\''
            + ", reqType='"
            + reqType
            + '\''
            + ", timeMillis="
            + timeMillis
            + ", message='"
            + message
            + '\''
            + ", errorInfo='"
            + errorInfo
            + '\''
            + ", resultCode='"
            + resultCode
            + '\''
            + ", uniqId='"
            + uniqId
            + '\''
            + ", startTimeMillis="
            + startTimeMillis
            + '}';
    }
}
