/*
 * Retrofit declarations for two YouTube Data API GET requests, playlist items by playlist id and
 * playlists by id. Both are parsed into YPlaylist and share the key and a 50-result page size.
 */
package sydato.mp3musicplayer.playmusicapps.youtube.network;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import sydato.mp3musicplayer.playmusicapps.youtube.network.model.online.playlistItem.YPlaylist;

public interface YoutubeEndpoint {
    public static final String BASE_QUERY_PARAMETERS = "?key=YOUR_API_KEY&maxResults=50";

    @GET("playlistItems" + BASE_QUERY_PARAMETERS + "&part=snippet,contentDetails")
    Call<YPlaylist> getPlaylistItems(@Query("playlistId") String id);

    @GET("playlists" + BASE_QUERY_PARAMETERS + "&part=snippet,contentDetails")
    Call<YPlaylist> getPlaylists(@Query("id") String id);
}
