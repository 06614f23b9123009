/*
 * Reuses the writing screen and replaces only how each question is put: the prompt becomes a fixed
 * listen text and the word is spoken. Speech starts in the background after the parent has already
 * shown the first question, so that first word is spoken from onSpeechReady instead.
 */
package com.landetia.recommended.italianenglishdictionary.activity;

import android.os.Bundle;
import android.view.View;

import com.landetia.recommended.italianenglishdictionary.R;

/**
 * Writing practice with the word spoken instead of its definition shown; Speak says it again.
 */
public class ListeningActivity extends LearnWritingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View btnSpeak = findViewById(R.id.btn_speak);
        btnSpeak.setVisibility(View.VISIBLE);
        btnSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // index is the parent's current position, so Speak repeats the word of the
                // question on screen.
                speak(entries.get(index).getWord());
            }
        });
        // Called after super.onCreate has already run showQuestion, so the speak call made there
        // is dropped because the engine is not ready yet.
        initTextToSpeech();
    }

    @Override
    protected void showQuestion() {
        tvQuestion.setText(R.string.listen);
        speak(entries.get(index).getWord());
    }

    @Override
    protected void onSpeechReady() {
        speak(entries.get(index).getWord());
    }
}
