/*
 * Preference file name and the keys for stored login, profile, coupon and language values; each
 * key must stay distinct within the file.
 */
package com.spark.androids.constants;

public interface PrefKeys {

    String AppPref = "loginPref";
    String prefId = "id";
    String prefEmail = "email";
    String prefName = "name";
    String prefMobile = "mobile";
    String prefAdd = "address";
    String prefSetId="setid";
    String prefRefNumber="refNumber";
    String prefCoupon="cupon";
    String prefLang="language";

}
