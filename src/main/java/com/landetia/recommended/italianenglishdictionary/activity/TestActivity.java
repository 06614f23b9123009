/*
 * Walks the lesson in stored order, one question per entry. showQuestion both draws a question and
 * checks for the end: each choice's click updates the right count and the index and calls it
 * again, and once the index reaches the entry count it shows the score instead. The old choice
 * buttons are removed on every call, so the end screen shows none.
 */
package com.landetia.recommended.italianenglishdictionary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landetia.recommended.italianenglishdictionary.R;
import com.landetia.recommended.italianenglishdictionary.model.TSHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A question per entry: its word and up to four definitions of the lesson to choose from. Each
 * choice is marked right or wrong as the next question comes; the end shows the right answers
 * out of the total.
 */
public class TestActivity extends BaseActivity {
    private TextView tvQuestion;
    private TextView tvResult;
    private LinearLayout llChoices;
    private int index = 0;
    private int right = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLesson(R.layout.activity_test);
        tvQuestion = findViewById(R.id.tv_question);
        tvResult = findViewById(R.id.tv_result);
        llChoices = findViewById(R.id.ll_choices);
        showQuestion();
    }

    private void showQuestion() {
        llChoices.removeAllViews();
        // index reaches the entry count only after the last answer; with 10 entries the tenth
        // click sets it to 10.
        if (index == entries.size()) {
            tvQuestion.setText(getString(R.string.test_score, right, entries.size()));
            return;
        }
        final TSHistory entry = entries.get(index);
        tvQuestion.setText(entry.getWord());
        List<String> choices = new ArrayList<>();
        choices.add(entry.getDefinition());
        // A shuffled copy, so the distractors differ from question to question and the lesson
        // order is kept.
        List<TSHistory> others = new ArrayList<>(entries);
        Collections.shuffle(others);
        for (TSHistory other : others) {
            // contains skips repeated definitions, including the entry's own, so a lesson with
            // fewer than four distinct definitions gives fewer buttons; 2 entries give 2 choices.
            if (choices.size() < 4 && !choices.contains(other.getDefinition())) {
                choices.add(other.getDefinition());
            }
        }
        // Shuffled again, so the right answer is not always the first button.
        Collections.shuffle(choices);
        for (final String choice : choices) {
            Button button = new Button(this);
            button.setText(choice);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Compared by text, not by button; the duplicate check above means only one
                    // button can carry the right definition.
                    if (TextUtils.equals(choice, entry.getDefinition())) {
                        right++;
                        tvResult.setText(R.string.right);
                    } else {
                        // The result of the question just answered stays visible while the next
                        // question is shown.
                        tvResult.setText(getString(R.string.wrong_answer, entry.getDefinition()));
                    }
                    index++;
                    showQuestion();
                }
            });
            llChoices.addView(button);
        }
    }
}
