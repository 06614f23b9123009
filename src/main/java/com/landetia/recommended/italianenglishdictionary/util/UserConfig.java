/*
 * Persists the app's user settings in one private SharedPreferences file, named by
 * R.string.preference_file. Each setting is a getter and setter pair on a fixed key: the getter
 * supplies a default for a missing key, and the setter writes with commit, blocking until the
 * value is stored. Two keys hold dictionary names as one string with ";" after each name. The add,
 * remove and check methods parse that string into a set and write back with apply, which returns
 * before the disk write finishes. Reminder, speech, display and game settings share the file but
 * do not affect each other.
 */
package com.landetia.recommended.italianenglishdictionary.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.landetia.recommended.italianenglishdictionary.R;

import java.util.HashSet;

public class UserConfig {

    private SharedPreferences sharedPref;
    /**
     * Kept only to read the string-array resources that supply the voice and camera language
     * defaults.
     */
    private Context context;

    public UserConfig(Context context) {
        sharedPref = context.getSharedPreferences(
                context.getString(R.string.preference_file), Context.MODE_PRIVATE);
        this.context = context;
    }

    public boolean isAutoSlideEnable(){
        return sharedPref.getBoolean("setting_auto_slide", false);
    }

    public void setAutoSlide(boolean b){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("setting_auto_slide", b);
        // commit writes synchronously on the calling thread and returns whether it succeeded; this
        // setter returns nothing either way.
        editor.commit();
    }

    public String getRecentSrcText(){
        return sharedPref.getString("recent_src_text", "");
    }

    public void setRecentSrcText(String s){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("recent_src_text", s);
        editor.commit();
    }

    public String getRecentDstText(){
        return sharedPref.getString("recent_dst_text", "");
    }

    public void setRecentDstText(String s){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("recent_dst_text", s);
        editor.commit();
    }

    public int getReminderHour(){
        return sharedPref.getInt("reminder_hour", 0);
    }

    public void setReminderHour(int h){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("reminder_hour", h);
        editor.commit();
    }

    public int getReminderMinute(){
        return sharedPref.getInt("reminder_minute", 0);
    }

    public void setReminderMinute(int m){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("reminder_minute", m);
        editor.commit();
    }

    public String getReminderDays(){
        // The days string comes back exactly as stored, and its format is set by callers.
        return sharedPref.getString("reminder_days", "");
    }

    public void setReminderDays(String days){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("reminder_days", days);
        editor.commit();
    }

    public boolean isReminderEnable(){
        return sharedPref.getBoolean("reminder_enable", false);
    }

    public void setReminderEnable(boolean b){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("reminder_enable", b);
        editor.commit();
    }

    public int getReminderCategory(){
        // The category defaults to 2 until a value is stored.
        return sharedPref.getInt("reminder_category", 2);
    }

    public void setReminderCategory(int c){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("reminder_category", c);
        editor.commit();
    }

    public float getSpeechRate(){
        return sharedPref.getFloat("setting_speech_rate", 1.0f);
    }

    public void setSpeechRate(float r){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putFloat("setting_speech_rate", r);
        editor.commit();
    }

    public boolean isAutoSpeak(){
        return sharedPref.getBoolean("setting_auto_speak", true);
    }

    public void setAutoSpeak(boolean b){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("setting_auto_speak", b);
        editor.commit();
    }

    public boolean isRecentShow(){
        return sharedPref.getBoolean("recent_show", true);
    }

    public void setRecentShow(boolean b){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("recent_show", b);
        editor.commit();
    }

    public boolean isFlashCardShow(){
        return sharedPref.getBoolean("flashcard_show", true);
    }

    public void setFlashCardShow(boolean b){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("flashcard_show", b);
        editor.commit();
    }

    public boolean isTranslateShow(){
        return sharedPref.getBoolean("translate_show", true);
    }

    public void setTranslateShow(boolean b){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("translate_show", b);
        editor.commit();
    }

    public int getFlashCardInterval(){
        // Defaults to 6 until a value is stored.
        return sharedPref.getInt("setting_flashcard_interval", 6);
    }

    public void setFlashCardInterval(int i){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("setting_flashcard_interval", i);
        editor.commit();
    }

    public int getRewardedPoint(){
        return sharedPref.getInt("rewarded_point", 0);
    }

    public void setRewardedPoint(int p){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("rewarded_point", p);
        editor.commit();
    }

    public int getHighScore(){
        // Until a score is saved this returns Integer.MAX_VALUE, so any stored score compares as
        // less than or equal to the default.
        return sharedPref.getInt("match_game_high_score", Integer.MAX_VALUE);
    }

    public void setHighScore(int s){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("match_game_high_score", s);
        editor.commit();
    }

    public String getSettingVoiceInput() {
        // The default is the first item of R.array.extra_languages, read on every call, so that
        // array must not be empty.
        String[] voice_codes = context.getResources().getStringArray(R.array.extra_languages);
        return sharedPref.getString("setting_voice_input", voice_codes[0]);
    }

    public void setSettingVoiceInput(String code) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("setting_voice_input", code);
        editor.commit();
    }

    public String getSettingCameraInput() {
        // The default is the first item of R.array.language_codes, read on every call, so that
        // array must not be empty.
        String[] language_codes = context.getResources().getStringArray(R.array.language_codes);
        return sharedPref.getString("setting_camera_input", language_codes[0]);
    }

    public void setSettingCameraInput(String code) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("setting_camera_input", code);
        editor.commit();
    }

    public String getDictArrays() {
        // addDictInArrays writes each name here followed by ";", for example "a;b;".
        return sharedPref.getString("prefs_key_index_all", "");
    }

    public String getDictCheckedArrays() {
        return sharedPref.getString("prefs_key_index_checked", "");
    }

    /**
     * Rewrites the list only when name is present. The new string is rebuilt from a HashSet, so
     * removing "b" from "a;b;c;" leaves "a;" and "c;" in set iteration order, which may differ
     * from the stored order.
     */
    public void removeDictInArrays(String key, String name) {
        String res = sharedPref.getString(key, "");

        HashSet<String> set = new HashSet<>();
        // Splitting an empty string gives one empty element, so an empty list puts "" into the
        // set.
        String[] arr = res.split(";");
        for (String s :
                arr) {
            set.add(s);
        }

        if (set.contains(name)) {
            set.remove(name);
            StringBuilder builder = new StringBuilder();
            for (String s:
                 set) {
                builder.append(s);
                builder.append(";");
            }
            res = builder.toString();
            sharedPref.edit().putString(key, res).apply();
        }
    }

    /**
     * Appends name plus ";" only when it is absent, keeping the existing order, and returns the
     * resulting string either way. For example, adding "b" to "a;" gives "a;b;", and adding "a"
     * again returns "a;" unchanged.
     */
    public String addDictInArrays(String key, String name){
        String res = sharedPref.getString(key, "");

        HashSet<String> set = new HashSet<>();
        String[] arr = res.split(";");
        for (String s :
                arr) {
            set.add(s);
        }

        if (!set.contains(name)){
            res = res + name + ";";
            sharedPref.edit().putString(key, res).apply();
        }

        return res;
    }

    public boolean checkDictInArrays(String name){
        // Only the checked list is consulted here, not the list of all dictionaries.
        String res = sharedPref.getString("prefs_key_index_checked", "");

        HashSet<String> set = new HashSet<>();
        String[] arr = res.split(";");
        for (String s :
                arr) {
            set.add(s);
        }

        // An empty checked list counts every name as checked, so this returns true for any name
        // until a name is added.
        if ("".contentEquals(res))
            return true;

        return set.contains(name);
    }

    /**
     * Clears both dictionary lists together and writes with apply.
     */
    private void setShareDictEmpty(){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("prefs_key_index_checked", "");
        editor.putString("prefs_key_index_all", "");
        editor.apply();
    }
}
