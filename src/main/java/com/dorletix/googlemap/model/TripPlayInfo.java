/*
 * Models a playable trip as a tree: TripPlayInfo holds text fields, a voice clip and a list of
 * PoaArea; each PoaArea holds TripLayer layers; and each layer holds TripPoaInfo points. The Gson
 * annotation lets the JSON key "default", a Java keyword, populate the selected field. Every level
 * implements Parcelable, so the whole tree is flattened depth-first into one Parcel and rebuilt by
 * the matching constructors. Each writeToParcel and its Parcel constructor must keep identical
 * field order, because the reader has no field names to go by.
 */
package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TripPlayInfo implements Parcelable {
    private String id;
    private String title;
    private String summary;
    private String cover;
    /**
     * Stored as the raw int. getSelected interprets it, while setSelected and the parcel keep the
     * number unchanged.
     */
    @SerializedName("default")private int selected;
    private VoiceInfo voice;
    private List<PoaArea> areas;


    public List<PoaArea> getAreas() {
        return areas;
    }

    public String getCover() {
        return cover;
    }

    public String getId() {
        return id;
    }

    /**
     * Only the exact value 1 counts as selected: 1 gives true, while 0, 2 or -1 all give false.
     */
    public boolean getSelected() {
        return selected == 1;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public VoiceInfo getVoice() {
        return voice;
    }

    public void setAreas(List<PoaArea> areas) {
        this.areas = areas;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVoice(VoiceInfo voice) {
        this.voice = voice;
    }


    /**
     * One area of the trip, grouping its layers. Expand is a boolean held with the area data and
     * carried through the parcel like the other fields.
     */
    public static class PoaArea implements Parcelable {
        private String id;
        private String title;
        private int type;
        private String poaId;
        private int status;
        private long createdAt;
        private boolean Expand;
        private List<TripLayer> layers;

        public long getCreatedAt() {
            return createdAt;
        }

        public String getId() {
            return id;
        }

        public List<TripLayer> getLayers() {
            return layers;
        }

        public String getPoaId() {
            return poaId;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public boolean isExpand() {
            return Expand;
        }

        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }

        /**
         * The parameter differs from the field only in letter case, so this plain assignment
         * targets the field without needing this.
         */
        public void setExpand(boolean expand) {
            Expand = expand;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLayers(List<TripLayer> layers) {
            this.layers = layers;
        }

        public void setPoaId(String poaId) {
            this.poaId = poaId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The flag travels as a single byte, 1 for true and 0 for false. The constructor reads
            // it first and treats any non-zero byte as true.
            dest.writeByte(this.Expand ? (byte) 1 : (byte) 0);
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeInt(this.type);
            dest.writeString(this.poaId);
            dest.writeInt(this.status);
            dest.writeLong(this.createdAt);
            // Each layer is written by TripLayer's writeToParcel, so that layer's points nest
            // inside this area's bytes.
            dest.writeTypedList(this.layers);
        }

        public PoaArea() {
        }

        protected PoaArea(Parcel in) {
            this.Expand = in.readByte() != 0;
            this.id = in.readString();
            this.title = in.readString();
            this.type = in.readInt();
            this.poaId = in.readString();
            this.status = in.readInt();
            this.createdAt = in.readLong();
            // Rebuilds each layer through TripLayer.CREATOR; a list that was null when written
            // comes back as null.
            this.layers = in.createTypedArrayList(TripLayer.CREATOR);
        }

        public static final Creator<PoaArea> CREATOR = new Creator<PoaArea>() {
            @Override
            public PoaArea createFromParcel(Parcel source) {
                return new PoaArea(source);
            }

            @Override
            public PoaArea[] newArray(int size) {
                return new PoaArea[size];
            }
        };
    }

    /**
     * Voice clip for the whole trip. Unlike TripLayer.VoiceInfo, its duration is a long, and it
     * has a title but no flag.
     */
    public static class VoiceInfo implements Parcelable {
        private String url;
        private long duration;
        private String title;

        public long getDuration() {
            return duration;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeLong(this.duration);
            dest.writeString(this.title);
        }

        public VoiceInfo() {
        }

        protected VoiceInfo(Parcel in) {
            this.url = in.readString();
            this.duration = in.readLong();
            this.title = in.readString();
        }

        public static final Creator<VoiceInfo> CREATOR = new Creator<VoiceInfo>() {
            @Override
            public VoiceInfo createFromParcel(Parcel source) {
                return new VoiceInfo(source);
            }

            @Override
            public VoiceInfo[] newArray(int size) {
                return new VoiceInfo[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.cover);
        dest.writeInt(this.selected);
        // writeParcelable records the class name ahead of the fields, so a null voice round-trips
        // as null and the reader can find the right creator.
        dest.writeParcelable(this.voice, flags);
        dest.writeTypedList(this.areas);
    }

    public TripPlayInfo() {
    }

    protected TripPlayInfo(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.summary = in.readString();
        this.cover = in.readString();
        this.selected = in.readInt();
        // The class loader of the nested VoiceInfo, not TripLayer.VoiceInfo, resolves the class
        // name stored by writeParcelable.
        this.voice = in.readParcelable(VoiceInfo.class.getClassLoader());
        this.areas = in.createTypedArrayList(PoaArea.CREATOR);
    }

    /**
     * Entry point for rebuilding the whole tree from a Parcel. createFromParcel recurses through
     * the PoaArea, TripLayer and TripPoaInfo creators in turn.
     */
    public static final Parcelable.Creator<TripPlayInfo> CREATOR = new Parcelable.Creator<TripPlayInfo>() {
        @Override
        public TripPlayInfo createFromParcel(Parcel source) {
            return new TripPlayInfo(source);
        }

        @Override
        public TripPlayInfo[] newArray(int size) {
            return new TripPlayInfo[size];
        }
    };
}
