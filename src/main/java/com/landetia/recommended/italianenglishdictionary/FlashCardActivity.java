/*
 * Loads a lesson through the base class, picks the starting card by exact word match, and then
 * sends every change of card through move, whether it comes from the two buttons or from the
 * delayed runnable. move wraps the index and calls showCard. showCard is the one place that speaks
 * a word and that re-arms the auto-slide timer, so a manual move also restarts the timer. The
 * Handler is shared by showCard and onDestroy, and removing the runnable there stops a pending
 * slide from firing after the screen is gone.
 */
package com.landetia.recommended.italianenglishdictionary;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.landetia.recommended.italianenglishdictionary.activity.BaseActivity;
import com.landetia.recommended.italianenglishdictionary.model.TSHistory;
import com.landetia.recommended.italianenglishdictionary.util.UserConfig;

/**
 * The entries of a lesson as cards, from the entry whose word is the word extra on. With auto
 * slide on, the next card comes every flash-card interval; with auto speak on, each word shown is
 * spoken.
 */
public class FlashCardActivity extends BaseActivity {
    private TextView tvWord;
    private TextView tvDefinition;
    /**
     * Stays 0 when no entry's word equals the word extra, including when the extra is absent.
     */
    private int index = 0;
    private UserConfig userConfig;
    private Handler handler = new Handler();
    private Runnable autoSlide = new Runnable() {
        @Override
        public void run() {
            move(1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLesson(R.layout.activity_flash_card);
        userConfig = new UserConfig(this);
        tvWord = findViewById(R.id.tv_word);
        tvDefinition = findViewById(R.id.tv_definition);
        String word = getIntent().getStringExtra("word");
        for (int i = 0; i < entries.size(); i++) {
            // The match is case-sensitive, and on duplicate words the first match wins because of
            // the break.
            if (entries.get(i).getWord().equals(word)) {
                index = i;
                break;
            }
        }
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                move(1);
            }
        });
        findViewById(R.id.btn_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                move(-1);
            }
        });
        initTextToSpeech();
        showCard();
    }

    private void move(int step) {
        // Adding entries.size() before the modulo keeps a step of -1 from going negative: with 5
        // entries, (0 - 1 + 5) % 5 = 4, the last card, and from 4, (4 + 1 + 5) % 5 = 0.
        index = (index + step + entries.size()) % entries.size();
        showCard();
    }

    private void showCard() {
        TSHistory entry = entries.get(index);
        tvWord.setText(entry.getWord());
        tvDefinition.setText(entry.getDefinition());
        speakWord();
        // Any pending slide is dropped first, so each shown card gets a full interval and a button
        // press never leaves two slides queued.
        handler.removeCallbacks(autoSlide);
        if (userConfig.isAutoSlideEnable()) {
            // The interval is in seconds, so 3 becomes 3000 ms; the long literal makes the product
            // a long.
            handler.postDelayed(autoSlide, userConfig.getFlashCardInterval() * 1000L);
        }
    }

    @Override
    protected void onSpeechReady() {
        // The first card is shown before the engine is ready, so its word is spoken here instead.
        speakWord();
    }

    private void speakWord() {
        if (userConfig.isAutoSpeak()) {
            speak(entries.get(index).getWord());
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(autoSlide);
        super.onDestroy();
    }
}
