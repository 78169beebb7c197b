/*
 * Binds an array of picked videos to list rows, one row per element, in array order.
 */
package com.quavivan.uploader.ms.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivan.uploader.ms.R;
import com.quavivan.uploader.ms.model.Video;

/**
 * Rows of the chosen local videos: the thumbnail and the file name.
 */
public class VideoAdapter extends BaseAdapter {
    public Context context;
    /**
     * The array length is the row count and a position is its index, so the array must not be null
     * while the list shows.
     */
    public Video[] videos;

    public VideoAdapter(Context context, Video[] videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos.length;
    }

    @Override
    public Video getItem(int position) {
        return videos[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so both the name and the thumbnail are set again on
        // every bind to drop the previous video's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        }
        Video video = videos[position];
        ((TextView) convertView.findViewById(R.id.fileName)).setText(video.getFileName());
        ((ImageView) convertView.findViewById(R.id.thumbnail)).setImageBitmap(video.getVideoBitmap());
        return convertView;
    }
}
