package com.landetia.recommended.italianenglishdictionary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.landetia.recommended.italianenglishdictionary.util.UserConfig;

/**
 * Alarms do not survive a reboot: this sets the daily reminder again. The settings switch
 * enables it only while reminders are on.
 */
public class DictionaryBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                && new UserConfig(context).isReminderEnable()) {
            ReminderReceiver.scheduleReminder(context);
        }
    }
}
