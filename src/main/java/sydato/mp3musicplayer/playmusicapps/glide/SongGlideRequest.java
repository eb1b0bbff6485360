/*
 * Holds the shared Glide disk cache choice: cache the source data.
 */
package sydato.mp3musicplayer.playmusicapps.glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class SongGlideRequest {
    public static final DiskCacheStrategy DEFAULT_DISK_CACHE_STRATEGY = DiskCacheStrategy.SOURCE;
}
