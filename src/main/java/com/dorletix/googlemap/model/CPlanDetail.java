/*
 * Holds the detail of a travel plan as an ordered list of stops. Each stop carries its texts,
 * images, flags, tips, neighbouring stops and, through Directions, Route, Leg and Step, the route
 * data for reaching it, and the whole tree can be passed between Android components as a
 * Parcelable. Every type writes its fields in a fixed order in writeToParcel, and its Parcel
 * constructor reads them back in exactly that order, so the two must always change together.
 * Nested objects go through writeParcelable/readParcelable with a class loader, or through
 * writeTypedList/createTypedArrayList with a CREATOR. Helper methods turn 0/1 integer flags and
 * strings into booleans, and TravelModel maps step travel-mode strings onto a fixed set of modes
 * with display labels.
 */
package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dorletix.android.common.utils.ParcelUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Top-level wrapper whose only state is dataList, so parcelling a CPlanDetail writes and reads
 * that list and nothing else.
 */
public class CPlanDetail implements Parcelable {

    /**
     * Error is the fallback value: Step.getTravelMode returns it for a null, empty or unrecognised
     * travel_mode string.
     */
    public enum TravelModel {
        DriveCars,Transit,Walk,RideBicycle,Error;

        /**
         * Picks the display label by comparing against each constant in turn. Error, or a null
         * argument, matches no branch and the method returns null, so callers must handle a null
         * label before showing it.
         */
        public static String getValue(TravelModel travelModel){
            String returnVal = null;
            if (travelModel == DriveCars){
                returnVal = "自驾";
            }else if (travelModel == Transit){
                returnVal = "公共交通";
            }else if (travelModel == Walk){
                returnVal = "步行";
            }else if (travelModel == RideBicycle){
                returnVal = "骑自行车";
            }
            return returnVal;
        }
    }

    /**
     * The plan's stops in order. The list may be null; writeTypedList writes a null marker and
     * createTypedArrayList turns that back into null, so null survives a parcel round trip.
     */
    public List<DetailContent> dataList;

    public CPlanDetail() {
    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcel carries no file descriptors. That holds because only
        // strings, numbers, lists and nested Parcelables are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element is written through DetailContent.writeToParcel, so the element layout is
        // defined there rather than here.
        dest.writeTypedList(dataList);
    }

    protected CPlanDetail(Parcel in) {
        // Mirrors writeToParcel. DetailContent.CREATOR rebuilds each element, so it relies on
        // DetailContent's constructor reading fields in the same order its writeToParcel wrote
        // them.
        this.dataList = in.createTypedArrayList(DetailContent.CREATOR);
    }

    /**
     * Android uses this static CREATOR to rebuild a CPlanDetail from a Parcel. newArray only
     * allocates an array of null slots of the requested size.
     */
    public static final Parcelable.Creator<CPlanDetail> CREATOR = new Parcelable.Creator<CPlanDetail>() {
        public CPlanDetail createFromParcel(Parcel source) {
            return new CPlanDetail(source);
        }

        public CPlanDetail[] newArray(int size) {
            return new CPlanDetail[size];
        }
    };

    /**
     * Three strings parcelled in the order gop_id, title, duration. DetailContent keeps one of
     * these as gop_default next to its int gop flag.
     */
    public static class GopDefault implements Parcelable {
        private String gop_id;
        private String title;
        private String duration;


        public static final Parcelable.Creator<GopDefault> CREATOR = new Parcelable.Creator<GopDefault>() {
            public GopDefault createFromParcel(Parcel source) {
                return new GopDefault(source);
            }

            public GopDefault[] newArray(int size) {
                return new GopDefault[size];
            }
        };

        public GopDefault() {
        }

        public String getDuration() {
            return duration;
        }

        public String getGop_id() {
            return gop_id;
        }

        public String getTitle() {
            return title;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setGop_id(String gop_id) {
            this.gop_id = gop_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order gop_id, title, duration must stay identical to the Parcel constructor
            // below. writeString accepts null, so unset fields come back as null.
            dest.writeString(this.gop_id);
            dest.writeString(this.title);
            dest.writeString(this.duration);
        }

        protected GopDefault(Parcel in) {
            // Reads the strings in the same sequence they were written. Swapping two lines here
            // would silently exchange field values instead of failing.
            this.gop_id = in.readString();
            this.title = in.readString();
            this.duration = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }


    /**
     * 内容
     */
    public static class DetailContent implements Parcelable {
        /**
         * The fields of a stop, starting here, are parcelled in the order that writeToParcel lists
         * them, not in declaration order. For example, nearby, nearby_restaurant and
         * transit_details are declared near the nested classes but are written at the very end.
         */
        public String pid;
        public String title;
        public int mapIndex;    //在地图上的序号
        public String type;
        public String sub_type;
        public String sub_type_name; //sub_type对应的中文名称
        public TaxiSuggest taxi_suggest;    //包车路线
        public String type_name;
        public String duration;
        public String distance;
        public String cover;
        /**
         * Kept as a raw int. getGop counts only 1 as true, and setGop stores whatever int it is
         * given without checking the range.
         */
        public int gop = 0;    //是否自由活动
        public GopDefault gop_default;
        public String alert_info;
        public String alert_title;
        public String start_time; //日程开始时间
        /**
         * Private and read only through hasAlert. Gson fills private fields by reflection, and
         * writeToParcel still includes it right after start_time.
         */
        private int has_alert;//是否显示提示
        @SerializedName("images")
        public ArrayList<String> images;//POI图片

        /**
         * Has no SerializedName, so a JSON key must match the field name bigImages exactly for it
         * to be filled.
         */
        public ArrayList<String> bigImages;//POI 大图
        public Author author;

        // POI所携带的商家信息
        @SerializedName("merchandises")
        public Merchandises merchandises;
        /**
         * Maps the JSON key "pois" onto the upper-case field POIs. Without this annotation Gson
         * would look for a key named POIs and leave the list null.
         */
        @SerializedName("pois")
        public ArrayList<POIInfo> POIs;

        public String bible_url;//攻略链接
        public String country_code;//国家代码
        public String ann_flag;
        /**
         * Both integer lists are parcelled with writeList and read into freshly created lists.
         * Because of that, a null list on write comes back as an empty list, not null.
         */
        public ArrayList<Integer> bible_types;
        public ArrayList<Integer> diet_toptypes;
        public int has_diet;
        public int has_safety;
        public int has_voucher;
        public int fixed;    //固定行程
        public BibleDetailEntity taxi_bible;

        public String ref_front_pid;//前引用的poaid
        public String ref_after_pid;//后引用的poaid
        public int drive_place_holder;//是否是自由插入 为1表示自由插入

        /**
         * Private and reached only through getConsumeLevel/setConsumeLevel. In the parcel it sits
         * between drive_place_holder and bible.
         */
        private String consumeLevel;

        /**
         * Kept as a string but interpreted numerically by hasBible, so a non-null value must be an
         * integer string.
         */
        public String bible;
        public String summary; //时间地点描述
        public String html_instructions;    //路径描述
        public String updated_at;
        public String created_at;

        public TipCate tips;
        public List<String> tips_categorys;
        public Voice voice;
        public Encyclopedia encyclopedia;
        public Directions directions;
        public String open_time, close_time;
        /**
         * Each element is a String array. writeList handles String[] values directly, and the
         * constructor reads them back into a new list.
         */
        public List<String[]> open_time_pairs;
        /**
         * Two lists of the same element type, written one after the other with writeTypedList and
         * rebuilt in that order with TripDetail.BibleContent.CREATOR.
         */
        public ArrayList<TripDetail.BibleContent> bible_contents, safety_contents;
        /**
         * The neighbouring stops before and after this one, holding only a type and a subtype.
         * Either may be null, since writeParcelable and readParcelable carry null through.
         */
        public PoaInfo previous_poa, next_poa;

        /**
         * Only 1 counts as a free-activity item. For example, gop 1 gives true, while 0 or 2 give
         * false.
         */
        public boolean getGop() {
            return gop == 1;
        }
        public void setGop(int gop) {
            this.gop = gop;
        }

        /**
         * Returns 2 only when type is exactly "2" and 1 for every other string, so "1" or "3" both
         * give 1. type must be non-null, because equals is called on it.
         */
        public int getPoaType() {
            return type.equals("2") ? 2 : 1;  // 只要不是2, 就按景点处理
        }

        /**
         * 餐厅tips
         */
        public String restaurant_tip;
        public String getRestaurant_tip() {
            return restaurant_tip;
        }
        public void setRestaurant_tip(String restaurant_tip) {
            this.restaurant_tip = restaurant_tip;
        }

        /**
         * 是否包含电子攻略
         */
        public boolean hasBible() {
            // A null bible means there is no guide. Otherwise the string is parsed, so "1" gives
            // true, "0" or "2" give false, and a non-numeric string throws NumberFormatException.
            if (bible == null) return false;
            return Integer.valueOf(bible) == 1;
        }

        /**
         * Only 1 marks a fixed schedule item; any other value, including the default 0, reads as
         * not fixed.
         */
        public boolean isFixed() {
            return fixed == 1;
        }

        /**
         * Same rule as the other flags: only has_alert 1 shows the alert, and a stop parsed
         * without the key keeps the default 0.
         */
        public boolean hasAlert() { return has_alert==1;}

        /**
         * has_safety, has_diet and has_voucher all follow one rule: 1 is true, and 0 or any other
         * value is false.
         */
        public boolean has_safety() {
            return has_safety == 1;
        }

        public boolean has_diet() {
            return has_diet==1;
        }

        public boolean has_voucher() {
            return has_voucher == 1;
        }

        /**
         * TextUtils.isEmpty treats both null and "" as empty, so start_time must hold at least one
         * character for the start time to be shown.
         */
        public boolean isShowStartTime() {
            return !TextUtils.isEmpty(start_time);
        }

        /**
         * Used by CPlanDetail and by any list of stops read with createTypedArrayList; newArray
         * only allocates null slots.
         */
        public static final Parcelable.Creator<DetailContent> CREATOR = new Parcelable.Creator<DetailContent>() {
            public DetailContent createFromParcel(Parcel source) {
                return new DetailContent(source);
            }

            public DetailContent[] newArray(int size) {
                return new DetailContent[size];
            }
        };

        public DetailContent() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.pid);
            dest.writeString(this.title);
            dest.writeInt(this.mapIndex);
            dest.writeString(this.type);
            dest.writeString(this.sub_type);
            dest.writeString(this.sub_type_name);
            // writeParcelable records the nested object's class name, or a null marker for a null
            // field, so the matching readParcelable can return null for it.
            dest.writeParcelable(this.taxi_suggest, flags);
            dest.writeString(this.type_name);
            dest.writeString(this.duration);
            dest.writeString(this.distance);
            dest.writeString(this.cover);
            dest.writeInt(this.gop);
            dest.writeParcelable(this.gop_default, flags);
            dest.writeString(this.alert_info);
            dest.writeString(this.alert_title);
            dest.writeString(this.start_time);
            dest.writeInt(this.has_alert);
            // images and bigImages use writeStringList, which the constructor pairs with
            // createStringArrayList; a null list comes back as null.
            dest.writeStringList(this.images);
            dest.writeStringList(this.bigImages);
            dest.writeParcelable(this.author, flags);
            dest.writeParcelable(this.merchandises, flags);
            // Written as a typed list without class names, so reading it back needs
            // POIInfo.CREATOR rather than a class loader.
            dest.writeTypedList(this.POIs);
            dest.writeString(this.bible_url);
            dest.writeString(this.country_code);
            dest.writeString(this.ann_flag);
            // writeList tags each Integer with its type; the constructor reads these tags back
            // into new ArrayLists.
            dest.writeList(this.bible_types);
            dest.writeList(this.diet_toptypes);
            dest.writeInt(this.has_diet);
            dest.writeInt(this.has_safety);
            dest.writeInt(this.has_voucher);
            dest.writeInt(this.fixed);
            dest.writeParcelable(this.taxi_bible, flags);
            dest.writeString(this.ref_front_pid);
            dest.writeString(this.ref_after_pid);
            dest.writeInt(this.drive_place_holder);
            // consumeLevel is a private field but is still part of the parcel here, between
            // drive_place_holder and bible; the constructor reads it at the same point.
            dest.writeString(this.consumeLevel);
            dest.writeString(this.bible);
            dest.writeString(this.summary);
            dest.writeString(this.html_instructions);
            dest.writeString(this.updated_at);
            dest.writeString(this.created_at);
            dest.writeParcelable(this.tips, flags);
            dest.writeStringList(this.tips_categorys);
            dest.writeParcelable(this.voice, flags);
            dest.writeParcelable(this.encyclopedia, flags);
            dest.writeParcelable(this.directions, flags);
            dest.writeString(this.open_time);
            dest.writeString(this.close_time);
            // open_time_pairs goes through writeList, so each String[] element is written with a
            // type tag that readList later uses.
            dest.writeList(this.open_time_pairs);
            dest.writeTypedList(this.bible_contents);
            dest.writeTypedList(this.safety_contents);
            dest.writeParcelable(this.previous_poa, flags);
            dest.writeParcelable(this.next_poa, flags);
            // The last four fields are declared further down the class but written here, after
            // next_poa. The constructor reads them last as well, so any new field should be added
            // to both ends in the same position.
            dest.writeStringList(this.nearby);
            dest.writeTypedList(this.nearby_restaurant);
            dest.writeString(this.restaurant_tip);
            dest.writeParcelable(this.transit_details, flags);
        }

        /**
         * Reads fields strictly in the order writeToParcel wrote them, and each read matches its
         * write type: readInt for writeInt, createStringArrayList for writeStringList,
         * createTypedArrayList for writeTypedList, and readParcelable for writeParcelable.
         */
        protected DetailContent(Parcel in) {
            this.pid = in.readString();
            this.title = in.readString();
            this.mapIndex = in.readInt();
            this.type = in.readString();
            this.sub_type = in.readString();
            this.sub_type_name = in.readString();
            // Each nested Parcelable is read with its own class's loader, so the class name stored
            // by writeParcelable can be resolved.
            this.taxi_suggest = in.readParcelable(TaxiSuggest.class.getClassLoader());
            this.type_name = in.readString();
            this.duration = in.readString();
            this.distance = in.readString();
            this.cover = in.readString();
            this.gop = in.readInt();
            this.gop_default = in.readParcelable(GopDefault.class.getClassLoader());
            this.alert_info = in.readString();
            this.alert_title = in.readString();
            this.start_time = in.readString();
            this.has_alert = in.readInt();
            this.images = in.createStringArrayList();
            this.bigImages = in.createStringArrayList();
            this.author = in.readParcelable(Author.class.getClassLoader());
            this.merchandises = in.readParcelable(Merchandises.class.getClassLoader());
            this.POIs = in.createTypedArrayList(POIInfo.CREATOR);
            this.bible_url = in.readString();
            this.country_code = in.readString();
            this.ann_flag = in.readString();
            // The list is created before readList because readList fills an existing list. When a
            // null list was written, no elements follow and the list stays empty.
            this.bible_types = new ArrayList<Integer>();
            in.readList(this.bible_types, Integer.class.getClassLoader());
            this.diet_toptypes = new ArrayList<Integer>();
            in.readList(this.diet_toptypes, Integer.class.getClassLoader());
            this.has_diet = in.readInt();
            this.has_safety = in.readInt();
            this.has_voucher = in.readInt();
            this.fixed = in.readInt();
            this.taxi_bible = in.readParcelable(BibleDetailEntity.class.getClassLoader());
            this.ref_front_pid = in.readString();
            this.ref_after_pid = in.readString();
            this.drive_place_holder = in.readInt();
            this.consumeLevel = in.readString();
            this.bible = in.readString();
            this.summary = in.readString();
            this.html_instructions = in.readString();
            this.updated_at = in.readString();
            this.created_at = in.readString();
            this.tips = in.readParcelable(TipCate.class.getClassLoader());
            this.tips_categorys = in.createStringArrayList();
            this.voice = in.readParcelable(Voice.class.getClassLoader());
            this.encyclopedia = in.readParcelable(Encyclopedia.class.getClassLoader());
            this.directions = in.readParcelable(Directions.class.getClassLoader());
            this.open_time = in.readString();
            this.close_time = in.readString();
            this.open_time_pairs = new ArrayList<String[]>();
            // Uses the String[] class loader; String arrays are decoded by Parcel itself, so no
            // CREATOR is involved.
            in.readList(this.open_time_pairs, String[].class.getClassLoader());
            this.bible_contents = in.createTypedArrayList(TripDetail.BibleContent.CREATOR);
            this.safety_contents = in.createTypedArrayList(TripDetail.BibleContent.CREATOR);
            this.previous_poa = in.readParcelable(PoaInfo.class.getClassLoader());
            this.next_poa = in.readParcelable(PoaInfo.class.getClassLoader());
            this.nearby = in.createStringArrayList();
            // Rebuilt with NearbyRestaurant.CREATOR to match the writeTypedList call near the end
            // of writeToParcel.
            this.nearby_restaurant = in.createTypedArrayList(NearbyRestaurant.CREATOR);
            this.restaurant_tip = in.readString();
            this.transit_details = in.readParcelable(TransitDetails.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getConsumeLevel() {

            return consumeLevel;
        }

        public void setConsumeLevel(String consumeLevel) {
            this.consumeLevel = consumeLevel;
        }

        /**
         * Minimal description of a neighbouring stop. The two strings are parcelled as ptype then
         * subptype, and the constructor reads them in that order.
         */
        public static class PoaInfo implements Parcelable {
            public String ptype;
            public String subptype;

            public static final Parcelable.Creator<PoaInfo> CREATOR = new Parcelable.Creator<PoaInfo>() {
                public PoaInfo createFromParcel(Parcel source) {
                    return new PoaInfo(source);
                }

                public PoaInfo[] newArray(int size) {
                    return new PoaInfo[size];
                }
            };

            public PoaInfo() {
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.ptype);
                dest.writeString(this.subptype);
            }

            protected PoaInfo(Parcel in) {
                this.ptype = in.readString();
                this.subptype = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }

        /**
         * 附近好吃的
         */
        public List<String> nearby;
        public List<NearbyRestaurant> nearby_restaurant;
        public TransitDetails transit_details;

        /**
         * A nearby restaurant entry. poa_id is an int while images is a single string, not a list.
         * The parcel order poa_id, images, distance, title must match the constructor.
         */
        public static class NearbyRestaurant implements Parcelable {
            public int poa_id;
            public String images;
            public String distance;
            public String title;

            public static final Parcelable.Creator<NearbyRestaurant> CREATOR = new Parcelable.Creator<NearbyRestaurant>() {
                public NearbyRestaurant createFromParcel(Parcel source) {
                    return new NearbyRestaurant(source);
                }

                public NearbyRestaurant[] newArray(int size) {
                    return new NearbyRestaurant[size];
                }
            };

            public NearbyRestaurant() {
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // poa_id is written with writeInt, so the constructor must use readInt at the same
                // position; a string read here would shift every following field.
                dest.writeInt(this.poa_id);
                dest.writeString(this.images);
                dest.writeString(this.distance);
                dest.writeString(this.title);
            }

            protected NearbyRestaurant(Parcel in) {
                this.poa_id = in.readInt();
                this.images = in.readString();
                this.distance = in.readString();
                this.title = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }


        /**
         * 科普内容
         */
        public static class Voice implements Parcelable {
            /**
             * Parcelled as voice_duration, url, has_voice. hasVoice reports content only when
             * has_voice is 1.
             */
            public String voice_duration;
            public String url;
            public int has_voice;

            public static final Parcelable.Creator<Voice> CREATOR = new Parcelable.Creator<Voice>() {
                public Voice createFromParcel(Parcel source) {
                    return new Voice(source);
                }

                public Voice[] newArray(int size) {
                    return new Voice[size];
                }
            };

            /**
             * 是否有科普内容
             */
            public boolean hasVoice() {
                return has_voice == 1;
            }

            public Voice() {
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.voice_duration);
                dest.writeString(this.url);
                dest.writeInt(this.has_voice);
            }

            /**
             * Private, so a Voice can be rebuilt from a Parcel only through CREATOR.
             */
            private Voice(Parcel in) {
                this.voice_duration = in.readString();
                this.url = in.readString();
                this.has_voice = in.readInt();
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }

        /**
         * 冒泡的人
         */
        public static class Author implements Parcelable {
            /**
             * Parcelled as author_open_id then nick. The private Parcel constructor is reachable
             * only through CREATOR.
             */
            public String author_open_id;
            public String nick;


            public static final Parcelable.Creator<Author> CREATOR = new Parcelable.Creator<Author>() {
                public Author createFromParcel(Parcel source) {
                    return new Author(source);
                }

                public Author[] newArray(int size) {
                    return new Author[size];
                }
            };

            public Author() {
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.author_open_id);
                dest.writeString(this.nick);
            }

            private Author(Parcel in) {
                this.author_open_id = in.readString();
                this.nick = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }

        /**
         * Groups tip items under category names. The LinkedHashMap keeps categories in the order
         * they were inserted, and the map starts empty, so a TipCate built with the no-argument
         * constructor never has a null category.
         */
        public static class TipCate implements Parcelable {
            public LinkedHashMap<String, ArrayList<CategoryItem>> category = new LinkedHashMap<String, ArrayList<CategoryItem>>();

            @Override
            public String toString() {
                String result = "";
                for (String key : category.keySet()) {
                    result = String.format("key = %s\nvalue = ", key, category.get(key));
                }
                return result;
            }

            public static final Parcelable.Creator<TipCate> CREATOR = new Parcelable.Creator<TipCate>() {
                public TipCate createFromParcel(Parcel source) {
                    return new TipCate(source);
                }

                public TipCate[] newArray(int size) {
                    return new TipCate[size];
                }
            };

            public TipCate() {
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The whole map, keys and item lists, is handed to ParcelUtils. The constructor
                // reads it back with the matching ParcelUtils read method, so these two calls must
                // stay paired.
                ParcelUtils.writeNestedParcelableListMap(dest, this.category, flags);
            }

            private TipCate(Parcel in) {
                // Replaces the initial empty map with the map that ParcelUtils reads back from the
                // parcel.
                this.category = ParcelUtils.readNestedParcelableListMap(in, TipCate.class.getClassLoader());
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * One tip: the author's uid and nick, plain content, and a list of rich content parts.
             * They are parcelled in that order, with content_rich written as a typed list.
             */
            public static class CategoryItem implements Parcelable {
                public String uid;
                public String nick;
                public String content;
                public List<ContentEntity> content_rich;

                @Override
                public String toString() {
                    // Includes only uid, nick and content; content_rich is left out of the text.
                    return String.format("CategoryItem [uid=%s, nick=%s, content=%s]", uid, nick, content);
                }

                public static final Parcelable.Creator<CategoryItem> CREATOR = new Parcelable.Creator<CategoryItem>() {
                    public CategoryItem createFromParcel(Parcel source) {
                        return new CategoryItem(source);
                    }

                    public CategoryItem[] newArray(int size) {
                        return new CategoryItem[size];
                    }
                };

                public CategoryItem() {
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.uid);
                    dest.writeString(this.nick);
                    dest.writeString(this.content);
                    dest.writeTypedList(content_rich);
                }

                private CategoryItem(Parcel in) {
                    this.uid = in.readString();
                    this.nick = in.readString();
                    this.content = in.readString();
                    // content_rich is rebuilt with ContentEntity.CREATOR to match the
                    // writeTypedList call; a null list stays null.
                    this.content_rich = in.createTypedArrayList(ContentEntity.CREATOR);
                }

                @Override
                public int describeContents() {
                    return 0;
                }
            }
        }

        /**
         * Encyclopedia data for a stop. All fields are private and exposed only through getters
         * and setters, and has_encyclopedia is returned as the raw int, not as a boolean.
         */
        public static class Encyclopedia implements Parcelable {
            private int has_encyclopedia;            // 是否有该百科
            private String encyclopedia_link;        // 百科地址
            private String encyclopedia_icon;        // 百科图标地址
            private String encyclopedia_index;        // 百科索引
            private String encyclopedia_name;        // 百科名字
            private String encyclopedia_remark;           // 百科描述

            public String getEncyclopedia_icon() {
                return encyclopedia_icon;
            }

            public String getEncyclopedia_index() {
                return encyclopedia_index;
            }

            public String getEncyclopedia_link() {
                return encyclopedia_link;
            }

            public String getEncyclopedia_name() {
                return encyclopedia_name;
            }

            public String getEncyclopedia_remark() {
                return encyclopedia_remark;
            }

            public int getHas_encyclopedia() {
                return has_encyclopedia;
            }

            public void setEncyclopedia_icon(String encyclopedia_icon) {
                this.encyclopedia_icon = encyclopedia_icon;
            }

            public void setEncyclopedia_index(String encyclopedia_index) {
                this.encyclopedia_index = encyclopedia_index;
            }

            public void setEncyclopedia_link(String encyclopedia_link) {
                this.encyclopedia_link = encyclopedia_link;
            }

            public void setEncyclopedia_name(String encyclopedia_name) {
                this.encyclopedia_name = encyclopedia_name;
            }

            public void setEncyclopedia_remark(String encyclopedia_remark) {
                this.encyclopedia_remark = encyclopedia_remark;
            }

            public void setHas_encyclopedia(int has_encyclopedia) {
                this.has_encyclopedia = has_encyclopedia;
            }

            public static final Parcelable.Creator<Encyclopedia> CREATOR = new Parcelable.Creator<Encyclopedia>() {
                public Encyclopedia createFromParcel(Parcel source) {
                    return new Encyclopedia(source);
                }

                public Encyclopedia[] newArray(int size) {
                    return new Encyclopedia[size];
                }
            };

            public Encyclopedia() {
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Order: has_encyclopedia, link, icon, index, name, remark. The private
                // constructor reads the same sequence, with readInt first to match writeInt.
                dest.writeInt(this.has_encyclopedia);
                dest.writeString(this.encyclopedia_link);
                dest.writeString(this.encyclopedia_icon);
                dest.writeString(this.encyclopedia_index);
                dest.writeString(this.encyclopedia_name);
                dest.writeString(this.encyclopedia_remark);
            }

            private Encyclopedia(Parcel in) {
                this.has_encyclopedia = in.readInt();
                this.encyclopedia_link = in.readString();
                this.encyclopedia_icon = in.readString();
                this.encyclopedia_index = in.readString();
                this.encyclopedia_name = in.readString();
                this.encyclopedia_remark = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }

        /**
         * Pairs the candidate routes with transfer descriptions. Both are typed lists, so a null
         * list stays null after parcelling.
         */
        public static class Directions implements Parcelable {
            public ArrayList<Route> routes;
            public ArrayList<Transfer> transfers;

            public static final Parcelable.Creator<Directions> CREATOR = new Parcelable.Creator<Directions>() {
                public Directions createFromParcel(Parcel source) {
                    return new Directions(source);
                }

                public Directions[] newArray(int size) {
                    return new Directions[size];
                }
            };

            public Directions() {
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // routes first, then transfers; the constructor relies on this order when it calls
                // the two CREATORs.
                dest.writeTypedList(routes);
                dest.writeTypedList(this.transfers);
            }

            protected Directions(Parcel in) {
                this.routes = in.createTypedArrayList(Route.CREATOR);
                this.transfers = in.createTypedArrayList(Transfer.CREATOR);
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }

        /**
         * One route: a summary, total duration and distance, the overview polyline string, its
         * legs and hint strings.
         */
        public static class Route implements Parcelable {
            public String summary;
            public Duration duration;
            public Distance distance;
            public OverviewPolyline overview_polyline;  //路线点
            public ArrayList<Leg> legs;
            public ArrayList<String> sjb_helpful_hints;

            public static final Parcelable.Creator<Route> CREATOR = new Parcelable.Creator<Route>() {
                public Route createFromParcel(Parcel source) {
                    return new Route(source);
                }

                public Route[] newArray(int size) {
                    return new Route[size];
                }
            };

            public Route() {
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Order: summary, duration, distance, overview_polyline, legs, sjb_helpful_hints.
                // The constructor below repeats it with matching read calls.
                dest.writeString(this.summary);
                dest.writeParcelable(this.duration, flags);
                dest.writeParcelable(this.distance, flags);
                dest.writeParcelable(this.overview_polyline, flags);
                dest.writeTypedList(this.legs);
                dest.writeStringList(this.sjb_helpful_hints);
            }

            protected Route(Parcel in) {
                this.summary = in.readString();
                this.duration = in.readParcelable(Duration.class.getClassLoader());
                this.distance = in.readParcelable(Distance.class.getClassLoader());
                this.overview_polyline = in.readParcelable(OverviewPolyline.class.getClassLoader());
                this.legs = in.createTypedArrayList(Leg.CREATOR);
                this.sjb_helpful_hints = in.createStringArrayList();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * A part of a route from a start address to an end address, with start and end
             * coordinates and the steps in between.
             */
            public static class Leg implements Parcelable {
                public Duration duration;
                public Distance distance;
                public String start_address;
                public LatLng start_location;
                public String end_address;
                public LatLng end_location;
                public ArrayList<Step> steps;

                public static final Parcelable.Creator<Leg> CREATOR = new Parcelable.Creator<Leg>() {
                    public Leg createFromParcel(Parcel source) {
                        return new Leg(source);
                    }

                    public Leg[] newArray(int size) {
                        return new Leg[size];
                    }
                };

                @Override
                public String toString() {
                    // Concatenates every field, including the steps list, so its output grows with
                    // the number of steps.
                    return "Leg{" +
                            "duration=" + duration +
                            ", distance=" + distance +
                            ", start_address='" + start_address + '\'' +
                            ", start_location=" + start_location +
                            ", end_address='" + end_address + '\'' +
                            ", end_location=" + end_location +
                            ", steps=" + steps +
                            '}';
                }

                public Leg() {
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeParcelable(this.duration, 0);
                    dest.writeParcelable(this.distance, 0);
                    dest.writeString(this.start_address);
                    dest.writeParcelable(this.start_location, 0);
                    dest.writeString(this.end_address);
                    dest.writeParcelable(this.end_location, 0);
                    // steps go through ParcelUtils instead of writeTypedList, and the constructor
                    // reads them back with the matching ParcelUtils method, so these two calls
                    // must change together.
                    ParcelUtils.writeParcelableList(dest, this.steps, flags);
                }

                private Leg(Parcel in) {
                    this.duration = in.readParcelable(Duration.class.getClassLoader());
                    this.distance = in.readParcelable(Distance.class.getClassLoader());
                    this.start_address = in.readString();
                    this.start_location = in.readParcelable(LatLng.class.getClassLoader());
                    this.end_address = in.readString();
                    this.end_location = in.readParcelable(LatLng.class.getClassLoader());
                    this.steps = ParcelUtils.readParcelableList(in, Leg.class.getClassLoader());
                }

                @Override
                public int describeContents() {
                    return 0;
                }
            }
        }

        /**
         * One transit transfer described by ten strings plus a list of images. All are parcelled
         * in declaration order, and the constructor repeats that order.
         */
        public static class Transfer implements Parcelable {
            public String station_start, sub_type, sub_name, line_name, direction, station_num, duration,
                    station_end, station_change_type, station_change_desc;
            public ArrayList<String> images;

            public static final Parcelable.Creator<Transfer> CREATOR = new Parcelable.Creator<Transfer>() {
                public Transfer createFromParcel(Parcel source) {
                    return new Transfer(source);
                }

                public Transfer[] newArray(int size) {
                    return new Transfer[size];
                }
            };

            public Transfer() {
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.station_start);
                dest.writeString(this.sub_type);
                dest.writeString(this.sub_name);
                dest.writeString(this.line_name);
                dest.writeString(this.direction);
                dest.writeString(this.station_num);
                dest.writeString(this.duration);
                dest.writeString(this.station_end);
                dest.writeString(this.station_change_type);
                dest.writeString(this.station_change_desc);
                dest.writeStringList(this.images);
            }

            protected Transfer(Parcel in) {
                this.station_start = in.readString();
                this.sub_type = in.readString();
                this.sub_name = in.readString();
                this.line_name = in.readString();
                this.direction = in.readString();
                this.station_num = in.readString();
                this.duration = in.readString();
                this.station_end = in.readString();
                this.station_change_type = in.readString();
                this.station_change_desc = in.readString();
                this.images = in.createStringArrayList();
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }

        /**
         * One instruction within a leg. Steps can nest, because a Step holds its own list of
         * sub-steps, and its start and end use TransitDetails.LatLng.
         */
        public static class Step implements Parcelable {
            public Duration duration;
            public Distance distance;
            public String travel_mode;
            public String html_instructions;
            public String maneuver;
            public TransitDetails transit_details;  //换乘信息
            public ArrayList<Step> steps;
            public TransitDetails.LatLng start_location;
            public TransitDetails.LatLng end_location;
            public OverviewPolyline polyline;

            // 获取步骤的出行方式
            public TravelModel getTravelMode()
            {
                // Matching ignores case. "DRIVING" or "driving" gives DriveCars, "TRANSIT" gives
                // Transit, "WALKING" or "walk" gives Walk, and "RideBicycle" gives RideBicycle. A
                // null, empty or other string such as "BICYCLING" gives Error.
                if (!TextUtils.isEmpty(travel_mode))
                {
                    if (travel_mode.equalsIgnoreCase("DRIVING"))
                    {
                        return TravelModel.DriveCars;
                    }
                    else if (travel_mode.equalsIgnoreCase("Transit"))
                    {
                        return TravelModel.Transit;
                    }
                    else if (travel_mode.equalsIgnoreCase("WALKING") || travel_mode.equalsIgnoreCase("Walk"))
                    {
                        return TravelModel.Walk;
                    }
                    else if (travel_mode.equalsIgnoreCase("RideBicycle"))
                    {
                        return TravelModel.RideBicycle;
                    }
                }
                return TravelModel.Error;
            }

            public static final Parcelable.Creator<Step> CREATOR = new Parcelable.Creator<Step>() {
                public Step createFromParcel(Parcel source) {
                    return new Step(source);
                }

                public Step[] newArray(int size) {
                    return new Step[size];
                }
            };

            public Step() {
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Order: duration, distance, travel_mode, html_instructions, maneuver,
                // transit_details, steps, start_location, end_location, polyline; the constructor
                // reads exactly this sequence.
                dest.writeParcelable(this.duration, flags);
                dest.writeParcelable(this.distance, flags);
                dest.writeString(this.travel_mode);
                dest.writeString(this.html_instructions);
                dest.writeString(this.maneuver);
                dest.writeParcelable(this.transit_details, flags);
                // Sub-steps are written as a typed list, each one going recursively through this
                // same method.
                dest.writeTypedList(this.steps);
                dest.writeParcelable(this.start_location, flags);
                dest.writeParcelable(this.end_location, flags);
                dest.writeParcelable(this.polyline, flags);
            }

            protected Step(Parcel in) {
                this.duration = in.readParcelable(Duration.class.getClassLoader());
                this.distance = in.readParcelable(Distance.class.getClassLoader());
                this.travel_mode = in.readString();
                this.html_instructions = in.readString();
                this.maneuver = in.readString();
                this.transit_details = in.readParcelable(TransitDetails.class.getClassLoader());
                // CREATOR here is Step's own, so nested sub-steps are rebuilt recursively to
                // whatever depth was written.
                this.steps = in.createTypedArrayList(CREATOR);
                this.start_location = in.readParcelable(TransitDetails.LatLng.class.getClassLoader());
                this.end_location = in.readParcelable(TransitDetails.LatLng.class.getClassLoader());
                this.polyline = in.readParcelable(OverviewPolyline.class.getClassLoader());
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }

        /**
         * Public-transport data for a step: arrival and departure times, the stop names with their
         * sjb_ counterparts beside the plain ones, the line, the headsign and the number of stops.
         */
        public static class TransitDetails implements Parcelable {
            public Time arrival_time, departure_time;
            public String arrival_stop;
            public String sjb_arrival_stop, departure_stop, sjb_departure_stop;
            public Line line;
            public String headsign;
            public int num_stops;

            public static final Parcelable.Creator<TransitDetails> CREATOR = new Parcelable.Creator<TransitDetails>() {
                public TransitDetails createFromParcel(Parcel source) {
                    return new TransitDetails(source);
                }

                public TransitDetails[] newArray(int size) {
                    return new TransitDetails[size];
                }
            };

            public TransitDetails() {
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The two Time objects come first, arrival then departure, followed by the four
                // stop strings in declaration order. The constructor must keep this sequence.
                dest.writeParcelable(this.arrival_time, flags);
                dest.writeParcelable(this.departure_time, flags);
                dest.writeString(this.arrival_stop);
                dest.writeString(this.sjb_arrival_stop);
                dest.writeString(this.departure_stop);
                dest.writeString(this.sjb_departure_stop);
                dest.writeParcelable(this.line, flags);
                dest.writeString(this.headsign);
                dest.writeInt(this.num_stops);
            }

            protected TransitDetails(Parcel in) {
                this.arrival_time = in.readParcelable(Time.class.getClassLoader());
                this.departure_time = in.readParcelable(Time.class.getClassLoader());
                this.arrival_stop = in.readString();
                this.sjb_arrival_stop = in.readString();
                this.departure_stop = in.readString();
                this.sjb_departure_stop = in.readString();
                this.line = in.readParcelable(Line.class.getClassLoader());
                this.headsign = in.readString();
                // num_stops is the only int here and is read last, matching the final writeInt.
                this.num_stops = in.readInt();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Three strings, text, time_zone and value, parcelled in that order. value is kept as
             * a string and is not parsed here.
             */
            public static class Time implements Parcelable {
                public String text, time_zone, value;

                public static final Parcelable.Creator<Time> CREATOR = new Parcelable.Creator<Time>() {
                    public Time createFromParcel(Parcel source) {
                        return new Time(source);
                    }

                    public Time[] newArray(int size) {
                        return new Time[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(text);
                    dest.writeString(time_zone);
                    dest.writeString(value);
                }

                public Time() {
                }

                private Time(Parcel in) {
                    this.text = in.readString();
                    this.time_zone = in.readString();
                    this.value = in.readString();
                }
            }

            /**
             * Coordinate pair with lat first and lng second. It writes and reads two doubles in
             * that order.
             */
            public static class LatLng implements Parcelable {
                public double lat;  //纬度
                public double lng;  //经度

                public static final Parcelable.Creator<LatLng> CREATOR = new Parcelable.Creator<LatLng>() {
                    public LatLng createFromParcel(Parcel source) {
                        return new LatLng(source);
                    }

                    public LatLng[] newArray(int size) {
                        return new LatLng[size];
                    }
                };

                /**
                 * Returns a new two-element list in [lat, lng] order; for example, lat 31.2 and
                 * lng 121.5 give [31.2, 121.5]. Callers that need longitude first must swap the
                 * values.
                 */
                public ArrayList<Double> toList() {
                    ArrayList<Double> result = new ArrayList<Double>();
                    result.add(lat);
                    result.add(lng);
                    return result;
                }

                public LatLng() {
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeDouble(this.lat);
                    dest.writeDouble(this.lng);
                }

                private LatLng(Parcel in) {
                    this.lat = in.readDouble();
                    this.lng = in.readDouble();
                }

                @Override
                public int describeContents() {
                    return 0;
                }
            }
        }

        /**
         * A transit line with short and full names, a vehicle, and display colours. color and
         * text_color are kept as strings.
         */
        public static class Line implements Parcelable {
            public String short_name;
            public Vehicle vehicle;
            public String name;
            public String color; //路线颜色
            public String text_color;    //路线文字颜色

            public static final Parcelable.Creator<Line> CREATOR = new Parcelable.Creator<Line>() {
                public Line createFromParcel(Parcel source) {
                    return new Line(source);
                }

                public Line[] newArray(int size) {
                    return new Line[size];
                }
            };

            public Line() {
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.short_name);
                // vehicle is written between the two name strings, so the constructor reads it at
                // that same point using Vehicle's class loader.
                dest.writeParcelable(this.vehicle, flags);
                dest.writeString(this.name);
                dest.writeString(this.color);
                dest.writeString(this.text_color);
            }

            protected Line(Parcel in) {
                this.short_name = in.readString();
                this.vehicle = in.readParcelable(Vehicle.class.getClassLoader());
                this.name = in.readString();
                this.color = in.readString();
                this.text_color = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }

        /**
         * value and text are both strings, parcelled value first. toString quotes both fields.
         */
        public static class Duration implements Parcelable {
            public String value;
            public String text;

            public static final Parcelable.Creator<Duration> CREATOR = new Parcelable.Creator<Duration>() {
                public Duration createFromParcel(Parcel source) {
                    return new Duration(source);
                }

                public Duration[] newArray(int size) {
                    return new Duration[size];
                }
            };

            @Override
            public String toString() {
                return "Duration{" +
                        "value='" + value + '\'' +
                        ", text='" + text + '\'' +
                        '}';
            }

            public Duration() {
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.value);
                dest.writeString(this.text);
            }

            private Duration(Parcel in) {
                this.value = in.readString();
                this.text = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }

        /**
         * Vehicle type, icon and name, parcelled in that order and read back the same way.
         */
        public static class Vehicle implements Parcelable {
            public String type;
            public String icon;
            public String name;

            public static final Parcelable.Creator<Vehicle> CREATOR = new Parcelable.Creator<Vehicle>() {
                public Vehicle createFromParcel(Parcel source) {
                    return new Vehicle(source);
                }

                public Vehicle[] newArray(int size) {
                    return new Vehicle[size];
                }
            };

            public Vehicle() {
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.type);
                dest.writeString(this.icon);
                dest.writeString(this.name);
            }

            protected Vehicle(Parcel in) {
                this.type = in.readString();
                this.icon = in.readString();
                this.name = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }

        /**
         * Holds the route's point data as a single String; it is parcelled as is and not decoded
         * here.
         */
        public static class OverviewPolyline implements Parcelable {
            public String points;


            public static final Parcelable.Creator<OverviewPolyline> CREATOR = new Parcelable.Creator<OverviewPolyline>() {
                public OverviewPolyline createFromParcel(Parcel source) {
                    return new OverviewPolyline(source);
                }

                public OverviewPolyline[] newArray(int size) {
                    return new OverviewPolyline[size];
                }
            };


            public OverviewPolyline() {
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.points);
            }

            private OverviewPolyline(Parcel in) {
                this.points = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }

        /**
         * Same layout as Duration: value then text, both strings.
         */
        public static class Distance implements Parcelable {
            public String value;
            public String text;

            public static final Parcelable.Creator<Distance> CREATOR = new Parcelable.Creator<Distance>() {
                public Distance createFromParcel(Parcel source) {
                    return new Distance(source);
                }

                public Distance[] newArray(int size) {
                    return new Distance[size];
                }
            };

            /**
             * Besides the private Parcel constructor, this is the only constructor and it takes
             * the value; text stays null until it is assigned.
             */
            public Distance(String value) {
                this.value = value;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.value);
                dest.writeString(this.text);
            }

            private Distance(Parcel in) {
                this.value = in.readString();
                this.text = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }

        /**
         * 包车路线
         */
        public static class TaxiSuggest implements Parcelable {
            /**
             * A chartered route: an id and its stops as POIInfo, parcelled as the id followed by
             * the typed list.
             */
            public String taxi_suggest_id;
            public ArrayList<POIInfo> pois;

            public static final Parcelable.Creator<TaxiSuggest> CREATOR = new Parcelable.Creator<TaxiSuggest>() {
                public TaxiSuggest createFromParcel(Parcel source) {
                    return new TaxiSuggest(source);
                }

                public TaxiSuggest[] newArray(int size) {
                    return new TaxiSuggest[size];
                }
            };

            public TaxiSuggest() {
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.taxi_suggest_id);
                dest.writeTypedList(this.pois);
            }

            protected TaxiSuggest(Parcel in) {
                this.taxi_suggest_id = in.readString();
                // Rebuilt with POIInfo.CREATOR to match writeTypedList; a null list written as
                // null comes back as null.
                this.pois = in.createTypedArrayList(POIInfo.CREATOR);
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }
    }
    }
