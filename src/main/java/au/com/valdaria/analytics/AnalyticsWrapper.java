/*
 * Reports usage to Google Analytics through EasyTracker: drawer menu presses go out as events,
 * activity start and stop are passed on for session tracking, and screens are logged as app views.
 * Each method looks up the tracker from the given activity, and the class itself keeps no state.
 */
package au.com.valdaria.analytics;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class AnalyticsWrapper {

	/**
	 * category - ui_menu_action, action - menu_item_press
	 * 
	 * @param activity
	 */
	public static void logDrawerListItemActivity(Activity activity, String activityName) {
		EasyTracker easyTracker = EasyTracker.getInstance(activity);
		// The label is the pressed item's activity name; the value is left null, so the event
		// carries no number.
		easyTracker.send(MapBuilder.createEvent("ui_menu_action", // Event category
				"menu_item_press", // Event action
				activityName, // Event label
				null) // Event value
				.build());
	}

	public static void logActivityStart(Activity activity) {
		EasyTracker.getInstance(activity).activityStart(activity);
	}

	public static void logActivityStop(Activity activity) {
		EasyTracker.getInstance(activity).activityStop(activity);
	}

	public static void logScreen(Activity activity, String screenName) {
		Tracker easyTracker = EasyTracker.getInstance(activity);
		// The screen name is set on the tracker before the app view is built, so the hit sent next
		// carries it.
		easyTracker.set("&cd", screenName);
		easyTracker.send(MapBuilder.createAppView().build());
	}
}
