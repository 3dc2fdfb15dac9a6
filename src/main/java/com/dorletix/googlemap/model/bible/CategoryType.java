/*
 * Maps each service category to a display title and a numeric id. Top-level categories use ids 101
 * to 113. Transport subtypes use six-digit ids that begin with 103, the traffic id, so 103001 is a
 * subtype of 103. Titles repeat: two constants share the flight title, and six share the ticket
 * title used by TRAIN through COACH. Only catId tells the constants apart.
 */
package com.dorletix.googlemap.model.bible;

public enum CategoryType  {
    CATEGORY_TYPE_DISH("餐饮", 101), CATEGORY_TYPE_HOTEL("住宿", 102), CATEGORY_TYPE_TRAFFIC("交通", 103)
    , CATEGORY_TYPE_GUIDE("观光", 104), CATEGORY_TYPE_SHOP("购物", 105), CATEGORY_TYPE_TICKET("门票", 106),
    CATEGORY_TYPE_VISA("签证", 107), CATEGORY_TYPE_SECURE("保险", 108), CATEGORY_TYPE_SERVICE("服务", 109)
    , CATEGORY_TYPE_EQUIPMENT("装备", 110), CATEGORY_TYPE_SHIP("邮轮", 111), CATEGORY_TYPE_ISLAND("海岛", 112),
    CATEGORY_TYPE_PACK("打包", 113),
    /**
     * The subtype ids are not listed in numeric order, and 103011 is unused. Code that looks up a
     * constant by catId has to scan all the values rather than index by position.
     */
    CATEGORY_TYPE_FLY("机票", 103001),CATEGORY_TYPE_FLY_CHEAP("机票", 103002),CATEGORY_TYPE_TRAIN("车票",
            103003),CATEGORY_TYPE_TRAIN_EUROPE("车票", 103004),CATEGORY_TYPE_FERRY("车票",
            103005),CATEGORY_TYPE_AIRPORT_PUBLIC_TRANSPORT("车票",
            103006),CATEGORY_TYPE_URBAN_TRAFFIC("车票", 103007),CATEGORY_TYPE_COACH("车票",
            103008),CATEGORY_TYPE_OTHER("其他", 103013),CATEGORY_TYPE_SHUTTLE("接送",
            103009),CATEGORY_TYPE_CHARTERED_CAR("包车",103012),CATEGORY_TYPE_RENT_CAR("租车",103010);

    private String title;
    private int catId;

    CategoryType(String title, int catId) {
        this.title = title;
        this.catId = catId;
    }

    public int getCatId() {
        return catId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * These setters change the shared enum constant for every caller, which can make two constants
     * carry the same id.
     */
    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
