/*
 * Drives MoreSettingsActivity through its widgets and checks what ends up in UserConfig, the
 * AlarmManager and the package manager. JUnit makes a new instance for each test method, so each
 * test gets a freshly set-up activity from the field initialisers. userConfig reads the same
 * preferences that the screen writes.
 */
package com.landetia.recommended.italianenglishdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.landetia.recommended.italianenglishdictionary.receiver.DictionaryBootReceiver;
import com.landetia.recommended.italianenglishdictionary.util.UserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreSettingsActivityTest {
    private final MoreSettingsActivity activity = Robolectric.buildActivity(MoreSettingsActivity.class).setup().get();
    private final UserConfig userConfig = new UserConfig(activity);

    @Test
    public void reminderSwitchSetsAlarmAndBootReceiverThenCancelsThem() {
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ComponentName boot = new ComponentName(activity, DictionaryBootReceiver.class);
        Switch reminder = activity.findViewById(R.id.sv_enable_word_reminder);

        // Checking the switch must store the flag, set the alarm and enable
        // DictionaryBootReceiver, so the reminder is set again after a reboot.
        reminder.setChecked(true);
        assertTrue(userConfig.isReminderEnable());
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                activity.getPackageManager().getComponentEnabledSetting(boot));

        // No alarm may be left after unchecking. That only holds if the cancel matches the
        // PendingIntent that scheduleReminder made: request code 0x65 and an intent for
        // ReminderReceiver.
        reminder.setChecked(false);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                activity.getPackageManager().getComponentEnabledSetting(boot));
    }

    /**
     * Opens the interval dialog by clicking its label, takes it as the latest dialog, types the
     * text and presses update; the click must show the dialog at once for getLatestDialog to find
     * it.
     */
    private void enterInterval(String text) {
        activity.findViewById(R.id.tv_flashcard_interval).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_flashcard_interval)).setText(text);
        dialog.findViewById(R.id.btn_update_flashcard_interval).performClick();
    }

    @Test
    public void intervalDialogSavesNumberAndKeepsOldValueOnEmptyInput() {
        enterInterval("12");
        assertEquals(12, userConfig.getFlashCardInterval());
        // Empty input keeps 12. Any exception thrown while parsing the empty text would fail the
        // test at this click.
        enterInterval("");
        assertEquals(12, userConfig.getFlashCardInterval());
    }

    @Test
    public void chosenReminderCategoryIsStored() {
        ((Spinner) activity.findViewById(R.id.history_type_spinner)).setSelection(0);
        // Spinner selection callbacks are posted, so the looper runs before reading. Position 0 is
        // expected to store lesson id 1, not the position itself.
        TestData.idle();
        assertEquals(1, userConfig.getReminderCategory());
    }
}
