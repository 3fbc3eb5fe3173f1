/*
 * Declares one call that fetches a bitmap for a news network.
 */
package au.com.valdaria.news.adapter;

import android.graphics.Bitmap;

public interface AssetDownloader {

  public Bitmap downloadBitmap(NewsNW nw, String url);

}
