package au.com.valdaria.news.fragments;

/**
 * Callbacks may arrive on a background thread, so implementations must post UI work.
 */
public interface ConnectionFailedListener {

	/**
	 * Called when the device get connected to the internet
	 */
	void handleConnectionSuccessful();
	
	/**
	 * Called when a device is disconnected from the internet when trying to 
	 * access the news networks 
	 */
	void handleConnectionFailed();
}
