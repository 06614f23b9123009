/*
 * Static helpers used around the dictionary data: locating the dictionary folder and its .ifo
 * file, turning history records into Word items, reading theme colors, ringer mode and
 * orientation, and pulling short meanings out of entry text. The meaning extractors come in pairs
 * for each entry format. The H ones parse HTML with Jsoup and read cell C_C of the mn_T_id or
 * mn_ss_T_id rows, while the X and G ones strip a k header and split on ";" or ",". Each singular
 * method returns the first usable meaning and each plural one returns a list of them.
 */
package com.landetia.recommended.italianenglishdictionary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.landetia.recommended.italianenglishdictionary.R;
import com.landetia.recommended.italianenglishdictionary.model.TSHistory;
import com.landetia.recommended.italianenglishdictionary.model.Word;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Utils {
    /**
     * getColor returns this when the theme does not define the requested attribute.
     */
    public static final int ORANGE_500 = Color.parseColor("#ff9800");

    /**
     * Returns the stored folder when it is set and readable. Otherwise, if external storage is
     * mounted, a default iDictonary folder under the storage root is saved and returned, even if
     * it does not exist yet. If storage is not mounted, it returns null.
     */
    public static String getRootDictFolder(SharedPreferences sharedPreferences) {
        String rootDictFolder = sharedPreferences.getString("prefs_key_source", "");
        File rootFolder = new File(rootDictFolder);
        if (TextUtils.isEmpty(rootDictFolder) || !rootFolder.canRead()) {
            // get default
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                rootDictFolder = Environment.getExternalStorageDirectory().toString() + "/iDictonary";
                sharedPreferences.edit().putString("prefs_key_source", rootDictFolder).apply();
                return rootDictFolder;
            }
        } else {
            return rootDictFolder;
        }
        return null;
    }

    /**
     * Returns the name, without extension, of the first file ending in ".ifo" directly inside
     * fullPath, so "dict.ifo" gives "dict". Returns null when the path does not exist or holds no
     * such file. listFiles guarantees no order, so with several .ifo files any one may be picked.
     */
    public static String getFileInfoName(String fullPath) {
        String fileName = null;
        File rootFolder = new File(fullPath);
        if (!rootFolder.exists()) {
            return null;
        }
        File[] files = rootFolder.listFiles();
        for (File f :
                files) {
            if (f.isFile()) {
                if (f.getName().endsWith(".ifo")) {
                    // replace removes every ".ifo" in the name, not only the trailing one.
                    fileName = f.getName().replace(".ifo", "");
                    break;
                }
            }
        }
        return fileName;
    }

    public static int getColor(Context context, int colorRes) {
        int[] attrs = new int[] {colorRes};
        // colorRes is resolved as a theme attribute ID, and the TypedArray is recycled right after
        // its one value is read.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs);

        int color = ta.getColor(0, ORANGE_500);
        ta.recycle();

        return color;
    }

    public static String implode(String[] args, String separator) {
        StringBuilder builder = new StringBuilder();
        for (String s : args) {
            // The separator is added only once the builder holds text: ["a","b"] with "," gives
            // "a,b", while ["","a"] gives "a" with no separator.
            if (!"".contentEquals(builder.toString())) {
                builder.append(separator);
            }
            builder.append(s);
        }
        return builder.toString();
    }

    /**
     * Copies each history record into a new Word, keeping list order. Type 2 gets the favorite
     * icon and every other type gets the star icon.
     */
    public static ArrayList<Word> convert(List<TSHistory> tsHistories) {
        ArrayList<Word> words = new ArrayList<>();
        for (TSHistory item :
                tsHistories) {
            Word w = new Word();
            w.setMatched(item.getWord());
            w.setContent(item.getWordMeaning());
            w.setType(item.getType());
            w.setDictName(item.getDictName());
            w.setImageSource(item.getType() == 2
                    ? R.drawable.icn_favorite : R.drawable.icn_star);
            w.setSameTypeSequence(item.getSameTypeSequence());
            w.setPronunciation(item.getPronunciation());
            w.setDefinition(item.getDefinition());
            words.add(w);

            Log.d("LOG_TTMA", item.getWord());
        }
        return words;
    }

    public static boolean checkVolumeMute(Context context) {
        AudioManager audio_manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Only the ringer mode is checked: silent or vibrate gives true, whatever the stream
        // volumes are.
        int ringerMode = audio_manager.getRingerMode();
        if(ringerMode == AudioManager.RINGER_MODE_SILENT
                || ringerMode == AudioManager.RINGER_MODE_VIBRATE)
            return true;
        return false;
    }

    public static String getHtmlPronunciation(String exp) {
        String pronunciation = "";
        // The greedy pattern spans from the first "/" to the last "/" on one line, so "cat /kat/
        // n." gives "/kat/". With fewer than two slashes the result is "".
        String regex = "/.+/";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(exp);
        if (m.find())
            pronunciation = m.group(0);
        return pronunciation;
    }

    /**
     * Returns the first non-blank comma-separated piece, trimmed, so " , red, blue" gives "red".
     * If every piece is blank it returns "".
     */
    public static String getImportantMeaningHtml(String exp){
        String meaning = "";
        String[] args = exp.split(",");
        if (args.length > 0) {
            for (String s : args) {
                if (!"".contentEquals(s.trim())){
                    meaning = s.trim();
                    break;
                }
            }
        }
        return meaning;
    }

    /**
     * Keeps every non-blank piece, trimmed and in order, including duplicates.
     */
    public static ArrayList<String> getImportantMeaningsHtml(String exp){
        ArrayList<String> res = new ArrayList<>();
        String[] args = exp.split(",");
        for (String s : args) {
            if (!"".contentEquals(s.trim())){
                res.add(s.trim());
            }
        }
        return res;
    }

    /**
     * Returns the inner HTML of the first table, without the table tag itself, after the four
     * character substitutions. Input without a table is returned unchanged and without
     * substitution.
     */
    public static String preprocessHtml(String text) {
        Document doc = Jsoup.parse(text);
        Element element = doc.selectFirst("table");
        if (element != null) {

            String res = element.html();

            res = res.replaceAll("\u25a0", "\u2022");
            res = res.replaceAll("\u3006", "-");
            res = res.replaceAll("\u2713", "\u200e");
            res = res.replaceAll("\u2606", "\u25e6");

            return res;
        }
        return text;
    }

    /**
     * Prefers the mn_T_id cell and falls back to mn_ss_T_id only when that cell is missing.
     * Returns the text before the first ";" or ",", so "casa; home, house" gives "casa". Returns
     * "" when neither cell exists.
     */
    public static String getImportantMeaningSameTypeSequenceH(String exp){
        String important = "";

        Document doc = Jsoup.parse(exp);
        Element element = doc.selectFirst("table tr#mn_T_id td#C_C");
        if (element != null){
            important = element.text().trim();

            important = important.split("[;,]")[0];
        } else {
            element = doc.selectFirst("table tr#mn_ss_T_id td#C_C");
            if (element != null){
                important = element.text().trim();

                important = important.split("[;,]")[0];
            }
        }

        return important;
    }


    /**
     * Unlike the singular method, this reads every matching cell of both kinds, splits and trims
     * each one, and keeps only the first occurrence of each piece, with mn_T_id pieces first.
     */
    public static ArrayList<String> getImportantMeaningsSameTypeSequenceH(String exp){
        ArrayList<String> important = new ArrayList<>();

        Document doc = Jsoup.parse(exp);
        Elements elements = doc.select("table tr#mn_T_id td#C_C");
        for (Element element : elements) {
            if (element != null && !"".contentEquals(element.text())){
                for (String s :
                        element.text().trim().split("[;,]")) {
                    if (!"".contentEquals(s.trim()) && !important.contains(s.trim())){
                        important.add(s.trim());
                    }
                }
            }
        }
        elements = doc.select("table tr#mn_ss_T_id td#C_C");
        for (Element element : elements) {
            if (element != null && !"".contentEquals(element.text())){
                for (String s :
                        element.text().trim().split("[;,]")) {
                    if (!"".contentEquals(s.trim()) && !important.contains(s.trim())){
                        important.add(s.trim());
                    }
                }
            }
        }
        return important;
    }

    public static String getImportantMeaningSameTypeSequenceX(String exp){
        // Strips the k header the same way UIUtil.removeXdxf4Span does.
        String important = exp.replaceAll("<k>(.+)</k><br>", "");

        String[] args = important.split("[;,]");
        for (String s :
                args) {
            // The first non-blank piece without "[" is returned untrimmed. For "[n] a, b" the
            // piece "[n] a" is skipped and " b" is returned, and if no piece qualifies the whole
            // stripped string is returned.
            if (!"".contentEquals(s.trim()) && !s.trim().contains("[")){
                important = s;
                break;
            }
        }
        return important;
    }

    public static ArrayList<String> getImportantMeaningsSameTypeSequenceX(String exp){
        ArrayList<String> important = new ArrayList<>();

        String useful = exp.replaceAll("<k>(.+)</k><br>", "");

        for (String s : useful.split("[;,]")) {
            if (!"".contentEquals(s.trim()) && !s.trim().contains("[")){
                // Pieces are added untrimmed, and duplicates are kept.
                important.add(s);
            }
        }

        return important;
    }

    /**
     * Returns true only for landscape; portrait, undefined orientation or any exception gives
     * false.
     */
    public static boolean getLandscapeOrientation(Context context) {
        try {
            int orientation = context.getResources().getConfiguration().orientation;
            switch (orientation) {

                case Configuration.ORIENTATION_LANDSCAPE:
                    return true;
                case Configuration.ORIENTATION_PORTRAIT:
                    return false;
                default:
                    return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public static void setAnimation(Context context, View viewToAnimate)
    {
        // Loads R.anim.fade_in again on each call and starts it on the view.
        viewToAnimate.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
    }

    /**
     * Uses the same steps as getImportantMeaningSameTypeSequenceX, so the G and X formats give the
     * same result for the same input.
     */
    public static String getImportantMeaningSameTypeSequenceG(String exp){
        String important = exp.replaceAll("<k>(.+)</k><br>", "");

        String[] args = important.split("[;,]");
        for (String s :
                args) {
            if (!"".contentEquals(s.trim()) && !s.trim().contains("[")){
                important = s;
                break;
            }
        }
        return important;
    }

    /**
     * Uses the same steps as getImportantMeaningsSameTypeSequenceX: pieces stay untrimmed and
     * duplicates are kept.
     */
    public static ArrayList<String> getImportantMeaningsSameTypeSequenceG(String exp){
        ArrayList<String> important = new ArrayList<>();

        String useful = exp.replaceAll("<k>(.+)</k><br>", "");

        for (String s : useful.split("[;,]")) {
            if (!"".contentEquals(s.trim()) && !s.trim().contains("[")){
                important.add(s);
            }
        }

        return important;
    }
}
