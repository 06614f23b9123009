/*
 * Drives the lesson edit screen under Robolectric and checks what its edits leave on the lesson
 * screen and in the database. Each test opens the screen from lesson 1's edit menu item, then
 * adds, fills or deletes definition cards. When a test saves, save checks the intent that leads
 * back to the lesson screen. editLesson must come first, because addCard and save work on the
 * activity it returns. Two tests write a dictionary into the temporary folder so that the
 * definition field has meanings to offer for a word.
 */
package com.landetia.recommended.italianenglishdictionary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.landetia.recommended.italianenglishdictionary.R;
import com.landetia.recommended.italianenglishdictionary.TestData;
import com.landetia.recommended.italianenglishdictionary.model.DBHelper;
import com.landetia.recommended.italianenglishdictionary.model.TSHistory;
import com.landetia.recommended.italianenglishdictionary.view.DefinitionItemView;
import com.smarteist.autoimageslider.SliderView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateLessonActivityTest {
    /**
     * Holds the dictionary folders written by TestData.writeDictionary; JUnit makes it before each
     * test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder root = new TemporaryFolder();

    /**
     * Returns the activity started by lesson 1's edit action, so the edit screen opens holding
     * lesson 1's saved entries as cards.
     */
    private UpdateLessonActivity editLesson() {
        LessonDetailActivity lesson = TestData.lessonScreen(1);
        shadowOf(lesson).clickMenuItem(R.id.action_edit);
        return TestData.started(lesson, UpdateLessonActivity.class);
    }

    /**
     * Takes the last child of the card list as the new card, so it relies on the add button
     * appending at the end.
     */
    private DefinitionItemView addCard(UpdateLessonActivity edit, String word, String definition) {
        edit.findViewById(R.id.btn_add).performClick();
        LinearLayout cards = edit.findViewById(R.id.ll_definitions);
        DefinitionItemView card = (DefinitionItemView) cards.getChildAt(cards.getChildCount() - 1);
        ((EditText) card.findViewById(R.id.edt_word)).setText(word);
        ((EditText) card.findViewById(R.id.edt_definition)).setText(definition);
        return card;
    }

    private LessonDetailActivity save(UpdateLessonActivity edit) {
        // Saving must start the lesson screen again; the flag is masked out so that other flag
        // bits on the intent don't affect the check.
        edit.findViewById(R.id.btn_save).performClick();
        LessonDetailActivity lesson = TestData.started(edit, LessonDetailActivity.class);
        assertEquals("History", lesson.getIntent().getStringExtra("type_name"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, lesson.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return lesson;
    }

    @Test
    public void savedCardsAndDeletionsShowOnTheLessonScreen() {
        // Lesson 1 starts with two entries, so the card at child 1 of the list is the "cane" card,
        // which the next step deletes.
        TestData.addEntries(1, "casa", "house", "cane", "dog");
        UpdateLessonActivity edit = editLesson();
        ((LinearLayout) edit.findViewById(R.id.ll_definitions)).getChildAt(1)
                .findViewById(R.id.iv_delete_definition).performClick();
        addCard(edit, "gatto", "cat");
        addCard(edit, "topo", "mouse");
        // A card with an empty word; the expected count of 3 (casa, gatto, topo) shows that save
        // drops it and the deleted cane card.
        addCard(edit, "", "no word");

        LessonDetailActivity lesson = save(edit);
        assertEquals("3 words", ((TextView) lesson.findViewById(R.id.tv_lesson_desc)).getText().toString());
        assertEquals(3, ((SliderView) lesson.findViewById(R.id.lessonSlider)).getAdapter().getCount());
        // Kept entries come back first, then new cards in the order they were added: casa, gatto,
        // topo.
        List<TSHistory> entries = new DBHelper(lesson).getAllHistoriesByType("", 1);
        assertEquals("casa", entries.get(0).getWord());
        assertEquals("cat", entries.get(1).getDefinition());
        assertEquals("topo", entries.get(2).getWord());
    }

    @Test
    public void definitionFieldOffersTheWordsMeanings() throws Exception {
        // An article of "house, home" gives two meanings, split at the comma.
        TestData.writeDictionary(root.getRoot(), "italian_english", "casa", "house, home");
        UpdateLessonActivity edit = editLesson();
        DefinitionItemView card = addCard(edit, "casa", "");
        // Focusing the definition field is what fills and shows the suggestion list for the card's
        // word.
        card.findViewById(R.id.edt_definition).requestFocus();
        ListView meanings = card.findViewById(R.id.lv_suggest);
        assertEquals(View.VISIBLE, meanings.getVisibility());
        assertEquals(2, meanings.getAdapter().getCount());
        // Position 1 picks "home". The saved entry stores that definition, the whole article as
        // its meaning and the name of the dictionary it came from.
        meanings.performItemClick(null, 1, 1);

        save(edit);
        TSHistory saved = new DBHelper(edit).getAllHistoriesByType("", 1).get(0);
        assertEquals("home", saved.getDefinition());
        assertEquals("house, home", saved.getWordMeaning());
        assertEquals("italian_english", saved.getDictName());
    }

    @Test
    public void aWordOfAnotherTypeOffersNoMeanings() throws Exception {
        TestData.writeDictionary(root.getRoot(), "italian_english", "casa", "ˈka.za");
        // Changes the sametypesequence in dict.ifo from m to t; the test expects that an article
        // of that type offers no meanings.
        Path ifo = new File(root.getRoot(), "italian_english/dict.ifo").toPath();
        Files.write(ifo, new String(Files.readAllBytes(ifo), StandardCharsets.UTF_8)
                .replace("sametypesequence=m", "sametypesequence=t").getBytes(StandardCharsets.UTF_8));
        TestData.addEntries(1, "casa", "house");
        UpdateLessonActivity edit = editLesson();
        DefinitionItemView existing = (DefinitionItemView) ((LinearLayout) edit.findViewById(R.id.ll_definitions)).getChildAt(0);
        // Checks both a card loaded from the database and a newly added one, so neither way of
        // making a card offers meanings.
        for (DefinitionItemView card : new DefinitionItemView[] {existing, addCard(edit, "casa", "")}) {
            card.findViewById(R.id.edt_definition).requestFocus();
            assertEquals(0, ((ListView) card.findViewById(R.id.lv_suggest)).getAdapter().getCount());
        }
    }
}
