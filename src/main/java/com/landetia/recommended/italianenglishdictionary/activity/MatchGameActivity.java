/*
 * Copies and shuffles the lesson, takes its first entries, and builds a word button and a
 * definition button for each, both tagged with the same pair index. The two button lists are then
 * shuffled separately, so the two columns are in different orders. selectedWord is the state
 * shared by the two kinds of click: a word click sets it, pickDefinition uses it up and counts a
 * try, and once matched reaches pairs the try count is compared with the stored best.
 */
package com.landetia.recommended.italianenglishdictionary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landetia.recommended.italianenglishdictionary.R;
import com.landetia.recommended.italianenglishdictionary.model.TSHistory;
import com.landetia.recommended.italianenglishdictionary.util.UserConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Up to five words and their definitions in two shuffled columns. A word tapped, then a
 * definition, is one try; its own definition hides both. The score is the number of tries, so
 * lower is better.
 */
public class MatchGameActivity extends BaseActivity {
    private TextView tvScore;
    private Button selectedWord;
    /**
     * The number of pairs in play is min(5, entries); a lesson of 3 entries gives 3.
     */
    private int pairs;
    private int tries = 0;
    private int matched = 0;
    private UserConfig userConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLesson(R.layout.activity_match_game);
        userConfig = new UserConfig(this);
        tvScore = findViewById(R.id.tv_score);
        // Working on a copy keeps the shuffle from reordering the entries list the class holds.
        List<TSHistory> game = new ArrayList<>(entries);
        Collections.shuffle(game);
        pairs = Math.min(5, game.size());
        List<Button> words = new ArrayList<>();
        List<Button> definitions = new ArrayList<>();
        for (int i = 0; i < pairs; i++) {
            words.add(makeButton(game.get(i).getWord(), i, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping another word moves the selection, so only one word is selected at a
                    // time.
                    if (selectedWord != null) {
                        selectedWord.setSelected(false);
                    }
                    selectedWord = (Button) view;
                    selectedWord.setSelected(true);
                }
            }));
            definitions.add(makeButton(game.get(i).getDefinition(), i, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pickDefinition(view);
                }
            }));
        }
        Collections.shuffle(words);
        Collections.shuffle(definitions);
        LinearLayout llWords = findViewById(R.id.ll_words);
        LinearLayout llDefinitions = findViewById(R.id.ll_definitions);
        for (int i = 0; i < pairs; i++) {
            llWords.addView(words.get(i));
            llDefinitions.addView(definitions.get(i));
        }
    }

    private Button makeButton(String text, int pair, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        // The pair index is the match key; the tags are boxed Integers and equals compares their
        // values.
        button.setTag(pair);
        button.setBackgroundResource(R.drawable.match_button);
        button.setOnClickListener(listener);
        return button;
    }

    private void pickDefinition(View definition) {
        // A definition tapped while no word is selected is ignored and costs no try.
        if (selectedWord == null) {
            return;
        }
        // Every word-then-definition tap counts, matched or not; 5 pairs found with 2 misses give
        // 7 tries.
        tries++;
        if (selectedWord.getTag().equals(definition.getTag())) {
            selectedWord.setVisibility(View.INVISIBLE);
            definition.setVisibility(View.INVISIBLE);
            matched++;
        }
        // The word is deselected after a miss as well, so each try needs a fresh word tap.
        selectedWord.setSelected(false);
        selectedWord = null;
        if (matched == pairs) {
            // The best is stored only when lower, since fewer tries is better.
            if (tries < userConfig.getHighScore()) {
                userConfig.setHighScore(tries);
            }
            // The best is read after the update, so it equals tries when this game set it.
            tvScore.setText(getString(R.string.match_score, tries, userConfig.getHighScore()));
        }
    }
}
