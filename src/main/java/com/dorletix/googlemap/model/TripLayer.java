/*
 * Defines a parcelable trip layer record: identifier, title, map and area strings, an integer
 * status and point count, a creation timestamp, and the list of TripPoaInfo entries on the layer.
 * Getters and setters fill it. writeToParcel and the Parcel constructor move it between
 * components, and the nested point list is serialised through TripPoaInfo's own CREATOR. A nested
 * VoiceInfo holds a voice flag, a duration and a url, and TripPoaInfo reuses it.
 */
package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class TripLayer implements Serializable,Parcelable{
    private String id;
    private String title;
    private String map;
    private String areaId;
    private int status;
    private int totalPoaCount;
    private long createdAt;
    /**
     * May be null; writeTypedList and createTypedArrayList both encode an absent list, so null
     * comes back as null after a parcel round trip.
     */
    private List<TripPoaInfo> poas;

    public TripLayer() {
    }

    public String getAreaId() {
        return areaId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return id;
    }

    public String getMap() {
        return map;
    }

    public List<TripPoaInfo> getPoas() {
        return poas;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalPoaCount() {
        return totalPoaCount;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public void setPoas(List<TripPoaInfo> poas) {
        this.poas = poas;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalPoaCount(int totalPoaCount) {
        this.totalPoaCount = totalPoaCount;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format. The Parcel constructor reads the same eight values in
     * the same sequence, so any field added, removed or reordered must change in both places, or
     * every later value is read from the wrong bytes.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.map);
        dest.writeString(this.areaId);
        dest.writeInt(this.status);
        dest.writeInt(this.totalPoaCount);
        dest.writeLong(this.createdAt);
        dest.writeTypedList(this.poas);
    }

    /**
     * Android looks up this public static field by name when unparceling a TripLayer;
     * TripPlayInfo.PoaArea also passes it straight to createTypedArrayList.
     */
    public static final Creator<TripLayer> CREATOR = new Creator<TripLayer>() {
        @Override public TripLayer createFromParcel(Parcel source) {
            return new TripLayer(source);
        }

        @Override public TripLayer[] newArray(int size) {
            return new TripLayer[size];
        }
    };

    /**
     * Reads four strings, then two ints, then a long, then the typed list, matching writeToParcel
     * step for step.
     */
    protected TripLayer(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.map = in.readString();
        this.areaId = in.readString();
        this.status = in.readInt();
        this.totalPoaCount = in.readInt();
        this.createdAt = in.readLong();
        this.poas = in.createTypedArrayList(TripPoaInfo.CREATOR);
    }


    /**
     * Voice metadata for a point, with the duration kept as text. TripPlayInfo declares its own
     * VoiceInfo with a numeric duration, so the two types are not interchangeable.
     */
    public static class VoiceInfo implements Serializable,Parcelable {
        private int has_voice;
        private String duration;
        private String url;

        public String getDuration() {
            return duration;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Returns the raw int flag rather than a boolean, so callers must compare the value
         * themselves.
         */
        public int isHas_voice() {
            return has_voice;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setHas_voice(int has_voice) {
            this.has_voice = has_voice;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.has_voice);
            dest.writeString(this.duration);
            dest.writeString(this.url);
        }

        public VoiceInfo() {
        }

        protected VoiceInfo(Parcel in) {
            this.has_voice = in.readInt();
            this.duration = in.readString();
            this.url = in.readString();
        }

        public static final Creator<VoiceInfo> CREATOR = new Creator<VoiceInfo>() {
            @Override public VoiceInfo createFromParcel(Parcel source) {
                return new VoiceInfo(source);
            }

            @Override public VoiceInfo[] newArray(int size) {
                return new VoiceInfo[size];
            }
        };
    }
}
