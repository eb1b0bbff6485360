/*
 * Glide resource around a BitmapPaletteWrapper: recycling hands the bitmap back to Glide's pool,
 * and recycles it directly when the pool refuses it.
 */
package sydato.mp3musicplayer.playmusicapps.glide.palette;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Util;

public class BitmapPaletteResource implements Resource<BitmapPaletteWrapper> {
    private final BitmapPaletteWrapper wrapper;
    private final BitmapPool bitmapPool;

    public BitmapPaletteResource(BitmapPaletteWrapper wrapper, BitmapPool bitmapPool) {
        this.wrapper = wrapper;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public BitmapPaletteWrapper get() {
        return wrapper;
    }

    @Override
    public int getSize() {
        // Only the bitmap's bytes are counted; the palette adds nothing to the size Glide's caches
        // see.
        return Util.getBitmapByteSize(wrapper.getBitmap());
    }

    @Override
    public void recycle() {
        if (!bitmapPool.put(wrapper.getBitmap())) {
            wrapper.getBitmap().recycle();
        }
    }
}
