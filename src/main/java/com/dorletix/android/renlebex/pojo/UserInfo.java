/*
 * Keeps the signed-in user's profile in a private SharedPreferences file, both as a whole object
 * and field by field. getUserInfo reads every key into a new instance, and save writes the fields
 * back under the same keys. The static helpers move single values through saveResult and
 * getResult. clear empties the file, after which every read falls back to its default. The object
 * can also cross process boundaries as a Parcelable: the bindings map is stored as Gson JSON in
 * preferences and as a Parcel map in parcels.
 */
package com.dorletix.android.renlebex.pojo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import app.renlebex.config.AppHolder;

import java.util.HashMap;

/**
 * 用户信息
 */
public class UserInfo implements Parcelable{

    /**
     * Name of the preferences file used by every read and write here; renaming it leaves data
     * already stored unreachable.
     */
    private static final String USERINFO_STORE_NAME = "user_info_store_name";
    /**
     * Preference keys must stay identical across save, getUserInfo and the single-value helpers;
     * changing a string loses whatever was stored under the old one.
     */
    private static final String KEY_NAME_USER_ = "key name UserInfo";
    private static final String KEY_UID_USER_ = "key uid UserInfo";
    private static final String KEY_USERID_USER_ = "key userId UserInfo";
    private static final String KEY_AVATARURL_USER = "key avatarUrl UserInfo";
    private static final String KEY_TRIP_NUM = "key trip_num";
    private static final String KEY_QUESTION_NUM = "key question_num";
    private static final String KEY_FAVORITE_NUM = "key favorite_super_num";
    private static final String KEY_SIGN = "KEY_SIGN";
    private static final String KEY_MOBILE="KEY_MOBILE";
    private static final String KEY_MAIL="KEY_MAIL";
    private static final String KEY_CHECK_MOBILE = "KEY_CHECK_MOBILE";
    private static final String KEY_SPECIAL_TRIP="user_info_KEY_SPECIAL_TRIP";
    private static final String KEY_SHOW_WISH = "showWish";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_LEVEL_EXPIRE_AT= "level_expire_at";
    private static final String KEY_PASSWORD_OAUTH = "passport_oauth";
    private static final String KEY_CURRRENT_ROUTE_CATEGORY = "curRouteCategoryNew";
    /**
     * Default that getUserId returns when no id is stored; getUserInfo uses "" instead for the
     * same key.
     */
    public static final String DEFULT_USERID = "0";
    public static final String SP_IS_TOUR = "sp_is_tour";
    /** 储存vip等级 */
    public static final String VIP_IS = "vip";
    /** vip等级 普通  */
    public static final String VIP_NORMAL = "normal";
    /** vip等级 金卡  */
    public static final String VIP_PLUS_GOLD = "goldcard";
    /** vip等级 白金卡  */
    public static final String VIP_PLUS_PLATINUM = "platinumcard";
    /** vip等级 黑金卡  */
    public static final String VIP_PLUS_BLACK = "blackgoldcard";


    public String nick;
    public String uid;
    public String userId;
    public String trip_num;
    public String question_num;
    public String favorite_super_num;
    public String mobile;
    public String email;
    /**
     * Read back as VIP_NORMAL when preferences hold no level.
     */
    private String level;
    public int checkmobile;
    public int special_trip_num;
    public int sign;
    public int showWish;
    /**
     * Bindings map keyed by string, stored as JSON text in preferences; it can be null when
     * nothing was saved.
     */
    private HashMap<String,BindThreePlatForm> passport_oauth;
    private String level_expire_at;

    /**
     * Keeps the JSON key pic; the avatar getter and setter work on this field.
     */
    @SerializedName("pic")
    public String pic;
    public String curRouteCategoryNew;
    /**特殊签名 达人 */
    public static final int USER_SIGN_DOYEN = 0x0010;
    /**特殊签名 官方 */
    public static final int USER_SIGN_SALE = 0x4000;
    /**
     * Assigns each argument straight to its field, with no defaults or checks. platForms is kept
     * by reference, so later changes to the caller's map show in this instance.
     */
    public UserInfo(String nick, String uid, String userId, String pic, String trip_num,
                    String question_num, String favorite_super_num,int sign,
                    String email,String mobile,int checkmobile , int special_trip_num, String curRouteCategoryNew,
                    int showWish, String level, String level_expire_at,
                    HashMap<String,BindThreePlatForm> platForms) {
        this.nick = nick;
        this.uid = uid;
        this.userId = userId;
        this.pic = pic;
        this.trip_num = trip_num;
        this.question_num = question_num;
        this.favorite_super_num = favorite_super_num;
        this.sign = sign;
        this.email = email;
        this.mobile = mobile;
        this.checkmobile = checkmobile;
        this.special_trip_num = special_trip_num;
        this.curRouteCategoryNew = curRouteCategoryNew;
        this.showWish = showWish;
        this.level = level;
        this.level_expire_at = level_expire_at;
        this.passport_oauth = platForms;
    }

    /**
     * 清除存储的用户信息
     */
    public static void clear() {
        // Removes every key in the file, not just the profile fields, and commit blocks until the
        // write finishes. Afterwards the getters return their defaults; getUserId, for example,
        // gives "0".
        SharedPreferences.Editor editor = AppHolder.application.getApplicationContext().getSharedPreferences(USERINFO_STORE_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }


    /**
     * 当前登陆用户是否绑定邮箱
     *
     * @return true or false
     */

    public boolean isBindEmail() {
        // True for any non-empty email on this instance; null and "" both count as unbound.
        return !TextUtils.isEmpty(this.email);
    }

    /**
     *
     * 返回当前tab的索引位置，未知时返回-1
     *
     * @return index
     */
    public static int getCurrentFlowTab() {

        // A missing key yields "serving", so tab 1 is the default. consulting maps to 0, serving
        // to 1 and finished to 2; any other stored string leaves -1. save writes
        // curRouteCategoryNew with putString, and a null value there removes the key, so the
        // default applies here.
        String curTabKey = getResult(KEY_CURRRENT_ROUTE_CATEGORY, "serving");
        int currentTab = -1;
        switch (curTabKey) {
            case "consulting":
                currentTab=0;
                break;
            case "serving":
                currentTab=1;
                break;
            case "finished":
                currentTab=2;
                break;
        }

        return currentTab;
    }


    /**
     * 将头像地址存储起来
     *
     * @param avatarUrl
     */
    public static void saveAvaUrl(String avatarUrl) {
        // Writes only the stored avatar; an existing UserInfo keeps its old pic until getUserInfo
        // is called again.
        saveResult(KEY_AVATARURL_USER, avatarUrl);
    }


    /**
     * 取得当前用户得头像Url地址
     */
    public String getmAvatarUrl() {
        // Reads the in-memory pic, which can differ from preferences after saveAvaUrl.
        return pic;
    }

    public void setmAvatarUrl(String avatarUrl) {
        this.pic = avatarUrl;
    }

    /**
     * 将用户名存储起来
     *
     * @param userName
     */
    public static void saveUserName(String userName) {
        saveResult(KEY_NAME_USER_, userName);
    }


    /**
     * 将uid 进行存储
     *
     * @param uid
     */
    public static void saveUid(String uid) {
        saveResult(KEY_UID_USER_, uid);
    }

    /**
     * 返回用户名
     *
     * @return 昵称
     */
    public String getUserName() {
        return nick;
    }
    /**
     * 取当前uid
     *
     * @return uid
     */
    public static String getUid() {
        // Static getters read preferences directly, so they reflect the last commit, not any
        // in-memory instance. A missing uid gives "".
        return getResult(KEY_UID_USER_, "");
    }

    /**
     * 取得用户userID
     *@return userId
     *
     * */
    public static String getUserId() {
        // Falls back to DEFULT_USERID when no id was saved.
        return getResult(KEY_USERID_USER_,DEFULT_USERID);
    }

    /**
     * 存储手机号
     * @param str
     */
    public static void saveMobile(String str){
        saveResult(KEY_MOBILE,str);
    }
    /**
     * 取手机号
     */
    public static String getMobile(){
        return getResult(KEY_MOBILE,"");
    }
    /**
     * 存储邮箱
     * @param str
     */
    public static void saveMail(String str){
        saveResult(KEY_MAIL,str);
    }

    /**
     * 取邮箱
     */
    public static String getEmail(){
        return getResult(KEY_MAIL,"");
    }

    /**
     * 设置用户身份
     *
     * @param userSign 用户身份
     */
    public static void saveUserSign(int userSign) {
        // Stored through saveResult's Integer branch, so it must be read back with an int getter,
        // as getUserInfo does.
        saveResult(KEY_SIGN, userSign);
    }
    public  int getSign(){
        // Returns the in-memory field, not the value written by saveUserSign.
        return sign;
    }

    /**
     * 取得当前旅程数量
     *
     * @return 旅程数量
     */
    public static String getTrip_num() {
        // Counts are kept as strings; a count never stored comes back as "", not "0".
        return getResult(KEY_TRIP_NUM, "");
    }

    /**
     * 取得当前问题数量
     *
     * @return 问题数量
     */
    public static String getQuestion_num() {
        return getResult(KEY_QUESTION_NUM, "");
    }

    /**
     * 获取收藏攻略数量
     *
     * @return 收藏攻略数量
     */
    public static String getFav_num() {
        return getResult(KEY_FAVORITE_NUM, "");
    }

    /**
     * 保存喜欢攻略数量
     *
     * @param favNum 喜欢攻略数量
     */
    public static void saveFavNum(String favNum) {
        saveResult(KEY_FAVORITE_NUM, favNum);
    }

    /**
     * 获取用户信息
     */
    public static UserInfo getUserInfo() {

        // Each read uses the same key and type as save. Reading an int key with getString, or the
        // reverse, throws ClassCastException, so the pairs must stay matched.
        SharedPreferences pref = AppHolder.application.getApplicationContext().getSharedPreferences(USERINFO_STORE_NAME, Context.MODE_PRIVATE);

        String nick = pref.getString(KEY_NAME_USER_, "");
        String uid = pref.getString(KEY_UID_USER_, "");
        // Unlike getUserId, a missing id becomes "" here, not DEFULT_USERID.
        String userId = pref.getString(KEY_USERID_USER_, "");
        String pic = pref.getString(KEY_AVATARURL_USER, "");
        String trip_num = pref.getString(KEY_TRIP_NUM, "");
        String question_num = pref.getString(KEY_QUESTION_NUM, "");
        String favorite_super_num = pref.getString(KEY_FAVORITE_NUM, "");
        int sign = pref.getInt(KEY_SIGN,0);
        String mobile = pref.getString(KEY_MOBILE,"");
        String email = pref.getString(KEY_MAIL,"");
        // Defaults when a key is absent: checkmobile 1, special trip 0, showWish -1, level
        // VIP_NORMAL, category serving.
        int checkmobile = pref.getInt(KEY_CHECK_MOBILE,1);
        int special_trip_num = pref.getInt(KEY_SPECIAL_TRIP,0);
        int showWish = pref.getInt(KEY_SHOW_WISH , -1);
        String level = pref.getString(KEY_LEVEL,VIP_NORMAL);
        String level_expire_at = pref.getString(KEY_LEVEL_EXPIRE_AT,"");
        String json = pref.getString(KEY_PASSWORD_OAUTH,"");
        Gson g = new Gson();

        // For an empty stored string Gson returns null, and the text null written by save for a
        // null map also parses to null, so passport_oauth can be null. The anonymous TypeToken
        // keeps the generic map type for parsing.
        HashMap<String,BindThreePlatForm> passport_oauth =g.fromJson(json,new TypeToken<HashMap<String,BindThreePlatForm>>(){}.getType());
        String category = pref.getString(KEY_CURRRENT_ROUTE_CATEGORY,"serving");
        // Arguments must follow the constructor's parameter order; many neighbours are Strings and
        // would swap without any error.
        return new UserInfo(nick, uid, userId, pic, trip_num, question_num, favorite_super_num, sign,
                email,mobile,checkmobile,special_trip_num , category,showWish , level,
                level_expire_at, passport_oauth);
    }

    public void setQuestion_num(String question_num) {
        this.question_num = question_num;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String nick){
        this.nick = nick;
    }


    /**
     * 保存用户信息
     */
    public void save() {
        // Writes every field in one editor and one commit, so the update lands as a whole. A null
        // string passed to putString removes its key, so later reads return that key's default.
        SharedPreferences.Editor editor = AppHolder.application.getApplicationContext().getSharedPreferences(USERINFO_STORE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_NAME_USER_, nick);
        editor.putString(KEY_UID_USER_, uid);
        editor.putString(KEY_USERID_USER_, userId);
        editor.putString(KEY_AVATARURL_USER, pic);
        editor.putString(KEY_TRIP_NUM, trip_num);
        editor.putString(KEY_QUESTION_NUM, question_num);
        editor.putString(KEY_FAVORITE_NUM, favorite_super_num);
        editor.putInt(KEY_SIGN,sign);
        editor.putString(KEY_MOBILE,mobile);
        editor.putString(KEY_MAIL,email);
        editor.putInt(KEY_CHECK_MOBILE,checkmobile);
        editor.putInt(KEY_SPECIAL_TRIP,special_trip_num);
        editor.putString(KEY_CURRRENT_ROUTE_CATEGORY,curRouteCategoryNew);
        editor.putInt(KEY_SHOW_WISH, showWish);
        editor.putString(KEY_LEVEL,level);
        editor.putString(KEY_LEVEL_EXPIRE_AT,level_expire_at);
        Gson g = new Gson();
        // A null map is written as the JSON text null.
        String oauthStr = g.toJson(passport_oauth);
        editor.putString(KEY_PASSWORD_OAUTH,oauthStr);
        editor.commit();
    }


    /**
     * 专门用于存储 UserInfo字段
     * @param key
     * @param result
     * @param <T>
     */
    public static  <T> void saveResult(String key, T result) {
        // Opens a fresh editor and commits synchronously on each call. Only String and Integer
        // values are put, so any other type, such as a Long or Boolean, commits an empty edit and
        // stores nothing.
        SharedPreferences.Editor editor = AppHolder.application.getApplicationContext().getSharedPreferences(USERINFO_STORE_NAME, Context.MODE_PRIVATE).edit();
        if (result instanceof String) {
            editor.putString(key, (String) result);
        } else if (result instanceof Integer) {
            editor.putInt(key, (Integer)result);
        }
        editor.commit();
    }

    /**
     * 取用户信息的值
     * @param key 键
     * @param defaultObj 默认值
     */
    public static  <T> T getResult(String key, T defaultObj) {
        // The default's runtime type picks the getter: a String default reads a string, and an
        // Integer default reads an int. Any other default, null included, returns null. The cast
        // to T is unchecked, so a caller expecting the wrong type fails only where the value is
        // used.
        SharedPreferences sp = AppHolder.application.getApplicationContext().getSharedPreferences(USERINFO_STORE_NAME, Context.MODE_PRIVATE);
        if (defaultObj instanceof String) {
            return (T)sp.getString(key, (String)defaultObj);
        }else if (defaultObj instanceof Integer) {
            return (T)Integer.valueOf(sp.getInt(key, (Integer) defaultObj));
        }
        return null;
    }


    /**
     * 保存特殊旅程状态
     *
     * @param specialTripNum 特殊旅程状态
     */
    public static void saveSpecialTripNum(String specialTripNum) {
        // Parses before storing, so a non-numeric or null argument throws NumberFormatException
        // and nothing is written; "3" stores the int 3.
        saveResult(KEY_SPECIAL_TRIP, Integer.parseInt(specialTripNum));
    }

    /**
     * 获取特殊旅程状态
     *
     * @return 特殊旅程状态
     */
    public static int getSpecialTrip() {
        // The Integer default selects the getInt branch, which always returns a value, so unboxing
        // the result to int cannot meet null here.
        return getResult(KEY_SPECIAL_TRIP, 0);
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel_expire_at() {
        return level_expire_at;
    }

    public void setLevel_expire_at(String level_expire_at) {
        this.level_expire_at = level_expire_at;
    }

    /**
     * Returns the live field, which may be null.
     */
    public HashMap<String,BindThreePlatForm> getPassport_oauth() {
        return passport_oauth;
    }

    public void setPassport_oauth(HashMap<String,BindThreePlatForm> passport_oauth) {
        this.passport_oauth = passport_oauth;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pic);
        dest.writeString(this.nick);
        dest.writeString(this.uid);
        dest.writeString(this.userId);
        dest.writeString(this.trip_num);
        dest.writeString(this.question_num);
        dest.writeString(this.favorite_super_num);
        dest.writeInt(this.sign);
        dest.writeString(this.email);
        dest.writeString(this.mobile);
        dest.writeInt(this.checkmobile);
        dest.writeInt(this.special_trip_num);
        dest.writeString(this.curRouteCategoryNew);
        dest.writeInt(this.showWish);
        dest.writeString(this.level);
        dest.writeString(this.level_expire_at);
        // writeMap writes each BindThreePlatForm value as a Parcelable, so its own writeToParcel
        // decides the nested layout.
        dest.writeMap(this.passport_oauth);
    }

    protected UserInfo(Parcel in) {
        this.pic = in.readString();
        this.nick = in.readString();
        this.uid = in.readString();
        this.userId = in.readString();
        this.trip_num = in.readString();
        this.question_num = in.readString();
        this.favorite_super_num = in.readString();
        this.sign = in.readInt();
        this.email = in.readString();
        this.mobile = in.readString();
        this.checkmobile = in.readInt();
        this.special_trip_num = in.readInt();
        this.curRouteCategoryNew = in.readString();
        this.showWish = in.readInt();
        this.level = in.readString();
        this.level_expire_at = in.readString();
        // readHashMap needs BindThreePlatForm's class loader to find its CREATOR while rebuilding
        // the map values.
        this.passport_oauth = in.readHashMap(BindThreePlatForm.class.getClassLoader());
    }

    /**
     * Android looks this field up by name when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * Static nested class, so instances are not tied to an enclosing UserInfo. Gson fills it from the
     * passport_oauth JSON map.
     */
    public static class BindThreePlatForm implements Parcelable{

        private String wxd05ea1f6cbecf063;
        private String nick;
        private String uuid;

        public String getWxd05ea1f6cbecf063() {
            return wxd05ea1f6cbecf063;
        }

        public void setWxd05ea1f6cbecf063(String wxd05ea1f6cbecf063) {
            this.wxd05ea1f6cbecf063 = wxd05ea1f6cbecf063;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes nick first, then the field declared first, then uuid. This differs from
            // declaration order, and the Parcel constructor must read in this same order.
            dest.writeString(this.nick);
            dest.writeString(this.wxd05ea1f6cbecf063);
            dest.writeString(this.uuid);
        }

        protected BindThreePlatForm(Parcel in) {
            this.nick = in.readString();
            this.wxd05ea1f6cbecf063 = in.readString();
            this.uuid = in.readString();
        }

        /**
         * Used when UserInfo's readHashMap rebuilds map values from a parcel.
         */
        public static final Creator<BindThreePlatForm> CREATOR = new Creator<BindThreePlatForm>() {
            @Override
            public BindThreePlatForm createFromParcel(Parcel source) {
                return new BindThreePlatForm(source);
            }

            @Override
            public BindThreePlatForm[] newArray(int size) {
                return new BindThreePlatForm[size];
            }
        };


    }
}
