/*
 * A black placeholder drawable that holds a weak reference to the BitmapDownloaderTask loading its
 * view's image.
 */
package au.com.valdaria.uimagic;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import au.com.valdaria.news.BitmapDownloaderTask;

import java.lang.ref.WeakReference;

public class DownloadedDrawable extends ColorDrawable {
	private final WeakReference<BitmapDownloaderTask> bitmapDownloaderTaskReference;

	public DownloadedDrawable(BitmapDownloaderTask bitmapDownloaderTask) {
		super(Color.BLACK);
		this.bitmapDownloaderTaskReference = new WeakReference<BitmapDownloaderTask>(
				bitmapDownloaderTask);
	}

	/**
	 * Returns null once the task has been garbage collected.
	 */
	public BitmapDownloaderTask getBitmapDownloaderTask() {
		return bitmapDownloaderTaskReference.get();
	}
}
