package com.landetia.recommended.italianenglishdictionary.receiver;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.landetia.recommended.italianenglishdictionary.model.DBHelper;
import com.landetia.recommended.italianenglishdictionary.model.TSHistory;
import com.landetia.recommended.italianenglishdictionary.util.UIUtil;
import com.landetia.recommended.italianenglishdictionary.util.UserConfig;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Target of the daily alarm: on a chosen day it posts a random word of the reminder lesson.
 */
public class ReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        UserConfig userConfig = new UserConfig(context);
        // Day codes run 2 to 7 for Monday to Saturday, as Calendar numbers them, and 8 for Sunday.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        String dayCode = String.valueOf(day == Calendar.SUNDAY ? 8 : day);
        if (!Arrays.asList(userConfig.getReminderDays().split(",")).contains(dayCode)) {
            return;
        }
        int category = userConfig.getReminderCategory();
        DBHelper mydb = new DBHelper(context);
        List<TSHistory> entries = mydb.getAllHistoriesByType("", category);
        if (entries.isEmpty()) {
            return;
        }
        TSHistory entry = entries.get(new Random().nextInt(entries.size()));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0x65, UIUtil.buildForegroundNotification(context, category,
                entry.getWord(), entry.getDefinition(), null, mydb.getHistoryType(category).getName()));
    }

    /**
     * Sets the daily alarm at the next stored reminder time with the request code and intent of
     * the settings switch, so that either can replace or cancel it.
     */
    public static void scheduleReminder(Context context) {
        UserConfig userConfig = new UserConfig(context);
        Intent intent = new Intent(context, ReminderReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0x65, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, userConfig.getReminderHour());
        calendar.set(Calendar.MINUTE, userConfig.getReminderMinute());
        if (calendar.getTimeInMillis() < System.currentTimeMillis())
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pi);
    }
}
