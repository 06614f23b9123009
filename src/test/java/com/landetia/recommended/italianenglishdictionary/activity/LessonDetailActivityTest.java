/*
 * Checks LessonDetailActivity against lessons saved through TestData. The lesson spinner, the name
 * and word-count labels and the slider follow the selected lesson. An empty lesson hides the
 * slider and all six practice buttons. Each button and the edit menu item starts its own screen
 * with the lesson id in "history_type". Spinner changes are read only after the looper is idled.
 */
package com.landetia.recommended.italianenglishdictionary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.landetia.recommended.italianenglishdictionary.R;
import com.landetia.recommended.italianenglishdictionary.TestData;
import com.smarteist.autoimageslider.SliderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LessonDetailActivityTest {
    /**
     * The order matters: the third test pairs these ids by index with its screens array.
     */
    private static final int[] PRACTICE_BUTTONS = {R.id.ll_learning, R.id.ll_memorycard,
            R.id.ll_matchgame, R.id.ll_test, R.id.ll_write, R.id.ll_listening};

    private static String text(LessonDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void switchingLessonShowsItsNameCountAndSlides() {
        TestData.addEntries(1, "casa", "house", "cane", "dog");
        TestData.addEntries(2, "gatto", "cat");
        LessonDetailActivity activity = TestData.lessonScreen(1);
        Spinner lessons = activity.findViewById(R.id.lesson_spinner);
        SliderView slider = activity.findViewById(R.id.lessonSlider);

        // Both lessons are listed, and their names "History" and "Favorite" come from the
        // database, since TestData sets no lesson names.
        assertEquals(2, lessons.getCount());
        assertEquals("History", text(activity, R.id.tv_lesson_name));
        // The label is the count followed by " words" with no singular form, hence "1 words"
        // below.
        assertEquals("2 words", text(activity, R.id.tv_lesson_desc));
        assertEquals(2, slider.getAdapter().getCount());
        // casa, saved first with the lower date, is the first slide.
        assertEquals("casa", ((TextView) slider.getChildAt(0).findViewById(R.id.tv_word)).getText().toString());

        // Spinner position 1 is expected to be lesson 2.
        lessons.setSelection(1);
        TestData.idle();
        assertEquals("Favorite", text(activity, R.id.tv_lesson_name));
        assertEquals("1 words", text(activity, R.id.tv_lesson_desc));
        assertEquals(1, slider.getAdapter().getCount());
    }

    @Test
    public void emptyLessonHidesSliderAndPracticeButtons() {
        TestData.addEntries(1, "casa", "house");
        // Opened on empty lesson 2 while lesson 1 has an entry, so only the selected lesson
        // decides visibility.
        LessonDetailActivity activity = TestData.lessonScreen(2);
        assertEquals(View.GONE, activity.findViewById(R.id.lessonSlider).getVisibility());
        for (int id : PRACTICE_BUTTONS) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }

        ((Spinner) activity.findViewById(R.id.lesson_spinner)).setSelection(0);
        // Switching to lesson 1 must show them again, so visibility is set on every change and not
        // only when the screen opens.
        TestData.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lessonSlider).getVisibility());
        for (int id : PRACTICE_BUTTONS) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void practiceButtonsAndEditMenuOpenTheirScreenForTheLesson() {
        TestData.addEntries(2, "gatto", "cat");
        LessonDetailActivity activity = TestData.lessonScreen(2);
        Class<?>[] screens = {LearningActivity.class, MemoryCardActivity.class, MatchGameActivity.class,
                TestActivity.class, LearnWritingActivity.class, ListeningActivity.class};
        for (int i = 0; i < PRACTICE_BUTTONS.length; i++) {
            activity.findViewById(PRACTICE_BUTTONS[i]).performClick();
            // getNextStartedActivity hands out started intents in order, so each click is checked
            // against its own intent.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // The default 0 makes a missing extra fail, since no lesson here uses id 0.
            assertEquals(2, intent.getIntExtra("history_type", 0));
        }
        // clickMenuItem relies on setup() having created the options menu.
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateLessonActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("history_type", 0));
    }
}
