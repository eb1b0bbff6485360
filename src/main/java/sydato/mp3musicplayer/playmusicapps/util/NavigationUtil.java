/*
 * Static helpers that build Intents for the app's screens and start them from the caller's
 * Activity or Context, without keeping any state of their own. Some helpers pass data to the
 * target screen as extras: a launcher flag, album and artist ids, or Folder, Genre and Playlist
 * objects under the target's extra keys. Album and artist screens open with a scene transition
 * built from the caller's shared views. The equalizer helper reads a preference and opens either
 * the in-app EqualizerActivity or the platform's audio effect panel for the current playback
 * session.
 */
package sydato.mp3musicplayer.playmusicapps.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.widget.Toast;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.equalizer.EqualizerActivity;
import sydato.mp3musicplayer.playmusicapps.helper.MusicPlayerRemote;
import sydato.mp3musicplayer.playmusicapps.model.Folder;
import sydato.mp3musicplayer.playmusicapps.model.Genre;
import sydato.mp3musicplayer.playmusicapps.model.Playlist;
import sydato.mp3musicplayer.playmusicapps.ui.activities.AlbumDetailActivity;
import sydato.mp3musicplayer.playmusicapps.ui.activities.ArtistDetailActivity;
import sydato.mp3musicplayer.playmusicapps.ui.activities.FolderDetailActivity;
import sydato.mp3musicplayer.playmusicapps.ui.activities.FolderDirectoryActivity;
import sydato.mp3musicplayer.playmusicapps.ui.activities.GenreDetailActivity;
import sydato.mp3musicplayer.playmusicapps.ui.activities.LyricsActivity;
import sydato.mp3musicplayer.playmusicapps.ui.activities.PlayingQueueActivity;
import sydato.mp3musicplayer.playmusicapps.ui.activities.PlaylistDetailActivity;
import sydato.mp3musicplayer.playmusicapps.ui.activities.PurchaseActivity;
import sydato.mp3musicplayer.playmusicapps.ui.activities.ThemeChooserActivity;
import sydato.mp3musicplayer.playmusicapps.youtube.ui.activity.YoutubeLockcreenActivity;

public class NavigationUtil {
  public static void goPurchaseActivity(@NonNull final Activity activity) {
    Intent in = new Intent(activity, PurchaseActivity.class);
    ActivityCompat.startActivity(
        activity, in, null);
  }

  public static void goThemeChooserActivity(@NonNull final Activity activity, boolean fromLauncher) {
    Intent in = new Intent(activity, ThemeChooserActivity.class);
    // The theme chooser gets the launcher flag under the literal key "is_first_time", so the
    // screen that reads it must use the same string.
    in.putExtra("is_first_time", fromLauncher);
    ActivityCompat.startActivity(
        activity, in, null);
  }

  public static void goToAlbum(@NonNull Activity activity, int albumId, @Nullable Pair... sharedViews) {
    Intent intent = new Intent(activity, AlbumDetailActivity.class);
    // The id is passed as an int extra.
    intent.putExtra(AlbumDetailActivity.EXTRA_ALBUM_ID, albumId);
    // The shared-view pairs become scene-transition options, passed as the Bundle argument of
    // startActivity so matching views animate into the album screen.
    activity.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedViews).toBundle());
  }

  public static void goToArtist(@NonNull Activity activity, int artistId, @Nullable Pair... sharedViews) {
    Intent intent = new Intent(activity, ArtistDetailActivity.class);
    intent.putExtra(ArtistDetailActivity.EXTRA_ARTIST_ID, artistId);
    activity.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedViews).toBundle());
  }

  public static void goToFolder(@NonNull Activity activity, Folder folder, @Nullable Pair... sharedViews) {
    Intent intent = new Intent(activity, FolderDetailActivity.class);
    intent.putExtra(FolderDetailActivity.EXTRA_FOLDER, folder);
    activity.startActivity(intent);
  }

  public static void goToGenre(@NonNull Activity activity, Genre genre, @Nullable Pair... sharedViews) {
    Intent intent = new Intent(activity, GenreDetailActivity.class);
    intent.putExtra(GenreDetailActivity.EXTRA_GENRE, genre);
    activity.startActivity(intent);
  }

  public static void goToPlayingQueue(@NonNull final Activity activity) {
    Intent in = new Intent(activity, PlayingQueueActivity.class);
    ActivityCompat.startActivity(
            activity, in, null);
  }

  public static void goToPlaylist(@NonNull Activity activity, Playlist playlist, @Nullable Pair... sharedViews) {
    Intent intent = new Intent(activity, PlaylistDetailActivity.class);
    intent.putExtra(PlaylistDetailActivity.EXTRA_PLAYLIST, playlist);
    activity.startActivity(intent);
  }

  public static void goToPlaylistNew(@NonNull Activity activity, Playlist playlist) {
    Intent intent = new Intent(activity, PlaylistDetailActivity.class);
    intent.putExtra(PlaylistDetailActivity.EXTRA_PLAYLIST, playlist);
    // Opens the same playlist screen with the same extra as goToPlaylist, but through
    // ActivityCompat with no options Bundle.
    ActivityCompat.startActivity(activity, intent, null);
  }

  public static void gotoEqualizer(@NonNull Activity activity) {
    // When the preference selects the app's own equalizer, the audio session is not checked at
    // all.
    if (PreferenceUtil.getInstance(activity).isAppEqualizer()) {
      navigateToEqualizer(activity);
    } else {
      int audioSessionId = MusicPlayerRemote.getAudioSessionId();
      // A session id equal to AudioEffect.ERROR_BAD_VALUE leaves the panel nothing to attach to,
      // so a long toast is shown and nothing is launched.
      if (audioSessionId == AudioEffect.ERROR_BAD_VALUE) {
        Toast.makeText(activity, activity.getResources().getString(R.string.no_audio_ID),
                Toast.LENGTH_LONG).show();
      } else {
        // The platform panel action takes the session id and the music content type, so any
        // installed effects app applies its settings to this player's session.
        Intent effects = new Intent(
                AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        effects.putExtra(AudioEffect.EXTRA_AUDIO_SESSION,
                audioSessionId);
        effects.putExtra(AudioEffect.EXTRA_CONTENT_TYPE,
                AudioEffect.CONTENT_TYPE_MUSIC);
        try {
          // The request code is 0, and no result is handled in this class.
          activity.startActivityForResult(effects, 0);
        } catch (ActivityNotFoundException notFound) {
          Toast.makeText(activity, activity.getResources().getString(R.string.no_equalizer),
                  Toast.LENGTH_SHORT).show();
        }
      }
    }
  }

  public static void gotoFolderDirectory(@NonNull final Activity activity) {
    Intent i = new Intent(activity, FolderDirectoryActivity.class);
    ActivityCompat.startActivity(activity, i, null);
  }

  public static void gotoLyrics(final Activity activity) {
    Intent i = new Intent(activity, LyricsActivity.class);
    ActivityCompat.startActivity(activity, i, null);
  }

  public static void gotoYoutubeLockScreenActivity(Context activity) {
    Intent lockScreenIntent = new Intent(activity, YoutubeLockcreenActivity.class);
    // The caller may pass a non-Activity Context, so FLAG_ACTIVITY_NEW_TASK is always added, since
    // starting an activity from outside an Activity requires it.
    lockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    activity.startActivity(lockScreenIntent);
  }

  /**
   * Takes a Context rather than an Activity, so callers without an Activity can also open the
   * in-app equalizer; their start needs FLAG_ACTIVITY_NEW_TASK.
   */
  public static void navigateToEqualizer(Context context) {
    Intent i = new Intent(context, EqualizerActivity.class);
    // An Activity context keeps its own task, so the flag is added only for other contexts.
    if (!(context instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    ActivityCompat.startActivity(context, i, null);
  }
}
