/*
 * Uses only the toolbar part of the base screen, with no lesson, then fills a 24-hour time picker
 * and one check box per day name from the stored reminder settings. Save writes the time and the
 * checked day codes back and, only when reminders are enabled, asks the receiver to schedule again
 * before closing. The list of day boxes is shared by loading and saving, and its order is what
 * maps a box to its day code.
 */
package com.landetia.recommended.italianenglishdictionary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.landetia.recommended.italianenglishdictionary.R;
import com.landetia.recommended.italianenglishdictionary.receiver.ReminderReceiver;
import com.landetia.recommended.italianenglishdictionary.util.UserConfig;
import com.landetia.recommended.italianenglishdictionary.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reminder time and days. Day codes run 2 to 7 for Monday to Saturday and 8 for Sunday, stored
 * comma-separated, as the settings screen reads them.
 */
public class ReminderSettingActivity extends BaseActivity {
    private TimePicker timePicker;
    /**
     * Kept in the same order as reminder_day_names, so position i holds day code i + 2.
     */
    private ArrayList<CheckBox> dayBoxes = new ArrayList<>();
    private UserConfig userConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar(R.layout.activity_reminder_setting);
        getSupportActionBar().setTitle(R.string.word_reminder);
        userConfig = new UserConfig(this);
        timePicker = findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(userConfig.getReminderHour());
        timePicker.setCurrentMinute(userConfig.getReminderMinute());
        // Splitting gives exact tokens, so code 2 matches only a stored "2" and is not matched
        // inside another code.
        List<String> days = Arrays.asList(userConfig.getReminderDays().split(","));
        LinearLayout llDays = findViewById(R.id.ll_days);
        String[] dayNames = getResources().getStringArray(R.array.reminder_day_names);
        for (int i = 0; i < dayNames.length; i++) {
            CheckBox dayBox = new CheckBox(this);
            dayBox.setText(dayNames[i]);
            // The box at position i is checked when code i + 2 is stored; the first box matches
            // "2".
            dayBox.setChecked(days.contains(String.valueOf(i + 2)));
            dayBoxes.add(dayBox);
            llDays.addView(dayBox);
        }
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    private void save() {
        userConfig.setReminderHour(timePicker.getCurrentHour());
        userConfig.setReminderMinute(timePicker.getCurrentMinute());
        ArrayList<String> days = new ArrayList<>();
        for (int i = 0; i < dayBoxes.size(); i++) {
            if (dayBoxes.get(i).isChecked()) {
                // Written back as i + 2, the same mapping used on load; checking the first and
                // last of seven boxes gives "2,8".
                days.add(String.valueOf(i + 2));
            }
        }
        userConfig.setReminderDays(Utils.implode(days.toArray(new String[0]), ","));
        // With reminders off, the new time and days are only stored and nothing is scheduled.
        if (userConfig.isReminderEnable()) {
            ReminderReceiver.scheduleReminder(this);
        }
        // The screen closes right after saving, whether or not a reminder was scheduled.
        finish();
    }
}
