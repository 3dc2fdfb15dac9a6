/*
 * Holds the destination data of one response: a list of continent ids with a map of Continent
 * objects, and a list of country ids with a map of CountryRegion objects. A Continent lists its
 * countries and a CountryRegion carries its regions and cities, so together they give continent,
 * country, region and city levels. The id lists sit beside the HashMaps, which keep no order of
 * their own. All three classes are Parcelable and the outer class is also Serializable, so the
 * data can be handed to another component.
 */
package com.dorletix.android.dorletix.minihelper.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResponseCountrys implements Parcelable, Serializable {

    private List<String> continentIds;
    private HashMap<String, Continent> continent;
    private List<String> countryIds;
    private HashMap<String, CountryRegion> country;

    public ResponseCountrys() {
    }

    public HashMap<String, Continent> getContinent() {
        return continent;
    }

    public List<String> getContinentIds() {
        return continentIds;
    }

    public HashMap<String, CountryRegion> getCountry() {
        return country;
    }

    public List<String> getCountryIds() {
        return countryIds;
    }

    public void setContinent(HashMap<String, Continent> continent) {
        this.continent = continent;
    }

    public void setContinentIds(List<String> continentIds) {
        this.continentIds = continentIds;
    }

    public void setCountry(HashMap<String, CountryRegion> country) {
        this.country = country;
    }

    public void setCountryIds(List<String> countryIds) {
        this.countryIds = countryIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is list, map, list, map, and the Parcel constructor reads the parts back in
     * that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.continentIds);
        // The maps are written as parcel values, so every value stored in them must be
        // Parcelable.
        dest.writeMap(this.continent);
        dest.writeList(this.countryIds);
        dest.writeMap(this.country);
    }

    protected ResponseCountrys(Parcel in) {
        this.continentIds = new ArrayList<String>();
        // The strings in the list are stored as plain parcel strings and come back as String
        // values.
        in.readList(this.continentIds, Integer.class.getClassLoader());
        // readHashMap returns a raw map, so an unchecked cast is needed; the Continent class
        // loader lets Android find Continent.CREATOR for each value.
        this.continent = (HashMap<String, Continent>) in.readHashMap(Continent.class.getClassLoader());
        this.countryIds = new ArrayList<String>();
        in.readList(this.countryIds, Integer.class.getClassLoader());
        // Same step as for the continent map, resolving CountryRegion.CREATOR for each value.
        this.country = (HashMap<String, CountryRegion>) in.readHashMap(CountryRegion.class.getClassLoader());
    }

    public static final Creator<ResponseCountrys> CREATOR = new Creator<ResponseCountrys>() {
        @Override
        public ResponseCountrys createFromParcel(Parcel source) {
            return new ResponseCountrys(source);
        }

        @Override
        public ResponseCountrys[] newArray(int size) {
            return new ResponseCountrys[size];
        }
    };

    /**
     * One continent with its id, name and country list; the list is written with writeTypedList,
     * so Country must provide a CREATOR, which createTypedArrayList uses to read the list back.
     */
    public static class Continent implements Parcelable {
        private String id;
        private String name;
        private List<Country> countrys;

        public Continent() {
        }

        public List<Country> getCountrys() {
            return countrys;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setCountrys(List<Country> countrys) {
            this.countrys = countrys;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * A null country list is written as a length of -1, and createTypedArrayList then returns
         * null, so null survives the round trip.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeTypedList(this.countrys);
        }

        protected Continent(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.countrys = in.createTypedArrayList(Country.CREATOR);
        }

        public static final Parcelable.Creator<Continent> CREATOR = new Parcelable.Creator<Continent>() {
            @Override
            public Continent createFromParcel(Parcel source) {
                return new Continent(source);
            }

            @Override
            public Continent[] newArray(int size) {
                return new Continent[size];
            }
        };
    }

    /**
     * One country with its id, name, regions and cities. regions go through writeList as generic
     * values that carry their class names, while citys use the typed form, which relies on
     * City.CREATOR and writes no class name per item.
     */
    public static class CountryRegion implements Parcelable {
        private List<Region> regions;
        private String name;
        private long id;
        private List<City> citys;

        public CountryRegion() {
        }

        public List<City> getCitys() {
            return citys;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<Region> getRegions() {
            return regions;
        }

        public void setCitys(List<City> citys) {
            this.citys = citys;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRegions(List<Region> regions) {
            this.regions = regions;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeList(this.regions);
            dest.writeString(this.name);
            dest.writeLong(this.id);
            dest.writeTypedList(this.citys);
        }

        /**
         * Reads in the same order as writeToParcel: regions, name, id, then cities.
         */
        protected CountryRegion(Parcel in) {
            this.regions = new ArrayList<Region>();
            in.readList(this.regions, Region.class.getClassLoader());
            this.name = in.readString();
            this.id = in.readLong();
            this.citys = in.createTypedArrayList(City.CREATOR);
        }

        public static final Creator<CountryRegion> CREATOR = new Creator<CountryRegion>() {
            @Override
            public CountryRegion createFromParcel(Parcel source) {
                return new CountryRegion(source);
            }

            @Override
            public CountryRegion[] newArray(int size) {
                return new CountryRegion[size];
            }
        };
    }
}
