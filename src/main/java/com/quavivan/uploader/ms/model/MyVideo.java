/*
 * Holds one upload's date, id, privacy status, thumbnail and title as plain fields. It overrides
 * neither equals nor hashCode, so two copies of the same video count as different objects in
 * lists.
 */
package com.quavivan.uploader.ms.model;

import java.util.Date;

/**
 * A plain copy of a stored VideoObject, usable after its Realm is closed.
 */
public class MyVideo {
    /**
     * May be null; the list adapter then shows an empty date.
     */
    public Date date;
    public String videoId;
    public String status;
    public String thumbnailVideo;
    public String title;

    public Date getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThumbnailVideo(String thumbnailVideo) {
        this.thumbnailVideo = thumbnailVideo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
