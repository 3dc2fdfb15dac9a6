/*
 * Collects the answers of a multi-step trip query into one static JSONObject shared across the app
 * process, keyed by the constants declared here. Each put method writes or overwrites only its own
 * keys, so steps can be filled in any order and repeated. getAdvisor turns the current JSON into
 * an Advisor through Gson, getCountryCitysMap groups the chosen cities under their countries, and
 * toJsonString returns the raw JSON text. JSON errors are printed and swallowed, leaving any keys
 * already written in place.
 */
package com.dorletix.android.dorletix.minihelper.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.support.GsonProvider;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvisorParams {
    public static final String YEAR="year";
    public static final String MONTH="month";
    public static final String DAY="day";
    public static final String DAYS="days";
    public static final String CHANGE="change";
    public static final String CONTINENT="continent";
    public static final String GO_COUNTRYS="goCountrys";
    public static final String GO_CITYS="goCitys";
    public static final String NAME="name";
    public static final String LID="lid";
    public static final String COUNTRY_ID="countryId";

    public static final String TOTAL_PERSON="totalPerson";
    public static final String OLD="old";
    public static final String CHILDREN="children";
    public static final String ADULT="adult";
    public static final String MOBILE="mobile";
    public static final String VCODE="vcode";



    /**
     * Single shared store for the whole query; nothing in this class clears it, so values from an
     * earlier query stay until they are overwritten.
     */
    public static JSONObject params = new JSONObject();


    /**
     * Replaces the continent and the whole goCountrys array; each country's id goes under
     * countryId, which is the value getCountryCitysMap later matches city entries against.
     */
    public static void putContinentCountrys(String continent, List<Country> countrys){
        try {
            params.put(AdvisorParams.CONTINENT, continent);
            JSONArray array = new JSONArray();
            for (int i = 0; i < countrys.size(); i++) {
                Country country = countrys.get(i);
                JSONObject json = new JSONObject();
                json.put(AdvisorParams.NAME,country.getName());
                json.put(AdvisorParams.LID,country.getLid());
                json.put(COUNTRY_ID,country.getId());
                array.put(json);
            }
            params.put(AdvisorParams.GO_COUNTRYS,array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putCitys(ArrayList<City> citys){
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < citys.size(); i++) {
                City city = citys.get(i);
                JSONObject json = new JSONObject();
                json.put(AdvisorParams.NAME,city.getName());
                json.put(AdvisorParams.LID,city.getLid());
                json.put(COUNTRY_ID,city.getCountryId());
                array.put(json);
            }
            // The city array is replaced as a whole, not merged, so passing an empty list removes
            // all cities chosen earlier.
            params.put(AdvisorParams.GO_CITYS,array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the login fields to the same object, so they appear in toJsonString output beside the
     * trip fields.
     */
    public static  void putLogin(String phone,String vcode) {
        try {
            params.put(MOBILE, phone);
            params.put(VCODE, vcode);
            params.put("sr", "a_sjbmain");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // adults are whoever is left after removing the elderly and the children
    public static void putPersons(int total, int old, int children) {
        try {
            params.put(TOTAL_PERSON, total+"");
            params.put(AdvisorParams.OLD, old+"");
            params.put(CHILDREN, children+"");
            // Counts are stored as text: for total 5, old 1 and children 2 the adult value is "2",
            // and if old plus children exceeds total it comes out negative, for example total 2,
            // old 1, children 2 gives "-1".
            params.put(ADULT, (total - old - children)+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putDates(String year, String month, String day, String days, int change) {
        try {
            params.put(YEAR, year);
            params.put(MONTH, month);
            params.put(DAY, day);
            params.put(DAYS, days);
            // change goes in as a JSON number, while the other date values are strings.
            params.put(CHANGE, change);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from an empty Advisor and replaces it with the Gson result; keys that have no Advisor
     * field of the same name, such as mobile and vcode, have no place in the result.
     */
    public static Advisor getAdvisor(){
        Advisor advisor = new Advisor();
        if(params!=null){
            String json = params.toString();
            advisor = GsonProvider.getInstance().getGson().fromJson(json, Advisor.class);
        }
        return advisor;
    }

    /**
     * Maps each chosen country's name to the names of chosen cities whose countryId equals that
     * country's countryId. For countries A (countryId 1) and B (2) and cities X (1), Y (2), Z (1),
     * the result is A to [X, Z] and B to [Y]. A country with no matching city still gets an empty
     * list, two countries with the same name share one key with the later one winning, and no
     * countries gives an empty map.
     */
    public static HashMap<String,List<String>> getCountryCitysMap(){
        HashMap<String,List<String>> map = new HashMap<>();
        Advisor advisor = getAdvisor();
        List<Advisor.NameLid> goCountrys = advisor.getGoCountrys();
        List<Advisor.NameLid> goCitys = advisor.getGoCitys();
        if(goCountrys!=null){
            for (Advisor.NameLid countryItem:goCountrys) {
                List<String> cityNames = new ArrayList<>();
                if(goCitys!=null){
                    for (Advisor.NameLid city: goCitys) {
                        if(city.getCountryId().equals(countryItem.getCountryId())){
                            cityNames.add(city.getName());
                        }
                    }
                }
                map.put(countryItem.getName(),cityNames);
            }
        }
        return map;
    }

    public static String toJsonString(){
        return params.toString();
    }
}
