/*
 * Fetches a row's thumbnail off the UI thread and shows it only if the row still belongs to this
 * task. The constructor marks the image view with a DownloadedDrawable pointing back at this task.
 * doInBackground looks the URL up in a cache shared by all tasks, downloading on a miss.
 * onPostExecute then checks both that drawable and the headline text before setting the bitmap.
 * The views are held weakly, so a pending task does not keep a discarded row alive.
 */
package au.com.valdaria.news;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.valdaria.io.BitMapDiscCacheStrategy;
import au.com.valdaria.io.CacheableMap;
import au.com.valdaria.news.adapter.AssetDownloader;
import au.com.valdaria.news.adapter.NewsNW;
import au.com.valdaria.uimagic.DownloadedDrawable;

import java.lang.ref.WeakReference;

/**
 * Loads a news item's thumbnail from the cache or the network and shows it in its row, unless the
 * row has been recycled for another story meanwhile.
 */
public class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {

	/**
	 * Memory capacity handed to the shared cache; entries past it are kept by the disc strategy.
	 */
	private static final int IN_MEMORY_BITMAPS = 20;
	/**
	 * Shared by every task. Created on first use, since its disc strategy needs the application.
	 */
	private static CacheableMap<String, Bitmap> bitmapCache;

	private final NewsNW newsNW;
	private final String headline;
	private final WeakReference<TextView> headlineViewReference;
	private final Display display;
	private final AssetDownloader assetDownloader;
	private final WeakReference<ImageView> imageViewReference;
	private final boolean resize;

	public BitmapDownloaderTask(NewsNW newsNW, String headline, TextView headlineView, Display display,
			AssetDownloader assetDownloader, ImageView imageView, boolean resize) {
		this.newsNW = newsNW;
		this.headline = headline;
		this.headlineViewReference = new WeakReference<TextView>(headlineView);
		this.display = display;
		this.assetDownloader = assetDownloader;
		this.imageViewReference = new WeakReference<ImageView>(imageView);
		this.resize = resize;
		// Marks the view before any work starts, so onPostExecute can tell whether a newer task
		// has since claimed the same view.
		imageView.setImageDrawable(new DownloadedDrawable(this));
	}

	/**
	 * Synchronized because tasks call this from background threads, and two first calls at once
	 * must still build only one cache.
	 */
	private static synchronized CacheableMap<String, Bitmap> getBitmapCache() {
		if (bitmapCache == null) {
			bitmapCache = new CacheableMap<String, Bitmap>(IN_MEMORY_BITMAPS, new BitMapDiscCacheStrategy());
		}
		return bitmapCache;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		String url = params[0];
		// Keyed by URL, so rows sharing a URL get the same stored bitmap, in whatever size the
		// task that stored it left it.
		Bitmap bitmap = getBitmapCache().get(url);
		if (bitmap == null) {
			bitmap = assetDownloader.downloadBitmap(newsNW, url);
			if (bitmap != null) {
				if (resize) {
					// Resizing before the put means cache hits skip it and the cache holds the
					// resized copy.
					bitmap = Utility.getResizedDrawableBitmap(display, bitmap);
				}
				getBitmapCache().put(url, bitmap);
			}
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		ImageView imageView = imageViewReference.get();
		TextView headlineView = headlineViewReference.get();
		// A failed download, or a row or headline view already collected, leaves the placeholder
		// in place.
		if (bitmap == null || imageView == null || headlineView == null) {
			return;
		}
		Drawable drawable = imageView.getDrawable();
		// A recycled row holds another task's drawable or shows another headline.
		if (drawable instanceof DownloadedDrawable
				&& ((DownloadedDrawable) drawable).getBitmapDownloaderTask() == this
				&& headline.equals(headlineView.getText().toString())) {
			imageView.setImageBitmap(bitmap);
			imageView.setVisibility(View.VISIBLE);
		}
	}
}
