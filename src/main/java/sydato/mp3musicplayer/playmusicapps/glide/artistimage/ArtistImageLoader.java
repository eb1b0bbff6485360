/*
 * Glide stream loader for ArtistImage models: getResourceFetcher returns a fetcher whose loadData
 * runs openArtistArt and whose cleanup closes the stream it returned. openArtistArt walks the
 * MediaStore songs whose ARTIST equals the name and, for each, tries openAlbumArt with the album
 * id and then openEmbeddedPicture with the file path, returning the first stream found.
 */
package sydato.mp3musicplayer.playmusicapps.glide.artistimage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads an artist's picture from the device: the album art of the artist's songs (MediaStore's
 * ALBUM_ART file, else the picture embedded in a song file). Fails when there is none.
 */
public class ArtistImageLoader implements StreamModelLoader<ArtistImage> {
    private final Context context;

    public ArtistImageLoader(Context context) {
        // Only the application context is kept, so an Activity passed in is not referenced after
        // construction.
        this.context = context.getApplicationContext();
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final ArtistImage model, int width, int height) {
        return new DataFetcher<InputStream>() {
            // Kept so cleanup can close the stream once Glide is done with it.
            private InputStream stream;

            @Override
            public InputStream loadData(Priority priority) throws Exception {
                stream = openArtistArt(model.artistName);
                return stream;
            }

            @Override
            public void cleanup() {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            @Override
            public String getId() {
                // Glide's cache id for the data; two models with the same name share it, whatever
                // their skipOkHttp.
                return "artist:" + model.artistName;
            }

            @Override
            public void cancel() {
            }
        };
    }

    private InputStream openArtistArt(String artistName) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        // The name is passed as a selection argument, so quotes in it match literally; a null
        // cursor is treated like no rows.
        try (Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA},
                MediaStore.Audio.Media.ARTIST + "=?", new String[]{artistName}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // Columns follow the projection: 0 is ALBUM_ID, 1 is DATA, the song's file path.
                InputStream in = openAlbumArt(resolver, cursor.getString(0));
                if (in == null) {
                    in = openEmbeddedPicture(cursor.getString(1));
                }
                // Songs are tried in provider order; the first picture wins, and
                // try-with-resources closes the cursor as the stream is returned.
                if (in != null) {
                    return in;
                }
            }
        }
        // Throwing makes Glide report a failed load, as for an artist with no songs or no art.
        throw new FileNotFoundException("No picture for artist " + artistName);
    }

    private static InputStream openAlbumArt(ContentResolver resolver, String albumId) throws IOException {
        try (Cursor cursor = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Albums.ALBUM_ART},
                MediaStore.Audio.Albums._ID + "=?", new String[]{albumId}, null)) {
            // ALBUM_ART may be null or name a file that no longer exists; both return null so the
            // embedded picture is tried.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                File file = new File(cursor.getString(0));
                if (file.isFile()) {
                    return new FileInputStream(file);
                }
            }
        } catch (RuntimeException e) {
            // no ALBUM_ART column: fall back to the embedded picture
        }
        return null;
    }

    private static InputStream openEmbeddedPicture(String path) {
        if (path == null) return null;
        // The retriever is released in finally either way; a file that cannot be read yields null
        // and the next song is tried rather than failing the artist.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            byte[] picture = retriever.getEmbeddedPicture();
            // The whole picture is held in memory and served from a byte stream.
            return picture != null ? new ByteArrayInputStream(picture) : null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static class Factory implements ModelLoaderFactory<ArtistImage, InputStream> {
        @Override
        public ModelLoader<ArtistImage, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new ArtistImageLoader(context);
        }

        @Override
        public void teardown() {
        }
    }
}
