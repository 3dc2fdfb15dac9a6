/*
 * Defines the Parcelable data model for a trip's detail. TripDetail wraps one DataClass, which
 * holds trip-level fields and a list of DoaData days; each DoaData holds PoaData entries, and
 * those nest Privileges, Voice, BibleContent, NextToPoas and CommonBible. Gson's SerializedName
 * annotations map JSON keys onto fields. Every class writes its fields to a Parcel in one fixed
 * order and reads them back in that same order in its protected Parcel constructor, and its
 * CREATOR rebuilds instances on the receiving side. The int constants at the end are the values
 * DoaData.mDoaType is compared against.
 */
package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dorletix.googlemap.model.bible.BibleCountriesEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Top-level holder whose whole parcelled form is its single DataClass, so a TripDetail with null
 * data round-trips with data still null, because writeParcelable and readParcelable both carry
 * null.
 */
public class TripDetail implements Parcelable {

    /**
     * The entire payload; it stays null until it is assigned or is read from a parcel that held
     * one.
     */
    public DataClass data;

    /**
     * Returns 0 to declare no special objects, such as file descriptors, in the parcelled
     * contents; every nested class below returns 0 on the same grounds.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name before the contents, which is why the reader below
        // needs a class loader that can resolve DataClass.
        dest.writeParcelable(this.data, flags);
    }

    public TripDetail() {
    }

    /**
     * Reads data back with DataClass's class loader so the class name written by writeParcelable
     * resolves; passing a loader that cannot see DataClass would make unparceling fail.
     */
    protected TripDetail(Parcel in) {
        this.data = in.readParcelable(DataClass.class.getClassLoader());
    }

    /**
     * The platform finds this through the public static field named CREATOR when it rebuilds a
     * TripDetail; createFromParcel hands the Parcel to the protected constructor, and newArray
     * allocates typed arrays for array reads.
     */
    public static final Parcelable.Creator<TripDetail> CREATOR = new Parcelable.Creator<TripDetail>() {
        @Override
        public TripDetail createFromParcel(Parcel source) {
            return new TripDetail(source);
        }

        @Override
        public TripDetail[] newArray(int size) {
            return new TripDetail[size];
        }
    };

    /**
     * Carries only an int count; the only declared constructor takes a Parcel, so a new instance
     * in code comes from unparceling or from reflection-based creation.
     */
    public static class AppointMents implements Parcelable {

        private int size;


        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The single int here is the whole wire format, so the reader only has to read one int
            // back.
            dest.writeInt(this.size);
        }

        protected AppointMents(Parcel in) {
            this.size = in.readInt();
        }

        public static final Creator<AppointMents> CREATOR = new Creator<AppointMents>() {
            @Override
            public AppointMents createFromParcel(Parcel source) {
                return new AppointMents(source);
            }

            @Override
            public AppointMents[] newArray(int size) {
                return new AppointMents[size];
            }
        };
    }

    /**
     * Per-feature flags stored as ints. Each canX method treats only the value 1 as granted, so 0,
     * 2 or a negative number all read as denied; for example a bible value of 2 makes canBible
     * return false.
     */
    public static class Privileges implements Parcelable {

        private int navigate;
        private int translate;
        private int detail;
        private int bible;
        private int voice;
        private int gop;

        /**
         * Free text carried with the flags and written as the last value of the parcel.
         */
        public String info;

        public boolean canBible() {
            return bible == 1;
        }

        public boolean canDetail() {
            return detail == 1;
        }

        public boolean canGop() {
            return gop == 1;
        }

        public boolean canNavigate() {
            return navigate == 1;
        }

        public boolean canTranslate() {
            return translate == 1;
        }

        public boolean canVoice() {
            return voice == 1;
        }

        @Override
        public String toString() {
            return "Privileges [navigate=" + navigate + ", translate=" + translate + ", detail=" + detail + ", bible="
                    + bible + ", voice=" + voice + "]";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes six ints and then one string. A Parcel holds no field names, so the constructor
         * below must read in this exact sequence; swapping two reads would silently exchange their
         * values instead of failing.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.navigate);
            dest.writeInt(this.translate);
            dest.writeInt(this.detail);
            dest.writeInt(this.bible);
            dest.writeInt(this.voice);
            dest.writeInt(this.gop);
            dest.writeString(this.info);
        }

        public Privileges() {
        }

        /**
         * Mirrors writeToParcel step for step: navigate, translate, detail, bible, voice, gop,
         * then info.
         */
        protected Privileges(Parcel in) {
            this.navigate = in.readInt();
            this.translate = in.readInt();
            this.detail = in.readInt();
            this.bible = in.readInt();
            this.voice = in.readInt();
            this.gop = in.readInt();
            this.info = in.readString();
        }

        public static final Creator<Privileges> CREATOR = new Creator<Privileges>() {
            @Override
            public Privileges createFromParcel(Parcel source) {
                return new Privileges(source);
            }

            @Override
            public Privileges[] newArray(int size) {
                return new Privileges[size];
            }
        };
    }

    /**
     * Groups a list of integer ids under one tag string; PoaData keeps two lists of these,
     * bible_contents and safety_contents.
     */
    public static class BibleContent implements Parcelable {
        public ArrayList<Integer> bibleIds;
        public String tag;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeList tags each element with its type, so the Integer entries come back through
            // Integer's class loader in the constructor.
            dest.writeList(this.bibleIds);
            dest.writeString(this.tag);
        }

        public BibleContent() {
        }

        protected BibleContent(Parcel in) {
            // The list has to exist before readList, because readList appends into a given list
            // rather than returning one; a null bibleIds that was written therefore reads back as
            // an empty list, not null.
            this.bibleIds = new ArrayList<Integer>();
            in.readList(this.bibleIds, Integer.class.getClassLoader());
            this.tag = in.readString();
        }

        public static final Parcelable.Creator<BibleContent> CREATOR = new Parcelable.Creator<BibleContent>() {
            @Override
            public BibleContent createFromParcel(Parcel source) {
                return new BibleContent(source);
            }

            @Override
            public BibleContent[] newArray(int size) {
                return new BibleContent[size];
            }
        };
    }

    /**
     * Holds an audio url and its duration as an int.
     */
    public static class Voice implements Parcelable {

        public String url;
        public int voice_duration;


        /**
         * Needs both a non-empty url and a positive duration: url set with voice_duration 0 gives
         * false, a null or empty url gives false whatever the duration, and url set with duration
         * 30 gives true.
         */
        public boolean hasVoice() {
            return !TextUtils.isEmpty(url) && voice_duration > 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeInt(this.voice_duration);
        }

        public Voice() {
        }

        protected Voice(Parcel in) {
            this.url = in.readString();
            this.voice_duration = in.readInt();
        }

        public static final Parcelable.Creator<Voice> CREATOR = new Parcelable.Creator<Voice>() {
            @Override
            public Voice createFromParcel(Parcel source) {
                return new Voice(source);
            }

            @Override
            public Voice[] newArray(int size) {
                return new Voice[size];
            }
        };
    }

    /**
     * Holds two int pids and one string, parcelled in declaration order: previous_pid, next_pid,
     * previous_traffic_poa.
     */
    public static class NextToPoas implements Parcelable {

        public int previous_pid;
        public int next_pid;
        public String previous_traffic_poa;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.previous_pid);
            dest.writeInt(this.next_pid);
            dest.writeString(this.previous_traffic_poa);
        }

        public NextToPoas() {
        }

        protected NextToPoas(Parcel in) {
            this.previous_pid = in.readInt();
            this.next_pid = in.readInt();
            this.previous_traffic_poa = in.readString();
        }

        public static final Parcelable.Creator<NextToPoas> CREATOR = new Parcelable.Creator<NextToPoas>() {
            @Override
            public NextToPoas createFromParcel(Parcel source) {
                return new NextToPoas(source);
            }

            @Override
            public NextToPoas[] newArray(int size) {
                return new NextToPoas[size];
            }
        };
    }

    /**
     * A title, a country id and a BibleCountriesEntity body, reached through getters and setters
     * and parcelled as two strings followed by the body.
     */
    public static class CommonBible implements Parcelable {
        private String title;
        private String countryId;
        private BibleCountriesEntity body;

        protected CommonBible(Parcel in) {
            title = in.readString();
            countryId = in.readString();
            // Reads the body with BibleCountriesEntity's class loader, which matches the
            // writeParcelable call that ends writeToParcel; a null body stays null.
            body = in.readParcelable(BibleCountriesEntity.class.getClassLoader());
        }

        public static final Creator<CommonBible> CREATOR = new Creator<CommonBible>() {
            @Override
            public CommonBible createFromParcel(Parcel in) {
                return new CommonBible(in);
            }

            @Override
            public CommonBible[] newArray(int size) {
                return new CommonBible[size];
            }
        };

        public BibleCountriesEntity getBody() {
            return body;
        }

        public String getCountryId() {
            return countryId;
        }

        public String getTitle() {
            return title;
        }

        public void setBody(BibleCountriesEntity body) {
            this.body = body;
        }

        public void setCountryId(String countryId) {
            this.countryId = countryId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(countryId);
            dest.writeParcelable(body, flags);
        }
    }

    /**
     * One stop within a day. Fields with SerializedName take that JSON key, and the other fields
     * take their own names as keys under Gson's default naming. The int flags read by the has, is
     * and get methods below count only 1 as true, except isTraffic, which tests type against 2.
     */
    public static class PoaData implements Parcelable {

        public String start_time;
        public NextToPoas next_to_poas;
        private String               consumeLevel;
        private String               summary;
        private String               open_time;
        private String               close_time;
        private List<String>         prod_indexs;
        private long                 curTimestamp;
        /**
         * The JSON key normal_bibles fills this CommonBible; in the parcel it comes right after
         * curTimestamp.
         */
        @SerializedName("normal_bibles")
        public  CommonBible          normalBible;
        public  int                  fixed;
        private int                  has_alert;
        @SerializedName("group")
        public int group;
        @SerializedName("pid")
        public int pid;
        @SerializedName("type")
        public int type;
        @SerializedName("gop")
        public int gop = 0;
        @SerializedName("gopSize")
        public int gopSize = 0;
        @SerializedName("sub_type")
        public int sub_type;
        @SerializedName("sub_type_name")
        public String sub_type_name;
        @SerializedName("title")
        public String title;
        @SerializedName("privileges")
        public Privileges privileges;
        @SerializedName("bible_url")
        public String bible_url;
        /**
         * The JSON key bible fills this int; hasBible() tests it for 1, and getBtnNum adds one
         * button when it does.
         */
        @SerializedName("bible")
        public int hasBible;
        @SerializedName("has_diet")
        public int has_diet;
        public int has_appointment;
        @SerializedName("has_safety")
        public int has_safety;
        /**
         * These two lists have no SerializedName, so their JSON keys are the field names; both are
         * parcelled as typed lists of BibleContent.
         */
        public ArrayList<BibleContent> bible_contents;
        public ArrayList<BibleContent> safety_contents;
        @SerializedName("voice")
        public Voice voice;
        @SerializedName("pois")
        public ArrayList<POIInfo> pois;
        @SerializedName("merchandises")
        public Merchandises merchandises;
        /**
         * The JSON key cover fills this field.
         */
        @SerializedName("cover")
        public String mUrlCover;
        public ArrayList<Integer> bible_types;
        public ArrayList<Integer> diet_toptypes;
        /**
         * The JSON key duration fills this field; it is parcelled as an int just before
         * poa_detail.
         */
        @SerializedName("duration")
        public int mTrafficDur;
        @SerializedName("poa_detail")
        public CPlanDetail.DetailContent poa_detail;
        /**
         * writeToParcel does not write this field, so a PoaData rebuilt from a Parcel has
         * directions null.
         */
        public CPlanDetail.DetailContent.Directions directions;
        /**
         * Read by isDrivePlace, which counts only 1; it is the last value in the parcel.
         */
        public int drive_place_holder;
        public String ref_front_pid;
        public String ref_after_pid;


        /**
         * Starts at 1 and adds one for each of three checks: a voice with a non-empty url,
         * merchandises with a non-zero total_count, and hasBible(). A voice url with total_count 0
         * and bible 1 gives 1+1+0+1 = 3, so the result always lies between 1 and 4. The voice
         * check looks only at the url, not at voice_duration as hasVoice does.
         */
        public int getBtnNum() {
            int result = 1;
            if (null != voice && !TextUtils.isEmpty(voice.url)) {
                result += 1;
            }
            if (merchandises != null && merchandises.total_count != 0) {
                result += 1;
            }
            if (hasBible()) {
                result += 1;
            }
            return result;
        }

        public String getClose_time() {
            return close_time;
        }

        public String getConsumeLevel() {
            return consumeLevel;
        }

        public long getCurTimestamp() {
            return curTimestamp;
        }

        /**
         * Turns the raw int into a boolean that is true only for 1, while setGop takes the raw
         * int.
         */
        public boolean getGop() {
            return gop == 1;
        }

        public int getGopSize() {
            return gopSize;
        }

        public int getGroup() {
            return group;
        }

        public String getOpen_time() {
            return open_time;
        }

        public List<String> getProd_indexs() {
            return prod_indexs;
        }

        public String getSummary() {
            return summary;
        }

        /**
         * Both conditions must hold: has_alert equal to 1 and a non-empty start_time; a flag of 1
         * with a null start_time gives false.
         */
        public boolean hasAlert() {
            return has_alert == 1 && !TextUtils.isEmpty(start_time);
        }

        public boolean hasAppointment() {
            return has_appointment == 1;
        }

        public boolean hasBible() {
            return hasBible == 1;
        }

        public boolean hasDiet() {
            return has_diet == 1;
        }

        public boolean hasSafety() {
            return has_safety == 1;
        }

        public boolean isDrivePlace() {
            return drive_place_holder == 1;
        }

        public boolean isFixed() {
            return fixed == 1;
        }

        /**
         * True for every type except 2, including the default 0 when type was never set.
         */
        public boolean isTraffic() {
            return 2 != type;
        }

        public void setClose_time(String close_time) {
            this.close_time = close_time;
        }

        public void setConsumeLevel(String consumeLevel) {
            this.consumeLevel = consumeLevel;
        }

        public void setCurTimestamp(long curTimestamp) {
            this.curTimestamp = curTimestamp;
        }

        public void setGop(int gop) {
            this.gop = gop;
        }

        public void setGopSize(int gopSize) {
            this.gopSize = gopSize;
        }

        public void setGroup(int group) {
            this.group = group;
        }

        public void setOpen_time(String open_time) {
            this.open_time = open_time;
        }

        public void setProd_indexs(List<String> prod_indexs) {
            this.prod_indexs = prod_indexs;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }


        @Override
        public String toString() {
            return "PoaShareData [pid=" + pid + ", type=" + type + ", sub_type=" + sub_type + ", sub_type_name="
                    + sub_type_name + ", title=" + title + ", privileges=" + privileges + ", bible_url=" + bible_url
                    + ", hasBible=" + hasBible + ", voice=" + voice + ", merchandises=" + merchandises + ", mUrlCover="
                    + mUrlCover + ", mTrafficDur=" + mTrafficDur + "pois" + pois + "]";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order of these 38 writes is the wire format; the Parcel constructor reads the same
         * values in the same sequence, and any new field must go at the same position in both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.start_time);
            // writeParcelable stores null for a missing next_to_poas, normalBible, privileges,
            // voice, merchandises or poa_detail, and readParcelable returns null for each one.
            dest.writeParcelable(this.next_to_poas, flags);
            dest.writeString(this.consumeLevel);
            dest.writeString(this.summary);
            dest.writeString(this.open_time);
            dest.writeString(this.close_time);
            dest.writeStringList(this.prod_indexs);
            dest.writeLong(this.curTimestamp);
            dest.writeParcelable(this.normalBible, flags);
            dest.writeInt(this.fixed);
            dest.writeInt(this.has_alert);
            dest.writeInt(this.group);
            dest.writeInt(this.pid);
            dest.writeInt(this.type);
            dest.writeInt(this.gop);
            dest.writeInt(this.gopSize);
            dest.writeInt(this.sub_type);
            dest.writeString(this.sub_type_name);
            dest.writeString(this.title);
            dest.writeParcelable(this.privileges, flags);
            dest.writeString(this.bible_url);
            dest.writeInt(this.hasBible);
            dest.writeInt(this.has_diet);
            dest.writeInt(this.has_safety);
            dest.writeInt(this.has_appointment);
            // writeTypedList stores no class names, so the reader must name the element type
            // itself; that is why the constructor passes BibleContent.CREATOR and POIInfo.CREATOR.
            dest.writeTypedList(this.bible_contents);
            dest.writeTypedList(this.safety_contents);
            dest.writeParcelable(this.voice, flags);
            dest.writeTypedList(this.pois);
            dest.writeParcelable(this.merchandises, flags);
            dest.writeString(this.mUrlCover);
            // bible_types and diet_toptypes go through the untyped writeList, unlike the typed
            // lists above, and each element is tagged as an Integer.
            dest.writeList(this.bible_types);
            dest.writeList(this.diet_toptypes);
            dest.writeInt(this.mTrafficDur);
            dest.writeParcelable(this.poa_detail, flags);
            dest.writeString(this.ref_front_pid);
            dest.writeString(this.ref_after_pid);
            dest.writeInt(this.drive_place_holder);
        }

        public PoaData() {
        }

        protected PoaData(Parcel in) {
            this.start_time = in.readString();
            this.next_to_poas = in.readParcelable(NextToPoas.class.getClassLoader());
            this.consumeLevel = in.readString();
            this.summary = in.readString();
            this.open_time = in.readString();
            this.close_time = in.readString();
            // createStringArrayList returns null when a null list was written, so prod_indexs
            // keeps its null.
            this.prod_indexs = in.createStringArrayList();
            this.curTimestamp = in.readLong();
            this.normalBible = in.readParcelable(CommonBible.class.getClassLoader());
            this.fixed = in.readInt();
            this.has_alert = in.readInt();
            this.group = in.readInt();
            this.pid = in.readInt();
            this.type = in.readInt();
            this.gop = in.readInt();
            this.gopSize = in.readInt();
            this.sub_type = in.readInt();
            this.sub_type_name = in.readString();
            this.title = in.readString();
            this.privileges = in.readParcelable(Privileges.class.getClassLoader());
            this.bible_url = in.readString();
            this.hasBible = in.readInt();
            this.has_diet = in.readInt();
            this.has_safety = in.readInt();
            this.has_appointment = in.readInt();
            // createTypedArrayList also preserves null, unlike the readList calls further down.
            this.bible_contents = in.createTypedArrayList(BibleContent.CREATOR);
            this.safety_contents = in.createTypedArrayList(BibleContent.CREATOR);
            this.voice = in.readParcelable(Voice.class.getClassLoader());
            this.pois = in.createTypedArrayList(POIInfo.CREATOR);
            this.merchandises = in.readParcelable(Merchandises.class.getClassLoader());
            this.mUrlCover = in.readString();
            // Each list is created before readList fills it, so a null bible_types or
            // diet_toptypes comes back as an empty list.
            this.bible_types = new ArrayList<Integer>();
            in.readList(this.bible_types, Integer.class.getClassLoader());
            this.diet_toptypes = new ArrayList<Integer>();
            in.readList(this.diet_toptypes, Integer.class.getClassLoader());
            this.mTrafficDur = in.readInt();
            // poa_detail is read with CPlanDetail.DetailContent's class loader, matching the
            // writeParcelable call for it.
            this.poa_detail = in.readParcelable(CPlanDetail.DetailContent.class.getClassLoader());
            this.ref_front_pid = in.readString();
            this.ref_after_pid = in.readString();
            this.drive_place_holder = in.readInt();
        }

        public static final Parcelable.Creator<PoaData> CREATOR = new Parcelable.Creator<PoaData>() {
            @Override
            public PoaData createFromParcel(Parcel source) {
                return new PoaData(source);
            }

            @Override
            public PoaData[] newArray(int size) {
                return new PoaData[size];
            }
        };
    }


    /**
     * One day of the trip: its ordered PoaData list, location strings, a bulletin and a grid of
     * LatLng points. It declares both Parcelable and Serializable.
     */
    public static class DoaData implements Parcelable, Serializable {
        public String  title;
        public String  did;
        @SerializedName("doa_no")
        public int     mDoaNo;
        @SerializedName("doa_type")
        public int     mDoaType;
        @SerializedName("now_local_date")
        public String  nowLocalDate;
        /**
         * A String rather than an int flag like the ones in PoaData; it is parcelled with
         * writeString.
         */
        public String  hasScenic;
        public int depart_time;
        public int finish_time;
        public ArrayList<PoaData>        poas;
        @SerializedName("doa_locations")
        public ArrayList<String> locations;
        public int scenic_num;
        public int self_drive_cost;
        /**
         * Filled from the JSON key given in the annotation, which differs from the field name.
         */
        @SerializedName("doa_bullitin")
        public Bulletin doa_bulletin;
        /**
         * Parcelled as a typed list, so LatLng.CREATOR rebuilds each point on read.
         */
        public ArrayList<LatLng> doa_locations_grid;

        public DoaData() {
        }

        /**
         * True only when mDoaType equals DOA_TYPE_START, which is 1; types 2, 3 and 4, and the
         * default 0, all give false.
         */
        public boolean isStartDoa() {
            return mDoaType == TripDetail.DOA_TYPE_START;
        }

        @Override
        public String toString() {
            return "DoaData{" +
                    "title='" + title + '\'' +
                    ", did='" + did + '\'' +
                    ", mDoaNo=" + mDoaNo +
                    ", mDoaType=" + mDoaType +
                    ", nowLocalDate='" + nowLocalDate + '\'' +
                    ", hasScenic='" + hasScenic + '\'' +
                    ", poas=" + poas +
                    ", locations=" + locations +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * self_drive_cost is written before scenic_num, the reverse of their declaration order;
         * what matters is that the constructor follows this write order, and it does.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.did);
            dest.writeInt(this.mDoaNo);
            dest.writeInt(this.mDoaType);
            dest.writeString(this.nowLocalDate);
            dest.writeString(this.hasScenic);
            dest.writeInt(this.depart_time);
            dest.writeInt(this.finish_time);
            dest.writeInt(this.self_drive_cost);
            dest.writeInt(this.scenic_num);
            dest.writeParcelable(this.doa_bulletin, flags);
            dest.writeTypedList(this.poas);
            dest.writeStringList(this.locations);
            dest.writeTypedList(this.doa_locations_grid);
        }

        /**
         * Reads the fourteen values in the same order writeToParcel writes them; a null poas or
         * doa_locations_grid stays null through createTypedArrayList.
         */
        protected DoaData(Parcel in) {
            this.title = in.readString();
            this.did = in.readString();
            this.mDoaNo = in.readInt();
            this.mDoaType = in.readInt();
            this.nowLocalDate = in.readString();
            this.hasScenic = in.readString();
            this.depart_time = in.readInt();
            this.finish_time = in.readInt();
            this.self_drive_cost = in.readInt();
            this.scenic_num = in.readInt();
            this.doa_bulletin = in.readParcelable(Bulletin.class.getClassLoader());
            this.poas = in.createTypedArrayList(PoaData.CREATOR);
            this.locations = in.createStringArrayList();
            this.doa_locations_grid = in.createTypedArrayList(LatLng.CREATOR);
        }

        public static final Parcelable.Creator<DoaData> CREATOR = new Parcelable.Creator<DoaData>() {
            @Override
            public DoaData createFromParcel(Parcel source) {
                return new DoaData(source);
            }

            @Override
            public DoaData[] newArray(int size) {
                return new DoaData[size];
            }
        };
    }

    /**
     * Trip-level record: its identity as tid plus trip_version, start and end dates, the days as a
     * DoaData list, and prods mapping string keys to Merchandise values.
     */
    public static class DataClass implements Parcelable {
        public              String  tid;
        public              String  trip_version;
        public              int days;
        public              String  start_date;
        public              String  real_start_date;
        public              String  end_date;
        public              String  end_arraive_date;
        public              String  order_url;
        public AppointMents         trip_appointments;
        public              ArrayList<DoaData> doas;
        public              long                curTimestamp;
        /**
         * Parcelled by Java serialization rather than as Parcelable, so every key and Merchandise
         * value must be serializable or writeToParcel fails.
         */
        public HashMap<String, Merchandises.Merchandise> prods;

        public DataClass() {
        }

        /**
         * Two objects are equal when both have the same class and the same tid and trip_version.
         * If this object's trip_version is null, equals returns true only for another DataClass
         * with a null trip_version and the same tid. Its own tid must be non-null once trip_version is set, or
         * equals throws NullPointerException.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Uses an exact class match rather than instanceof, so an instance of any subclass
            // never equals a plain DataClass.
            if (null == o || DataClass.class != o.getClass()) {
                return false;
            }
            if (trip_version == null) {
                // TextUtils.equals treats two null tids as equal, so two instances with null tid
                // and null trip_version compare equal.
                return ((DataClass) o).trip_version == null && TextUtils.equals(tid, ((DataClass) o).tid);
            }
            DataClass data = (DataClass) o;
            // When trip_version is set, tid is dereferenced directly, which is the
            // NullPointerException case the comment above describes.
            if (!tid.equals(data.tid)) {
                return false;
            }
            return trip_version.equals(data.trip_version);
        }

        /**
         * Combines the two identity strings as tid hash times 31 plus trip_version hash; for tid
         * "a" (hash 97) and trip_version "b" (hash 98) this gives 97*31+98 = 3105. It throws
         * NullPointerException when either field is null. For equal objects with both fields set,
         * the hashes match because both come from the same two strings.
         */
        @Override
        public int hashCode() {
            return tid.hashCode() * 31 + trip_version.hashCode();
        }

        @Override
        public String toString() {
            return "DataClass{" +
                    "tid='" + tid + '\'' +
                    ", trip_version='" + trip_version + '\'' +
                    ", days=" + days +
                    ", start_date='" + start_date + '\'' +
                    ", real_start_date='" + real_start_date + '\'' +
                    ", end_date='" + end_date + '\'' +
                    ", order_url='" + order_url + '\'' +
                    ", doas=" + doas +
                    ", curTimestamp=" + curTimestamp +
                    ", prods=" + prods +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The eight leading values are the identity and date strings plus days, followed by
            // appointments, the typed doas list, the timestamp and the serialized prods map; the
            // constructor reads them back in this order.
            dest.writeString(this.tid);
            dest.writeString(this.trip_version);
            dest.writeInt(this.days);
            dest.writeString(this.start_date);
            dest.writeString(this.real_start_date);
            dest.writeString(this.end_date);
            dest.writeString(this.end_arraive_date);
            dest.writeString(this.order_url);
            dest.writeParcelable(this.trip_appointments, flags);
            dest.writeTypedList(this.doas);
            dest.writeLong(this.curTimestamp);
            dest.writeSerializable(this.prods);
        }

        protected DataClass(Parcel in) {
            this.tid = in.readString();
            this.trip_version = in.readString();
            this.days = in.readInt();
            this.start_date = in.readString();
            this.real_start_date = in.readString();
            this.end_date = in.readString();
            this.end_arraive_date = in.readString();
            this.order_url = in.readString();
            this.trip_appointments = in.readParcelable(AppointMents.class.getClassLoader());
            // Each DoaData is rebuilt through DoaData.CREATOR, which in turn rebuilds its PoaData
            // entries, so the whole tree below one trip is restored in this single call.
            this.doas = in.createTypedArrayList(DoaData.CREATOR);
            this.curTimestamp = in.readLong();
            // readSerializable returns an Object, so the map is cast back to the declared HashMap
            // type without a compile-time check.
            this.prods = (HashMap<String, Merchandises.Merchandise>) in.readSerializable();
        }

        public static final Parcelable.Creator<DataClass> CREATOR = new Parcelable.Creator<DataClass>() {
            @Override
            public DataClass createFromParcel(Parcel source) {
                return new DataClass(source);
            }

            @Override
            public DataClass[] newArray(int size) {
                return new DataClass[size];
            }
        };
    }

    /**
     * Values compared against DoaData.mDoaType; of these, only DOA_TYPE_START is tested, by
     * isStartDoa.
     */
    public static final int                  DOA_TYPE_START   = 1;
    public static final int                  DOA_TYPE_BACK    = 2;
    public static final int                  DOA_TYPE_NORMAL  = 3;
    public static final int                  DOA_TYPE_ARRIVEED    = 4;
}
