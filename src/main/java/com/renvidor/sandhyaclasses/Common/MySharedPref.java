/*
 * Keeps the app's user details and session values in one private SharedPreferences file, behind
 * pairs of static setters and getters. Each method reopens that file from the Context it is given.
 * Setters write one key and save with apply(), except the subject list, which Gson turns into JSON
 * and commit() saves. Getters read the same key back and fall back to a fixed default when it is
 * absent, mostly 0 for ints and an empty string for text. clearAllValues wipes every key at once,
 * after which every getter returns its default again.
 */
package com.renvidor.sandhyaclasses.Common;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvidor.sandhyaclasses.Models.SubCourse;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MySharedPref {
    /**
     * Name of the one preferences file that every method here opens; changing it leaves values
     * saved under the old name out of reach of these methods.
     */
    private static final String database = "eTakshila_prefs";
    /**
     * Each setter replaces this with a fresh edit() before putting its value, so no pending change
     * is carried from one call to the next.
     */
    private static SharedPreferences.Editor editor;
    /**
     * Every method reassigns this from the Context passed in before reading or writing, so no
     * method depends on what an earlier call left here.
     */
    private static SharedPreferences sharedPreferences;


    /**
     * apply() updates the in-memory copy at once and writes to disk in the background, so a
     * getUserId right after this call already sees the new id.
     */
    public static void setUserId(Context context, int userId) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putInt("userId", userId);
        editor.apply();
    }


    /**
     * Returns 0 when no id has been stored, so a caller cannot tell an unset id from a stored 0.
     */
    public static int getUserId(Context context) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        return sharedPreferences.getInt("userId", 0);

    }


    /**
     * Serialises the whole list into one JSON string under "listSubcourse", replacing any earlier
     * list rather than merging with it. commit() writes synchronously on the calling thread, and
     * its boolean result is ignored here.
     */
    public static void setListSubjects(Context context, ArrayList<SubCourse> listSubject) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(listSubject);
        editor.putString("listSubcourse", json);
        editor.commit();
    }

    /**
     * The TypeToken keeps the ArrayList<SubCourse> element type that a plain class literal would
     * lose, so Gson builds SubCourse objects and not generic maps. If nothing was stored, json is
     * null and Gson returns null, so callers must check before iterating. Each call builds new
     * objects, so edits to the returned list persist only through setListSubjects.
     */
    public static ArrayList<SubCourse> getListSubjects(Context context) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        String json = sharedPreferences.getString("listSubcourse", null);
        Type type = new TypeToken<ArrayList<SubCourse>>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(json, type);

    }


    public static void setUsername(Context context, String username) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("username", username);
        editor.apply();
    }


    /**
     * Returns "" rather than null when no name is stored, so the result can be shown directly.
     */
    public static String getUsername(Context context) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        return sharedPreferences.getString("username", "");

    }


    public static void setEmail(Context context, String email) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("email", email);
        editor.apply();
    }


    public static String getEmail(Context context) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        return sharedPreferences.getString("email", "");

    }


    public static void setPwd(Context context, String pwd) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // the PIN is not kept on the device: any stored one is removed
        editor.remove("password");
        editor.apply();
    }

    /**
     * Returns "" when the "password" key is absent, which is the state that both setPwd and
     * clearAllValues leave it in.
     */
    public static String getPwd(Context context) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        return sharedPreferences.getString("password", "");

    }

    public static void setCourseId(Context context, int courseId) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putInt("courseId", courseId);
        editor.apply();
    }

    /**
     * Returns 0 when no course has been chosen yet, just as the other int getters here do.
     */
    public static int getCourseId(Context context) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        return sharedPreferences.getInt("courseId", 0);

    }

    /**
     * Uses a local handle rather than the static field and clears every key in the file.
     * Afterwards getLogin gives false, getFirst gives true, getRole gives "user", getMCQOPtion and
     * getListSubjects give null, and the rest give "" or 0.
     */
    public static void clearAllValues(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
    }

    public static void setDPName(Context context, String name) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("DPName", name);
        editor.apply();
    }

    public static String getDPName(Context context) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        return sharedPreferences.getString("DPName", "");

    }

    /**
     * Stored under the key "sch_clg"; get_sch_clg must use the same key to read it back.
     */
    public static void set_sch_clg(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("sch_clg", value);
        editor.apply();
    }

    public static String get_sch_clg(Context context) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        return sharedPreferences.getString("sch_clg", "");

    }

    /**
     * Kept as a string, so leading zeros and a plus sign survive, which an int key would lose.
     */
    public static void setMobileNo(Context context, String MobileNo) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("mobile", MobileNo);
        editor.apply();
    }

    public static String getMobileNo(Context context) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        return sharedPreferences.getString("mobile", "");

    }

    /**
     * Overwrites any earlier value; only the latest id is kept.
     */
    public static void setAskId(Context context, int value) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putInt("askId", value);
        editor.apply();
    }

    public static int getAskId(Context context) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        return sharedPreferences.getInt("askId", 0);

    }

    /**
     * Saved under the key "string", so any other code in this file using that key would read or
     * overwrite the same value.
     */
    public static void setMCQOPtion(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("string", value);
        editor.apply();
    }

    /**
     * Unlike most text getters here, this returns null rather than "" when nothing is stored, so
     * callers must null-check before using the result.
     */
    public static String getMCQOPtion(Context context) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        return sharedPreferences.getString("string", null);

    }

    public static void setCity(Context context, String city) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("city", city);
        editor.apply();
    }

    public static String getCity(Context context) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        return sharedPreferences.getString("city", "");

    }

    /**
     * Kept under its own key apart from the city name; nothing here checks that the id and the
     * name match.
     */
    public static void setCityId(Context context, int city_id) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putInt("cityId", city_id);
        editor.apply();
    }

    public static int getCityId(Context context) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        return sharedPreferences.getInt("cityId", 0);

    }

    /**
     * Stored independently of the state id, so updating one does not update the other.
     */
    public static void setState(Context context, String state) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("state", state);
        editor.apply();
    }

    public static String getState(Context context) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        return sharedPreferences.getString("state", "");

    }


    public static void setStateId(Context context, int state_id) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putInt("stateId", state_id);
        editor.apply();
    }

    /**
     * Returns 0 when no state id has been stored.
     */
    public static int getStateId(Context context) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        return sharedPreferences.getInt("stateId", 0);

    }


    /**
     * Stored under the key "address", which getSchoolName also reads; renaming the key in only one
     * of the two methods would make the stored value unreachable.
     */
    public static void setSchoolName(Context context, String school_name) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("address", school_name);
        editor.apply();
    }

    public static String getSchoolName(Context context) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        return sharedPreferences.getString("address", "");

    }

    public static void setYoutubeKey(Context context, String key) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("key", key);
        editor.apply();
    }

    /**
     * Falls back to a fixed built-in value rather than "" when no key has been stored, so callers
     * always receive a non-empty string.
     */
    public static String getYoutubeKey(Context context) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        return sharedPreferences.getString("key", "vN9aR2wKv0U");

    }

    public static void setToken(Context context, String token) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("token", token);
        editor.apply();
    }

    /**
     * Returns "" when no token is stored, so callers must treat an empty string as "no token".
     */
    public static String getToken(Context context) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        return sharedPreferences.getString("token", "");

    }

    public static void setContactSuuportNo(Context context, String contactNo) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("ContactSupportNo", contactNo);
        editor.apply();
    }

    /**
     * Returns "" until a number has been stored.
     */
    public static String getContactSuuportNo(Context context) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        return sharedPreferences.getString("ContactSupportNo", "");

    }

    public static void setFirebaseMessageToken(Context context, String token) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("firebaseMessageToken", token);
        editor.apply();

    }

    /**
     * Returns "" until a messaging token has been saved with setFirebaseMessageToken.
     */
    public static String getFirebaseMessageToken(Context context) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        return sharedPreferences.getString("firebaseMessageToken", "");

    }

    public static void setLogin(Context context, boolean isLogin) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putBoolean("login", isLogin);
        editor.apply();
    }

    /**
     * Defaults to false, so a fresh install or a cleared file counts as not logged in.
     */
    public static boolean getLogin(Context context) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        return sharedPreferences.getBoolean("login", false);

    }

    public static void setAPI(Context context, String api) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("API", api);
        editor.apply();
    }

    /**
     * Returns "" when no value has been stored.
     */
    public static String getAPI(Context context) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        return sharedPreferences.getString("API", "");

    }

    public static void setOTP(Context context, String otp) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("OTP", otp);
        editor.apply();
    }

    /**
     * Reads "OTP", a different key from "OTPREG", so values saved with setOTP and setRegOTP never
     * overwrite each other.
     */
    public static String getOTP(Context context) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        return sharedPreferences.getString("OTP", "");

    }


    public static void setFirst(Context context, boolean firstTime) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putBoolean("firstTime", firstTime);
        editor.apply();
    }

    /**
     * Defaults to true, so the first-time flag stays on until setFirst(false) is called, and
     * clearAllValues turns it back on.
     */
    public static boolean getFirst(Context context) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        return sharedPreferences.getBoolean("firstTime", true);

    }

    public static void setRegOTP(Context context, String otp) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("OTPREG", otp);
        editor.apply();
    }

    /**
     * Returns "" when no registration OTP has been stored.
     */
    public static String getRegOTP(Context context) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        return sharedPreferences.getString("OTPREG", "");

    }

    public static void setReferCode(Context context, String referCode) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("referCode", referCode);
        editor.apply();
    }

    /**
     * Kept under "referCode", separate from "RecieviedReferCode", so the two codes are stored side
     * by side.
     */
    public static String getReferCode(Context context) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        return sharedPreferences.getString("referCode", "");

    }

    public static void setRecieviedReferCode(Context context, String referCode) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("RecieviedReferCode", referCode);
        editor.apply();
    }

    /**
     * Returns "" when no received code has been stored.
     */
    public static String getRecieviedReferCode(Context context) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        return sharedPreferences.getString("RecieviedReferCode", "");

    }

    public static void setInstallReferrer(Context context, String referrer) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("InstallReferrer", referrer);
        editor.apply();
    }

    public static String getInstallReferrer(Context context) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        return sharedPreferences.getString("InstallReferrer", "");

    }

    /**
     * The timestamp is kept as text and not parsed here, so whatever format the caller passes is
     * stored as is.
     */
    public static void setReferrerClickTimestamp(Context context, String timestamp) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("ReferrerClickTimestamp", timestamp);
        editor.apply();
    }

    /**
     * Returns "" when nothing is stored, so a caller converting this to a number must handle the
     * empty string first.
     */
    public static String getReferrerClickTimestamp(Context context) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        return sharedPreferences.getString("ReferrerClickTimestamp", "");

    }

    public static void setInstallBeginTimestamp(Context context, String timestamp) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("InstallBeginTimestamp", timestamp);
        editor.apply();
    }

    /**
     * Returns "" when absent; like the click timestamp, any conversion to a number is left to the
     * caller.
     */
    public static String getInstallBeginTimestamp(Context context) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        return sharedPreferences.getString("InstallBeginTimestamp", "");

    }

    public static void setRole(Context context, String role) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("role", role);
        editor.apply();
    }

    /**
     * Defaults to "user" rather than "", so code that branches on the role sees "user" until
     * another role is stored or after clearAllValues.
     */
    public static String getRole(Context context) {
        sharedPreferences = context.getSharedPreferences(database, MODE_PRIVATE);
        return sharedPreferences.getString("role", "user");

    }

}
