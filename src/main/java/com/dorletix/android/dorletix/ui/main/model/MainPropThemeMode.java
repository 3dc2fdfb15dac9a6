/*
 * Holds a main-screen theme configuration that Gson fills from JSON and that Android components
 * pass to each other as a Parcelable. MainPropThemeMode wraps a version number and a ContentBean.
 * ContentBean holds optional section beans with string fields such as img, schema and bgColor,
 * plus a SwitchBean of integer flags. The isShow methods decide visibility in the same way: each
 * returns its default unless the outer version is non-zero and content is present, and only then
 * looks at a section bean or at the benefit flag. Every type writes and reads its Parcel fields in
 * one fixed order, so each writeToParcel and its Parcel constructor must change together.
 */
package com.dorletix.android.dorletix.ui.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MainPropThemeMode implements Parcelable {

        /**
         * Outer version: when it is 0, every isShow method skips content and returns its default.
         * It is separate from ContentBean.version, which no method in this class reads.
         */
        private int version;
        /**
         * May be null, for example when the JSON has no content key or when a null was parcelled.
         * Every isShow method checks it before reading any field.
         */
        private ContentBean content;

        public ContentBean getContent() {
            return content;
        }

        public int getVersion() {
            return version;
        }

        // Shown unless the theme's switch explicitly sets showBenefit to something other than 1
        public boolean isShowBenifit() {
            // Starts true, so version 0 or null content shows the benefit. Worked cases: version 5
            // with switchX.showBenefit 0 gives false; version 5 with switchX null gives true;
            // version 5 with showBenefit 1 gives true.
            boolean isShow = true;
            if (version != 0 && content != null) {
                if (content.switchX == null || content.switchX.showBenefit == 1) {
                    isShow = true;
                } else
                    isShow = false;
            }
            return isShow;
        }

        /**
         * True only when version is non-zero, content is non-null and content.custom exists. The
         * showCustom flag in SwitchBean is not consulted, so the presence of the bean alone
         * decides.
         */
        public boolean isShowCustom() {
            boolean isShow = false;
            if (version != 0 && content != null) {
                if (content.custom != null) {
                    isShow =  true;
                }
            }
            return isShow;
        }

        /**
         * Same gate as isShowCustom, keyed on content.lowPrice. For example, version 0 with a
         * lowPrice bean present still returns false, because the version check runs first.
         */
        public boolean isShowLowPrice() {
            boolean isShow = false;
            if (version != 0 && content != null) {
                if (content.lowPrice != null) {
                    isShow =  true;
                }
            }
            return isShow;
        }

        /**
         * Same gate, keyed on content.menu. The showMenu switch flag plays no part, so a menu bean
         * with showMenu 0 still returns true when version is non-zero.
         */
        public boolean isShowMenu() {
            boolean isShow = false;
            if (version != 0 && content != null) {
                if (content.menu != null) {
                    isShow =  true;
                }
            }
            return isShow;
        }

        /**
         * Same gate, keyed on content.pick. An empty or null blocks list inside the bean does not
         * change the result.
         */
        public boolean isShowPick() {
            boolean isShow = false;
            if (version != 0 && content != null) {
                if (content.pick != null) {
                    isShow =  true;
                }
            }
            return isShow;
        }

        /**
         * Same gate, keyed on content.season. None of the SeasonBean strings are checked, so a
         * bean whose strings are all null still counts as shown.
         */
        public boolean isShowSeason() {
            boolean isShow = false;
            if (version != 0 && content != null) {
                if (content.season != null) {
                    isShow =  true;
                }
            }
            return isShow;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        /**
         * Leaves version 0 and content null. A fresh instance therefore reports the benefit as
         * shown and every other section as hidden until the setters run.
         */
        public MainPropThemeMode() {
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so the content-description bitmask is 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Version is written first, then content, and the Parcel constructor reads them in
            // that order. Swapping the order on only one side would misread the stream.
            dest.writeInt(this.version);
            // writeParcelable stores the concrete class name before the object's data and writes a
            // null marker when content is null, so readParcelable can restore either case.
            dest.writeParcelable(this.content, flags);
        }

        protected MainPropThemeMode(Parcel in) {
            this.version = in.readInt();
            // The class loader of ContentBean is passed so the class name stored in the parcel can
            // be resolved when the object is rebuilt.
            this.content = in.readParcelable(ContentBean.class.getClassLoader());
        }

        /**
         * Android finds the static CREATOR field by name to rebuild instances from a Parcel.
         * newArray only allocates an array filled with nulls.
         */
        public static final Creator<MainPropThemeMode> CREATOR = new Creator<MainPropThemeMode>() {
            @Override
            public MainPropThemeMode createFromParcel(Parcel source) {
                return new MainPropThemeMode(source);
            }

            @Override
            public MainPropThemeMode[] newArray(int size) {
                return new MainPropThemeMode[size];
            }
        };

        /**
         * Groups the optional section beans. Each field matches a JSON key of the same name except
         * switchX. Any bean that is absent from the JSON stays null and hides the matching section
         * through the outer isShow methods.
         */
        public static class ContentBean implements Parcelable {

            /**
             * "switch" is a Java keyword, so the field is named switchX and the annotation maps it
             * to the JSON key "switch" for both reading and writing.
             */
            @SerializedName("switch")
            private SwitchBean switchX;
            private SeasonBean season;
            private PickBean pick;
            private CustomBean custom;
            private MenuBean menu;
            private LowPriceBean lowPrice;
            /**
             * This inner version is parcelled and has accessors, but the isShow methods are gated
             * only by the outer MainPropThemeMode version.
             */
            private int version;

            public SwitchBean getSwitchX() {
                return switchX;
            }

            public SeasonBean getSeason() {
                return season;
            }

            public PickBean getPick() {
                return pick;
            }

            public CustomBean getCustom() {
                return custom;
            }

            public MenuBean getMenu() {
                return menu;
            }

            public LowPriceBean getLowPrice() {
                return lowPrice;
            }



            public void setSwitchX(SwitchBean switchX) {
                this.switchX = switchX;
            }

            public void setSeason(SeasonBean season) {
                this.season = season;
            }

            public void setPick(PickBean pick) {
                this.pick = pick;
            }

            public void setCustom(CustomBean custom) {
                this.custom = custom;
            }

            public void setMenu(MenuBean menu) {
                this.menu = menu;
            }

            public void setLowPrice(LowPriceBean lowPrice) {
                this.lowPrice = lowPrice;
            }
            public int getVersion() {
                return version;
            }
            public void setVersion(int version) {
                this.version = version;
            }
            public ContentBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The six nullable beans are written in declaration order, each with its class
                // name. The Parcel constructor reads them back in exactly this order.
                dest.writeParcelable(this.switchX, flags);
                dest.writeParcelable(this.season, flags);
                dest.writeParcelable(this.pick, flags);
                dest.writeParcelable(this.custom, flags);
                dest.writeParcelable(this.menu, flags);
                dest.writeParcelable(this.lowPrice, flags);

                // Version is written last, after every parcelable, to match the final readInt in
                // the constructor.
                dest.writeInt(this.version);
            }

            protected ContentBean(Parcel in) {
                // Each read passes the class loader of the expected nested type. A null written
                // for any bean is read back as null, which keeps the isShow presence checks
                // consistent after the round trip.
                this.switchX = in.readParcelable(SwitchBean.class.getClassLoader());
                this.season = in.readParcelable(SeasonBean.class.getClassLoader());
                this.pick = in.readParcelable(PickBean.class.getClassLoader());
                this.custom = in.readParcelable(CustomBean.class.getClassLoader());
                this.menu = in.readParcelable(MenuBean.class.getClassLoader());
                this.lowPrice = in.readParcelable(LowPriceBean.class.getClassLoader());

                this.version = in.readInt();
            }

            public static final Creator<ContentBean> CREATOR = new Creator<ContentBean>() {
                @Override
                public ContentBean createFromParcel(Parcel source) {
                    return new ContentBean(source);
                }

                @Override
                public ContentBean[] newArray(int size) {
                    return new ContentBean[size];
                }
            };

            /**
             * Integer flags; any flag missing from the JSON keeps the int default 0.
             * MainPropThemeMode reads only showBenefit, and only compares it with 1.
             */
            public static class SwitchBean implements Parcelable{

                /**
                 * Only the value 1 keeps the benefit visible once version is non-zero. 0, 2 or -1
                 * all hide it.
                 */
                private int showBenefit;
                private int showSeason;
                private int showPick;
                private int showCustom;
                private int showMenu;
                private int showLowPrice;

                public int getShowBenefit() {
                    return showBenefit;
                }

                public int getShowSeason() {
                    return showSeason;
                }

                public int getShowPick() {
                    return showPick;
                }

                public int getShowCustom() {
                    return showCustom;
                }

                public int getShowMenu() {
                    return showMenu;
                }

                public int getShowLowPrice() {
                    return showLowPrice;
                }

                public void setShowBenefit(int showBenefit) {
                    this.showBenefit = showBenefit;
                }

                public void setShowSeason(int showSeason) {
                    this.showSeason = showSeason;
                }

                public void setShowPick(int showPick) {
                    this.showPick = showPick;
                }

                public void setShowCustom(int showCustom) {
                    this.showCustom = showCustom;
                }

                public void setShowMenu(int showMenu) {
                    this.showMenu = showMenu;
                }

                public void setShowLowPrice(int showLowPrice) {
                    this.showLowPrice = showLowPrice;
                }


                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // The six ints are written in a fixed order with no names. Reordering here
                    // without changing the constructor would shift each flag into its neighbour's
                    // field.
                    dest.writeInt(this.showBenefit);
                    dest.writeInt(this.showSeason);
                    dest.writeInt(this.showPick);
                    dest.writeInt(this.showCustom);
                    dest.writeInt(this.showMenu);
                    dest.writeInt(this.showLowPrice);
                }

                public SwitchBean() {
                }

                /**
                 * Reads the six ints in the same order writeToParcel wrote them.
                 */
                protected SwitchBean(Parcel in) {

                    this.showBenefit = in.readInt();

                    this.showSeason = in.readInt();

                    this.showPick = in.readInt();

                    this.showCustom = in.readInt();

                    this.showMenu = in.readInt();

                    this.showLowPrice = in.readInt();
                }

                public static final Creator<SwitchBean> CREATOR = new Creator<SwitchBean>() {
                    @Override
                    public SwitchBean createFromParcel(Parcel source) {
                        return new SwitchBean(source);
                    }

                    @Override
                    public SwitchBean[] newArray(int size) {
                        return new SwitchBean[size];
                    }
                };
            }

            /**
             * Its presence alone makes isShowSeason true. Each of its three strings may be null.
             */
            public static class SeasonBean  implements Parcelable{

                private String img;
                private String schema;
                private String bgColor;

                public String getBgColor() {
                    return bgColor;
                }

                public void setBgColor(String bgColor) {
                    this.bgColor = bgColor;
                }

                public String getImg() {
                    return img;
                }

                public String getSchema() {
                    return schema;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public void setSchema(String schema) {
                    this.schema = schema;
                }



                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // writeString accepts null and readString returns it as null, so missing
                    // strings survive the round trip. The order is img, schema, bgColor.
                    dest.writeString(this.img);
                    dest.writeString(this.schema);
                    dest.writeString(this.bgColor);
                }

                public SeasonBean() {
                }

                protected SeasonBean(Parcel in) {
                    // Reads in the same order as writeToParcel.
                    this.img = in.readString();
                    this.schema = in.readString();
                    this.bgColor = in.readString();
                }

                public static final Creator<SeasonBean> CREATOR = new Creator<SeasonBean>() {
                    @Override
                    public SeasonBean createFromParcel(Parcel source) {
                        return new SeasonBean(source);
                    }

                    @Override
                    public SeasonBean[] newArray(int size) {
                        return new SeasonBean[size];
                    }
                };
            }

            /**
             * Holds block settings and a list of BlocksBean entries. Its presence alone makes
             * isShowPick true.
             */
            public static class PickBean implements Parcelable{

                private String bgColor;
                /**
                 * Stays 0 when the JSON has no blockType key. No code here interprets its value.
                 */
                private int blockType;
                private String wordColor;
                private String wordSchema;
                /**
                 * May be null when the JSON has no blocks key. Callers iterating it must check for
                 * null and for an empty list.
                 */
                private ArrayList<BlocksBean> blocks;

                public ArrayList<BlocksBean> getBlocks() {
                    return blocks;
                }

                public int getBlockType() {
                    return blockType;
                }

                public String getBgColor() {
                    return bgColor;
                }

                public String getWordColor() {
                    return wordColor;
                }

                public String getWordSchema() {
                    return wordSchema;
                }

                public void setBlocks(ArrayList<BlocksBean> blocks) {
                    this.blocks = blocks;
                }

                public void setBlockType(int blockType) {
                    this.blockType = blockType;
                }

                public void setBgColor(String bgColor) {
                    this.bgColor = bgColor;
                }

                public void setWordColor(String wordColor) {
                    this.wordColor = wordColor;
                }

                public void setWordSchema(String wordSchema) {
                    this.wordSchema = wordSchema;
                }

                /**
                 * One entry of the blocks list, holding an img and a schema string. Both are
                 * parcelled with writeString, so either may be null.
                 */
                public static class BlocksBean implements Parcelable{

                    private String img;
                    private String schema;

                    public String getImg() {
                        return img;
                    }

                    public String getSchema() {
                        return schema;
                    }

                    public void setImg(String img) {
                        this.img = img;
                    }

                    public void setSchema(String schema) {
                        this.schema = schema;
                    }



                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        // The order is img, then schema, matched by the Parcel constructor.
                        dest.writeString(this.img);
                        dest.writeString(this.schema);
                    }

                    public BlocksBean() {
                    }

                    protected BlocksBean(Parcel in) {
                        this.img = in.readString();
                        this.schema = in.readString();
                    }

                    public static final Creator<BlocksBean> CREATOR = new Creator<BlocksBean>() {
                        @Override
                        public BlocksBean createFromParcel(Parcel source) {
                            return new BlocksBean(source);
                        }

                        @Override
                        public BlocksBean[] newArray(int size) {
                            return new BlocksBean[size];
                        }
                    };
                }


                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // The order is bgColor, blockType, wordColor, wordSchema, blocks. The
                    // constructor reads the same sequence, including the int between the strings.
                    dest.writeString(this.bgColor);
                    dest.writeInt(this.blockType);
                    dest.writeString(this.wordColor);
                    dest.writeString(this.wordSchema);
                    // writeTypedList writes the element count and then each element without a
                    // class name. A null list is written as count -1. Because no class names are
                    // stored, the reader must supply BlocksBean.CREATOR explicitly.
                    dest.writeTypedList(this.blocks);
                }

                public PickBean() {
                }

                protected PickBean(Parcel in) {
                    this.bgColor = in.readString();
                    this.blockType = in.readInt();
                    this.wordColor = in.readString();
                    this.wordSchema = in.readString();
                    // Returns null when the written list was null. Otherwise it returns a new
                    // ArrayList of the written size, so an empty list comes back empty rather than
                    // null.
                    this.blocks = in.createTypedArrayList(BlocksBean.CREATOR);
                }

                public static final Creator<PickBean> CREATOR = new Creator<PickBean>() {
                    @Override
                    public PickBean createFromParcel(Parcel source) {
                        return new PickBean(source);
                    }

                    @Override
                    public PickBean[] newArray(int size) {
                        return new PickBean[size];
                    }
                };
            }

            /**
             * Carries two img/schema pairs. Its presence alone makes isShowCustom true.
             */
            public static class CustomBean  implements Parcelable{

                private String img;
                private String img2;
                private String schema2;
                private String schema;

                public String getImg() {
                    return img;
                }

                public String getImg2() {
                    return img2;
                }

                public String getSchema2() {
                    return schema2;
                }

                public String getSchema() {
                    return schema;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public void setImg2(String img2) {
                    this.img2 = img2;
                }

                public void setSchema2(String schema2) {
                    this.schema2 = schema2;
                }

                public void setSchema(String schema) {
                    this.schema = schema;
                }


                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // The write order is img, schema, img2, schema2, which differs from the field
                    // declaration order. The constructor follows this write order, so the two
                    // methods must be edited together, not reordered to match the fields.
                    dest.writeString(this.img);
                    dest.writeString(this.schema);
                    dest.writeString(this.img2);
                    dest.writeString(this.schema2);
                }

                public CustomBean() {
                }

                protected CustomBean(Parcel in) {
                    // Reads img, schema, img2, schema2, mirroring writeToParcel rather than the
                    // field order.
                    this.img = in.readString();
                    this.schema = in.readString();
                    this.img2 = in.readString();
                    this.schema2 = in.readString();
                }

                public static final Creator<CustomBean> CREATOR = new Creator<CustomBean>() {
                    @Override
                    public CustomBean createFromParcel(Parcel source) {
                        return new CustomBean(source);
                    }

                    @Override
                    public CustomBean[] newArray(int size) {
                        return new CustomBean[size];
                    }
                };
            }

            /**
             * Holds a menuBgColor string and five UnCheck/Check pairs of image strings, eleven
             * strings in all. Its presence alone makes isShowMenu true.
             */
            public static class MenuBean implements Parcelable{

                private String menuBgColor;
                private String indexBtnUnCheckImg;
                private String indexBtnCheckImg;
                private String searchBtnUnCheckImg;
                private String searchBtnCheckImg;
                private String customBtnUnCheckImg;
                private String customBtnCheckImg;
                private String tripBtnUnCheckImg;
                private String tripBtnCheckImg;
                private String homeBtnUnCheckImg;
                private String homeBtnCheckImg;

                public String getMenuBgColor() {
                    return menuBgColor;
                }

                public String getIndexBtnUnCheckImg() {
                    return indexBtnUnCheckImg;
                }

                public String getIndexBtnCheckImg() {
                    return indexBtnCheckImg;
                }

                public String getSearchBtnUnCheckImg() {
                    return searchBtnUnCheckImg;
                }

                public String getSearchBtnCheckImg() {
                    return searchBtnCheckImg;
                }

                public String getCustomBtnUnCheckImg() {
                    return customBtnUnCheckImg;
                }

                public String getCustomBtnCheckImg() {
                    return customBtnCheckImg;
                }

                public String getTripBtnUnCheckImg() {
                    return tripBtnUnCheckImg;
                }

                public String getTripBtnCheckImg() {
                    return tripBtnCheckImg;
                }

                public String getHomeBtnUnCheckImg() {
                    return homeBtnUnCheckImg;
                }

                public String getHomeBtnCheckImg() {
                    return homeBtnCheckImg;
                }

                public void setMenuBgColor(String menuBgColor) {
                    this.menuBgColor = menuBgColor;
                }

                public void setIndexBtnUnCheckImg(String indexBtnUnCheckImg) {
                    this.indexBtnUnCheckImg = indexBtnUnCheckImg;
                }

                public void setIndexBtnCheckImg(String indexBtnCheckImg) {
                    this.indexBtnCheckImg = indexBtnCheckImg;
                }

                public void setSearchBtnUnCheckImg(String searchBtnUnCheckImg) {
                    this.searchBtnUnCheckImg = searchBtnUnCheckImg;
                }

                public void setSearchBtnCheckImg(String searchBtnCheckImg) {
                    this.searchBtnCheckImg = searchBtnCheckImg;
                }

                public void setCustomBtnUnCheckImg(String customBtnUnCheckImg) {
                    this.customBtnUnCheckImg = customBtnUnCheckImg;
                }

                public void setCustomBtnCheckImg(String customBtnCheckImg) {
                    this.customBtnCheckImg = customBtnCheckImg;
                }

                public void setTripBtnUnCheckImg(String tripBtnUnCheckImg) {
                    this.tripBtnUnCheckImg = tripBtnUnCheckImg;
                }

                public void setTripBtnCheckImg(String tripBtnCheckImg) {
                    this.tripBtnCheckImg = tripBtnCheckImg;
                }

                public void setHomeBtnUnCheckImg(String homeBtnUnCheckImg) {
                    this.homeBtnUnCheckImg = homeBtnUnCheckImg;
                }

                public void setHomeBtnCheckImg(String homeBtnCheckImg) {
                    this.homeBtnCheckImg = homeBtnCheckImg;
                }



                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // All eleven strings are written in declaration order. Adding a field means
                    // inserting it at the same position in both this method and the constructor.
                    dest.writeString(this.menuBgColor);
                    dest.writeString(this.indexBtnUnCheckImg);
                    dest.writeString(this.indexBtnCheckImg);
                    dest.writeString(this.searchBtnUnCheckImg);
                    dest.writeString(this.searchBtnCheckImg);
                    dest.writeString(this.customBtnUnCheckImg);
                    dest.writeString(this.customBtnCheckImg);
                    dest.writeString(this.tripBtnUnCheckImg);
                    dest.writeString(this.tripBtnCheckImg);
                    dest.writeString(this.homeBtnUnCheckImg);
                    dest.writeString(this.homeBtnCheckImg);
                }

                public MenuBean() {
                }

                protected MenuBean(Parcel in) {
                    // Reads the eleven strings back in the written order. A null written for any
                    // of them stays null.
                    this.menuBgColor = in.readString();
                    this.indexBtnUnCheckImg = in.readString();
                    this.indexBtnCheckImg = in.readString();
                    this.searchBtnUnCheckImg = in.readString();
                    this.searchBtnCheckImg = in.readString();
                    this.customBtnUnCheckImg = in.readString();
                    this.customBtnCheckImg = in.readString();
                    this.tripBtnUnCheckImg = in.readString();
                    this.tripBtnCheckImg = in.readString();
                    this.homeBtnUnCheckImg = in.readString();
                    this.homeBtnCheckImg = in.readString();
                }

                public static final Creator<MenuBean> CREATOR = new Creator<MenuBean>() {
                    @Override
                    public MenuBean createFromParcel(Parcel source) {
                        return new MenuBean(source);
                    }

                    @Override
                    public MenuBean[] newArray(int size) {
                        return new MenuBean[size];
                    }
                };
            }

            /**
             * Holds one img and one schema string. Its presence alone makes isShowLowPrice true.
             */
            public static class LowPriceBean implements Parcelable{

                private String img;
                private String schema;

                public String getImg() {
                    return img;
                }

                public String getSchema() {
                    return schema;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public void setSchema(String schema) {
                    this.schema = schema;
                }


                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // The order is img, then schema, matched by the Parcel constructor.
                    dest.writeString(this.img);
                    dest.writeString(this.schema);
                }

                public LowPriceBean() {
                }

                protected LowPriceBean(Parcel in) {
                    // Reads in write order. Either value may come back null if null was written.
                    this.img = in.readString();
                    this.schema = in.readString();
                }

                public static final Creator<LowPriceBean> CREATOR = new Creator<LowPriceBean>() {
                    @Override
                    public LowPriceBean createFromParcel(Parcel source) {
                        return new LowPriceBean(source);
                    }

                    @Override
                    public LowPriceBean[] newArray(int size) {
                        return new LowPriceBean[size];
                    }
                };
            }
        }
    }
