/*
 * Before each test, saves casa/house, cane/dog and gatto/cat to lesson 1. Each test opens one
 * practice screen from the lesson screen and plays it with taps and typed answers, checking the
 * texts it shows. tap finds a child view by its exact text, so word and definition strings serve
 * as the expected labels. Memory cards, writing and listening are checked in saved order, starting
 * with casa. The test screen's later questions are read back from the screen instead of assumed.
 */
package com.landetia.recommended.italianenglishdictionary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.landetia.recommended.italianenglishdictionary.R;
import com.landetia.recommended.italianenglishdictionary.TestData;
import com.landetia.recommended.italianenglishdictionary.util.UserConfig;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PracticeModesTest {
    /**
     * A HashMap gives no fixed iteration order, so playMatch must succeed whatever order the pairs
     * come in.
     */
    private static final Map<String, String> DEFINITIONS = new HashMap<>();

    static {
        DEFINITIONS.put("casa", "house");
        DEFINITIONS.put("cane", "dog");
        DEFINITIONS.put("gatto", "cat");
    }

    private LessonDetailActivity lesson;

    @Before
    public void threeEntries() {
        TestData.addEntries(1, "casa", "house", "cane", "dog", "gatto", "cat");
        lesson = TestData.lessonScreen(1);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tap(Activity activity, int groupId, String text) {
        ViewGroup group = activity.findViewById(groupId);
        for (int i = 0; i < group.getChildCount(); i++) {
            // Every child is cast to TextView, so each group must hold only text views, or this
            // throws ClassCastException.
            if (((TextView) group.getChildAt(i)).getText().toString().equals(text)) {
                group.getChildAt(i).performClick();
                return;
            }
        }
        // Fails with the missing text instead of silently tapping nothing.
        throw new AssertionError("no " + text);
    }

    /**
     * Typing alone does nothing; the check button submits the answer.
     */
    private static void answer(Activity activity, String answer) {
        ((EditText) activity.findViewById(R.id.edt_answer)).setText(answer);
        activity.findViewById(R.id.btn_check).performClick();
    }

    @Test
    public void memoryCardFlipsAndWrapsRound() {
        MemoryCardActivity cards = TestData.open(lesson, R.id.ll_memorycard, MemoryCardActivity.class);
        assertEquals("casa", text(cards, R.id.tv_card));
        cards.findViewById(R.id.tv_card).performClick();
        // Tapping the card flips between word and definition; a second tap flips back.
        assertEquals("house", text(cards, R.id.tv_card));
        cards.findViewById(R.id.tv_card).performClick();
        assertEquals("casa", text(cards, R.id.tv_card));
        cards.findViewById(R.id.btn_next).performClick();
        assertEquals("cane", text(cards, R.id.tv_card));
        // From cane, two more steps go to gatto and then wrap round to casa.
        cards.findViewById(R.id.btn_next).performClick();
        cards.findViewById(R.id.btn_next).performClick();
        assertEquals("casa", text(cards, R.id.tv_card));
    }

    private MatchGameActivity playMatch(boolean miss) {
        MatchGameActivity game = TestData.open(lesson, R.id.ll_matchgame, MatchGameActivity.class);
        // A miss pairs casa with dog, adding one wrong try before the three right pairs.
        if (miss) {
            tap(game, R.id.ll_words, "casa");
            tap(game, R.id.ll_definitions, "dog");
        }
        for (Map.Entry<String, String> pair : DEFINITIONS.entrySet()) {
            tap(game, R.id.ll_words, pair.getKey());
            tap(game, R.id.ll_definitions, pair.getValue());
        }
        return game;
    }

    @Test
    public void matchGameScoresTriesAndKeepsTheBest() {
        MatchGameActivity game = playMatch(false);
        // Three right pairs with no miss count as three tries. A matched word turns INVISIBLE
        // rather than GONE, so the remaining buttons keep their places.
        assertEquals("Tries: 3, best: 3", text(game, R.id.tv_score));
        assertEquals(View.INVISIBLE, ((ViewGroup) game.findViewById(R.id.ll_words)).getChildAt(0).getVisibility());
        game = playMatch(true);
        // The second round takes 4 tries, but the best stays 3: the best is the lowest count,
        // stored in UserConfig and shared by both game screens.
        assertEquals("Tries: 4, best: 3", text(game, R.id.tv_score));
        assertEquals(3, new UserConfig(game).getHighScore());
    }

    @Test
    public void testCountsRightAnswers() {
        TestActivity test = TestData.open(lesson, R.id.ll_test, TestActivity.class);
        assertEquals("casa", text(test, R.id.tv_question));
        tap(test, R.id.ll_choices, "dog");
        // A wrong choice shows the right definition, house for casa.
        assertEquals("Wrong: house", text(test, R.id.tv_result));
        // Later questions are read from the screen, so this does not depend on the order of the
        // last two entries.
        tap(test, R.id.ll_choices, DEFINITIONS.get(text(test, R.id.tv_question)));
        assertEquals("Right!", text(test, R.id.tv_result));
        tap(test, R.id.ll_choices, DEFINITIONS.get(text(test, R.id.tv_question)));
        // One wrong and two right answers give 2 of 3, and the summary replaces the question after
        // the last entry.
        assertEquals("2 of 3 right", text(test, R.id.tv_question));
    }

    @Test
    public void writingChecksTheTypedWord() {
        LearnWritingActivity writing = TestData.open(lesson, R.id.ll_write, LearnWritingActivity.class);
        // The writing screen shows the definition and asks for the word. " CASA " counts as right,
        // so the input is compared after trimming and without regard to case.
        assertEquals("house", text(writing, R.id.tv_question));
        answer(writing, " CASA ");
        assertEquals("Right!", text(writing, R.id.tv_result));
        // Checking does not advance: the next answer is still judged against casa until btn_next
        // is pressed.
        answer(writing, "cane");
        assertEquals("The answer is casa", text(writing, R.id.tv_result));
        answer(writing, " ");
        assertEquals("The answer is casa", text(writing, R.id.tv_result));
        // Input that is blank after trimming gives only a toast and leaves the previous result.
        assertEquals("Write an answer first", ShadowToast.getTextOfLatestToast());
        writing.findViewById(R.id.btn_next).performClick();
        // btn_next moves to the second entry, whose definition is dog.
        assertEquals("dog", text(writing, R.id.tv_question));
    }

    @Test
    public void listeningSpeaksTheWordAndChecksIt() {
        ListeningActivity listening = TestData.open(lesson, R.id.ll_listening, ListeningActivity.class);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow does not call onInit itself; the first word is spoken as soon as
        // initialisation reports success.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("casa", tts.getLastSpokenText());
        // Cleared so that the next assertion proves the speak button speaks, not the earlier init.
        tts.clearLastSpokenText();
        listening.findViewById(R.id.btn_speak).performClick();
        assertEquals("casa", tts.getLastSpokenText());
        answer(listening, "casa");
        assertEquals("Right!", text(listening, R.id.tv_result));
    }
}
