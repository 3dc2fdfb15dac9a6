/*
 * Holds two string keys and a built-in menu JSON for the personal page. The JSON's top-level keys
 * match PersonalMode: headers lists three items, groups holds a single group of two items, and
 * moreRights is one link string. Each item has title, imageUrl, schema and isNew, which
 * PersonalMode.ItemBean stores, plus visibleUser, guestSee and startVersion, which ItemBean has no
 * fields for.
 */
package com.dorletix.android.dorletix.ui.mine.mode;

public class MineConfig {

   /**
    * Plain constants with no logic attached; they are only string keys.
    */
   public static final String MENU_CACHE_KEY = "mine_config_menu";
   public static final String MENU_JSON_KEY ="mine_config_menu_json";

   /**
    * Built by concatenation into one compact string with no whitespace, so any edit must keep the
    * escaped quotes, commas and brackets balanced for it to parse. It has no rights or highLight
    * key, so those values can only come from somewhere other than this default.
    */
   public static String DEFAULT_MENU_JSON = "{"
            +"\"headers\":["
            +"{"
            +"\"title\":\"我的收藏\","
            +"\"imageUrl\":\"https://img1.media.example/y19/1227/1133/00nfj_o.png\","
            +"\"schema\":\"dorletix://tripmaster/favorite?needLogin=true\","
            +"\"isNew\":0,"
            +"\"visibleUser\":\"3\","
            +"\"guestSee\":1,"
            +"\"startVersion\":\"\""
            +"},"
            +"{"
            +"\"title\":\"旅客信息\","
            +"\"imageUrl\":\"https://img2.media.example/y19/1227/1133/00ept_o.png\","
            +"\"schema\":\"dorletix://tripmaster/contactlist?needLogin=ture\","
            +"\"isNew\":0,"
            +"\"visibleUser\":\"3\","
            +"\"guestSee\":1,"
            +"\"startVersion\":\"\""
            +"},"
            +"{"
            +"\"title\":\"我的交易\","
            +"\"imageUrl\":\"https://img2.media.example/y19/1227/1133/00fpd_o.png\","
            +"\"schema\":\"http://shop.travel.example/order/userorder\","
            +"\"isNew\":0,"
            +"\"visibleUser\":\"3\","
            +"\"guestSee\":1,"
            +"\"startVersion\":\"\""
            +"}"
            +"],"
            +
            "\"groups\":["
            +"["
            +"{"
            +"\"title\":\"私密行程\","
            +"\"imageUrl\":\"https://img2.media.example/y19/1227/1133/00sbh_o.png\","
            +"\"schema\":\"dorletix://tripmaster/privateTrip?needLogin=false\","
            +"\"isNew\":0,"
            +"\"visibleUser\":\"4\","
            +"\"guestSee\":0,"
            +"\"startVersion\":\"\""
            +"},"
            +"{"
            +"\"title\":\"样例行程\","
            +"\"imageUrl\":\"https://img2.media.example/y19/1230/1605/00jhj_o.png\","
            +"\"schema\":\"dorletix://tripmaster/tripdetail?tripID=153753&needLogin=false\","
            +"\"isNew\":0,"
            +"\"visibleUser\":\"3\","
            +"\"guestSee\":1,"
            +"\"startVersion\":\"\""
            +"}"
            +"]"
            +"],"
            +"\"moreRights\":\"https://m.travel.example/user/rights/\""
            +"}";
}
