package sydato.mp3musicplayer.playmusicapps.glide.artistimage;

/**
 * Glide model for an artist's picture, loaded by ArtistImageLoader.
 */
public class ArtistImage {
    public final String artistName;
    public final boolean skipOkHttp;

    public ArtistImage(String artistName, boolean skipOkHttp) {
        this.artistName = artistName;
        this.skipOkHttp = skipOkHttp;
    }
}
