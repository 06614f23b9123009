/*
 * Shared helpers for the Robolectric tests. They save lesson rows through DBHelper, write StarDict
 * files to disk, build activities with setup() and drain the main looper after each build, so
 * posted work has run before a test reads the views. open and started take the intent the previous
 * screen fired through its shadow, letting a test move between screens as a user would.
 * writeDictionary also stores its root folder under prefs_key_source in the app's preferences
 * file.
 */
package com.landetia.recommended.italianenglishdictionary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.landetia.recommended.italianenglishdictionary.activity.LessonDetailActivity;
import com.landetia.recommended.italianenglishdictionary.model.DBHelper;
import com.landetia.recommended.italianenglishdictionary.model.TSHistory;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Lessons, dictionaries and screens for the tests. */
public class TestData {

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Saves word and definition pairs into a lesson, each one newer than the one before. */
    public static void addEntries(int type, String... wordsAndDefinitions) {
        // Each call opens its own DBHelper on the application context.
        DBHelper mydb = new DBHelper(app());
        // Arguments come in pairs, with the word at i and its definition at i + 1. An odd count
        // throws ArrayIndexOutOfBoundsException on the last word.
        for (int i = 0; i < wordsAndDefinitions.length; i += 2) {
            TSHistory entry = new TSHistory();
            entry.setWord(wordsAndDefinitions[i]);
            entry.setDefinition(wordsAndDefinitions[i + 1]);
            entry.setType(type);
            // Three pairs get dates 1000, 1002 and 1004. The date starts again at 1000 on each
            // call, so it orders pairs only within one call.
            entry.setCreatedDate(1000 + i);
            mydb.insertHistory(entry);
        }
    }

    public static LessonDetailActivity lessonScreen(int type) {
        // The lesson id goes in the "history_type" extra, the same key the lesson screen passes on
        // to the screens it starts.
        Intent intent = new Intent(app(), LessonDetailActivity.class).putExtra("history_type", type);
        LessonDetailActivity activity = Robolectric.buildActivity(LessonDetailActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Clicks the view and sets up the screen that the click starts, which must be expected. */
    public static <T extends Activity> T open(Activity from, int viewId, Class<T> expected) {
        from.findViewById(viewId).performClick();
        return started(from, expected);
    }

    public static <T extends Activity> T started(Activity from, Class<T> expected) {
        // The click must have started an activity. Otherwise this returns null and getComponent
        // throws before the assertion can report anything.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Built from the captured intent, so the new screen sees the extras the old one put on it.
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        // Runs the tasks due now on the main looper, not delayed ones; tests advance the clock
        // themselves for those.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes a StarDict dictionary of plain-text ("m") articles into root/folder and points the
     * app's dictionary root at root. Words must come in alphabetical order.
     */
    public static void writeDictionary(File root, String folder, String... wordsAndArticles) throws IOException {
        File dir = new File(root, folder);
        dir.mkdirs();
        // idx holds, for each word, its UTF-8 bytes, a zero byte, then a 32-bit offset and size
        // into dict, which DataOutputStream writes big-endian. For "a" to "x" then "b" to "yz",
        // the entries are offset 0 size 1 and offset 1 size 2.
        ByteArrayOutputStream idx = new ByteArrayOutputStream();
        ByteArrayOutputStream dict = new ByteArrayOutputStream();
        DataOutputStream index = new DataOutputStream(idx);
        for (int i = 0; i < wordsAndArticles.length; i += 2) {
            byte[] article = wordsAndArticles[i + 1].getBytes(StandardCharsets.UTF_8);
            index.write(wordsAndArticles[i].getBytes(StandardCharsets.UTF_8));
            index.write(0);
            // dict.size() is read before the article is appended, so it is the byte position where
            // this article starts.
            index.writeInt(dict.size());
            index.writeInt(article.length);
            dict.write(article);
        }
        Files.write(new File(dir, "dict.idx").toPath(), idx.toByteArray());
        Files.write(new File(dir, "dict.dict").toPath(), dict.toByteArray());
        // wordcount is the number of pairs and idxfilesize is the byte length of idx.
        // sametypesequence=m declares every article plain text, so dict holds no per-article type
        // byte.
        String info = "StarDict's dict ifo file\nversion=2.4.2\nbookname=" + folder + "\nwordcount="
                + wordsAndArticles.length / 2 + "\nidxfilesize=" + idx.size() + "\nsametypesequence=m\n";
        Files.write(new File(dir, "dict.ifo").toPath(), info.getBytes(StandardCharsets.UTF_8));
        // commit writes synchronously, so the path is stored before a QDictions built next reads
        // it.
        app().getSharedPreferences(app().getString(R.string.preference_file), Context.MODE_PRIVATE)
                .edit().putString("prefs_key_source", root.getPath()).commit();
    }
}
