/*
 * Glide transcoder that turns a decoded Bitmap resource into a BitmapPaletteResource holding the
 * same bitmap and its Palette, tied to Glide's shared bitmap pool.
 */
package sydato.mp3musicplayer.playmusicapps.glide.palette;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/**
 * Pairs each decoded bitmap with its Palette.
 */
public class BitmapPaletteTranscoder implements ResourceTranscoder<Bitmap, BitmapPaletteWrapper> {
    private final BitmapPool bitmapPool;

    public BitmapPaletteTranscoder(Context context) {
        bitmapPool = Glide.get(context).getBitmapPool();
    }

    @Override
    public Resource<BitmapPaletteWrapper> transcode(Resource<Bitmap> toTranscode) {
        Bitmap bitmap = toTranscode.get();
        // The palette is generated synchronously for every bitmap; the returned resource recycles
        // the bitmap into that same pool.
        return new BitmapPaletteResource(new BitmapPaletteWrapper(bitmap, Palette.from(bitmap).generate()), bitmapPool);
    }

    @Override
    public String getId() {
        // Identifies this transcoder in Glide's cache keys; changing the string changes those
        // keys.
        return "BitmapPaletteTranscoder.sydato.mp3musicplayer.playmusicapps";
    }
}
