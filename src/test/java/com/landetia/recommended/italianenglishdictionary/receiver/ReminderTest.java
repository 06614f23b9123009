/*
 * Tests the reminder settings screen, the daily reminder notification, alarm setup at boot and the
 * timing of flash card auto slide under Robolectric. The fields share the app context, its
 * UserConfig preferences, and the alarm and notification services, whose shadows record what the
 * app schedules and posts. Reminder days are kept as a comma list of codes. The tests derive these
 * codes from Calendar's DAY_OF_WEEK, with Sunday mapped from 1 to 8.
 */
package com.landetia.recommended.italianenglishdictionary.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.landetia.recommended.italianenglishdictionary.FlashCardActivity;
import com.landetia.recommended.italianenglishdictionary.MoreSettingsActivity;
import com.landetia.recommended.italianenglishdictionary.R;
import com.landetia.recommended.italianenglishdictionary.TestData;
import com.landetia.recommended.italianenglishdictionary.activity.ReminderSettingActivity;
import com.landetia.recommended.italianenglishdictionary.model.DBHelper;
import com.landetia.recommended.italianenglishdictionary.util.UserConfig;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * JUnit makes a new instance for each test, so these are fetched again from that test's fresh
     * Robolectric application.
     */
    private final Context app = TestData.app();
    private final UserConfig userConfig = new UserConfig(app);
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void savedTimeAndDaysShowOnSettingsAndMoveTheAlarm() {
        // Reminders are turned on first; the test then reads the alarm that saving the setting
        // schedules.
        userConfig.setReminderEnable(true);
        MoreSettingsActivity settings = Robolectric.buildActivity(MoreSettingsActivity.class).setup().get();
        // Opens the reminder screen by clicking the reminder row on the settings screen.
        ReminderSettingActivity reminder = TestData.open(settings, R.id.tv_reminder_settings, ReminderSettingActivity.class);
        TimePicker time = reminder.findViewById(R.id.time_picker);
        time.setCurrentHour(7);
        time.setCurrentMinute(5);
        // The asserts below show day_2 bold, day_sun in the selected colour and day_3 not
        // selected, so checkbox child 1 stands for day 2 and child 7 for Sunday.
        LinearLayout days = reminder.findViewById(R.id.ll_days);
        ((CheckBox) days.getChildAt(1)).setChecked(true);
        ((CheckBox) days.getChildAt(7)).setChecked(true);
        reminder.findViewById(R.id.btn_save).performClick();
        assertTrue(reminder.isFinishing());

        // Only the hour and minute are compared, because the trigger date depends on the day the
        // test runs.
        Calendar alarm = Calendar.getInstance();
        alarm.setTimeInMillis(shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());
        assertEquals(7, alarm.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, alarm.get(Calendar.MINUTE));
        // A new settings screen is built so the labels come from the saved preferences and not
        // from the first instance.
        settings = Robolectric.buildActivity(MoreSettingsActivity.class).setup().get();
        assertEquals("07:05", ((TextView) settings.findViewById(R.id.tv_reminder_settings)).getText().toString());
        assertEquals(Typeface.BOLD, ((TextView) settings.findViewById(R.id.day_2)).getTypeface().getStyle());
        assertEquals(app.getResources().getColor(R.color.day_selected), ((TextView) settings.findViewById(R.id.day_sun)).getCurrentTextColor());
        assertEquals(app.getResources().getColor(R.color.day_not_selected),
                ((TextView) settings.findViewById(R.id.day_3)).getCurrentTextColor());
    }

    @Test
    public void reminderPostsAWordOfTheLessonOnChosenDaysOnly() {
        // The entry goes into history type 2, which the notification's sub text names "Favorite".
        TestData.addEntries(2, "casa", "house");
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Sunday's DAY_OF_WEEK of 1 maps to 8 and other days keep their value; on a Wednesday
        // todayCode is 4, on a Sunday it is 8. The saved list therefore always includes today.
        int todayCode = today == Calendar.SUNDAY ? 8 : today;
        userConfig.setReminderDays("4," + todayCode);
        // Calls the receiver directly with an empty intent, then reads the notification it posts
        // under id 0x65.
        new ReminderReceiver().onReceive(app, new Intent());
        Notification notification = shadowOf(notifications).getNotification(0x65);
        assertEquals("casa", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Favorite", notification.extras.getString(Notification.EXTRA_SUB_TEXT));

        // Starts the notification's content intent as a flash card screen to check that it opens
        // on the notified word.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        FlashCardActivity cards = Robolectric.buildActivity(FlashCardActivity.class, open).setup().get();
        assertEquals("casa", ((TextView) cards.findViewById(R.id.tv_word)).getText().toString());

        // The next day's word opens its own card, not the one of the day before.
        new DBHelper(app).deleteHistory(1);
        // With entry 1 deleted, "cane" is the lesson's word, so the new notification's intent must
        // carry it as its word extra.
        TestData.addEntries(2, "cane", "dog");
        new ReminderReceiver().onReceive(app, new Intent());
        notification = shadowOf(notifications).getNotification(0x65);
        assertEquals("cane", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("word"));

        // Clears the earlier notifications, so the size check below counts only what the next call
        // posts.
        notifications.cancelAll();
        // Sets tomorrow as the only day: todayCode + 1, with Sunday's 8 wrapping to 2. For
        // example, Saturday's 7 becomes 8. Nothing may then be posted today.
        userConfig.setReminderDays(String.valueOf(todayCode == 8 ? 2 : todayCode + 1));
        new ReminderReceiver().onReceive(app, new Intent());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void bootSetsTheAlarmOnlyWhenRemindersAreOn() {
        // While reminders are not yet enabled, the boot broadcast schedules no alarm.
        new DictionaryBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        userConfig.setReminderEnable(true);
        new DictionaryBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Once reminders are enabled, boot sets an alarm that repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void flashCardsMoveOnAfterTheIntervalOnlyWithAutoSlide() {
        TestData.addEntries(1, "casa", "house", "cane", "dog");
        // The interval counts in seconds, as the idles below show: the card still shows after 2 s
        // and changes at 3 s.
        userConfig.setFlashCardInterval(3);
        Intent intent = new Intent(app, FlashCardActivity.class).putExtra("history_type", 1).putExtra("word", "casa");
        FlashCardActivity cards = Robolectric.buildActivity(FlashCardActivity.class, intent).setup().get();
        // Without auto slide, three seconds pass and the first card stays.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("casa", ((TextView) cards.findViewById(R.id.tv_word)).getText().toString());

        userConfig.setAutoSlide(true);
        // A new activity is built so that the auto slide setting is read again when it starts.
        cards = Robolectric.buildActivity(FlashCardActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("casa", ((TextView) cards.findViewById(R.id.tv_word)).getText().toString());
        // This second brings the total to 3 s, so the screen moves on to the next entry with its
        // definition.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("cane", ((TextView) cards.findViewById(R.id.tv_word)).getText().toString());
        assertEquals("dog", ((TextView) cards.findViewById(R.id.tv_definition)).getText().toString());
    }
}
