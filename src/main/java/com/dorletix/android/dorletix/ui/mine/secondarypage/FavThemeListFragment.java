/*
 * Reuses FavTripListFragment whole, changing only the type sent with each page request.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

/**
 * 专题收藏: the themes the user keeps, the same list as the plans' with the favourite type "theme".
 */
public class FavThemeListFragment extends FavTripListFragment {
    public static final String TYPE_THEME = "theme";

    public static FavThemeListFragment newInstance() {
        return new FavThemeListFragment();
    }

    @Override
    protected String getFavouriteType() {
        // Read by onLoadPage as the request's "type" parameter.
        return TYPE_THEME;
    }
}
