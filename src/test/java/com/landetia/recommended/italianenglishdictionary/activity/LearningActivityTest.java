/*
 * Fills lesson 1 with twenty entries, w10 to w29, and opens LearningActivity from the lesson
 * screen. It checks the paged list: a first page of 15 rows with the newest first, the rest loaded
 * after scrolling to the end, and a row's speak button handing its word to TextToSpeech. It also
 * checks that paging starts over after the screen restarts.
 */
package com.landetia.recommended.italianenglishdictionary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.landetia.recommended.italianenglishdictionary.R;
import com.landetia.recommended.italianenglishdictionary.TestData;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class LearningActivityTest {

    /**
     * Only bound rows have a view holder, so the test scrolls to a position before reading it;
     * otherwise this returns null and throws.
     */
    private static String word(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_word)).getText().toString();
    }

    @Test
    public void listsNewestFirstLoadsMoreOnScrollAndSpeaksARow() {
        // Each call saves one pair, so w10 is saved first and w29 last, and w29 is expected at the
        // top.
        for (int i = 10; i < 30; i++) {
            TestData.addEntries(1, "w" + i, "d" + i);
        }
        LearningActivity learning = TestData.open(TestData.lessonScreen(1), R.id.ll_learning, LearningActivity.class);
        RecyclerView list = learning.findViewById(R.id.history_list);
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals("w29", word(list, 0));

        list.scrollToPosition(14);
        TestData.idle();
        // Reaching row 14 adds one item at once. The count reaches 20 only after the clock moves 2
        // seconds, so the next page arrives delayed and holds the remaining 5 entries.
        assertEquals(16, list.getAdapter().getItemCount());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollToPosition(19);
        TestData.idle();
        // The last of the 20 rows is the oldest entry, w10.
        assertEquals("w10", word(list, 19));

        list.scrollToPosition(0);
        TestData.idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_speak).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("w29", shadowOf(tts).getLastSpokenText());
        // QUEUE_FLUSH makes a new tap replace any speech still playing rather than queue behind
        // it.
        assertEquals(TextToSpeech.QUEUE_FLUSH, shadowOf(tts).getQueueMode());

        // Shown again after an edit, the list starts from its first page and pages on from there.
        TestData.addEntries(1, "w30", "d30");
        // Simulates returning to the screen after the lesson changed. The list reloads to 15 rows
        // with w30 on top, and the next page brings it to all 21 entries.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(learning);
        TestData.idle();
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals("w30", word(list, 0));
        list.scrollToPosition(14);
        TestData.idle();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(21, list.getAdapter().getItemCount());
    }
}
