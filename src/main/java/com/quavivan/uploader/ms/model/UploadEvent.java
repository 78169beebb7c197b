/*
 * Has no fields, so only its type tells it apart from other objects.
 */
package com.quavivan.uploader.ms.model;

public class UploadEvent {
    public UploadEvent() {
    }
}
