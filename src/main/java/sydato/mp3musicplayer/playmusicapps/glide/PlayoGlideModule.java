/*
 * Plugs ArtistImageLoader into Glide: registerComponents maps the ArtistImage model and the
 * InputStream data type to a new loader factory, and applyOptions leaves Glide's defaults as they
 * are.
 */
package sydato.mp3musicplayer.playmusicapps.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

import sydato.mp3musicplayer.playmusicapps.glide.artistimage.ArtistImage;
import sydato.mp3musicplayer.playmusicapps.glide.artistimage.ArtistImageLoader;

/**
 * Registered in the manifest; lets Glide load ArtistImage models.
 */
public class PlayoGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(ArtistImage.class, InputStream.class, new ArtistImageLoader.Factory());
    }
}
