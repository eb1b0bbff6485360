/*
 * Model of one playlist item whose nested static classes mirror the JSON objects snippet,
 * snippet.thumbnails.medium and contentDetails. A deserializer fills the private fields by name,
 * and only getters are exposed.
 */
package sydato.mp3musicplayer.playmusicapps.youtube.network.model.online.playlistItem;

/**
 * One playlistItem: snippet.{title, description, thumbnails.medium.url} and contentDetails.videoId.
 */
public class Item {
    private Snippet snippet;
    private ContentDetails contentDetails;

    public Snippet getSnippet() {
        return snippet;
    }

    public ContentDetails getContentDetails() {
        return contentDetails;
    }

    /**
     * Any object missing from the response stays null here, so a chain such as
     * getThumbnails().getMedium().getUrl() needs a null check at each step.
     */
    public static class Snippet {
        private String title;
        private String description;
        private Thumbnails thumbnails;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public Thumbnails getThumbnails() {
            return thumbnails;
        }
    }

    public static class Thumbnails {
        private Thumbnail medium;

        public Thumbnail getMedium() {
            return medium;
        }
    }

    public static class Thumbnail {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class ContentDetails {
        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }
}
