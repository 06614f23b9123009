/*
 * Checks dictionary lookup over the dictionaries found under the source folder, written into the
 * temporary folder by TestData.writeDictionary. A missing folder gives no dictionaries and an
 * empty lookup. The switch on a dictionary's row on the settings screen adds that dictionary to
 * lookups or removes it from them.
 */
package com.landetia.recommended.italianenglishdictionary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.landetia.recommended.italianenglishdictionary.MoreSettingsActivity;
import com.landetia.recommended.italianenglishdictionary.R;
import com.landetia.recommended.italianenglishdictionary.TestData;
import com.landetia.recommended.italianenglishdictionary.model.Word;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class QDictionsTest {
    @Rule
    public TemporaryFolder root = new TemporaryFolder();

    @Test
    public void looksUpArticlesOfTheCheckedDictionaries() throws Exception {
        // Writes one dictionary with two entries; the lookup must match only the casa article.
        TestData.writeDictionary(root.getRoot(), "italian_english", "cane", "dog", "casa", "house, home");

        List<Word> words = new QDictions(TestData.app()).lookupRawWordInDicts("casa");
        assertEquals(1, words.size());
        assertEquals("casa", words.get(0).getMatched());
        assertEquals("house, home", words.get(0).getContent());
        // The article keeps the dictionary's type, m, and the name of the folder it came from.
        assertEquals("m", words.get(0).getSameTypeSequence());
        assertEquals("italian_english", words.get(0).getDictName());
        // A word with no entry gives an empty list, not null.
        assertTrue(new QDictions(TestData.app()).lookupRawWordInDicts("gatto").isEmpty());
    }

    @Test
    public void missingFoldersGiveNoDictionaries() {
        // Points the source preference at a folder that does not exist.
        TestData.app().getSharedPreferences(TestData.app().getString(R.string.preference_file), 0)
                .edit().putString("prefs_key_source", new File(root.getRoot(), "none").getPath()).commit();
        QDictions dictions = new QDictions(TestData.app());
        assertTrue(dictions.lookupRawWordInDicts("casa").isEmpty());
        // With no folder, the dictionary list is the empty string.
        assertEquals("", dictions.getDictArrays());
    }

    @Test
    public void settingsRowSwitchChoosesTheDictionary() throws Exception {
        TestData.writeDictionary(root.getRoot(), "italian_english", "casa", "house");
        TestData.writeDictionary(root.getRoot(), "english_italian", "house", "casa");
        // Clears the log so that only the lines this settings screen writes are searched.
        ShadowLog.clear();
        MoreSettingsActivity settings = Robolectric.buildActivity(MoreSettingsActivity.class).setup().get();
        // The dictionaries are logged in the order they were written, each followed by ";".
        assertTrue(ShadowLog.getLogsForTag("LOG_TTMA").stream()
                .anyMatch(log -> log.msg.equals("Dictionary in setting: italian_english;english_italian;")));
        LinearLayout rows = settings.findViewById(R.id.ll_setting_dictionary);
        Switch italianEnglish = rows.getChildAt(0).findViewById(R.id.sw_enable_dictionary);
        assertTrue(((Switch) rows.getChildAt(2).findViewById(R.id.sw_enable_dictionary)).isChecked());

        italianEnglish.setChecked(false);
        // The switch change is looked at only after idling; the lookup then finds nothing in the
        // unchecked dictionary.
        TestData.idle();
        assertTrue(new QDictions(settings).lookupRawWordInDicts("casa").isEmpty());

        italianEnglish.setChecked(true);
        TestData.idle();
        // Turning the switch back on makes the article found again.
        assertEquals("house", new QDictions(settings).lookupRawWordInDicts("casa").get(0).getContent());
    }
}
