/*
 * Shows and edits the user's settings for reminders, speech, flash cards, input languages and
 * dictionaries, and writes each change straight to UserConfig. onCreate binds the views, starts
 * text-to-speech, loads a banner and an interstitial ad, wires the reminder switch that schedules
 * or cancels a daily alarm, and builds one row per dictionary. onStart runs on every return to the
 * screen: it reloads every shown value from UserConfig and the database and attaches the listeners
 * for the spinners, switches and seek bars. The volume and speech-rate bars call speak to play a
 * sample, which stays silent until the asynchronous text-to-speech init has succeeded.
 */
package com.landetia.recommended.italianenglishdictionary;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.landetia.recommended.italianenglishdictionary.activity.ReminderSettingActivity;
import com.landetia.recommended.italianenglishdictionary.model.DBHelper;
import com.landetia.recommended.italianenglishdictionary.model.HistoryType;
import com.landetia.recommended.italianenglishdictionary.receiver.DictionaryBootReceiver;
import com.landetia.recommended.italianenglishdictionary.receiver.ReminderReceiver;
import com.landetia.recommended.italianenglishdictionary.util.QDictions;
import com.landetia.recommended.italianenglishdictionary.util.UIUtil;
import com.landetia.recommended.italianenglishdictionary.util.UserConfig;
import com.landetia.recommended.italianenglishdictionary.util.Utils;
import com.landetia.recommended.italianenglishdictionary.view.DictionarySettingRowView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * One settings screen whose views are bound once in onCreate and refilled from stored settings in
 * onStart.
 */
public class MoreSettingsActivity extends AppCompatActivity {
    Toolbar toolbar;
    private TextToSpeech ttsp;
    /**
     * Set only by the text-to-speech init callback; until then speak returns without doing
     * anything.
     */
    private boolean ttspReady = false;
    private TextView tvReminderSettings;
    private TextView tvDay2;
    private TextView tvDay3;
    private TextView tvDay4;
    private TextView tvDay5;
    private TextView tvDay6;
    private TextView tvDay7;
    private TextView tvSunDay;
    private UserConfig userConfig;
    /**
     * The stored reminder days as a comma-separated list of day numbers, parsed into daySet.
     */
    private String days;
    /**
     * Day numbers 2 to 7 and 8 for Sunday, as matched against the day labels in onStart; cleared
     * and refilled on each start.
     */
    private Set<Integer> daySet;
    private Switch svEnableWordReminder;
    private Spinner historyTypeSpinner;
    private Switch swAutoSpeak;
    private Switch swAutoSlide;
    private SeekBar sbSpeechRate;
    private SeekBar sbVolume;
    private TextView tvFlashCardInterval;
    private SeekBar sbFlashCardInterval;
    private LinearLayout llWordReminder;
    private DBHelper mydb;
    private Spinner voiceLanguageSpinner;
    private Spinner cameraLanguageSpinner;
    /**
     * Indexed by the voice spinner's selected position, so the spinner must not offer more entries
     * than this array holds.
     */
    private String[] extraLanguages;
    /**
     * Indexed by the camera spinner's selected position, the same way as extraLanguages.
     */
    private String[] languageCodes;
    private LinearLayout llSettingDictionary;
    /**
     * One row view per dictionary folder, in the order of the folder array.
     */
    private ArrayList<DictionarySettingRowView> dictSettings;
    private QDictions dictions;
    private TextView tvFlashCardIntervalValue;

    public MoreSettingsActivity() {
        // Created here so the list exists before onCreate adds rows to it.
        dictSettings = new ArrayList<>();
    }
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private void initTextToSpeech() {
        // The engine is bound to the application context, and its init finishes later on a
        // callback, so speak checks ttspReady first.
        ttsp = new TextToSpeech(this.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR counts as ready.
                if (status != TextToSpeech.ERROR) {
                    ttspReady = true;
                }
            }
        });
    }
    private void initMobileAds()
    {
        // The completion callback does nothing; the ad loads below are issued without waiting for
        // it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_settings);
        dictions = new QDictions(this);
        initTextToSpeech();
        initMobileAds();
        // The interstitial is loaded once here and shown only from the toolbar's up button.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interestial_ads_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                // A shown interstitial cannot be shown again, so a fresh load starts after each
                // close for the next up press.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClicked() {

            }
        });
        toolbar = findViewById(R.id.toolbar);
        mydb = new DBHelper(this);
        setSupportActionBar(toolbar);
        // This must come after setSupportActionBar, so that the toolbar is the action bar being
        // set up.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.moresettings);
        userConfig = new UserConfig(this);
        tvReminderSettings = findViewById(R.id.tv_reminder_settings);
        tvDay2 = findViewById(R.id.day_2);
        tvDay3 = findViewById(R.id.day_3);
        tvDay4 = findViewById(R.id.day_4);
        tvDay5 = findViewById(R.id.day_5);
        tvDay6 = findViewById(R.id.day_6);
        tvDay7 = findViewById(R.id.day_7);
        tvSunDay = findViewById(R.id.day_sun);
        svEnableWordReminder = findViewById(R.id.sv_enable_word_reminder);
        llWordReminder = findViewById(R.id.ll_word_reminder);
        historyTypeSpinner = findViewById(R.id.history_type_spinner);
        sbVolume = findViewById(R.id.sb_volume);
        swAutoSlide = findViewById(R.id.sw_auto_slide);
        swAutoSpeak = findViewById(R.id.sw_auto_speak);
        sbSpeechRate = findViewById(R.id.sb_speech_rate);
        tvFlashCardInterval = findViewById(R.id.tv_flashcard_interval);
        sbFlashCardInterval = findViewById(R.id.sb_flashcard_interval);
        voiceLanguageSpinner = findViewById(R.id.voice_language_spinner);
        cameraLanguageSpinner = findViewById(R.id.camera_language_spinner);
        llSettingDictionary = findViewById(R.id.ll_setting_dictionary);
        tvFlashCardIntervalValue = findViewById(R.id.tv_flashcard_interval_value);
        extraLanguages = getResources().getStringArray(R.array.extra_languages);
        languageCodes = getResources().getStringArray(R.array.language_codes);

        days = userConfig.getReminderDays();
        daySet = new HashSet<>();
        // For example "2,3,8" gives {2, 3, 8}; an empty setting gives one empty token, which is
        // skipped, leaving an empty set, while a non-numeric token throws NumberFormatException.
        String[] dayTokens = days.split(",");
        for (String s : dayTokens)
            if (!"".contentEquals(s))
                daySet.add(Integer.parseInt(s));
        tvReminderSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MoreSettingsActivity.this, ReminderSettingActivity.class);
                // Both taps open the same reminder settings screen; onStart reloads the time and
                // days when the user comes back.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });


        svEnableWordReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // onStart calls setChecked with the stored value, and any callback that causes
                // returns here, so the alarm is only rescheduled or cancelled on a real change.
                if (isChecked == userConfig.isReminderEnable()) {
                    return;
                }
                // The flag is saved before scheduling, whatever the alarm calls below do.
                userConfig.setReminderEnable(isChecked);
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                if (isChecked) {
                    ComponentName receiver = new ComponentName(MoreSettingsActivity.this, DictionaryBootReceiver.class);
                    PackageManager pm = getPackageManager();

                    // The boot receiver component is enabled only while reminders are on and
                    // disabled in the other branch; DONT_KILL_APP keeps the process alive during
                    // the change.
                    pm.setComponentEnabledSetting(receiver,
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
                    Intent remindIntent = new Intent(MoreSettingsActivity.this, ReminderReceiver.class);
                    // Request code 0x65 and the same ReminderReceiver intent are used in both
                    // branches; FLAG_UPDATE_CURRENT reuses a matching pending intent, so turning
                    // the switch on again replaces the alarm rather than adding another.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(MoreSettingsActivity.this, 0x65, remindIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    Calendar nowC = Calendar.getInstance();

                    nowC.setTimeInMillis(System.currentTimeMillis());
                    int hour = userConfig.getReminderHour();
                    int minute = userConfig.getReminderMinute();
                    // Only hour and minute are replaced, so the first trigger is at the stored time,
                    // today or, once that has passed, tomorrow, and seconds and milliseconds keep
                    // the current clock values. It then repeats roughly once a day, because
                    // setInexactRepeating lets the system batch it.
                    nowC.set(Calendar.HOUR_OF_DAY, hour);
                    nowC.set(Calendar.MINUTE, minute);
                    // For example, with a stored 07:30 and a current time of 09:00, today's 07:30
                    // has passed, so the first trigger moves to 07:30 tomorrow.
                    if (nowC.getTimeInMillis() < System.currentTimeMillis())
                        nowC.add(Calendar.DAY_OF_MONTH, 1);
                    // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
                    alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, nowC.getTimeInMillis(),
                            AlarmManager.INTERVAL_DAY, pendingIntent);
                } else {
                    ComponentName receiver = new ComponentName(MoreSettingsActivity.this, DictionaryBootReceiver.class);
                    PackageManager pm = getPackageManager();

                    pm.setComponentEnabledSetting(receiver,
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                    Intent remindIntent = new Intent(MoreSettingsActivity.this, ReminderReceiver.class);
                    // FLAG_NO_CREATE only looks up an existing pending intent and gives null when
                    // none matches, so the cancel happens only if one exists.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(MoreSettingsActivity.this, 0x65, remindIntent, PendingIntent.FLAG_NO_CREATE);
                    if (null != pendingIntent)
                        alarmManager.cancel(pendingIntent);

                }
            }
        });
        llWordReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MoreSettingsActivity.this, ReminderSettingActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });
        // Tapping the label opens a dialog for typing the interval, as an alternative to the
        // slider.
        tvFlashCardInterval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFlashCardIntervalDialog();
            }
        });

        //Banner ads
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked() {
            }
        });

        // Shows the stored interval before onStart sets the slider.
        tvFlashCardIntervalValue.setText(String.valueOf(userConfig.getFlashCardInterval()));


        String[] dictionaryArrays = getResources().getStringArray(R.array.dict_custom_name_arrays);
        // The two arrays are paired by index; the loop runs over the folders, so the name array
        // must be at least as long.
        String[] dictionaryFolders = getResources().getStringArray(R.array.dict_folder_arrays);

        for(int i = 0; i < dictionaryFolders.length; i++) {
            String dictionaryFolder = dictionaryFolders[i];
            String dictionaryName = dictionaryArrays[i];
            // The row gets no attribute set and is built from the folder and display name alone.
            DictionarySettingRowView dsrv = new DictionarySettingRowView(this, null, dictionaryFolder, dictionaryName);
            dictSettings.add(dsrv);
            llSettingDictionary.addView(dsrv);
            // With n dictionaries this adds n - 1 separators, one between each pair of rows.
            if (i != dictionaryFolders.length - 1){
                // not last dictionary then add separator
                LinearLayout separator = new LinearLayout(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.setting_dictionary_separator_height));
                separator.setLayoutParams(params);
                separator.setBackgroundColor(Color.parseColor("#e1e2e2"));
                // The margins are set on the params object after setLayoutParams; they still take
                // effect because the view keeps that same object and no layout has run yet.
                params.topMargin  = getResources().getDimensionPixelSize(R.dimen.setting_dictionary_separator_magin);
                params.bottomMargin  = getResources().getDimensionPixelSize(R.dimen.setting_dictionary_separator_magin);
                llSettingDictionary.addView(separator);
            }
        }
    }

    private void speak(String text, float speech_rate) {
        // Returns silently while the engine is missing or its init has not yet succeeded.
        if (ttsp == null || !ttspReady) return;
        String[] languages = getResources().getStringArray(R.array.dict_languages);
        // The sample is spoken in the locale of the first entry of dict_languages.
        Locale locale = new Locale(languages[0]);
        // If the locale lacks data or is unsupported, a toast is shown and the engine's data
        // install screen is opened; if that launch throws, the exception is caught and nothing
        // more happens.
        if (ttsp.isLanguageAvailable(locale) == TextToSpeech.LANG_MISSING_DATA
                || ttsp.isLanguageAvailable(locale) == TextToSpeech.LANG_NOT_SUPPORTED) {
            Toast.makeText(this, getResources().getString(R.string.language_not_supported), Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            try {
                intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(intent);
            } catch (Exception e) {
            }
        } else {
            ttsp.setLanguage(locale);
            // Language and rate are set on each call, so the volume preview always speaks at rate
            // 1 and the rate preview at the newly saved rate.
            ttsp.setSpeechRate(speech_rate);
            // When the volume is muted, a toast is shown in place of speech.
            if (Utils.checkVolumeMute(this)) {
                Toast.makeText(this, getString(R.string.volume_is_off),
                        Toast.LENGTH_SHORT).show();
            } else {
                // The four-argument speak exists from Lollipop on; older versions use the
                // three-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // QUEUE_FLUSH drops any sample still playing, so dragging a bar restarts the
                    // sample instead of queueing one per step.
                    ttsp.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
                } else {
                    ttsp.speak(text, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
    }

    private void openFlashCardIntervalDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MoreSettingsActivity.this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // Inflating against the content view with attachToRoot false resolves the layout params
        // without adding the view there.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.flashcard_interval_dialog, viewGroup, false);
        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();
        // A transparent window background lets the dialog layout's own background show as the
        // dialog's shape.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        TextView btnCancel = dialogView.findViewById(R.id.btn_cancel);
        TextView btnUpdate = dialogView.findViewById(R.id.btn_update_flashcard_interval);
        EditText edtFlashCardInterval = dialogView.findViewById(R.id.edt_flashcard_interval);
        // The field starts with the stored interval.
        edtFlashCardInterval.setText(String.valueOf(userConfig.getFlashCardInterval()));

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The parsed value is saved without range checks. The slider then shows it
                    // within its range, as on every start, and so does the label.
                    userConfig.setFlashCardInterval(Integer.parseInt(edtFlashCardInterval.getText().toString()));
                    // When this changes the bar's position, the bar's listener from onStart also
                    // fires and stores the bar's own value, which the next line then reads.
                    sbFlashCardInterval.setProgress(userConfig.getFlashCardInterval());
                    tvFlashCardIntervalValue.setText(String.valueOf(userConfig.getFlashCardInterval()));
                } catch (NumberFormatException e) {
                    // empty or non-numeric input keeps the current interval
                }
                // The dialog closes whether or not the input parsed.
                alertDialog.dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        int hour = userConfig.getReminderHour();
        int minute = userConfig.getReminderMinute();
        // For example, hour 7 and minute 5 show as "07:05".
        tvReminderSettings.setText(String.format("%02d:%02d", hour, minute));
        days = userConfig.getReminderDays();
        // Clearing first keeps days the user removed from staying highlighted.
        daySet.clear();
        for (String s : days.split(","))
            if (!"".contentEquals(s))
                daySet.add(Integer.parseInt(s));
        // Each day label is shown bold in the selected color when its number is in the set, and
        // normal in the other color when it is not.
        if (daySet.contains(2)) {
            tvDay2.setTextColor(getResources().getColor(R.color.day_selected));
            tvDay2.setTypeface(null, Typeface.BOLD);
        } else {
            tvDay2.setTextColor(getResources().getColor(R.color.day_not_selected));
            tvDay2.setTypeface(null, Typeface.NORMAL);
        }
        if (daySet.contains(3)) {
            tvDay3.setTextColor(getResources().getColor(R.color.day_selected));
            tvDay3.setTypeface(null, Typeface.BOLD);
        } else {
            tvDay3.setTextColor(getResources().getColor(R.color.day_not_selected));
            tvDay3.setTypeface(null, Typeface.NORMAL);
        }
        if (daySet.contains(4)) {
            tvDay4.setTextColor(getResources().getColor(R.color.day_selected));
            tvDay4.setTypeface(null, Typeface.BOLD);
        } else {
            tvDay4.setTextColor(getResources().getColor(R.color.day_not_selected));
            tvDay4.setTypeface(null, Typeface.NORMAL);
        }
        if (daySet.contains(5)) {
            tvDay5.setTextColor(getResources().getColor(R.color.day_selected));
            tvDay5.setTypeface(null, Typeface.BOLD);
        } else {
            tvDay5.setTextColor(getResources().getColor(R.color.day_not_selected));
            tvDay5.setTypeface(null, Typeface.NORMAL);
        }
        if (daySet.contains(6)) {
            tvDay6.setTextColor(getResources().getColor(R.color.day_selected));
            tvDay6.setTypeface(null, Typeface.BOLD);
        } else {
            tvDay6.setTextColor(getResources().getColor(R.color.day_not_selected));
            tvDay6.setTypeface(null, Typeface.NORMAL);
        }
        if (daySet.contains(7)) {
            tvDay7.setTextColor(getResources().getColor(R.color.day_selected));
            tvDay7.setTypeface(null, Typeface.BOLD);
        } else {
            tvDay7.setTextColor(getResources().getColor(R.color.day_not_selected));
            tvDay7.setTypeface(null, Typeface.NORMAL);
        }
        if (daySet.contains(8)) {
            tvSunDay.setTextColor(getResources().getColor(R.color.day_selected));
            tvSunDay.setTypeface(null, Typeface.BOLD);
        } else {
            tvSunDay.setTextColor(getResources().getColor(R.color.day_not_selected));
            tvSunDay.setTypeface(null, Typeface.NORMAL);
        }
        // Any listener callback this triggers is ignored by the early return in that listener.
        svEnableWordReminder.setChecked(userConfig.isReminderEnable());
        // The spinner lists the history type names in the order the database returns them.
        List<HistoryType> historyTypes = mydb.getAllHistoryTypes();
        String[] types = new String[historyTypes.size()];
        for (int i = 0; i < historyTypes.size(); i++) {
            types[i] = historyTypes.get(i).getName();
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_custom_color, types);

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        int reminderCategory = userConfig.getReminderCategory();
        historyTypeSpinner.setAdapter(spinnerArrayAdapter);
        // The stored category is one-based and the spinner position zero-based: category 1 selects
        // position 0, and selecting position 2 stores 3.
        historyTypeSpinner.setSelection(reminderCategory - 1);
        historyTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Child 0 is the view showing the current selection; it is recolored when present.
                if (adapterView.getChildAt(0) != null) {
                    ((TextView) adapterView.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                }
                userConfig.setReminderCategory(i + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // setMin exists only from Android O; on older versions the bar's minimum stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sbVolume.setMin(UIUtil.getMinVolume(MoreSettingsActivity.this));
        }
        // The maximum is set before the progress, so the current volume is not clamped to the
        // bar's old maximum.
        sbVolume.setMax(UIUtil.getMaxVolume(MoreSettingsActivity.this));
        sbVolume.setProgress(UIUtil.getCurrentVolume(MoreSettingsActivity.this));
        sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The fromUser flag is ignored, so programmatic changes, such as the resync in
                // onPostResume, also set the volume and play the sample.
                UIUtil.setVolume(MoreSettingsActivity.this, i);
                speak(getString(R.string.sample_text), 1f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Both switches are set before their listeners are attached and then write each change
        // straight to UserConfig.
        swAutoSlide.setChecked(userConfig.isAutoSlideEnable());
        swAutoSlide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                userConfig.setAutoSlide(b);
            }
        });


        swAutoSpeak.setChecked(userConfig.isAutoSpeak());
        swAutoSpeak.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                userConfig.setAutoSpeak(b);
            }
        });
        // The speech rate maps to progress 0 to 10 in steps of 0.1. For example, a stored 0.75
        // shows as 7 after int truncation, and moving the bar to 7 saves 0.7. Progress 0 saves the
        // lowest rate, 0.1.
        sbSpeechRate.setMax(10);
        sbSpeechRate.setProgress((int) (userConfig.getSpeechRate() * 10));
        sbSpeechRate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                userConfig.setSpeechRate((float) (Math.max(i, 1) * 1.0 / 10));
                speak(getString(R.string.sample_text), userConfig.getSpeechRate());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The slider's range comes from the layout, and the stored value is shown clamped to that
        // range.
        sbFlashCardInterval.setProgress(userConfig.getFlashCardInterval());
        sbFlashCardInterval.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Each move saves the raw progress and updates the label to match.
                userConfig.setFlashCardInterval(i);
                tvFlashCardIntervalValue.setText(String.valueOf(userConfig.getFlashCardInterval()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // A linear search for the stored value; with no match, the index stays 0 and the first
        // language is selected.
        int indexVoiceLanguage = 0;
        String voiceLanguage = userConfig.getSettingVoiceInput();
        for (int i = 0; i < extraLanguages.length; i++){
            if (voiceLanguage.contentEquals(extraLanguages[i])){
                indexVoiceLanguage = i;
                break;
            }
        }
        voiceLanguageSpinner.setSelection(indexVoiceLanguage);
        voiceLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The language string itself is stored, not the position, which is why onStart
                // searches for it.
                userConfig.setSettingVoiceInput(extraLanguages[i]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        int indexCameraLanguage = 0;
        String language = userConfig.getSettingCameraInput();
        for (int i = 0; i < languageCodes.length; i++){
            if (language.contentEquals(languageCodes[i])){
                indexCameraLanguage = i;
                break;
            }
        }
        cameraLanguageSpinner.setSelection(indexCameraLanguage);
        cameraLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The language code is stored, and matched back to a position by the loop above on
                // the next start.
                userConfig.setSettingCameraInput(languageCodes[i]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        String dictArrays = dictions.getDictArrays();
        // Logs the dictionary list for debugging only; nothing on screen uses it.
        Log.d("LOG_TTMA", "Dictionary in setting: " + dictArrays);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The ad is shown only if a load has finished; either way the screen then goes
                // back.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Resyncs the bar with the system volume, which may have changed while the screen was
        // away.
        sbVolume.setProgress(UIUtil.getCurrentVolume(MoreSettingsActivity.this));
    }

    @Override
    protected void onDestroy() {
        // Releases the text-to-speech engine created in onCreate before the activity is torn down.
        ttsp.shutdown();
        super.onDestroy();
    }
}
