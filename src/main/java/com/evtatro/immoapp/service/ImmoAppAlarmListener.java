package com.evtatro.immoapp.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

/**
 * Plant den Alarm fuer den ImmoAppService,
 * ruft ihn alle (REPEAT_INTERVAL) auf
 *
 * Maximale Dauer fuer die Ausfuehrung der Methode (doWakefulWork)- getMaxAge(), dann wird der WakeLock freigegeben
 */
public class ImmoAppAlarmListener implements WakefulIntentService.AlarmListener {

    /**
     * Intervall für Repeating Alarm-Manager
     */
    private static final long REPEAT_INTERVAL = AlarmManager.INTERVAL_HOUR;

    @Override
    public void scheduleAlarms(AlarmManager mgr, PendingIntent pi, Context ctxt) {
        // Inexact repeating lets the system batch alarms, so the hourly run may drift;
        // ELAPSED_REALTIME_WAKEUP wakes the device and ignores wall-clock changes.
        mgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                                SystemClock.elapsedRealtime() + 60000L, // erster Alarm nach einer Minute
                                REPEAT_INTERVAL,
                                pi);
    }

    @Override
    public void sendWakefulWork(Context ctxt) {
        // Work runs in ImmoAppService through WakefulIntentService, which keeps the device awake
        // while it runs.
        WakefulIntentService.sendWakefulWork(ctxt, ImmoAppService.class);
    }

    @Override
    public long getMaxAge() {
        // Twice the interval: with INTERVAL_HOUR this is two hours, 7,200,000 ms.
        return(REPEAT_INTERVAL*2);
    }
}
