package com.evtatro.immoapp.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

/**
 * IntentService, dessen Arbeit (doWakefulWork) unter einem WakeLock läuft, mit dem Alarm, der sie
 * regelmäßig anstößt: der Alarm weckt den AlarmReceiver, der die Arbeit an den AlarmListener gibt.
 */
public abstract class WakefulIntentService extends IntentService {

	private static final String TAG = WakefulIntentService.class.getSimpleName();

	private static final String LOCK_NAME = "com.evtatro.immoapp.service.WakefulIntentService";

	private static final String EXTRA_LISTENER = "WAKEFUL_ALARM_LISTENER";

	private static PowerManager.WakeLock lockStatic = null;

	/**
	 * Plant, ruft und begrenzt die Arbeit des Services.
	 */
	public interface AlarmListener {
		void scheduleAlarms(AlarmManager mgr, PendingIntent pi, Context ctxt);

		void sendWakefulWork(Context ctxt);

		long getMaxAge();
	}

	public WakefulIntentService(String name) {
		super(name);
	}

	protected abstract void doWakefulWork(Intent intent);

	private static synchronized PowerManager.WakeLock getLock(Context context) {
		if (lockStatic == null) {
			PowerManager mgr = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
			lockStatic = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME);
			lockStatic.setReferenceCounted(true);
		}
		return lockStatic;
	}

	/**
	 * Hält das Gerät wach und startet den Service; der Service gibt den WakeLock nach seiner Arbeit
	 * frei.
	 */
	public static void sendWakefulWork(Context ctxt, Class<?> clsService) {
		getLock(ctxt).acquire();
		ctxt.startService(new Intent(ctxt, clsService));
	}

	/**
	 * Plant den Alarm über den Listener. Ohne force bleibt ein schon geplanter Alarm unverändert.
	 */
	public static void scheduleAlarms(AlarmListener listener, Context ctxt, boolean force) {
		Intent intent = new Intent(ctxt, AlarmReceiver.class);
		if (force || PendingIntent.getBroadcast(ctxt, 0, intent, PendingIntent.FLAG_NO_CREATE) == null) {
			intent.putExtra(EXTRA_LISTENER, listener.getClass().getName());
			PendingIntent pi = PendingIntent.getBroadcast(ctxt, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			listener.scheduleAlarms((AlarmManager) ctxt.getSystemService(Context.ALARM_SERVICE), pi, ctxt);
		}
	}

	public static void cancelAlarms(Context ctxt) {
		PendingIntent pi = PendingIntent.getBroadcast(ctxt, 0, new Intent(ctxt, AlarmReceiver.class), PendingIntent.FLAG_NO_CREATE);
		if (pi != null) {
			((AlarmManager) ctxt.getSystemService(Context.ALARM_SERVICE)).cancel(pi);
			pi.cancel();
		}
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		try {
			doWakefulWork(intent);
		} finally {
			PowerManager.WakeLock lock = getLock(this);
			if (lock.isHeld()) {
				lock.release();
			}
		}
	}

	/**
	 * Empfängt den Alarm und gibt die Arbeit an den Listener, dessen Klasse der Alarm trägt.
	 */
	public static class AlarmReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context ctxt, Intent intent) {
			try {
				AlarmListener listener = (AlarmListener) Class.forName(intent.getStringExtra(EXTRA_LISTENER)).newInstance();
				listener.sendWakefulWork(ctxt);
			} catch (Exception e) {
				Log.e(TAG, "AlarmListener nicht verfügbar", e);
			}
		}
	}
}
