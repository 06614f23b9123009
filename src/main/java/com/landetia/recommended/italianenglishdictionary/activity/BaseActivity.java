package com.landetia.recommended.italianenglishdictionary.activity;

import android.speech.tts.TextToSpeech;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.landetia.recommended.italianenglishdictionary.R;
import com.landetia.recommended.italianenglishdictionary.model.DBHelper;
import com.landetia.recommended.italianenglishdictionary.model.HistoryType;
import com.landetia.recommended.italianenglishdictionary.model.TSHistory;
import com.landetia.recommended.italianenglishdictionary.util.UserConfig;

import java.util.List;
import java.util.Locale;

/**
 * A screen with a toolbar whose Up acts as Back. Lesson screens load the lesson of the
 * history_type extra; speaking screens say words in dict_languages[0] at the stored speech rate.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected DBHelper mydb;
    protected int type;
    protected HistoryType historyType;
    protected List<TSHistory> entries;
    protected TextToSpeech ttsp;
    private boolean ttspReady = false;

    protected void setupToolbar(int layout) {
        setContentView(layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The toolbar shows the lesson name; entries are the lesson's entries in saved order.
     */
    protected void setupLesson(int layout) {
        setupToolbar(layout);
        mydb = new DBHelper(this);
        type = getIntent().getIntExtra("history_type", 1);
        historyType = mydb.getHistoryType(type);
        getSupportActionBar().setTitle(historyType.getName());
        entries = mydb.getAllHistoriesByType("", type);
    }

    protected void initTextToSpeech() {
        ttsp = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    ttsp.setLanguage(new Locale(getResources().getStringArray(R.array.dict_languages)[0]));
                    ttspReady = true;
                    onSpeechReady();
                }
            }
        });
    }

    /**
     * Called once the speech engine is ready; words asked for before then are not spoken.
     */
    protected void onSpeechReady() {
    }

    protected void speak(String text) {
        if (ttspReady) {
            ttsp.setSpeechRate(new UserConfig(this).getSpeechRate());
            ttsp.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }

    @Override
    protected void onDestroy() {
        if (ttsp != null) {
            ttsp.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
