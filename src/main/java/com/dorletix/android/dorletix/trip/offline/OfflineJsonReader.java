/*
 * Reads encrypted per-trip JSON files cached for offline mode. Each read method builds a file name
 * from its arguments and calls readOfflineFile. That method finds the trip's OfflineInfo row of
 * type 5 and decrypts that row's secret key with the local key. It then locates the named file in
 * the cache directory for the current user, trip and type 5, and decrypts the file's bytes into a
 * string. Any missing piece along the way yields null rather than an exception.
 */
package com.dorletix.android.dorletix.trip.offline;

import android.text.TextUtils;

import com.dorletix.android.common.utils.AESUtils;
import com.dorletix.android.common.utils.FileUtils2;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.dorletix.offline.db.OfflineInfoDao;
import com.dorletix.android.dorletix.trip.model.OfflineInfo;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 描述：行程在离线模式下读json文件
 */

public class OfflineJsonReader {
    public static String readTimelineFile(String tripId){
        return readOfflineFile(tripId, "timeline.json");
    }

    public static String readBibleFile(String tripId, String bibleCode){
        return  readOfflineFile(tripId, "bible_" + bibleCode + ".json");
    }

    public static String readProductFile(String tripId){
        return  readOfflineFile(tripId, "product.json");
    }

    public static String readPoaFile(String tripId,int poaId,String type, String expand){
        // For example, poaId 12, type "a" and expand "b" give the file name poa_12_a_b.json.
        return  readOfflineFile(tripId, "poa_"+poaId+"_"+type+"_"+expand + ".json");
    }

    public static String readDietSubtype(String tripId,int id){
        return  readOfflineFile(tripId, "diet_subtype_"+id + ".json");
    }

    /**
     * Files that are missing or fail to decrypt are skipped, so the array can be shorter than
     * idList. Content that is not a JSON object throws JSONException to the caller.
     */
    public static JSONArray readDietTopTypes(String tripId, ArrayList<Integer> idList) throws JSONException {
        JSONArray arr = new JSONArray();
        for(Integer id : idList){
            String str= readOfflineFile(tripId, "diet_toptype_"+ id +".json");
            if(!TextUtils.isEmpty(str)){
                JSONObject obj = new JSONObject(str);
                arr.put(obj);
            }
        }
        return arr;
    }

    public static String readTaxiFile(String tripId,String provider){
        return  readOfflineFile(tripId, "taxi_"+provider + ".json");
    }

    /**
     * 用本地key解密离线数据的密钥
     */
    public  static String decryptSecretKey(String baseSecure){
        return AESUtils.decryptBase64(baseSecure,AESUtils.getLocalKey());
    }

    /**
     * 读取并解密离线json文件
     */
    public static String readOfflineFile(String tripId,String code) {
        try {
            UserInfo.getUserInfo();
            String uid= UserInfo.getUid();
            OfflineInfo dbItem = OfflineInfoDao.getInstance().queryByTripIdAndType(tripId, 5);
            // A missing row or an empty stored key leaves nothing to decrypt with, so null is
            // returned.
            if (dbItem != null && !TextUtils.isEmpty(dbItem.secret_key)) {
                // The stored key is itself encrypted; only its decrypted value can open the file.
                String secret_key = decryptSecretKey(dbItem.secret_key);
                if (TextUtils.isEmpty(secret_key)) return null;
                // The directory is derived from the current uid, the trip id and type 5, the same
                // type used for the database lookup.
                String cachePath = FileUtils2.getCachePath(uid, tripId, 5, null);
                File file = FileUtils2.findFileInDir(cachePath, code);
                if (file == null) return null;
                byte[] content = FileUtils2.readFileBytes(file);
                if (content == null) return null;
                return AESUtils.decryptToString(content,secret_key);
            } else {
                return null;
            }
        } catch (Exception e) {
            // Any exception, including a decryption error, is printed and turned into null, so
            // callers cannot tell a failure from an absent file.
            e.printStackTrace();
            return null;
        }
    }
}
