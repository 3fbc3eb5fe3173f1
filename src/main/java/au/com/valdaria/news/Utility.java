package au.com.valdaria.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;

import com.mopub.mobileads.MoPubView;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utility {

    /**
     * Decode a byte array into a bitmap and resize it to a suitable size
     */
    public static Bitmap getResizedDrawableBitmap(Display display, byte[] bitmapBytes) {
        ByteArrayInputStream bais = new ByteArrayInputStream(bitmapBytes);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bais);
        Bitmap bitmap = bitmapDrawable.getBitmap();
        return getResizedDrawableBitmap(display, bitmap);
    }

    /**
     * Resize a bitmap based on the display metrics
     */
    public static Bitmap getResizedDrawableBitmap(Display display, Bitmap bitmap) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // The target box is fixed at 70 x 60 dp, and the aspect ratio is not kept. For example, at
        // 240 dpi (scale 1.5) this gives 105 x 90 px.
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, metrics);
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, metrics);
        // Math.ceil rounds partial pixels up. The true argument asks for filtered scaling.
        return Bitmap.createScaledBitmap(bitmap, (int) Math.ceil(width), (int) Math.ceil(height), true);
    }

    /**
     * Format a date to a string
     */
    public static String formatDate(Context context, Date date) {
        String date_format = context.getResources().getString(R.string.date_format);
        // Locale.US keeps month and day names the same on every device. A new formatter is built
        // on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdfObj = new SimpleDateFormat(date_format, Locale.US);
        return sdfObj.format(date);
    }

    /**
     * Find the index of the nth match of a pattern in a string
     * @return index position, or -1 if there is no nth match
     */
    public static int findNthIndexOf(String text, String needle, int n) throws IndexOutOfBoundsException {
        int index = -1;
        // needle is a regular expression, not a literal. MULTILINE lets ^ and $ match at line
        // breaks.
        Pattern p = Pattern.compile(needle, Pattern.MULTILINE);
        Matcher m = p.matcher(text);
        while (m.find()) {
            // n counts from 1. For n <= 0, --n never reaches zero, so the result is -1. Example:
            // text "a,b,c", needle ",", n = 2 gives 3.
            if (--n == 0) {
                index = m.start();
                break;
            }
        }
        return index;
    }

    /**
     * Set the adview properties
     */
    public static void setAdView(View adView) {
        // Only a MoPubView is configured. Any other view is left untouched.
        if (adView instanceof MoPubView) {
            ((MoPubView) adView).setAdUnitId("YOUR_AD_UNIT_ID");
            ((MoPubView) adView).setAutorefreshEnabled(true);
            ((MoPubView) adView).loadAd();
        }
    }
}
