package com.dormetro.movietrailers;

/**
 * One trailer: its YouTube video ID and its title. The database fills it through the setters,
 * one per field of a "trailers" child.
 */
public class YoutubeVideoModel {
    private String videoID;
    private String videoTitle;

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }
}
