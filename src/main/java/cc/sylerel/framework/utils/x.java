/*
 * One shared ImageManager fetches pictures for image views from URLs. Each bind starts its own
 * thread, which opens the URL, decodes the stream into a bitmap and closes the stream. It then
 * posts the bitmap to the main looper, because views may only be changed on the main thread. An
 * I/O failure is only logged and leaves the view as it was. When BitmapFactory cannot decode the
 * data it returns null, and that null is what gets set on the view.
 */
package cc.sylerel.framework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import cc.sylerel.framework.util.AKLogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Picture loading: x.image().bind(view, url) loads the picture off the main thread and sets it on
 * the view.
 */
public class x {
    /**
     * Created with the class, so image() always returns the same manager and the same main-thread
     * handler.
     */
    private static final ImageManager sImageManager = new ImageManager();

    public static ImageManager image() {
        return sImageManager;
    }

    public static class ImageManager {
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());

        public void bind(final ImageView view, final String url) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        InputStream in = new URL(url).openStream();
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    } catch (IOException e) {
                        AKLogUtil.d("image " + url + " not loaded: " + e);
                    }
                }
            }).start();
        }
    }
}
