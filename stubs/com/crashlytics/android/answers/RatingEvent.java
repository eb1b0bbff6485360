package com.crashlytics.android.answers;

// Stand-in for Fabric Answers' RatingEvent (library not served): a rating with content name and type.
public class RatingEvent {
    private int rating;
    private String contentName;
    private String contentType;

    public RatingEvent putRating(int rating) {
        this.rating = rating;
        return this;
    }

    public RatingEvent putContentName(String contentName) {
        this.contentName = contentName;
        return this;
    }

    public RatingEvent putContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    @Override
    public String toString() {
        return "RatingEvent{rating=" + rating + ", contentName=" + contentName + ", contentType=" + contentType + "}";
    }
}
