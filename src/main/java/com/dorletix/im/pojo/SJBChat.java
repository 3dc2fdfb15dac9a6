/*
 * Chat-list item that extends AbsContacts with the last message, an unread counter and a timestamp
 * used for ordering.
 */
package com.dorletix.im.pojo;

/**
 * 聊天列表item数据模型
 */
public class SJBChat extends AbsContacts implements Comparable<SJBChat> {
    private ChatMessage lastMsg;// 消息会话中，最后一条消息
    private int newMessageNumber;// 新消息数量

    private long timeStamp;

    public ChatMessage getLastMsg() {
        return lastMsg;
    }

    public int getNewMessageNumber() {
        return newMessageNumber;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * 消息数量+1
     */
    public void plusMsgNum() {
        // The count has no upper bound, and setNewMessageNumber is the only way to reset it.
        newMessageNumber++;
    }

    public void setLastMsg(ChatMessage lastMsg) {
        this.lastMsg = lastMsg;
    }

    public void setNewMessageNumber(int newMessageNumber) {
        this.newMessageNumber = newMessageNumber;
    }

    public SJBChat setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    @Override
    public String toString() {
        return "SJBChat{" +
                "timeStamp=" + timeStamp +
                ", lastMsg=" + lastMsg +
                ", newMessageNumber=" + newMessageNumber +
                "}" + super.toString();
    }

    /**
     * Sorts newest first, because a larger timeStamp comes earlier. For example, chats stamped 200
     * and 100 sort as 200 then 100. Equal timestamps compare as 0, so the sort decides their
     * relative order.
     */
    @Override
    public int compareTo(SJBChat another) {
        if (timeStamp > another.getTimeStamp())
            return -1;
        else if (timeStamp == another.getTimeStamp())
            return 0;
        else
            return 1;
    }
}
