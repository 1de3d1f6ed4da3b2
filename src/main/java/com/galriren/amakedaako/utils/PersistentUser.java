/*
 * Keeps the user's session and profile values in one private SharedPreferences file, with a static
 * setter and getter for each key. Every setter writes one key through commit(), which blocks the
 * calling thread until the write is done. Every getter returns a fixed default when its key has
 * never been stored. Login and splash state are booleans kept under literal keys, not the
 * constants below. resetAllData clears the login flag and overwrites id, name and email with empty
 * strings; every other key keeps its value.
 */
package com.galriren.amakedaako.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class PersistentUser {
    /**
     * Every method opens the file by this name in MODE_PRIVATE. Renaming it would point all
     * getters at a new empty file, so each would return its default.
     */
    private final static String PREFS_FILE_NAME="AppPreferencesAmakedaako";
    private final static String TOKEN ="token";
    private final static String USEREMAIL ="useremail";
    private final static String PUSHKEY ="push_key";
    /**
     * This constant is lowercase, and SetUserData's parameter has the same name, so that method
     * must qualify it with the class name.
     */
    private final static String userData ="user_data";
    private final static String USERID ="uid";
    /**
     * The counter is stored as a string, not a number, so callers have to parse and format it
     * themselves.
     */
    private final static String PUSH_COUNTER="pushCounter";
    private final static String USER_PHONE="user_phone_number";
    private final static String USER_TYPE="user_type";
    /**
     * These key strings are what is written to storage, spelling included. Changing one means
     * values saved under the old key are no longer found.
     */
    private final static String USERENAME ="userename";
    private final static String BLOOD_GROUP ="bloodGroup";
    private final static String ABOUT ="about";
    private final static String GENDER ="gender";
    private final static String PROFILE_PICTUER ="profile_pictuer";

    public static String getToken(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
        // An empty string is returned both when no token was saved and when an empty token was
        // saved, so callers cannot tell the two apart.
        String accessToken = settings.getString(TOKEN, "");
        return accessToken;
    }

    public static void setToken(Context ctx, String accessToken) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TOKEN, accessToken);
        // The boolean result of commit() is ignored, so a failed write goes unnoticed here.
        editor.commit();
    }

    public static String getPushCounter(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
        // The default is "0" rather than empty, so parsing the result as an integer works even
        // before anything has been stored.
        String accessToken = settings.getString(PUSH_COUNTER, "0");
        return accessToken;
    }
    public static void setPushCounter(Context ctx, String pushCounter) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PUSH_COUNTER, pushCounter);
        editor.commit();
    }

    public static String getUserPhone(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
        String userphone = settings.getString(USER_PHONE, "");
        return userphone;
    }

    public static void setUserPhone(Context ctx, String userPhone) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_PHONE, userPhone);
        editor.commit();
    }

    public static String getUsertype(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
        String usertype = settings.getString(USER_TYPE, "");
        return usertype;
    }

    public static void setUsertype(Context ctx, String userType) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_TYPE, userType);
        editor.commit();
    }

    public static String GetUserData(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
        String data = settings.getString(userData, "");
        return data;
    }

    public static void SetUserData(Context ctx, String userData) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The class-qualified name picks the key constant. The bare name would mean the parameter,
        // and the value would then be stored under itself as key.
        editor.putString(PersistentUser.userData, userData);
        editor.commit();
    }

    public static String GetPushkey(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
        String data = settings.getString(PUSHKEY, "");
        return data;
    }

    public static void SetPushkey(Context ctx, String data) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PUSHKEY, data);
        editor.commit();
    }

    public static String GetUserEmail(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
        // The default is a fixed non-empty placeholder, so an empty check cannot detect an unset
        // email. After resetAllData, this returns "" because the key then exists with an empty
        // value.
        String data = settings.getString(USEREMAIL, "example@gmail.com");
        return data;
    }

    public static void SetUserEmail(Context ctx, String data) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USEREMAIL, data);
        editor.commit();
    }

    public static void logOut(Context c) {
        SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
        // "LOGIN" is a literal shared by logOut, setLogin and isLogged; all three must spell it
        // the same way or they read and write different entries.
        prefs.edit().putBoolean("LOGIN", false).commit();
    }

    public static void setLogin(Context c) {
        SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
        prefs.edit().putBoolean("LOGIN", true).commit();
    }

    public static boolean isLogged(Context c) {
        SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
        // Returns false when the flag was never written, so a fresh install counts as logged out.
        return prefs.getBoolean("LOGIN", false);
    }

    public static void setSplashscreen(Context c) {
        SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
        // In this class the flag is only ever set to true; no method here writes false to "SPLASH"
        // or removes it.
        prefs.edit().putBoolean("SPLASH", true).commit();
    }

    public static boolean isSplashscreen(Context c) {
        SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
        return prefs.getBoolean("SPLASH", false);
    }

    public static String getUserId(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
        // The default is "1", not empty. Once setUserID has stored "" (as resetAllData does), this
        // returns "" instead, because the key then exists.
        String uid = settings.getString(USERID, "1");
        return uid;
    }

    public static void setUserName(Context ctx, String data) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USERENAME, data);
        editor.commit();
    }

    public static String GetUserName(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
        // A missing name yields this placeholder text. The blood group, about and gender getters
        // below follow the same pattern, each with its own placeholder.
        String data = settings.getString(USERENAME, "No User Name");
        return data;
    }

    public static void setBloodGroup(Context ctx, String bloodGroup) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(BLOOD_GROUP, bloodGroup);
        editor.commit();
    }

    public static String getBloodGroup(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
        String bloodGroup = settings.getString(BLOOD_GROUP, "No Blood Group");
        return bloodGroup;
    }

    public static void setAbout(Context ctx, String about) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ABOUT, about);
        editor.commit();
    }

    public static String getAbout(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
        String about = settings.getString(ABOUT, "No About");
        return about;
    }

    public static void setGender(Context ctx, String gender) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(GENDER, gender);
        editor.commit();
    }

    public static String getGender(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
        String gender = settings.getString(GENDER, "No Gender");
        return gender;
    }

    public static void setUserID(Context ctx, String data) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USERID, data);
        editor.commit();
    }

    public static String GettProfilePic(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
        // Returns "" when no picture value has been saved.
        String data = settings.getString(PROFILE_PICTUER, "");
        return data;
    }
    public static void SetProfilePic(Context ctx, String data) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PROFILE_PICTUER, data);
        editor.commit();
    }

    /**
     * Runs four separate commits, one per call, so the reset is not done as a single write. Token,
     * phone, user type, push key, push counter, user data, profile picture, blood group, about,
     * gender and the splash flag are left unchanged.
     */
    public static void resetAllData(Context c) {
        logOut(c);
        // The id is stored as an empty string rather than removed. For example, getUserId then
        // returns "" instead of its default "1".
        setUserID(c, "");
        setUserName(c, "");
        SetUserEmail(c, "");
    }
}
