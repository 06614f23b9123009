/*
 * A single text view shows one face of the current entry, and showDefinition picks which face. A
 * tap on the card toggles the face, and Next advances the index and resets to the word face; both
 * end in showCard, which reads the current index and flag.
 */
package com.landetia.recommended.italianenglishdictionary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.landetia.recommended.italianenglishdictionary.R;
import com.landetia.recommended.italianenglishdictionary.model.TSHistory;

/**
 * One card at a time: a tap flips it between word and definition; Next goes on, after the last
 * entry to the first.
 */
public class MemoryCardActivity extends BaseActivity {
    private TextView tvCard;
    private int index = 0;
    /**
     * False means the word side; each new card starts on it.
     */
    private boolean showDefinition = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLesson(R.layout.activity_memory_card);
        tvCard = findViewById(R.id.tv_card);
        tvCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDefinition = !showDefinition;
                showCard();
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With 4 entries, index 3 wraps to 0.
                index = (index + 1) % entries.size();
                // Reset so a card reached while the previous one was flipped still opens on its
                // word.
                showDefinition = false;
                showCard();
            }
        });
        showCard();
    }

    private void showCard() {
        TSHistory entry = entries.get(index);
        tvCard.setText(showDefinition ? entry.getDefinition() : entry.getWord());
    }
}
