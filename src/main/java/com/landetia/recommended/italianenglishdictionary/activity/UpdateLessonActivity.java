/*
 * Holds every change in memory until Save: items holds the live cards in on-screen order, and
 * deletedItems collects the saved entries whose cards were removed. Each card reports its removal
 * through the delete delegate, which is set when the card is added. save applies the deletions,
 * then updates the entries that have an id and inserts the rest, and returns to the lesson screen.
 */
package com.landetia.recommended.italianenglishdictionary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.landetia.recommended.italianenglishdictionary.R;
import com.landetia.recommended.italianenglishdictionary.model.TSHistory;
import com.landetia.recommended.italianenglishdictionary.util.QDictions;
import com.landetia.recommended.italianenglishdictionary.view.DefinitionItemView;
import com.landetia.recommended.italianenglishdictionary.view.DeleteDefinitionDelegate;

import java.util.ArrayList;

/**
 * Edits a lesson: a card per entry, Add for a new card, Save to write the cards and the deletions
 * to the database and go back to the lesson screen.
 */
public class UpdateLessonActivity extends BaseActivity implements DeleteDefinitionDelegate {
    private LinearLayout llDefinitions;
    private QDictions dictions;
    /**
     * Kept in step with the children of llDefinitions; addItem and delete change both together.
     */
    private ArrayList<DefinitionItemView> items = new ArrayList<>();
    /**
     * Holds only entries already in the database; an id of 0 marks a card that was never saved.
     */
    private ArrayList<TSHistory> deletedItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLesson(R.layout.activity_update_lesson);
        dictions = new QDictions(this);
        llDefinitions = findViewById(R.id.ll_definitions);
        for (TSHistory entry : entries) {
            addItem(new DefinitionItemView(this, null, dictions, entry));
        }
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addItem(new DefinitionItemView(UpdateLessonActivity.this, null, dictions));
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    private void addItem(DefinitionItemView item) {
        // Set in the same step that lists and shows the card, so each card added here can report
        // its removal.
        item.delegate = this;
        items.add(item);
        llDefinitions.addView(item);
    }

    @Override
    public void delete(DefinitionItemView definitionItemView) {
        items.remove(definitionItemView);
        llDefinitions.removeView(definitionItemView);
        // A new card removed before saving has id 0, so there is no row to delete.
        if (definitionItemView.getSelectedItem().getId() != 0) {
            deletedItems.add(definitionItemView.getSelectedItem());
        }
    }

    private void save() {
        // Deletions run before the writes, and a removed card is no longer in items, so it is not
        // also updated.
        for (TSHistory deleted : deletedItems) {
            mydb.deleteHistory(deleted.getId());
        }
        for (DefinitionItemView item : items) {
            TSHistory history = item.getSelectedItem();
            // Cards with an empty word are skipped: a blank new card is not inserted, and an
            // existing entry whose word was cleared keeps its old row.
            if (TextUtils.isEmpty(history.getWord())) {
                continue;
            }
            if (history.getId() != 0) {
                mydb.updateHistory(history);
            } else {
                // A new entry gets this lesson's type and a creation time in milliseconds, which
                // the newest-first listing sorts on.
                history.setType(type);
                history.setCreatedDate(System.currentTimeMillis());
                mydb.insertHistory(history);
            }
        }
        Intent intent = new Intent(this, LessonDetailActivity.class);
        intent.putExtra("history_type", type);
        intent.putExtra("type_name", historyType.getName());
        // CLEAR_TOP returns to a lesson screen already in the stack, if there is one, and closes
        // the screens above it, this editor included, rather than stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
