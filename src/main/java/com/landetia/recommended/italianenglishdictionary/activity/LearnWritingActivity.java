/*
 * Keeps one position in the lesson that subclasses share: index and tvQuestion are protected and
 * showQuestion can be overridden, so a subclass can change how a question is put while reusing the
 * answer check and the Next logic. Next clears the old answer and the old result before the next
 * question is shown.
 */
package com.landetia.recommended.italianenglishdictionary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.landetia.recommended.italianenglishdictionary.R;

/**
 * Shows an entry's definition; the user writes its word. Check compares trimmed and ignoring
 * case; Next goes on, after the last entry to the first.
 */
public class LearnWritingActivity extends BaseActivity {
    protected TextView tvQuestion;
    protected int index = 0;
    private EditText edtAnswer;
    private TextView tvResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLesson(R.layout.activity_learn_writing);
        tvQuestion = findViewById(R.id.tv_question);
        edtAnswer = findViewById(R.id.edt_answer);
        tvResult = findViewById(R.id.tv_result);
        findViewById(R.id.btn_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check();
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wraps from the last entry back to the first; with 3 entries, index 2 goes to 0.
                index = (index + 1) % entries.size();
                edtAnswer.setText("");
                tvResult.setText("");
                showQuestion();
            }
        });
        showQuestion();
    }

    protected void showQuestion() {
        tvQuestion.setText(entries.get(index).getDefinition());
    }

    private void check() {
        String answer = edtAnswer.getText().toString().trim();
        // An answer of only spaces counts as empty; it shows a toast and gives no verdict.
        if (answer.isEmpty()) {
            Toast.makeText(this, R.string.enter_answer, Toast.LENGTH_SHORT).show();
            return;
        }
        String word = entries.get(index).getWord();
        // Both sides are trimmed and compared ignoring case, so " Casa " matches "casa"; on a miss
        // the stored word is shown untrimmed.
        tvResult.setText(answer.equalsIgnoreCase(word.trim())
                ? getString(R.string.right) : getString(R.string.answer_is, word));
    }
}
