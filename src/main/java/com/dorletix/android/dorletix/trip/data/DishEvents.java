/*
 * Groups several small holder types as nested classes. The static ones can be created on their
 * own, while LinkKeys needs an enclosing DishEvents instance.
 */
package com.dorletix.android.dorletix.trip.data;

import com.dorletix.android.dorletix.trip.model.dishes.DishToptypeMode;
import com.dorletix.googlemap.model.Merchandises;
import com.dorletix.googlemap.model.TripDetail;

import java.util.ArrayList;

public class DishEvents {
    /**
     * 美食
     */
    public static class SubTypeHolder {
        public DishToptypeMode.SubTypesBean subType;

        public SubTypeHolder(DishToptypeMode.SubTypesBean subType) {
            this.subType = subType;
        }
    }

    /**
     * An item's title, description, url, count, id list and enabled flag, all fixed at
     * construction.
     */
    public static class ItemDetails {

        public String title;
        public String description;
        public String url;
        public int count;
        public boolean enabled;
        public ArrayList<Integer> ids;

        /**
         * The argument order differs from the field order, and enabled comes last. The ids list is
         * stored by reference, not copied.
         */
        public ItemDetails(String title, String description, String url, int count, ArrayList<Integer> ids, boolean enabled) {
            this.count = count;
            this.ids = ids;
            this.title = title;
            this.url = url;
            this.description = description;
            this.enabled = enabled;
        }
    }

    /**
     * Not static, so it can only be created through an existing DishEvents instance, for example
     * outer.new LinkKeys().
     */
    public class LinkKeys {
        /**
         * The default key strings can be reassigned per instance, because the fields are not
         * final.
         */
        public String titleKey = "title";
        public String contentKey = "content";
        public String urlKey = "url";
        public String imageUrlKey = "imageUrl";
    }


    /**
     * Has no members, so only its type carries meaning.
     */
    public static class EmptyItem {
    }

    /**
     * Fluent setter chain with no build step: each with method returns this, and the builder
     * itself is the finished value.
     */
    public static class PoaDataBuilder {
        /**
         * Private, and only readable through getPoaData. title and enabled are public fields.
         */
        private TripDetail.PoaData poaData;
        public String title;
        public boolean enabled;

        public TripDetail.PoaData getPoaData() {
            return poaData;
        }


        public PoaDataBuilder withEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public PoaDataBuilder withPoaData(TripDetail.PoaData poaData) {
            this.poaData = poaData;
            return this;
        }

        public PoaDataBuilder withTitle(String title) {
            this.title = title;
            return this;
        }
    }

    /**
     * Same chaining pattern as PoaDataBuilder, with Merchandises in place of PoaData and no
     * enabled flag.
     */
    public static class MerchandiseBuilder {
        private Merchandises merchandises;
        public String title;

        public Merchandises getMerchandises() {
            return merchandises;
        }

        public String getTitle() {
            return title;
        }

        public MerchandiseBuilder withMerchandises(Merchandises merchandises) {
            this.merchandises = merchandises;
            return this;
        }

        public MerchandiseBuilder withTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
