/*
 * Static helpers: an image loader that downloads on a background thread and sets the bitmap back
 * on the UI thread, a converter from any Drawable to a Bitmap, and a formatter for epoch
 * milliseconds using the app's shared date pattern.
 */
package com.galviza.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Image and date helpers the screens call.
 */
public class MethodUtils {

    /**
     * Shows the placeholder at once, then the image downloaded from url when it loads; the
     * placeholder stays when url is empty or the download fails.
     */
    public static void downloadAndShowRoundImage(String url, ImageView view, Drawable placeholder) {
        // The placeholder is set before the download starts, so the view shows it while the image
        // loads.
        view.setImageDrawable(placeholder);
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        // Each call starts its own task. Trimming means surrounding spaces in a stored url do not
        // break the request.
        new ImageDownloadTask(view).execute(url.trim());
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as is, not copied. Changes made to it show in
        // the drawable too.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                return bitmap;
            }
        }
        // Drawables without an intrinsic size, such as a plain color, report -1. The floor of 1
        // keeps createBitmap from rejecting the size, so -1 x -1 becomes a 1 x 1 bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds cover the whole canvas, so the drawable is scaled to fill the new bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static String convertMilliSecondsToStringDate(long milliSeconds) {
        // A new SimpleDateFormat is made per call because that class is not thread-safe. The
        // default locale and time zone decide the text.
        return new SimpleDateFormat(StringUtils._YMD_DATE_FORMAT).format(new Date(milliSeconds));
    }

    private static class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {

        private final ImageView view;

        ImageDownloadTask(ImageView view) {
            this.view = view;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setDoInput(true);
                InputStream in = connection.getInputStream();
                try {
                    // decodeStream returns null when the bytes are not an image, and that is
                    // handled like a failed download.
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                ShowLogToast.ShowLog("Image download error-->" + e.getMessage());
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // onPostExecute runs on the UI thread, the only thread allowed to touch the view.
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
        }
    }
}
