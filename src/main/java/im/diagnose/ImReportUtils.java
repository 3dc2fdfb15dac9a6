/*
 * Keeps four process-wide counters of instant-messaging traffic: sent and received messages, and
 * sent and received chat-history loads. Callers pass requests to countSent or countReceived, which
 * sort each one by its channel type and ignore every other type. The getters read the counters,
 * toString summarises them and resetCounts clears them. Every counter read or write goes through a
 * method synchronized on the single instance, except hasMessages, toString and resetCounts itself.
 */
package im.diagnose;

import com.dorletix.im.packets.SJBRequest;
import com.dorletix.messaging.protocol.channel.Type;

public class ImReportUtils {

    public  static ImReportUtils instance;

    private long sendMsgCount;
    private long revMsgCount;
    private long sendHisCount;
    private long revHisCount;

    public static ImReportUtils getInstance() {

        if (instance == null) {
            synchronized (ImReportUtils.class) {
                if (instance == null) {
                    instance = new ImReportUtils();
                }
            }
        }

        return instance;
    }

    public synchronized void incRevHisCount() {
        ++revHisCount;
    }

    public synchronized void incRevMsgCount() {
        ++revMsgCount;
    }

    public synchronized void incSendHisCount() {
        ++sendHisCount;
    }

    public synchronized void incSendMsgCount() {
        ++sendMsgCount;
    }

    /**
     * Zeroes the counters one at a time through the synchronized setters; the method itself holds
     * no lock across the four calls.
     */
    public void resetCounts() {
        setRevHisCount(0);
        setRevMsgCount(0);
        setSendHisCount(0);
        setSendMsgCount(0);
    }

    public synchronized long getRevHisCount() {
        return revHisCount;
    }

    public synchronized long getRevMsgCount() {
        return revMsgCount;
    }

    public synchronized long getSendHisCount() {
        return sendHisCount;
    }

    public synchronized long getSendMsgCount() {
        return sendMsgCount;
    }

    /**
     * True once any message or history request has been counted as received; the sent counters
     * play no part.
     */
    public boolean hasMessages() {
        if (revMsgCount > 0) {
            return true;
        }

        return revHisCount > 0;

    }

    /**
     * IM_SEND_MESSAGE raises the received-message counter and IM_LOAD_CHAT_HISTORY the
     * received-history counter, while null requests and every other type change nothing. The
     * nested inc call re-enters the monitor this method already holds, which Java permits.
     */
    public synchronized void countReceived(SJBRequest request) {
        if (request == null) {
            return;
        }

        Type type = request.getType();

        switch (type) {
            case IM_SEND_MESSAGE:
                incRevMsgCount();
                break;
            case IM_LOAD_CHAT_HISTORY:
                incRevHisCount();
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors countReceived for outgoing requests, raising the send counters instead.
     */
    public synchronized void countSent(SJBRequest request) {
        if (request == null) {
            return;
        }

        Type type = request.getType();

        switch (type) {
            case IM_SEND_MESSAGE:
                incSendMsgCount();
                break;
            case IM_LOAD_CHAT_HISTORY:
                incSendHisCount();
                break;
            default:
                break;
        }
    }

    public synchronized  void setRevHisCount(long revHisCount) {
        this.revHisCount = revHisCount;
    }

    public synchronized  void setRevMsgCount(long revMsgCount) {
        this.revMsgCount = revMsgCount;
    }

    public synchronized void setSendHisCount(long sendHisCount) {
        this.sendHisCount = sendHisCount;
    }

    public synchronized void setSendMsgCount(long sendMsgCount) {
        this.sendMsgCount = sendMsgCount;
    }

    @Override
    public String toString() {
        return "IMReportUtils{" +
                "imSendMsgCount=" + sendMsgCount +
                ", imRevMsgCount=" + revMsgCount +
                ", imSendHisCount=" + sendHisCount +
                ", imRevHisCount=" + revHisCount +
                '}';
    }
}
