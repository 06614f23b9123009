package com.landetia.recommended.italianenglishdictionary.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.landetia.recommended.italianenglishdictionary.R;
import com.landetia.recommended.italianenglishdictionary.view.FolderDetailView;

/**
 * The lesson's entries as a paged list, newest first, each with a speak icon.
 */
public class LearningActivity extends BaseActivity {
    private FolderDetailView folderDetailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLesson(R.layout.activity_learning);
        initTextToSpeech();
        folderDetailView = new FolderDetailView(this, null, historyType);
        ((LinearLayout) findViewById(R.id.ll_learning_list)).addView(folderDetailView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        folderDetailView.setupData(ttsp, mydb);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Entries may have been edited while this screen was away.
        folderDetailView.refresh();
    }
}
