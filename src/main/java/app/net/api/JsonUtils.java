/*
 * Builds request parameter sets for API calls: each builder takes a fresh parameter object from
 * createParams, fills keys from its arguments and returns it. createParams gets that object by
 * constructing a JsonUtils, whose constructor stores a new SJBRequestParam in the static
 * sharedParams. Both lock JsonUtils.class, so the object returned is the one just made. Contact
 * parameters are filled by reflection, reading each declared field through its public getter. The
 * recommend builders fill keys from a RecommendSelectedParamsModel: one chosen by priority, or all
 * non-blank ones.
 */
package app.net.api;

import android.text.TextUtils;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.renlebex.base.RequestParams;
import com.dorletix.android.libshijiebang.pojo.MineContact;
import com.dorletix.android.libshijiebang.pojo.SJBRequestParam;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendSelectedParamsModel;

import app.support.GsonProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class JsonUtils {
    /**
     * Set by the constructor and read by createParams under the same class lock, so each
     * createParams call hands back a newly made object.
     */
    static SJBRequestParam sharedParams;

    public JsonUtils() {
        synchronized (JsonUtils.class) {
            sharedParams = new SJBRequestParam();
        }
    }

    public static RequestParams buildContactParams(MineContact mineContact) {
        RequestParams params = createParams();

        // getDeclaredFields lists only fields declared on the runtime class itself, not inherited
        // ones, so superclass fields are not sent.
        Field[] fields = mineContact.getClass().getDeclaredFields();
        String fieldName;
        String fieldValue;
        // 获取实体类的所有属性，返回Field数组
        for (int i = 0; i < fields.length; i++) {
            fieldName = fields[i].getName(); // 获取属性的名字
            Object value = JsonUtils.getFieldValue(fieldName, mineContact);
            // Strings are sent as they are and an ArrayList as its Gson JSON text. Anything else,
            // including null, numbers and booleans, is sent as an empty string. A field with no
            // public getXxx method, such as serialVersionUID or a boolean read through isXxx, also
            // yields null here and so is sent as "".
            if (value instanceof String) {
                fieldValue = (String) JsonUtils.getFieldValue(fieldName, mineContact);
            } else if (value instanceof ArrayList) {
                fieldValue = GsonProvider.getInstance().getGson().toJson(value);
            } else {
                fieldValue = "";
            }
            if (!TextUtils.isEmpty(fieldName)) {
                params.put(fieldName, fieldValue);
            }
        }
        return params;
    }

    public static RequestParams buildSuperTitleParams(String superId, String title, String type) {
        RequestParams params = createParams();
        params.put("type", TextUtils.isEmpty(type) ? "super" : type);
        params.put("superId", superId);
        params.put("title", title);
        return params;
    }

    public static RequestParams buildSuperParams(String superId, String type) {
        RequestParams params = createParams();
        params.put("type", TextUtils.isEmpty(type) ? "super" : type);
        params.put("superId", superId);
        return params;
    }

    public static RequestParams buildIdParams(String id) {
        RequestParams params = createParams();
        params.put("id", id);
        return params;
    }

    /**
     * The constructor is called for its side effect of replacing sharedParams; the new instance
     * itself is discarded. The constructor's synchronized block re-enters the lock this method
     * already holds.
     */
    public static synchronized SJBRequestParam createParams() {
        new JsonUtils();
        return sharedParams;
    }

    /**
     * 根据属性名获取属性值
     */
    public static Object getFieldValue(String fieldName, Object o) {
        // Builds the getter name by upper-casing the first letter, e.g. field "phone" gives
        // getPhone, and calls it with no arguments. Any failure returns null: an empty name, a
        // null object, no such public method, or an exception thrown by the getter. That null
        // cannot be told apart from a getter that returned null.
        try {
            String firstLetter = fieldName.substring(0, 1).toUpperCase();
            // 获得和属性对应的getXXX()方法的名字
            String getMethodName = "get" + firstLetter + fieldName.substring(1);
            // 获得和属性对应的getXXX()方法
            Method getMethod = o.getClass().getMethod(getMethodName);
            // 调用原对象的getXXX()方法
            Object value = getMethod.invoke(o);
            return value;
        } catch (Exception e) {
            return null;
        }
    }

    public static RequestParams buildPageParams(int page, int pageSize) {
        return buildPageParamsWithTheme(page, pageSize, "0");
    }

    public static RequestParams buildPageParamsWithTheme(int page, int pageSize, String themeId) {
        RequestParams requestParams = createParams();
        // page and pageSize are sent as decimal strings, e.g. page 3 gives "3".
        requestParams.add("page", "" + page);
        requestParams.add("pagesize", "" + pageSize);
        requestParams.add("theme", themeId);
        Logger.debug("taylor mainpage  page = " + page + " theme= " + themeId);
        return requestParams;
    }

    /**
     * A page of the home list's search: page, 20 a page, and the search type ("all", "like", or a
     * theme's value).
     */
    public static RequestParams buildSearchParams(int page, String searchType) {
        RequestParams requestParams = createParams();
        requestParams.add("page", "" + page);
        requestParams.add("pagesize", "20");
        requestParams.add("type", searchType);
        return requestParams;
    }

    public static RequestParams buildPageParamsDefaultSize(int page, String themeId) {
        return buildPageParamsWithTheme(page, 20, themeId);
    }

    /**
     * 构建recommend参数
     */
    public static SJBRequestParam buildRecommendParams(RecommendSelectedParamsModel recommendSelectedParamsModel) {
        SJBRequestParam params = createParams();
        // Only one key is sent, chosen in this order: supers, location, keywords, branch. With
        // supers blank and both location and keywords set, only location goes out. A branch of "0"
        // counts as unset, and if all four are blank no key is added.
        if (!StringUtils.isBlank(recommendSelectedParamsModel.supers)) {
            params.put("supers", recommendSelectedParamsModel.supers);
        } else if (!StringUtils.isBlank(recommendSelectedParamsModel.location)) {
            params.put("location", recommendSelectedParamsModel.location);
        } else if (!StringUtils.isBlank(recommendSelectedParamsModel.keywords)) {
            params.put("keywords", recommendSelectedParamsModel.keywords);
        } else if (!StringUtils.isBlank(recommendSelectedParamsModel.branch) && !"0".equals(recommendSelectedParamsModel.branch)) {
            params.put("branch", recommendSelectedParamsModel.branch);
        }
        return params;
    }

    public static SJBRequestParam buildRecommendSearchParams(RecommendSelectedParamsModel recommendSelectedParamsModel,
                                                             Map<String, String> map) {

        SJBRequestParam params = createParams();
        // Unlike buildRecommendParams, every non-blank field is sent, including a branch of "0".
        // location goes under the plural key "locations" and sortType under "order_rule".
        params.put("pagesize", (long) 20);

        if (!StringUtils.isBlank(recommendSelectedParamsModel.location)) {
            params.put("locations", recommendSelectedParamsModel.location);
        }
        if (!StringUtils.isBlank(recommendSelectedParamsModel.branch)) {
            params.put("branch", recommendSelectedParamsModel.branch);
        }
        if (!StringUtils.isBlank(recommendSelectedParamsModel.supers)) {
            params.put("supers", recommendSelectedParamsModel.supers);
        }
        if (!StringUtils.isBlank(recommendSelectedParamsModel.keywords)) {
            params.put("keywords", recommendSelectedParamsModel.keywords);
        }
        if (!StringUtils.isBlank(recommendSelectedParamsModel.sortType)) {
            params.put("order_rule", recommendSelectedParamsModel.sortType);
        }

        // Extra filters are added after the model's fields. A null map is allowed, and entries
        // with blank values are skipped.
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!StringUtils.isBlank(value)) {
                    params.put(key, value);
                }
            }
        }
        return params;
    }

    public static RequestParams buildFileParams(File file) {
        RequestParams requestParams = createParams();
        try {
            // If the file cannot be found, put throws before "appendix" is added, so the params
            // come back with neither key.
            requestParams.put("file", file, "MultipartFile");
            requestParams.put("appendix", "ab");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return requestParams;
    }

    public static RequestParams buildEmailParams(String email) {
        RequestParams requestParams = createParams();
        requestParams.put("email", email);
        return requestParams;
    }

    /**
     * 构建nick参数
     */
    public static RequestParams buildNickParams(String nick) {
        RequestParams requestParams = createParams();
        requestParams.put("nick", nick);
        return requestParams;
    }

}
