/*
 * Holds a bitmap and its Palette in final fields, so both travel through Glide as one result.
 */
package sydato.mp3musicplayer.playmusicapps.glide.palette;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

public class BitmapPaletteWrapper {
    private final Bitmap bitmap;
    private final Palette palette;

    public BitmapPaletteWrapper(Bitmap bitmap, Palette palette) {
        this.bitmap = bitmap;
        this.palette = palette;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Palette getPalette() {
        return palette;
    }
}
