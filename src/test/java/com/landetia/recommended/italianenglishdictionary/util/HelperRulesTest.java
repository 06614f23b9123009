/*
 * Checks the helpers that turn dictionary articles of each type into meaning lists and display
 * text. It also checks small text helpers, how the dictionary folder is found, and UserConfig's
 * semicolon-ended list of checked dictionaries. Most asserts pin one exact output for one small
 * input, so each line reads as a worked example of a rule.
 */
package com.landetia.recommended.italianenglishdictionary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.landetia.recommended.italianenglishdictionary.TestData;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the content helpers: Utils, UIUtil, XdxfUtil and UserConfig's dictionary lists. */
@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {
    /**
     * Holds a phonetic row, a meaning row, an empty row and a sub-meaning row that ends with a
     * black square.
     */
    private static final String H_ARTICLE = "<table><tr id=\"pa_T_id\"><td id=\"C_C\">ˈka.za</td></tr>"
            + "<tr id=\"mn_T_id\"><td id=\"C_C\"> house; home, house </td></tr><tr><td></td></tr>"
            + "<tr id=\"mn_ss_T_id\"><td id=\"C_C\">dwelling ■</td></tr></table>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void meaningsOfEachArticleType() {
        // "house; home, house" splits at both ";" and ",", is trimmed and loses the repeated
        // house; the sub-meaning row is kept whole.
        assertEquals(Arrays.asList("house", "home", "dwelling ■"), Utils.getImportantMeaningsSameTypeSequenceH(H_ARTICLE));
        assertEquals("house", Utils.getImportantMeaningSameTypeSequenceH(H_ARTICLE));
        // The short form joins the phonetic row with the first meaning row; the normalized form
        // adds the other non-empty rows and turns the square into a bullet.
        assertEquals("ˈka.za\nhouse; home, house", UIUtil.getShortDisplayH(H_ARTICLE));
        assertEquals("ˈka.za\nhouse; home, house\ndwelling •", UIUtil.getNormalizeDisplayH(H_ARTICLE));
        assertEquals("dwelling •", UIUtil.getNormalizeElementsH(H_ARTICLE).get(2).text());

        // The <k> headword is dropped, and so is the "[n] f" piece; " home" keeps its leading
        // space here, unlike the H form.
        String xdxf = "<k>casa</k><br>house, [n] f, home";
        assertEquals(Arrays.asList("house", " home"), Utils.getImportantMeaningsSameTypeSequenceX(xdxf));
        assertEquals("house", Utils.getImportantMeaningSameTypeSequenceX(xdxf));
        assertEquals(Arrays.asList("house", " home"), Utils.getImportantMeaningsSameTypeSequenceG(xdxf));
        assertEquals("house, [n] f, home", UIUtil.removeXdxf4Span(xdxf));

        // Empty pieces are skipped and pieces trimmed; the single form returns the first non-empty
        // piece, and "" for empty input.
        assertEquals(Arrays.asList("house", "home"), Utils.getImportantMeaningsHtml("house, , home"));
        assertEquals("home", Utils.getImportantMeaningHtml(" , home"));
        assertEquals("", Utils.getImportantMeaningHtml(""));
    }

    @Test
    public void textRules() {
        // The leading empty string is dropped but the inner one still gets a separator, giving
        // "a,,b".
        assertEquals("a,,b", Utils.implode(new String[]{"", "a", "", "b"}, ","));
        // Returns the text from the first slash to the last; with no slash the result is "".
        assertEquals("/x/ b /y/", Utils.getHtmlPronunciation("a /x/ b /y/"));
        assertEquals("", Utils.getHtmlPronunciation("casa"));
        // Strips the table tags, keeps the cell and turns the square into a bullet; text without
        // markup passes through unchanged.
        String inner = Utils.preprocessHtml("<table><tr><td>■ x</td></tr></table>");
        assertTrue(inner.contains("<td>• x</td>") && !inner.contains("table"));
        assertEquals("plain", Utils.preprocessHtml("plain"));
        // A limit of 3 returns the whole first word "hello", not "hel"; a shorter string comes
        // back whole.
        assertEquals("hello", UIUtil.subString("hello world", 3));
        assertEquals("hi", UIUtil.subString("hi", 3));
        // Plain <br> becomes a newline, while <br/> is kept.
        assertEquals("a\nb<br/>", UIUtil.removeHtml4Span("a<br>b<br/>"));
        // A <c c> colour tag becomes a font tag, a newline becomes <br/>, and the result is
        // wrapped in a full HTML page.
        assertEquals("<!DOCTYPE html>\n<html>\n<body><font color=\"red\">x</font><br/>y</body>\n</html>",
                XdxfUtil.convertToHtml("<c c=\"red\">x</c>\ny"));
    }

    @Test
    public void dictionaryFolders() throws Exception {
        File dict = folder.newFolder("italian_english");
        // A folder without an .ifo file gives null; once dict.ifo exists its name without the
        // extension is returned; a missing path gives null.
        assertNull(Utils.getFileInfoName(dict.getPath()));
        new File(dict, "dict.ifo").createNewFile();
        assertEquals("dict", Utils.getFileInfoName(dict.getPath()));
        assertNull(Utils.getFileInfoName(new File(dict, "none").getPath()));

        SharedPreferences prefs = TestData.app().getSharedPreferences("rules", 0);
        // A readable source folder in the preferences is returned as it is.
        prefs.edit().putString("prefs_key_source", folder.getRoot().getPath()).commit();
        assertEquals(folder.getRoot().getPath(), Utils.getRootDictFolder(prefs));
        // An unreadable folder falls back to external storage, which is not mounted here.
        prefs.edit().putString("prefs_key_source", "/none").commit();
        assertNull(Utils.getRootDictFolder(prefs));
    }

    @Test
    public void dictionaryLists() {
        UserConfig userConfig = new UserConfig(TestData.app());
        // Before anything is added, italian_english counts as checked; once the list has been
        // written, only the names added to it do.
        assertTrue(userConfig.checkDictInArrays("italian_english"));
        // Each add appends "name;" and returns the new list, so adding "a" a second time leaves
        // "b;a;" unchanged.
        assertEquals("b;", userConfig.addDictInArrays("prefs_key_index_checked", "b"));
        assertEquals("b;a;", userConfig.addDictInArrays("prefs_key_index_checked", "a"));
        assertEquals("b;a;", userConfig.addDictInArrays("prefs_key_index_checked", "a"));
        assertTrue(userConfig.checkDictInArrays("a"));
        assertFalse(userConfig.checkDictInArrays("italian_english"));

        // Removing a name that is not in the list leaves the list unchanged.
        userConfig.removeDictInArrays("prefs_key_index_checked", "c");
        assertEquals("b;a;", userConfig.getDictCheckedArrays());
        userConfig.removeDictInArrays("prefs_key_index_checked", "b");
        assertEquals("a;", userConfig.getDictCheckedArrays());
        assertFalse(userConfig.checkDictInArrays("b"));
    }
}
