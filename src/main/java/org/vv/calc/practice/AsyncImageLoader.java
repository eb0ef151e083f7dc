/*
 * Looks up drawables by resource name on a background thread and returns them through a callback
 * on the thread that created the Handler. Soft references are kept in a concurrent map so a
 * repeated request can return at once. On a cache hit the drawable is returned directly. On a miss
 * the method returns null and later delivers the drawable through imageLoaded.
 */
package org.vv.calc.practice;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AsyncImageLoader {

    /**
     * Soft references let the garbage collector reclaim images under memory pressure. The
     * concurrent map is needed because worker threads write to it while the caller reads it.
     */
    private Map<String, SoftReference<Drawable>> imageCache = new ConcurrentHashMap<>();
    Context context;

    public AsyncImageLoader(Context context) {
        this.context = context;
    }

    //异步读入图片
    public Drawable loadDrawable(final String imgIdName, final ImageCallback imageCallback) {
        if (imageCache.containsKey(imgIdName)) {
            SoftReference<Drawable> softReference = imageCache.get(imgIdName);
            Drawable drawable = softReference.get();
            // A cleared reference falls through, and the image is loaded again.
            if (drawable != null)
                return drawable;
        }
        // A Handler built without a Looper binds to the calling thread's Looper. loadDrawable must
        // therefore be called on a thread that has one, and imageLoaded runs on that thread.
        final Handler handler = new Handler() {
            public void handleMessage(Message message) {
                imageCallback.imageLoaded((Drawable) message.obj, imgIdName);
            }
        };

        new Thread() {
            @Override
            public void run() {
	            Drawable drawable;
	            int id = context.getResources().getIdentifier(imgIdName, "drawable", context.getPackageName());
		        drawable = context.getResources().getDrawable(id);
                imageCache.put(imgIdName, new SoftReference<>(drawable));
                // Sends message code 0 with the drawable as obj, which handleMessage casts back to
                // a Drawable.
                Message message = handler.obtainMessage(0, drawable);
                handler.sendMessage(message);
            }
        }.start();
        return null;
    }

    public interface ImageCallback {
        public void imageLoaded(Drawable imageDrawable, String imgIdName);
    }
}
