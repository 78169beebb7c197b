/*
 * Realm-stored record of an uploaded YouTube video. The second constructor copies the id, title,
 * privacy status and medium thumbnail URL from an API Video, and adds the caller's email and date.
 */
package com.quavivan.uploader.ms.model;

import io.realm.RealmObject;

import java.util.Date;

public class VideoObject extends RealmObject {
    public String videoId;
    public Date date;
    public String status;
    public String title;
    public String thumbnailVideo;
    public String email;

    /**
     * Realm needs this public no-argument constructor to build objects it reads back.
     */
    public VideoObject() {
    }

    public Date getDate() {
        return date;
    }

    public String getEmail() {
        return email;
    }

    public String getStatus() {
        return status;
    }

    public String getThumbnailVideo() {
        return thumbnailVideo;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setDate(Date dateCreate) {
        this.date = dateCreate;
    }

    public void setEmail(String email) {
        this.email = email;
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

    /**
     * getSnippet() and getStatus() are not guarded, so a Video lacking either throws
     * NullPointerException here.
     */
    public VideoObject(com.google.api.services.youtube.model.Video video, String email, Date dateCreate) {
        this.videoId = video.getId();
        this.title = video.getSnippet().getTitle();
        // Stores the privacy status string, not an upload or processing state.
        this.status = video.getStatus().getPrivacyStatus();
        this.email = email;
        try {
            // Any missing link in this chain is caught, leaving thumbnailVideo null while
            // construction continues.
            this.thumbnailVideo = video.getSnippet().getThumbnails().getMedium().getUrl();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Assigned after the try block, so the date is set even when the thumbnail lookup fails.
        this.date = dateCreate;
    }
}
