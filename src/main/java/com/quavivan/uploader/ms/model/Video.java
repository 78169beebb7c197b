/*
 * Holds a file path, a file name and a bitmap. The two strings start empty rather than null, while
 * the bitmap stays null until setVideoBitmap is called.
 */
package com.quavivan.uploader.ms.model;

import android.graphics.Bitmap;

public class Video {
    public String pathFile = "" ;
    public Bitmap videoBitmap ;
    public String fileName =  "" ;

    public String getFileName() {
        return fileName;
    }

    public String getPathFile() {
        return pathFile;
    }

    public Bitmap getVideoBitmap() {
        return videoBitmap;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPathFile(String pathFile) {
        this.pathFile = pathFile;
    }

    public void setVideoBitmap(Bitmap videoBitmap) {
        this.videoBitmap = videoBitmap;
    }
}
