package au.com.valdaria.ui;

/**
 * NewsListItemsAdapter implements this to destroy the ad views it created.
 */
public interface OnLifeCycleStopListener {

	/**
	 * Cleanup any stale resources which are not required when activity is stopped
	 */
	public void cleanUp();
}
