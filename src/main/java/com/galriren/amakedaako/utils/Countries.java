package com.galriren.amakedaako.utils;

import com.galriren.amakedaako.model.CountryModel;

import java.util.Collections;
import java.util.List;

/**
 * The countries the app serves: Bangladesh only.
 */
public class Countries {
    public static final List<CountryModel> COUNTRIES = Collections.singletonList(new CountryModel("bd", "Bangladesh", 880));
}
