/*
 * Sends analytics events through Crashlytics Answers: the public strings name custom events that
 * callers pass to captureEvent, and pushRatingEvent logs a numeric rating.
 */
package sydato.mp3musicplayer.playmusicapps.util;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.RatingEvent;

public class NetworkUtil {
  /**
   * These fields are not final, so any code could change the event names seen in analytics.
   */
  public static String YOUTUBE_CAROUSEL = "Youtube Carousal Opened";
  public static String YOUTUBE_GENRE = "Youtube Genre Opened";
  public static String YOUTUBE_ARTIST = "Youtube Artist Opened";
  public static String YOUTUBE_MOOD = "Youtube Mood Opened";
  public static String YOUTUBE_ACTIVITIES = "Youtube Activities Opened";
  public static String YOUTUBE_CHARTS  = "Youtube Charts Opened";
  public static String YOUTUBE_DETAIL  = "Youtube Detail Opened";
  public static String YOUTUBE_DETAIL_PLAYED  = "Youtube Detail Played";
  public static String YOUTUBE_LOCK_ENABLED = "Youtube Lock Enabled";

  public static void captureEvent(String eventName) {
    // Concatenating with the empty string turns a null name into the text "null" rather than
    // passing null to CustomEvent.
    Answers.getInstance().logCustom(new CustomEvent("" + eventName));
  }

  public static void pushRatingEvent(int rating) {
    // Every rating is tagged with the same content name and type, so only the number tells one
    // rating event from another.
    Answers.getInstance().logRating(new RatingEvent()
        .putRating(rating)
        .putContentName("internal_rating")
        .putContentType("internal"));
  }
}
