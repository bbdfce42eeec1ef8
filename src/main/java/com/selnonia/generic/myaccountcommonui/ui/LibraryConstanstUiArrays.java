package com.selnonia.generic.myaccountcommonui.ui;

import java.util.LinkedHashMap;

/**
 * Fixed pick lists for the card and address forms. Each map keeps insertion order, which is the
 * order the spinners show: the keys are the labels shown and the values the codes sent.
 */
public class LibraryConstanstUiArrays {

    public static LinkedHashMap<String, String> ReturnMonthsMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("January", "01");
        map.put("February", "02");
        map.put("March", "03");
        map.put("April", "04");
        map.put("May", "05");
        map.put("June", "06");
        map.put("July", "07");
        map.put("August", "08");
        map.put("September", "09");
        map.put("October", "10");
        map.put("November", "11");
        map.put("December", "12");
        return map;
    }

    public static LinkedHashMap<String, String> ReturnStatesMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("Alabama", "AL");
        map.put("Alaska", "AK");
        map.put("Arizona", "AZ");
        map.put("Arkansas", "AR");
        map.put("California", "CA");
        map.put("Colorado", "CO");
        map.put("Connecticut", "CT");
        map.put("Delaware", "DE");
        map.put("District of Columbia", "DC");
        map.put("Florida", "FL");
        map.put("Georgia", "GA");
        map.put("Hawaii", "HI");
        map.put("Idaho", "ID");
        map.put("Illinois", "IL");
        map.put("Indiana", "IN");
        map.put("Iowa", "IA");
        map.put("Kansas", "KS");
        map.put("Kentucky", "KY");
        map.put("Louisiana", "LA");
        map.put("Maine", "ME");
        map.put("Maryland", "MD");
        map.put("Massachusetts", "MA");
        map.put("Michigan", "MI");
        map.put("Minnesota", "MN");
        map.put("Mississippi", "MS");
        map.put("Missouri", "MO");
        map.put("Montana", "MT");
        map.put("Nebraska", "NE");
        map.put("Nevada", "NV");
        map.put("New Hampshire", "NH");
        map.put("New Jersey", "NJ");
        map.put("New Mexico", "NM");
        map.put("New York", "NY");
        map.put("North Carolina", "NC");
        map.put("North Dakota", "ND");
        map.put("Ohio", "OH");
        map.put("Oklahoma", "OK");
        map.put("Oregon", "OR");
        map.put("Pennsylvania", "PA");
        map.put("Puerto Rico", "PR");
        map.put("Rhode Island", "RI");
        map.put("South Carolina", "SC");
        map.put("South Dakota", "SD");
        map.put("Tennessee", "TN");
        map.put("Texas", "TX");
        map.put("Utah", "UT");
        map.put("Vermont", "VT");
        map.put("Virginia", "VA");
        map.put("Washington", "WA");
        map.put("West Virginia", "WV");
        map.put("Wisconsin", "WI");
        map.put("Wyoming", "WY");
        return map;
    }

    /**
     * State code to its position in ReturnStatesMap, counted from 0.
     */
    public static LinkedHashMap<String, Integer> ReturnStatesPosMap() {
        LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
        int position = 0;
        for (String code : ReturnStatesMap().values()) {
            map.put(code, position++);
        }
        return map;
    }

    public static LinkedHashMap<String, String> ReturncardTypesMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("VISA", "Visa");
        map.put("MASTERCARD", "MasterCard");
        map.put("AMEX", "American Express");
        map.put("DISCOVER", "Discover");
        return map;
    }

    /**
     * Countries other than the USA, which the forms list first on their own.
     */    public static LinkedHashMap<String, String> ReturnCountriesMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("Argentina", "ARG");
        map.put("Brazil", "BRA");
        map.put("Canada", "CAN");
        map.put("Chile", "CHL");
        map.put("China", "CHN");
        map.put("Colombia", "COL");
        map.put("Dominican Republic", "DOM");
        map.put("Ecuador", "ECU");
        map.put("El Salvador", "SLV");
        map.put("France", "FRA");
        map.put("Germany", "DEU");
        map.put("Guatemala", "GTM");
        map.put("Haiti", "HTI");
        map.put("Honduras", "HND");
        map.put("India", "IND");
        map.put("Italy", "ITA");
        map.put("Jamaica", "JAM");
        map.put("Japan", "JPN");
        map.put("Mexico", "MEX");
        map.put("Nicaragua", "NIC");
        map.put("Peru", "PER");
        map.put("Philippines", "PHL");
        map.put("Spain", "ESP");
        map.put("United Kingdom", "GBR");
        map.put("Venezuela", "VEN");
        map.put("Vietnam", "VNM");
        return map;
    }
}
