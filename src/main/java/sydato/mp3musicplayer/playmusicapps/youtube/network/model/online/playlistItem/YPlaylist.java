package sydato.mp3musicplayer.playmusicapps.youtube.network.model.online.playlistItem;

import java.util.ArrayList;

/**
 * A playlistItems response of the YouTube Data API v3, as Gson reads it.
 */
public class YPlaylist {
    private ArrayList<Item> items;

    public ArrayList<Item> getItems() {
        return items != null ? items : new ArrayList<>();
    }
}
