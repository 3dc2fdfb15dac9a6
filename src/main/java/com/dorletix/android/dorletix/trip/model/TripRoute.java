/*
 * Holds one trip-list payload: three lists of TripFlowListItemInfo, a long timestamp, and an
 * AssistMessage that pairs a message list with an unread count. Both classes can be sent through
 * an Android Parcel or through Java serialization. The Parcel path only works because each
 * writeToParcel and its matching protected Parcel constructor handle the fields in exactly the
 * same order. Nothing here checks or derives values: callers fill the object through the setters
 * or the Parcel constructor, and read it back unchanged through the getters.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.dorletix.msgcenter.model.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TripRoute implements Serializable,Parcelable {
    /**
     * Bundles the message list with its unread count; on a Parcel the list is written first and
     * then the count.
     */
    static public class AssistMessage implements Serializable,Parcelable{

        /**
         * 0 代表全部已读, 大于0就是未读数量
         */
        private int unReadSize;

        /**
         * 消息list, 包括已读和未读
         */
        private ArrayList<Message> messages;

        public ArrayList<Message> getMessages() {
            return messages;
        }

        public int getUnReadSize() {
            return unReadSize;
        }

        public void setMessages(ArrayList<Message> messages) {
            this.messages = messages;
        }

        public void setUnReadSize(int unReadSize) {
            this.unReadSize = unReadSize;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor below reads the list and then the int. Swapping the order on
            // only one side would misread every later value in the Parcel.
            dest.writeTypedList(this.messages);
            dest.writeInt(this.unReadSize);
        }

        public AssistMessage() {
        }

        protected AssistMessage(Parcel in) {
            // createTypedArrayList rebuilds each Message through Message.CREATOR. A list written
            // as null comes back as null rather than as an empty list.
            this.messages = in.createTypedArrayList(Message.CREATOR);
            this.unReadSize = in.readInt();
        }

        /**
         * The Parcelable contract needs this CREATOR. readParcelable in the outer Parcel
         * constructor finds it by class name.
         */
        public static final Parcelable.Creator<AssistMessage> CREATOR = new Parcelable.Creator<AssistMessage>() {
            @Override
            public AssistMessage createFromParcel(Parcel source) {
                return new AssistMessage(source);
            }

            @Override
            public AssistMessage[] newArray(int size) {
                return new AssistMessage[size];
            }
        };
    }

    /**
     * Stored and copied as given; no code here sets or checks it.
     */
    private long curTimestamp;

    private AssistMessage message;

    private List<TripFlowListItemInfo> consulting;
    private List<TripFlowListItemInfo> finished;
    private List<TripFlowListItemInfo> serving;

    public TripRoute() {
    }

    public List<TripFlowListItemInfo> getConsulting() {
        return consulting;
    }

    public long getCurTimestamp() {
        return curTimestamp;
    }

    public List<TripFlowListItemInfo> getFinished() {
        return finished;
    }

    public AssistMessage getMessage() {
        return message;
    }

    public List<TripFlowListItemInfo> getServing() {
        return serving;
    }

    public void setConsulting(List<TripFlowListItemInfo> consulting) {
        this.consulting = consulting;
    }

    public void setCurTimestamp(long curTimestamp) {
        this.curTimestamp = curTimestamp;
    }

    public void setFinished(List<TripFlowListItemInfo> finished) {
        this.finished = finished;
    }

    public void setMessage(AssistMessage message) {
        this.message = message;
    }

    public void setServing(List<TripFlowListItemInfo> serving) {
        this.serving = serving;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is consulting, finished, serving, timestamp, message. The Parcel constructor
        // must read in the same order, so a new field has to be added at the same position on both
        // sides.
        dest.writeTypedList(this.consulting);
        dest.writeTypedList(this.finished);
        dest.writeTypedList(this.serving);
        dest.writeLong(this.curTimestamp);
        // writeParcelable records the class name before the content, so a null message is written
        // as such and read back as null.
        dest.writeParcelable(this.message, flags);
    }

    protected TripRoute(Parcel in) {
        this.consulting = in.createTypedArrayList(TripFlowListItemInfo.CREATOR);
        this.finished = in.createTypedArrayList(TripFlowListItemInfo.CREATOR);
        this.serving = in.createTypedArrayList(TripFlowListItemInfo.CREATOR);
        this.curTimestamp = in.readLong();
        // AssistMessage's class loader is passed so that readParcelable can resolve the class name
        // stored in the Parcel and reach its CREATOR.
        this.message = in.readParcelable(AssistMessage.class.getClassLoader());
    }

    public static final Creator<TripRoute> CREATOR = new Creator<TripRoute>() {
        @Override
        public TripRoute createFromParcel(Parcel source) {
            return new TripRoute(source);
        }

        @Override
        public TripRoute[] newArray(int size) {
            return new TripRoute[size];
        }
    };
}
