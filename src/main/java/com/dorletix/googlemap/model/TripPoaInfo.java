/*
 * Describes one point in a trip layer: display text, type strings, directions, a map coordinate,
 * nearby PoiInfo entries and a TripLayer.VoiceInfo clip. getCoordinate builds a new LatLng from
 * the stored float pair each time it is called. Three index fields have plain setters and are
 * carried through the parcel. writeToParcel and the Parcel constructor share one fixed field order
 * that covers nested parcelables, a float array, a typed list and the indexes, so any change must
 * be mirrored on both sides.
 */
package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TripPoaInfo implements Parcelable{
    private String aid;
    private String lid;
    private String pid;
    private String title;
    private String cover;
    private String summary;
    private int sequence;
    private String ptype;
    private String psubtype;
    private Direction directions;
    /**
     * Expected to hold at least two values, longitude at index 0 and latitude at index 1.
     * getCoordinate reads only those two positions.
     */
    private float[] coordinate;
    private List<PoiInfo> pois;
    /**
     * Uses TripLayer's VoiceInfo, whose duration is a string, not TripPlayInfo's VoiceInfo.
     */
    private TripLayer.VoiceInfo voice;

    /**
     * Within this class, these three index fields are assigned only by their setters and the
     * Parcel constructor, and they are written last in the parcel.
     */
    private int index;

    private int indexInLayer;
    private int indexInTraffic;

    public String getAid() {
        return aid;
    }

    public LatLng getCoordinate() {
        // Swaps the pair into latitude-first order: coordinate {120.5f, 30.25f} gives new
        // LatLng(30.25, 120.5). A null array throws NullPointerException, and an array shorter
        // than two throws ArrayIndexOutOfBoundsException.
        return new LatLng(coordinate[1], coordinate[0]); // 后台给出的geo是 [lng, lat]的风格;
    }

    public String getCover() {
        return cover;
    }

    public Direction getDirections() {
        return directions;
    }

    public int getIndex() {
        return index;
    }

    public int getIndexInLayer() {
        return indexInLayer;
    }

    public int getIndexInTraffic() {
        return indexInTraffic;
    }

    public String getLid() {
        return lid;
    }

    public String getPid() {
        return pid;
    }

    public List<PoiInfo> getPois() {
        return pois;
    }

    public String getPsubtype() {
        return psubtype;
    }

    public String getPtype() {
        return ptype;
    }

    public int getSequence() {
        return sequence;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public TripLayer.VoiceInfo getVoice() {
        return voice;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCoordinate(float[] coordinate) {
        this.coordinate = coordinate;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDirections(Direction directions) {
        this.directions = directions;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIndexInLayer(int indexInLayer) {
        this.indexInLayer = indexInLayer;
    }

    public void setIndexInTraffic(int indexInTraffic) {
        this.indexInTraffic = indexInTraffic;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPois(List<PoiInfo> pois) {
        this.pois = pois;
    }

    public void setPsubtype(String psubtype) {
        this.psubtype = psubtype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVoice(TripLayer.VoiceInfo voice) {
        this.voice = voice;
    }

    /**
     * A point of interest attached to this entry. It stores coordinates both as separate lat and
     * lng doubles and as a latlng list, and the two forms are parcelled independently.
     */
    public static class PoiInfo implements Parcelable {
        private String poiId;
        private String cname;
        private double lat;
        private double lng;
        private ArrayList<Double> latlng;

        public String getCname() {
            return cname;
        }

        public double getLat() {
            return lat;
        }

        public ArrayList<Double> getLatlng() {
            return latlng;
        }

        public double getLng() {
            return lng;
        }

        public String getPoiId() {
            return poiId;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLatlng(ArrayList<Double> latlng) {
            this.latlng = latlng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public void setPoiId(String poiId) {
            this.poiId = poiId;
        }

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.poiId);
            dest.writeString(this.cname);
            dest.writeDouble(this.lat);
            dest.writeDouble(this.lng);
            // writeList tags each element with its type, so the matching readList needs a class
            // loader to decode the Double values.
            dest.writeList(this.latlng);
        }

        public PoiInfo() {
        }

        protected PoiInfo(Parcel in) {
            this.poiId = in.readString();
            this.cname = in.readString();
            this.lat = in.readDouble();
            this.lng = in.readDouble();
            // A fresh list is created before readList fills it, so latlng is a non-null list after
            // unparceling.
            this.latlng = new ArrayList<Double>();
            in.readList(this.latlng, Double.class.getClassLoader());
        }

        public static final Creator<PoiInfo> CREATOR = new Creator<PoiInfo>() {
            @Override public PoiInfo createFromParcel(Parcel source) {
                return new PoiInfo(source);
            }

            @Override public PoiInfo[] newArray(int size) {
                return new PoiInfo[size];
            }
        };
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.aid);
        dest.writeString(this.lid);
        dest.writeString(this.pid);
        dest.writeString(this.title);
        dest.writeString(this.cover);
        dest.writeString(this.summary);
        dest.writeInt(this.sequence);
        dest.writeString(this.ptype);
        dest.writeString(this.psubtype);
        // directions and voice go through writeParcelable, which stores the class name so that
        // null round-trips; the reader passes each class's loader to resolve it.
        dest.writeParcelable(this.directions, flags);
        // A null coordinate array survives the round trip, because createFloatArray returns null
        // for it, but getCoordinate would then throw.
        dest.writeFloatArray(this.coordinate);
        dest.writeTypedList(this.pois);
        dest.writeParcelable(this.voice, flags);
        dest.writeInt(this.index);
        dest.writeInt(this.indexInLayer);
        dest.writeInt(this.indexInTraffic);
    }

    public TripPoaInfo() {
    }

    protected TripPoaInfo(Parcel in) {
        this.aid = in.readString();
        this.lid = in.readString();
        this.pid = in.readString();
        this.title = in.readString();
        this.cover = in.readString();
        this.summary = in.readString();
        this.sequence = in.readInt();
        this.ptype = in.readString();
        this.psubtype = in.readString();
        // Reads must follow writeToParcel exactly: six strings, sequence, the two type strings,
        // directions, coordinate, pois, voice, then the three indexes.
        this.directions = in.readParcelable(Direction.class.getClassLoader());
        this.coordinate = in.createFloatArray();
        this.pois = in.createTypedArrayList(PoiInfo.CREATOR);
        this.voice = in.readParcelable(TripLayer.VoiceInfo.class.getClassLoader());
        this.index = in.readInt();
        this.indexInLayer = in.readInt();
        this.indexInTraffic = in.readInt();
    }

    /**
     * TripLayer's Parcel constructor uses this creator to rebuild its poas list.
     */
    public static final Creator<TripPoaInfo> CREATOR = new Creator<TripPoaInfo>() {
        @Override public TripPoaInfo createFromParcel(Parcel source) {
            return new TripPoaInfo(source);
        }

        @Override public TripPoaInfo[] newArray(int size) {
            return new TripPoaInfo[size];
        }
    };
}
