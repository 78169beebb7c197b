/*
 * Loads the current account's saved uploads from Realm on a background thread and shows them in a
 * list, where a tap opens the video and a long press selects rows for deletion. initViews starts
 * the first load, and each RefreshVideoEvent received while the fragment is started triggers
 * another. Every load copies the rows into plain MyVideo objects, closes its Realm, then swaps in
 * a new list and adapter on the UI thread. The delete menu item deletes the selected rows from
 * Realm and removes them from the adapter inside one write transaction.
 */
package com.quavivan.uploader.ms.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.quavivan.uploader.ms.R;
import com.quavivan.uploader.ms.activities.MainActivity;
import com.quavivan.uploader.ms.adapters.VideoManagerAdapter;
import com.quavivan.uploader.ms.model.MyVideo;
import com.quavivan.uploader.ms.model.RefreshVideoEvent;
import com.quavivan.uploader.ms.model.VideoObject;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoFragment extends BaseFragment {

    public ListView listView;
    /**
     * Replaced on the UI thread by each finished load; row clicks index into it by list position.
     */
    public ArrayList<MyVideo> videoList;
    public RealmResults<VideoObject> videoResults;
    public MenuItem menuItemDelete;
    /**
     * Used only by the delete handler, which opens it on each click and closes it in its finally
     * block.
     */
    public Realm mRealm;
    public ProgressBar progressBar;
    /**
     * Null until the first load reaches the UI thread; the long-press listener and the delete menu
     * both read it.
     */
    public VideoManagerAdapter adapter;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_video;
    }

    @Override
    public void initViews(View rootView, @Nullable Bundle savedInstanceState) {

        // Stays visible, indeterminate, until the load posted to the UI thread hides it.
        progressBar = rootView.findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);

        listView = rootView.findViewById(R.id.videoListView);
        // Must be set before the thread starts, because the load reads mainActivity.email and
        // posts its results through mainActivity.runOnUiThread.
        mainActivity = MainActivity.getMainActivity();
        mainActivity.showDialogNotifyShowAds();

        // The Realm query runs off the UI thread; the views are only touched again once the
        // results are posted back.
        new InitTasks().start();
    }

    public MainActivity mainActivity = null;

    /**
     * Relies on onCreateOptionsMenu having already stored menuItemDelete.
     */
    private void showDeleteMenu(boolean isShow) {
        menuItemDelete.setVisible(isShow);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        menuItemDelete = menu.findItem(R.id.action_delete);
        // Starts hidden and becomes visible only after a long press leaves at least one row
        // selected.
        menuItemDelete.setVisible(false);
        menuItemDelete.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                try {
                    // Realm.init runs before getDefaultInstance, and the instance belongs to this
                    // click alone.
                    Realm.init(mainActivity);
                    mRealm = Realm.getDefaultInstance();

                    List<MyVideo> listVideoSelected = adapter.getListVideoSelected();
                    // The selected ids are copied into an array for the in() query; for example,
                    // two selected rows with ids a and b match exactly the stored rows whose
                    // videoId is a or b.
                    String[] videoIds = new String[listVideoSelected.size()];
                    for (int i = 0; i < listVideoSelected.size(); i++) {
                        videoIds[i] = listVideoSelected.get(i).getVideoId();
                    }

                    final RealmResults<VideoObject> selectedVideos = mRealm.where(VideoObject.class)
                            .in("videoId", videoIds)
                            .findAll();

                    // executeTransaction runs execute synchronously on this thread inside a write
                    // transaction, so the Realm rows and the adapter's rows are removed in the
                    // same step. If execute throws, Realm cancels the transaction and rethrows.
                    mRealm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            if (selectedVideos != null) {
                                selectedVideos.deleteAllFromRealm();
                                adapter.removeSelectedVideos();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                } finally {
                    if (mRealm != null) {
                        mRealm.close();
                    }
                }
                // Hidden again once the delete has run.
                showDeleteMenu(false);
                return true;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The title and position go through the setters, and the page enum is stored in the arguments
     * under "current_page".
     */
    public static VideoFragment newInstance(MainFragment.Pages current_page, String title, int position) {
        VideoFragment videoFragment = new VideoFragment();

        videoFragment.setTitle(title);
        videoFragment.setCurrentPage(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("current_page", current_page);
        videoFragment.setArguments(bundle);

        return videoFragment;
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public String getTitle() {
        return super.getTitle();
    }

    @Override
    public void setCurrentPage(int currentPage) {
        super.setCurrentPage(currentPage);
    }

    @Override
    public int getCurrentPage() {
        return super.getCurrentPage();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the framework never calls onCreateOptionsMenu, so the delete item would
        // not exist.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means refresh events arrive only
        // while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshVideoList(RefreshVideoEvent event) {
        new InitTasks().start();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private class InitTasks extends Thread {
        @Override
        public void run() {
            // Each load keeps its own Realm and list, so loads that overlap cannot close each
            // other's instance, and a row click reads the list its adapter shows.
            Realm realm = null;
            final ArrayList<MyVideo> videos = new ArrayList<>();
            try {
                Realm.init(getActivity());
                realm = Realm.getDefaultInstance();

                // Only rows whose email matches the activity's account are kept, sorted newest
                // first by date.
                RealmQuery<VideoObject> query = realm.where(VideoObject.class)
                        .equalTo("email", mainActivity.email)
                        .sort("date", Sort.DESCENDING);
                RealmResults<VideoObject> results = query.findAll();

                // Each field is copied into a plain MyVideo object, because Realm objects are tied
                // to their thread and instance and cannot be read once the finally block closes
                // the Realm.
                for (VideoObject o : results) {
                    MyVideo v = new MyVideo();
                    v.setDate(o.getDate());
                    v.setVideoId(o.getVideoId());
                    v.setStatus(o.getStatus());
                    v.setThumbnailVideo(o.getThumbnailVideo());
                    v.setTitle(o.getTitle());
                    videos.add(v);
                }
            } finally {
                if (realm != null) {
                    realm.close();
                }
            }

            // Views may only be changed on the UI thread, so the loaded list is handed over
            // through runOnUiThread.
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoList = videos;
                    adapter = new VideoManagerAdapter(mainActivity, videoList);
                    progressBar.setVisibility(View.GONE);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            String videoUrl = "https://www.youtube.com/watch?v=" + videoList.get(position).getVideoId();
                            try {
                                Intent vidIntent = new Intent(Intent.ACTION_VIEW);
                                // setPackage limits the intent to the YouTube app. If that app is
                                // absent, startActivity throws ActivityNotFoundException, and the
                                // catch block opens the same URL without a package so any handler,
                                // such as a browser, can take it.
                                vidIntent.setPackage("com.google.android.youtube");
                                vidIntent.setData(Uri.parse(videoUrl));
                                startActivity(vidIntent);
                            } catch (ActivityNotFoundException ex) {
                                Intent watchVideoWebBrowser = new Intent(Intent.ACTION_VIEW);
                                watchVideoWebBrowser.setData(Uri.parse(videoUrl));
                                startActivity(watchVideoWebBrowser);
                            }
                        }
                    });

                    mainActivity.hiddenDialogNotifyShowAds();
                    // The Handler is created on the UI thread and so posts to its Looper; after
                    // 1100 ms it hides the progress bar a second time.
                    Handler pdCanceller = new Handler();
                    pdCanceller.postDelayed(new Runnable() {
                        public void run() {
                            mainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.GONE);
                                }
                            });
                        }
                    }, 1100);

                    listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                            // After each long press, the delete item's visibility follows the
                            // selection count, and returning true consumes the press.
                            adapter.handleLongPress(position, view);
                            if (adapter.getListVideoSelected().size() > 0) {
                                showDeleteMenu(true);
                            } else {
                                showDeleteMenu(false);
                            }
                            return true;
                        }
                    });
                }
            });
        }

        @Override
        public void interrupt() {
            super.interrupt();
        }
    }

    public int dp2px(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // The dp value is scaled by screen density and 0.5 is added before the int cast truncates,
        // which rounds to the nearest pixel; for example, 7 dp at density 1.5 gives 10.5 + 0.5 =
        // 11.0, so 11 px.
        return (int) (dp * scale + 0.5f);
    }
}
