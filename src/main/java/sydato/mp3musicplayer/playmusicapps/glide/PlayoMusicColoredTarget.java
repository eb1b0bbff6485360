/*
 * Abstract Glide target for BitmapPaletteWrapper results: setResource puts the bitmap into the
 * ImageView, and both the success and the failure path end in an onColorReady call. Subclasses
 * implement onColorReady and may override getDefaultFooterColor.
 */
package sydato.mp3musicplayer.playmusicapps.glide;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.Palette;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.glide.palette.BitmapPaletteWrapper;

/**
 * Shows the bitmap and reports a colour from its palette (vibrant, else dominant swatch), or the
 * default footer colour when there is none or the load failed.
 */
public abstract class PlayoMusicColoredTarget extends ImageViewTarget<BitmapPaletteWrapper> {

    public PlayoMusicColoredTarget(ImageView view) {
        super(view);
    }

    public abstract void onColorReady(int color);

    protected int getDefaultFooterColor() {
        return ContextCompat.getColor(getView().getContext(), R.color.youtube_default_footer_color);
    }

    @Override
    protected void setResource(BitmapPaletteWrapper resource) {
        // Only the bitmap is shown; the palette is read afterwards in onResourceReady.
        view.setImageBitmap(resource.getBitmap());
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        onColorReady(getDefaultFooterColor());
    }

    @Override
    public void onResourceReady(BitmapPaletteWrapper resource, GlideAnimation<? super BitmapPaletteWrapper> glideAnimation) {
        // super runs first, so the image is already set through setResource before the colour is
        // reported.
        super.onResourceReady(resource, glideAnimation);
        Palette palette = resource.getPalette();
        Palette.Swatch swatch = palette.getVibrantSwatch() != null ? palette.getVibrantSwatch() : palette.getDominantSwatch();
        onColorReady(swatch != null ? swatch.getRgb() : getDefaultFooterColor());
    }
}
