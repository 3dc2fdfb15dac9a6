/*
 * Holds the hot-food section for Parcel transport: score, score text, consume level and text, a
 * title and type names, all as strings, plus a list of Diet items. isEmpty reports whether there
 * are any diets to show. Diet keeps its good and bad counts as strings and turns them into ints
 * only in its getters. writeToParcel and each Parcel constructor use matching fixed field orders.
 */
package com.dorletix.android.dorletix.trip.model.dishes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * 美食指南热门时尚美食对象
 */
public class HotMode implements Parcelable {

    private String score;
    private String scoreText;
    private String consumeLevel;
    private String consumeText;
    private String dietTitle;
    private String dietTypeNames;
    private List<Diet> diets;

    public HotMode() {
    }

    public String getConsumeLevel() {
        return consumeLevel;
    }

    public String getConsumeText() {
        return consumeText;
    }

    public String getDietTitle() {
        return dietTitle;
    }

    public String getDietTypeNames() {
        return dietTypeNames;
    }

    public List<Diet> getDiets() {
        return diets;
    }

    public String getScore() {
        return score;
    }

    public String getScoreText() {
        return scoreText;
    }

    /**
     * Returns true for both a null and a zero-length list, so one call covers both cases.
     */
    public boolean isEmpty(){

        return this.diets == null || diets.size() == 0;
    }

    public void setConsumeLevel(String consumeLevel) {
        this.consumeLevel = consumeLevel;
    }

    public void setConsumeText(String consumeText) {
        this.consumeText = consumeText;
    }

    public void setDietTitle(String dietTitle) {
        this.dietTitle = dietTitle;
    }

    public void setDietTypeNames(String dietTypeNames) {
        this.dietTypeNames = dietTypeNames;
    }

    public void setDiets(List<Diet> diets) {
        this.diets = diets;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setScoreText(String scoreText) {
        this.scoreText = scoreText;
    }

    /**
     * Static nested Parcelable. Its id is a long, while its counts travel as strings.
     */
    public static class Diet implements Parcelable {

        private String chinaDesc;
        private String badNum;
        private String foreignTitle;
        private String img;
        private String chinaTitle;
        private long id;
        private String foreignDesc;
        private String goodNum;

        public Diet() {
        }

        /**
         * Null or "" gives 0, and "12" gives 12. Any other non-numeric text makes Integer.valueOf
         * throw NumberFormatException. The Integer result is unboxed to int.
         */
        public int getBadNum() {
            return TextUtils.isEmpty(badNum) ? 0 : Integer.valueOf(badNum);
        }

        public String getChinaDesc() {
            return chinaDesc;
        }

        public String getChinaTitle() {
            return chinaTitle;
        }

        public String getForeignDesc() {
            return foreignDesc;
        }

        public String getForeignTitle() {
            return foreignTitle;
        }

        /**
         * Uses the same conversion as getBadNum: "" gives 0, and "7" gives 7.
         */
        public int getGoodNum() {
            return TextUtils.isEmpty(goodNum) ? 0 : Integer.valueOf(goodNum);
        }

        public long getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        /**
         * Stores the raw string. The number is parsed only when getBadNum runs, so text that is
         * not a number is accepted here.
         */
        public void setBadNum(String badNum) {
            this.badNum = badNum;
        }

        public void setChinaDesc(String chinaDesc) {
            this.chinaDesc = chinaDesc;
        }

        public void setChinaTitle(String chinaTitle) {
            this.chinaTitle = chinaTitle;
        }

        public void setForeignDesc(String foreignDesc) {
            this.foreignDesc = foreignDesc;
        }

        public void setForeignTitle(String foreignTitle) {
            this.foreignTitle = foreignTitle;
        }

        public void setGoodNum(String goodNum) {
            this.goodNum = goodNum;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Diet writes id as a long first, then foreignTitle, chinaTitle, foreignDesc,
            // chinaDesc, goodNum, badNum and img. The Parcel constructor reads the same sequence.
            dest.writeLong(this.id);
            dest.writeString(this.foreignTitle);
            dest.writeString(this.chinaTitle);
            dest.writeString(this.foreignDesc);
            dest.writeString(this.chinaDesc);
            dest.writeString(this.goodNum);
            dest.writeString(this.badNum);
            dest.writeString(this.img);
        }

        /**
         * Counts are read back as the same unparsed strings that were written.
         */
        protected Diet(Parcel in) {
            this.id = in.readLong();
            this.foreignTitle = in.readString();
            this.chinaTitle = in.readString();
            this.foreignDesc = in.readString();
            this.chinaDesc = in.readString();
            this.goodNum = in.readString();
            this.badNum = in.readString();
            this.img = in.readString();
        }

        /**
         * Used by createTypedArrayList in the HotMode Parcel constructor to rebuild each Diet.
         */
        public static final Creator<Diet> CREATOR = new Creator<Diet>() {
            @Override
            public Diet createFromParcel(Parcel source) {
                return new Diet(source);
            }

            @Override
            public Diet[] newArray(int size) {
                return new Diet[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes six strings first and the diet list last. The Parcel constructor mirrors this
        // order.
        dest.writeString(this.score);
        dest.writeString(this.scoreText);
        dest.writeString(this.consumeLevel);
        dest.writeString(this.consumeText);
        dest.writeString(this.dietTitle);
        dest.writeString(this.dietTypeNames);
        // writeTypedList writes each Diet without a class name, and writes a null list as a -1
        // count.
        dest.writeTypedList(this.diets);
    }

    protected HotMode(Parcel in) {
        this.score = in.readString();
        this.scoreText = in.readString();
        this.consumeLevel = in.readString();
        this.consumeText = in.readString();
        this.dietTitle = in.readString();
        this.dietTypeNames = in.readString();
        // Diet.CREATOR builds each element. A -1 count gives null, which isEmpty still reports as
        // empty.
        this.diets = in.createTypedArrayList(Diet.CREATOR);
    }

    public static final Creator<HotMode> CREATOR = new Creator<HotMode>() {
        @Override
        public HotMode createFromParcel(Parcel source) {
            return new HotMode(source);
        }

        @Override
        public HotMode[] newArray(int size) {
            return new HotMode[size];
        }
    };
}
