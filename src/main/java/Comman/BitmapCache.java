/*
 * Caps in-memory bitmaps for Volley's ImageLoader at about 4 MiB of pixel bytes. Least recently
 * used entries are evicted first.
 */
package Comman;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley 图片的内存缓存
 */
public class BitmapCache implements ImageLoader.ImageCache {
    /**
     * sizeOf reports bytes, so the limit of 4 * 1024 * 1024 = 4194304 counts bytes. One 512x512
     * ARGB_8888 bitmap takes 1048576 bytes, so four of them fill the cache.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    @Override
    public Bitmap getBitmap(String url) {
        // Returns null on a miss, which makes ImageLoader fetch the image again.
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
