/*
 * Binds the account's uploads to list rows and keeps a separate list of the rows picked by long
 * press. Rows are highlighted from that list on every bind. Callers read the picked list and then
 * call removeSelectedVideos to drop those entries from the shown list.
 */
package com.quavivan.uploader.ms.adapters;

import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavivan.uploader.ms.R;
import com.quavivan.uploader.ms.activities.MainActivity;
import com.quavivan.uploader.ms.model.MyVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the account's uploads (title, privacy status, date); a long press selects a row.
 */
public class VideoManagerAdapter extends BaseAdapter {
    public static final int COLOR_SELECTED = Color.rgb(255, 205, 210);

    public MainActivity activity;
    public ArrayList<MyVideo> videos;
    /**
     * Holds the same MyVideo objects as videos; MyVideo does not override equals, so contains and
     * remove match by identity.
     */
    public List<MyVideo> selectedVideos = new ArrayList<>();

    public VideoManagerAdapter(MainActivity activity, ArrayList<MyVideo> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public MyVideo getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_video_manager, parent, false);
        }
        MyVideo video = videos.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(video.getTitle());
        ((TextView) convertView.findViewById(R.id.status)).setText(video.getStatus());
        ((TextView) convertView.findViewById(R.id.date)).setText(video.getDate() == null ? ""
                : DateFormat.getDateFormat(activity).format(video.getDate()));
        // Rows are recycled, so the background is set on every bind; otherwise a reused row would
        // keep the highlight of the video it showed before.
        showSelection(convertView, video);
        return convertView;
    }

    private void showSelection(View row, MyVideo video) {
        row.setBackgroundColor(selectedVideos.contains(video) ? COLOR_SELECTED : Color.TRANSPARENT);
    }

    public void handleLongPress(int position, View view) {
        MyVideo video = videos.get(position);
        // Toggle: remove returns false when the video was not picked, and only then is it added,
        // so a second long press on the same row unpicks it.
        if (!selectedVideos.remove(video)) {
            selectedVideos.add(video);
        }
        // view must be the row shown for position, or the highlight lands on another row.
        showSelection(view, video);
    }

    public List<MyVideo> getListVideoSelected() {
        // The live list, not a copy; changes by the caller change the selection.
        return selectedVideos;
    }

    public void removeSelectedVideos() {
        // Neither line notifies the list, so the caller must call notifyDataSetChanged for the
        // removed rows to disappear.
        videos.removeAll(selectedVideos);
        selectedVideos.clear();
    }
}
