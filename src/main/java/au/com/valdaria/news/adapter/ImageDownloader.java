/*
 * Downloads an image over HTTP and decodes it into a Bitmap, following 301 and 302 responses by
 * calling itself with the Location header. One shared instance comes from getInstance, and its
 * redirectCount field limits how long a redirect chain may grow. For MASHABLE the whole body is
 * read into memory, measured, and decoded at a sample size from calculateInSampleSize so it fits
 * the screen width, while other networks decode the stream directly. Any failure, including
 * running out of memory, ends in a null return instead of an exception.
 */
package au.com.valdaria.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import au.com.valdaria.io.FlushedInputStream;
import au.com.valdaria.news.ReaderApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class ImageDownloader implements AssetDownloader {
  private static final int MAX_REDIRECT_COUNT = 10;
  /**
   * Created eagerly, and since redirectCount is an instance field, every caller of getInstance
   * shares one counter.
   */
  private static final ImageDownloader ME = new ImageDownloader();
  int redirectCount = 0;

  public static ImageDownloader getInstance() {
    return ME;
  }

  @Override
  public Bitmap downloadBitmap(NewsNW newsNW, String url) {
    // Each followed redirect raises redirectCount before recursing, so the first eleven redirects
    // in a chain are followed and the twelfth call returns null here, before any client is
    // created.
    if (redirectCount > MAX_REDIRECT_COUNT) {
      return null;
    }
    final AndroidHttpClient httpClient = AndroidHttpClient
        .newInstance("Android");
    final HttpGet getRequest = new HttpGet(url);

    try {

      HttpResponse response = httpClient.execute(getRequest);
      final int statusCode = response.getStatusLine().getStatusCode();

      if (statusCode != HttpStatus.SC_OK) {
        // Only a 301 or 302 that carries a Location header recurses; without that header it falls
        // out of the switch to the warning and null below, as does any other non-200 status.
        switch (statusCode) {
          case HttpStatus.SC_MOVED_PERMANENTLY:
          case HttpStatus.SC_MOVED_TEMPORARILY:
            redirectCount++;
            // Let's try getting the bitmap from another location
            final Header[] locationHeader = response.getHeaders("Location");
            if (locationHeader != null && locationHeader.length > 0) {
              // The nested call runs while this call's client is still open; its finally resets
              // the counter, and this call's finally then closes this client.
              return downloadBitmap(newsNW, locationHeader[0].getValue());
            }
        }

        Log.w("ImageDownloader", "Error " + statusCode
            + " while retrieving bitmap from " + url);
        return null;
      }

      final HttpEntity entity = response.getEntity();
      if (entity != null) {
        InputStream inputStream = null;
        try {
          // The MASHABLE branch reads the content inside retrieveResizedBitmap, so inputStream
          // stays null here and only consumeContent runs in the finally.
          if (NewsNW.MASHABLE == newsNW) {
            return retrieveResizedBitmap(entity, newsNW, url);
          } else {
            inputStream = entity.getContent();
            return BitmapFactory.decodeStream(inputStream);
          }
        } catch (Exception e) {
          // After printing, control passes through the finally and reaches the null return at the
          // end.
          e.printStackTrace();
        } finally {
          if (inputStream != null) {
            inputStream.close();
          }
          entity.consumeContent();
        }
      }
    } catch (OutOfMemoryError oom) {
      System.gc();
    } catch (Throwable e) {
      getRequest.abort();
      Log.e("ImageDownloader", "Error while retrieving bitmap from " + url, e);
    } finally {
      if (httpClient != null) {
        httpClient.close();
      }
      // Runs on every exit from the try, including returns from a nested redirect, so the next
      // request on the shared instance counts from zero.
      redirectCount = 0;
    }

    return null;
  }

  /**
   * Buffers the whole body so the same bytes can be decoded twice: first with inJustDecodeBounds,
   * which fills outWidth and outHeight without allocating pixels, then at the computed sample
   * size. Any error, out-of-memory included, gives null.
   */
  private Bitmap retrieveResizedBitmap(HttpEntity entity, NewsNW newsNW,
      String url) {
    Bitmap bitmap = null;
    final BitmapFactory.Options options = new BitmapFactory.Options();
    try {
      InputStream inputStream = new FlushedInputStream(entity.getContent());
      options.inJustDecodeBounds = true;
      final byte[] content = readBytes(inputStream);
      BitmapFactory.decodeByteArray(content, 0, content.length, options);
      options.inSampleSize = calculateInSampleSize(options);
      options.inJustDecodeBounds = false;

      bitmap = BitmapFactory.decodeByteArray(content, 0, content.length,
          options);
    } catch (OutOfMemoryError oom) {
      System.gc();
    } catch (Throwable t) {
    }

    return bitmap;
  }

  private byte[] readBytes(InputStream inputStream) throws IOException {
    final ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

    final int bufferSize = 1024;
    final byte[] buffer = new byte[bufferSize];

    int len = 0;
    while ((len = inputStream.read(buffer)) != -1) {
      byteBuffer.write(buffer, 0, len);
    }

    return byteBuffer.toByteArray();
  }

  /**
   * Picks a downsampling factor from the raw size in options and the display width less a margin;
   * reqHeight keeps the image's aspect ratio, so both ratios come out about equal. Example: a
   * 1080-pixel-wide display at 480 xdpi gives density 3, padding 15 and reqWidth 1065; a 2400x1600
   * image gets reqHeight round(0.44375*1600)=710, both ratios round(2.25)=2, so 2 is returned. An
   * image no wider than reqWidth returns 1.
   */
  public static int calculateInSampleSize(BitmapFactory.Options options) {
    // Raw height and width of image
    final int height = options.outHeight;
    final int width = options.outWidth;
    int inSampleSize = 1;

    WindowManager windowManager = (WindowManager) ReaderApplication
        .getReaderApplication().getApplicationContext()
        .getSystemService(Context.WINDOW_SERVICE);

    Display display = windowManager.getDefaultDisplay();

    DisplayMetrics outMetrics = new DisplayMetrics();

    display.getRealMetrics(outMetrics);

    float density = outMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT;

    int padding = Math.round(5 * density);

    int reqWidth = outMetrics.widthPixels - padding;

    float ratio = (float) reqWidth / width;

    int reqHeight = Math.round(ratio * height);

    if (height > reqHeight || width > reqWidth) {

      // Calculate ratios of height and width to requested height and width
      final int heightRatio = Math.round((float) height / (float) reqHeight);
      final int widthRatio = Math.round((float) width / (float) reqWidth);

      // Choose the smallest ratio as inSampleSize value, this will guarantee
      // a final image with both dimensions larger than or equal to the
      // requested height and width.
      inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
    }
    return inSampleSize;
  }
}
