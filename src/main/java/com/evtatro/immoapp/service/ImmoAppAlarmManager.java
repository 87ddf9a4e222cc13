package com.evtatro.immoapp.service;

import android.content.Context;

/**
 * Manager for the Alarm and the Intent based on the Service
 */
public class ImmoAppAlarmManager  {
    private final Context context;

    public ImmoAppAlarmManager(Context context) {
        this.context = context;
    }


    public void startAlarm() {
        // Each call builds a new ImmoAppAlarmListener; scheduling itself is left to
        // WakefulIntentService.
        WakefulIntentService.scheduleAlarms(new ImmoAppAlarmListener(), context, false);
    }

    public void stopAlarm() {
        WakefulIntentService.cancelAlarms(context);
    }

}
