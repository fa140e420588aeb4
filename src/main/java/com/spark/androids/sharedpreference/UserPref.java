/*
 * Stores and reads user details (id, name, email, mobile, coupon), an address, a set of rated ids
 * and a reference number in the private "loginPref" file, and a language number in a separate
 * "langpref" file. Each method opens its file through the given Context, and every write goes
 * through an editor finished with apply(), which updates the in-memory values at once and writes
 * to disk in the background. Getters return a fixed default when a key is absent, so callers can't
 * tell a stored default from a missing value. clearUserPref empties only "loginPref", so the saved
 * language survives it.
 */
package com.spark.androids.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class UserPref {

    /**
     * Writes all five keys through one editor, so they are applied together; a null string given
     * to putString removes that key, and its getter then returns the default.
     */
    public static void saveUserDetails(Context context, int id, String userName, String email, String mNumber, String cupon) {
        SharedPreferences settings = context.getSharedPreferences("loginPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("id", id);
        editor.putString("name", userName);
        editor.putString("email", email);
        editor.putString("mobile", mNumber);
        editor.putString("cupon", cupon);
        editor.apply();
    }

    /**
     * Overwrites only the "cupon" key.
     */
    public static void saveCoupon(Context context, String coupon) {
        SharedPreferences settings = context.getSharedPreferences("loginPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("cupon", coupon);
        editor.apply();
    }


    public static void saveUserAddress(Context context, String add) {
        SharedPreferences settings = context.getSharedPreferences("loginPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("address", add);
        editor.apply();
    }

    /**
     * Returns "" when no address has been saved.
     */
    public static String getUserAddress(Context context) {
        SharedPreferences settings = context.getSharedPreferences("loginPref", Context.MODE_PRIVATE);
        return settings.getString("address", "");
    }


    /**
     * Falls back to "Guest User" when no name is stored, for example after clearUserPref.
     */
    public static String getName(Context context) {
        SharedPreferences settings = context.getSharedPreferences("loginPref", Context.MODE_PRIVATE);
        return settings.getString("name", "Guest User");
    }

    public static String getEmail(Context context) {
        SharedPreferences settings = context.getSharedPreferences("loginPref", Context.MODE_PRIVATE);
        return settings.getString("email", "");
    }

    public static String getPhone(Context context) {
        SharedPreferences settings = context.getSharedPreferences("loginPref", Context.MODE_PRIVATE);
        return settings.getString("mobile", "");
    }

    /**
     * Returns 0 when no id has been saved.
     */
    public static int getId(Context context) {
        SharedPreferences settings = context.getSharedPreferences("loginPref", Context.MODE_PRIVATE);
        return settings.getInt("id", 0);
    }

    /**
     * Defaults to the string "0", not "", when no coupon is stored.
     */
    public static String getCoupon(Context context) {
        SharedPreferences settings = context.getSharedPreferences("loginPref", Context.MODE_PRIVATE);
        return settings.getString("cupon", "0");
    }

    /**
     * Kept in "langpref" rather than "loginPref", so clearUserPref leaves it in place; getLanguage
     * reads it back with 0 as its default.
     */
    public static void saveLanguage(Context context, int lan) {
        SharedPreferences settings = context.getSharedPreferences("langpref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("language", lan);
        editor.apply();
    }

    /**
     * Stores the set under "setid"; each call replaces the whole stored set rather than adding to
     * it.
     */
    public static void saveRatedEnId(Context context, Set<String> enIds) {
        SharedPreferences settings = context.getSharedPreferences("loginPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putStringSet("setid", enIds);
        editor.apply();
    }

    /**
     * Returns a new empty HashSet when nothing is stored; otherwise the set comes from
     * SharedPreferences, and callers should copy it before changing it and saving it back.
     */
    public static Set<String> getRatedEnId(Context context) {
        SharedPreferences settings = context.getSharedPreferences("loginPref", Context.MODE_PRIVATE);
        Set<String> set = new HashSet<>();
        return settings.getStringSet("setid", set);
    }

    public static int getLanguage(Context context) {
        SharedPreferences settings = context.getSharedPreferences("langpref", Context.MODE_PRIVATE);
        return settings.getInt("language", 0);
    }


    /**
     * Kept under "refNumber" in "loginPref", so clearUserPref wipes it along with the user
     * details.
     */
    public static void saveTempNumber(Context context, String number) {
        SharedPreferences settings = context.getSharedPreferences("loginPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("refNumber", number);
        editor.apply();
    }

    public static String getTempNumber(Context context) {
        SharedPreferences settings = context.getSharedPreferences("loginPref", Context.MODE_PRIVATE);
        return settings.getString("refNumber", "");
    }

    /**
     * Removes every key in "loginPref" (details, coupon, address, "setid", "refNumber") but not
     * the language in "langpref".
     */
    public static void clearUserPref(Context context) {
        SharedPreferences settings = context.getSharedPreferences("loginPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.apply();
    }
}
