/*
 * Shows one lesson, meaning a history type, with its name, a word count, a slider of its
 * vocabulary and tiles that open practice screens for it. onCreate reads the type id from the
 * intent, fills a spinner with all types and wires the tiles. Picking a spinner entry goes through
 * selectType, which reloads the count and slider and shows or hides the tiles. The field type is
 * the shared state: the six tile clicks and the edit menu item read it when clicked, so they
 * follow the latest spinner choice.
 */
package com.landetia.recommended.italianenglishdictionary.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.landetia.recommended.italianenglishdictionary.R;
import com.landetia.recommended.italianenglishdictionary.adapter.SliderLessonAdapter;
import com.landetia.recommended.italianenglishdictionary.model.DBHelper;
import com.landetia.recommended.italianenglishdictionary.model.HistoryType;
import com.landetia.recommended.italianenglishdictionary.util.Utils;
import com.smarteist.autoimageslider.SliderView;

import java.util.List;

public class LessonDetailActivity extends AppCompatActivity {

    private LinearLayout llLearning, llMemoryCard, llWrite, llListening, llMatchGame, llTest;
    private Toolbar toolbar;
    private TextView tvLessonName, tvLessonDesc;
    private Spinner lessonSpinner;

    private DBHelper mydb ;
    private SliderView sliderView;
    private SliderLessonAdapter sliderAdapter;
    /**
     * Id of the lesson on screen. selectType overwrites it, and every launched screen receives it
     * as the "history_type" extra.
     */
    private int type;
    /**
     * Spinner rows are built from this list in order, so a spinner position indexes it directly.
     */
    private List<HistoryType> lstTypes;
    /**
     * Must hold the selected type before selectType runs, because selectType takes the heading
     * from its name.
     */
    private HistoryType currentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_detail);
        mydb = new DBHelper(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setDisplayHomeAsUpEnabled shows the toolbar's up arrow, which onOptionsItemSelected
        // handles as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sliderView = findViewById(R.id.lessonSlider);
        llLearning = this.findViewById(R.id.ll_learning);
        llMemoryCard = this.findViewById(R.id.ll_memorycard);
        llMatchGame = this.findViewById(R.id.ll_matchgame);
        llTest = this.findViewById(R.id.ll_test);
        llWrite = this.findViewById(R.id.ll_write);
        llListening = this.findViewById(R.id.ll_listening);
        tvLessonName = this.findViewById(R.id.tv_lesson_name);
        tvLessonDesc = this.findViewById(R.id.tv_lesson_desc);
        lessonSpinner = findViewById(R.id.lesson_spinner);

        // Get type of lesson
        type = getIntent().getIntExtra("history_type", 1);
        // The first heading comes from this extra rather than from currentType, so it shows
        // whatever name the caller passed.
        String typeName = getIntent().getStringExtra("type_name");
        currentType = mydb.getHistoryType(type);

        lstTypes = mydb.getAllHistoryTypes();
        // One label per type, in the same order as lstTypes, so spinner position i shows
        // lstTypes.get(i).
        String[] spinnerArray = new String[lstTypes.size()];
        for (int i = 0 ; i < lstTypes.size() ; i++) {
            spinnerArray[i] = lstTypes.get(i).getName();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.spinner_custom_color, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        lessonSpinner.setAdapter(adapter);
        // The position is derived as id minus one, so history_type 3 selects the third entry.
        lessonSpinner.setSelection(type - 1);
        // A spinner also reports its initial selection after layout, so selectType normally runs
        // once at startup and replaces the heading with the list entry's name.
        lessonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // currentType is set first because selectType reads its name.
                currentType = lstTypes.get(pos);
                selectType(currentType.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        tvLessonName.setText(typeName);
        int count = mydb.countByType(type);
        // The word count fills the placeholder in the learning_title_definition string resource.
        tvLessonDesc.setText(String.format(getString(R.string.learning_title_definition), count));

        // Lesson slider
        List lstVocabs = mydb.getAllHistoriesByType("", type);
        // The adapter is attached to the slider empty and filled by renewItems once the slider is
        // configured.
        sliderAdapter = new SliderLessonAdapter(this);

        sliderView.setSliderAdapter(sliderAdapter);

        // 2: auto cycle back and forth
        sliderView.setAutoCycleDirection(2);
        sliderView.setIndicatorSelectedColor(Color.WHITE);
        sliderView.setIndicatorUnselectedColor(Color.GRAY);
        sliderAdapter.renewItems(lstVocabs);

        // With no words in the lesson, the slider and the learning, memory card, write, match game
        // and test tiles are hidden.
        if(lstVocabs.size() == 0) {
            sliderView.setVisibility(View.GONE);
            llLearning.setVisibility(View.GONE);
            llMemoryCard.setVisibility(View.GONE);
            llWrite.setVisibility(View.GONE);
            llMatchGame.setVisibility(View.GONE);
            llTest.setVisibility(View.GONE);
        } else {
            // Only the slider is made visible here; the tiles keep the visibility from the layout.
            sliderView.setVisibility(View.VISIBLE);
        }

        // Each tile uses the same steps: it animates itself, then opens its practice screen with
        // the current type. type is read at click time, so a later spinner choice is honoured.
        llLearning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setAnimation(getApplicationContext(), llLearning);
                Intent intent = new Intent(LessonDetailActivity.this, LearningActivity.class);
                intent.putExtra("history_type", type);
                // CLEAR_TOP finishes activities above an existing instance of the target in the
                // task and brings it forward, instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        llMemoryCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setAnimation(getApplicationContext(), llMemoryCard);
                Intent intent = new Intent(LessonDetailActivity.this, MemoryCardActivity.class);
                intent.putExtra("history_type", type);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        llMatchGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setAnimation(getApplicationContext(), llMatchGame);
                Intent intent = new Intent(LessonDetailActivity.this, MatchGameActivity.class);
                intent.putExtra("history_type", type);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        llTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setAnimation(getApplicationContext(), llTest);
                Intent intent = new Intent(LessonDetailActivity.this, TestActivity.class);
                intent.putExtra("history_type", type);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        llWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setAnimation(getApplicationContext(), llWrite);
                Intent intent = new Intent(LessonDetailActivity.this, LearnWritingActivity.class);
                intent.putExtra("history_type", type);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        llListening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setAnimation(getApplicationContext(), llListening);
                Intent intent = new Intent(LessonDetailActivity.this, ListeningActivity.class);
                intent.putExtra("history_type", type);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * The parameter shadows the field. Callers set currentType to the matching type first, because
     * the heading is read from it and not looked up by id.
     */
    private void selectType(int type) {
        this.type = type;
        String typeName = currentType.getName();
        tvLessonName.setText(typeName);
        int count = mydb.countByType(this.type);
        tvLessonDesc.setText(String.format(getString(R.string.learning_title_definition), count));

        // The slider is refilled in place through the adapter created in onCreate, so the slider
        // does not need to be set up again.
        List lstVocabs = mydb.getAllHistoriesByType("", this.type);
        sliderAdapter.renewItems(lstVocabs);

        // Both branches set all six tiles, so switching from an empty lesson to a filled one
        // brings back tiles hidden earlier, including those hidden in onCreate.
        if(lstVocabs.size() == 0) {
            sliderView.setVisibility(View.GONE);
            llLearning.setVisibility(View.GONE);
            llMemoryCard.setVisibility(View.GONE);
            llWrite.setVisibility(View.GONE);
            llMatchGame.setVisibility(View.GONE);
            llTest.setVisibility(View.GONE);
            llListening.setVisibility(View.GONE);
        } else {
            sliderView.setVisibility(View.VISIBLE);
            llLearning.setVisibility(View.VISIBLE);
            llMemoryCard.setVisibility(View.VISIBLE);
            llWrite.setVisibility(View.VISIBLE);
            llMatchGame.setVisibility(View.VISIBLE);
            llTest.setVisibility(View.VISIBLE);
            llListening.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs for the toolbar's items: the edit action from menu_lesson_detail and the up arrow
     * enabled in onCreate.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The editor receives the type currently on screen, which may differ from the one this
            // activity was opened with.
            case R.id.action_edit:
                Intent intent = new Intent(LessonDetailActivity.this, UpdateLessonActivity.class);
                intent.putExtra("history_type", type);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return true;
            case android.R.id.home:
                // The up arrow behaves like the back button, returning to the previous screen
                // instead of starting a parent activity.
                this.onBackPressed();
                return true;
            default:
                // Any other item goes to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_lesson_detail, menu);
        // Returning true makes the inflated menu, including action_edit, appear in the toolbar.
        return true;
    }

}
