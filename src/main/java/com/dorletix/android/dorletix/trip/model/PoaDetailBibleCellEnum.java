/*
 * Enumerates the guide cells on a place detail page, each pairing a localized title with an icon
 * drawable id. Each title is looked up once through ResourceHelper.getString2 when the enum class
 * is first initialized and then kept in the constant.
 */
package com.dorletix.android.dorletix.trip.model;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.helper.ResourceHelper;

public enum PoaDetailBibleCellEnum {

    /**
     * Because titles are resolved during class initialization, a string resource changed later,
     * for example by a locale switch, is not seen by these constants.
     */
    POA_AIRPORT_BACK_TAX(ResourceHelper.getString2(R.string.timeline_bible_airport_back_tax), R.drawable.poa_bible_airport_back_tax),
    POA_SHOPPING_BACK_TAX(ResourceHelper.getString2(R.string.timeline_bible_shopping_back_tax), R.drawable.poa_bible_shopping_back_tax),
    POA_SCENERY(ResourceHelper.getString2(R.string.timeline_bible_scenery), R.drawable.poa_bible_scenery),
    POA_DELICIOUS_FOOD(ResourceHelper.getString2(R.string.timeline_bible_delicious_food), R.drawable.poa_bible_delicious_food),
    POA_HOTEL(ResourceHelper.getString2(R.string.timeline_bible_hotel), R.drawable.poa_bible_hotel),
    POA_RENT_CAR(ResourceHelper.getString2(R.string.timeline_bible_rent_car), R.drawable.poa_bible_rent_car),
    POA_SHOPPING(ResourceHelper.getString2(R.string.timeline_bible_shopping), R.drawable.poa_bible_shopping),
    POA_TRAFFIC(ResourceHelper.getString2(R.string.timeline_bible_traffic),  R.drawable.poa_bible_traffic),
    /**
     * The safety and dish entries reuse the timeline cell string resources, not the timeline_bible
     * ones used above.
     */
    POA_SAFETY(ResourceHelper.getString2(R.string.timeline_cell_trip_safe),  R.drawable.poa_feature_safety_guide),
    POA_DISH_GUIDE(ResourceHelper.getString2(R.string.timeline_cell_trip_diet), R.drawable.timeline_cell_order_food)
    ;

    private int mDrawableResId;

    private String mTitle;

    /**
     * Stores the already resolved title text and the drawable id; neither is checked.
     */
    PoaDetailBibleCellEnum(String title, int drawRes) {
        mTitle = title;
        this.mDrawableResId = drawRes;
    }

    public int getDrawableResId() {
        return mDrawableResId;
    }

    public String getTitle() {
        return mTitle;
    }
}
