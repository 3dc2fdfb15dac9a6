/*
 * Enumerates the action cells shown on a trip timeline, each pairing a title with an icon drawable
 * id. The title is resolved once through ResourceHelper.getString2 when the enum class loads and
 * is then fixed.
 */
package com.dorletix.android.dorletix.trip.model;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.helper.ResourceHelper;

public enum TimeLineCellEnu {
    /**
     * The first four are the general buttons for a timeline point: detail, voice, play and tips.
     */
    DETAIL(ResourceHelper.getString2(R.string.non_traffic_button_title_detail), R.drawable.trip_timeline_poa_eye),
    VOICE(ResourceHelper.getString2(R.string.non_traffic_button_title_voice), R.drawable.trip_timeline_poa_voice),
    PLAY(ResourceHelper.getString2(R.string.non_traffic_button_title_play),  R.drawable.trip_timeline_play_guide),
    TIPS(ResourceHelper.getString2(R.string.non_traffic_button_title_tips),  R.drawable.trip_timeline_poa_tips),

    /**
     * The TIPS_ entries reuse the same title strings as PoaDetailBibleCellEnum but take
     * timeline_bible icons instead of poa_bible ones.
     */
    TIPS_AIRPORT_BACK_TAX(ResourceHelper.getString2(R.string.timeline_bible_airport_back_tax), R.drawable.timeline_bible_airport_back_tax),
    TIPS_SHOPPING_BACK_TAX(ResourceHelper.getString2(R.string.timeline_bible_shopping_back_tax), R.drawable.timeline_bible_shopping_back_tax),
    TIPS_SCENERY(ResourceHelper.getString2(R.string.timeline_bible_scenery), R.drawable.timeline_bible_scenery),
    TIPS_DELICIOUS_FOOD(ResourceHelper.getString2(R.string.timeline_bible_delicious_food), R.drawable.timeline_bible_delicious_food),
    TIPS_HOTEL(ResourceHelper.getString2(R.string.timeline_bible_hotel), R.drawable.timeline_bible_hotel),
    TIPS_RENT_CAR(ResourceHelper.getString2(R.string.timeline_bible_rent_car), R.drawable.timeline_bible_rent_car),
    TIPS_SHOPPING(ResourceHelper.getString2(R.string.timeline_bible_shopping), R.drawable.timeline_bible_shopping),
    TIPS_TRAFFIC(ResourceHelper.getString2(R.string.timeline_bible_traffic), R.drawable.timeline_bible_traffic),
    /**
     * The last three take titles from timeline_cell strings; DIET_GUIDE shares its title and icon
     * with PoaDetailBibleCellEnum.POA_DISH_GUIDE.
     */
    PRODUCTS_LIST(ResourceHelper.getString2(R.string.timeline_cell_trip_product),  R.drawable.timeline_cell_product),
    DIET_GUIDE(ResourceHelper.getString2(R.string.timeline_cell_trip_diet),  R.drawable.timeline_cell_order_food),
    SAFE_GUIDE(ResourceHelper.getString2(R.string.timeline_cell_trip_safe),  R.drawable.timeline_cell_safe_guide);

    private int mDrawableResId;
    private String mTitle;
    /**
     * Keeps the resolved title and drawable id as given; order of constants also fixes ordinal
     * values.
     */
    TimeLineCellEnu(String title, int drawRes) {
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
