package unnamed;

import android.util.LruCache;

/**
 * The table's cache of bitmaps, bounded by the size its owner measures.
 */
public class BitmapCache extends LruCache<Object, Object> {

    public BitmapCache(int maxSize) {
        super(maxSize);
    }
}
