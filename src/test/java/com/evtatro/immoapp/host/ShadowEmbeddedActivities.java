package com.evtatro.immoapp.host;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ActivityThread;
import android.app.ActivityThread.ActivityClientRecord;
import android.app.servertransaction.ActivityLifecycleItem;
import android.app.servertransaction.PendingTransactionActions;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityThread;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host stand-in for screens whose tabs are activities embedded through LocalActivityManager, as
 * AboutActivity and ObjectMeineObjekteActivity embed them. On a device the real TabHost asks the
 * real LocalActivityManager, which has ActivityThread launch the tab's activity and move it
 * through its lifecycle. Robolectric, the host here, shadows TabHost and TabSpec with recorders
 * that never start a tab's activity, and its ActivityThread cannot launch an activity.
 * {@link RealTabHost} and {@link RealTabSpec} implement nothing, so the real TabHost and TabSpec
 * run; {@link EmbeddingActivityThread} stands in for the ActivityThread calls that
 * LocalActivityManager makes, carrying them out with Robolectric's ActivityController on the very
 * Intent object of the tab, as a device does. The LocalActivityManager itself runs unchanged.
 * A test names all three:
 * {@code @Config(shadows = { ShadowEmbeddedActivities.RealTabHost.class,
 * ShadowEmbeddedActivities.RealTabSpec.class, ShadowEmbeddedActivities.EmbeddingActivityThread.class })}.
 */
public final class ShadowEmbeddedActivities {

	private ShadowEmbeddedActivities() {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(value = ActivityThread.class, isInAndroidSdk = false)
	public static class EmbeddingActivityThread extends ShadowActivityThread {

		private final Map<IBinder, ActivityController<? extends Activity>> controllers = new HashMap<>();

		@Implementation
		protected Activity startActivityNow(Activity parent, String id, Intent intent, ActivityInfo activityInfo,
				IBinder token, Bundle state,
				@ClassName("android.app.Activity$NonConfigurationInstances") Object lastNonConfigurationInstances,
				IBinder assistToken, IBinder shareableActivityToken) {
			Class<? extends Activity> activityClass;
			try {
				activityClass = Class.forName(activityInfo.name).asSubclass(Activity.class);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent);
			Activity activity = controller.get();
			controller.create(state);
			// Robolectric attaches without a parent; a device attaches the tab to its host activity.
			ReflectionHelpers.setField(Activity.class, activity, "mParent", parent);
			ReflectionHelpers.setField(Activity.class, activity, "mEmbeddedID", id);
			shadowOf(activity).setParent(parent);
			ActivityClientRecord record = new ActivityClientRecord();
			record.token = token;
			ReflectionHelpers.setField(record, "activity", activity);
			ReflectionHelpers.setField(record, "intent", intent);
			ReflectionHelpers.setField(record, "state", state);
			ReflectionHelpers.setField(record, "parent", parent);
			ReflectionHelpers.setField(record, "embeddedID", id);
			record.setState(ActivityLifecycleItem.ON_CREATE);
			activities().put(token, record);
			controllers.put(token, controller);
			return activity;
		}

		@Implementation
		protected void handleStartActivity(ActivityClientRecord record, PendingTransactionActions pendingActions,
				ActivityOptions.SceneTransitionInfo sceneTransitionInfo) {
			ActivityController<? extends Activity> controller = controllers.get(record.token);
			Bundle state = ReflectionHelpers.getField(record, "state");
			controller.start();
			record.setState(ActivityLifecycleItem.ON_START);
			if (pendingActions != null && pendingActions.shouldRestoreInstanceState() && state != null) {
				controller.restoreInstanceState(state);
			}
			if (pendingActions != null && pendingActions.shouldCallOnPostCreate()) {
				controller.postCreate(state);
			}
		}

		@Implementation
		protected boolean performResumeActivity(ActivityClientRecord record, boolean finalStateRequest, String reason) {
			if (record.getLifecycleState() == ActivityLifecycleItem.ON_RESUME) {
				return false;
			}
			controllers.get(record.token).resume();
			record.setState(ActivityLifecycleItem.ON_RESUME);
			return true;
		}

		@Implementation
		protected Bundle performPauseActivity(IBinder token, boolean finished, String reason,
				PendingTransactionActions pendingActions) {
			ActivityClientRecord record = activities().get(token);
			if (finished) {
				ReflectionHelpers.setField(Activity.class, ReflectionHelpers.getField(record, "activity"), "mFinished", true);
			}
			if (record.getLifecycleState() == ActivityLifecycleItem.ON_RESUME) {
				controllers.get(token).pause();
				record.setState(ActivityLifecycleItem.ON_PAUSE);
			}
			return null;
		}

		@Implementation
		protected void performStopActivity(IBinder token, boolean saveState, String reason) {
			ActivityClientRecord record = activities().get(token);
			if (saveState) {
				Bundle state = new Bundle();
				controllers.get(token).saveInstanceState(state);
				ReflectionHelpers.setField(record, "state", state);
			}
			controllers.get(token).stop();
			record.setState(ActivityLifecycleItem.ON_STOP);
		}

		@Implementation
		protected void performRestartActivity(ActivityClientRecord record, boolean start) {
			controllers.get(record.token).restart();
			record.setState(ActivityLifecycleItem.ON_START);
		}

		@Implementation
		protected void performDestroyActivity(ActivityClientRecord record, boolean finishing,
				boolean getNonConfigInstance, String reason) {
			ActivityController<? extends Activity> controller = controllers.remove(record.token);
			if (record.getLifecycleState() == ActivityLifecycleItem.ON_RESUME) {
				controller.pause();
			}
			if (record.getLifecycleState() != ActivityLifecycleItem.ON_STOP) {
				controller.stop();
			}
			controller.destroy();
			activities().remove(record.token);
		}

		private Map<IBinder, ActivityClientRecord> activities() {
			return ReflectionHelpers.getField(realActivityThread, "mActivities");
		}
	}
}
