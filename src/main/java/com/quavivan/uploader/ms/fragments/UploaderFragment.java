/*
 * Collects a video file from the device gallery, together with a title, description, tags,
 * category and privacy status, then uploads it through the YouTube Data API and stores the
 * returned video in Realm. setupViews wires the views, the category picker and the privacy
 * selector; picking a file goes from onClick through startActivityForResult to onActivityResult,
 * which resolves the content URI to a file path and shows it as a one-item list. An UploadEvent on
 * the event bus runs the form checks in uploadVideo, then starts UploadTask, which reads
 * selectedVideoPath and categorySelected straight from the fragment's public fields. The task
 * updates a progress dialog through UploadProgressListener and, on success, posts events that
 * refresh the list and clear the form through refreshView. Both event handlers only receive events
 * between onStart and onStop.
 */
package com.quavivan.uploader.ms.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.api.client.auth.oauth2.BearerToken;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;
import com.google.api.client.http.InputStreamContent;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatus;
import com.quavivan.uploader.ms.R;
import com.quavivan.uploader.ms.activities.MainActivity;
import com.quavivan.uploader.ms.activities.WatchVideoFBActivity;
import com.quavivan.uploader.ms.adapters.VideoAdapter;
import com.quavivan.uploader.ms.helpers.Auth;
import com.quavivan.uploader.ms.model.Category;
import com.quavivan.uploader.ms.model.Config;
import com.quavivan.uploader.ms.model.RefreshVideoEvent;
import com.quavivan.uploader.ms.model.ResetViewUploadEvent;
import com.quavivan.uploader.ms.model.UploadEvent;
import com.quavivan.uploader.ms.model.Video;
import com.quavivan.uploader.ms.model.VideoObject;
import com.quavivan.uploader.ms.widget.SegmentedButton;

import io.realm.Realm;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fields are public because the static nested upload classes read and write them through their
 * fragment reference.
 */
public class UploaderFragment extends BaseFragment implements
        View.OnClickListener {
    /**
     * The request code for the video picker intent.
     */
    public static final int SELECT_VIDEO = 1;
    public static final String VIDEO_FILE_FORMAT = "video/*";
    /**
     * Rebuilt by each UploadTask run and read back through getYouTube; it stays null until the
     * first upload starts.
     */
    public static YouTube youtube;

    public TextView categoryTxt;
    public EditText tagEdit;
    public EditText titleEdit;

    public EditText descriptionEdit;
    public RelativeLayout userLayout;
    public RelativeLayout uploadLayout;
    public ImageView avatarImage;
    public boolean loading = false;
    /**
     * Filled in setupViews; positions in this list are the positions the category picker reports.
     */
    public List<Category> categories = new ArrayList<>();
    /**
     * Holds the chosen category's id, not its name; empty means none is chosen, and uploadVideo
     * refuses to upload in that case.
     */
    public String categorySelected = "";
    public ListView listView;
    public MainActivity mainActivity;
    /**
     * One of "private", "public" or "unlisted", set by the segmented button; the default matches
     * button 0, which setupViews shows as pushed.
     */
    public String status = "private";
    /**
     * Empty until a file is picked, and emptied again by refreshView after a successful upload.
     */
    public String selectedVideoPath = "";
    public Bitmap thumbnail = null;
    public OptionsPickerView optionsPickerView;
    /**
     * Percentage from 0 to 100, written on the upload thread by UploadProgressListener and reset
     * to 0 when a task starts.
     */
    public int uploadProgress = 0;

    /**
     * Returns 0 for a null or missing file and the plain length for a regular file; for a
     * directory it walks the whole tree and sums the length of every entry, subdirectories
     * included.
     */
    public static long getFileSize(File file) {
        long size = 0;
        if (file == null || !file.exists())
            return size;

        if (!file.isDirectory())
            return file.length();

        // Used as a queue: entries are taken from the front and subdirectories appended at the
        // back, so the walk is breadth-first.
        List<File> dirs = new LinkedList<>();
        dirs.add(file);

        while (!dirs.isEmpty()) {
            File dir = dirs.remove(0);
            if (!dir.exists())
                continue;

            // listFiles gives null when the directory can't be read; such directories, and empty
            // ones, add nothing.
            File[] listFiles = dir.listFiles();
            if (listFiles == null || listFiles.length == 0)
                continue;

            for (File child : listFiles) {
                size += child.length();
                if (child.isDirectory())
                    dirs.add(child);
            }
        }

        return size;
    }

    /**
     * The page enum goes into the arguments bundle under "current_page", while title and index are
     * set directly on the new instance.
     */
    public static UploaderFragment newInstance(MainFragment.Pages pages, String title, int index) {
        UploaderFragment pageFragment = new UploaderFragment();
        pageFragment.setTitle(title);
        pageFragment.setCurrentPage(index);
        Bundle arguments = new Bundle();
        arguments.putSerializable("current_page", pages);
        pageFragment.setArguments(arguments);
        return pageFragment;
    }

    /**
     * Shows a message with a single Ok button that only closes the dialog; it uses mainActivity as
     * context, so setupViews must have run first.
     */
    private void showAlert(String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(mainActivity).create();
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * Returns the client built by the most recent UploadTask, or null before any upload has
     * started.
     */
    public static YouTube getYouTube() {
        return youtube;
    }

    @Override
    public int getCurrentPage() {
        return super.getCurrentPage();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_uploader;
    }

    /**
     * Queries MediaStore for the DATA column of the given content URI and returns the file-system
     * path in the first row, or null when the query yields no cursor.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = mainActivity.managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        } else
            return null;
    }

    @Override
    public String getTitle() {
        return super.getTitle();
    }

    /**
     * Hides the soft keyboard for the window the given view belongs to.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Only a successful result for SELECT_VIDEO is handled; cancelled picks and other request
     * codes leave the form unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK
                && requestCode == SELECT_VIDEO) {
            mainActivity.showAdsChooseFileFinish();
            // Get the Uri of the selected file
            Uri uri = data.getData();
            selectedVideoPath = getPath(uri);
            String selectedPathFileName;
            if (selectedVideoPath != null) {
                // The file name is the text after the last slash, e.g. "/storage/DCIM/a.mp4" gives
                // "a.mp4"; with no slash lastIndexOf is -1, so the whole path is kept.
                selectedPathFileName = selectedVideoPath.substring(selectedVideoPath.lastIndexOf("/") + 1);
                Video[] videos = new Video[1];
                Video video = new Video();
                video.setFileName(selectedPathFileName);
                video.setPathFile(selectedVideoPath);
                // MINI_KIND asks for a small thumbnail; the result can be null if no frame can be
                // decoded, and is passed on as it is.
                thumbnail = ThumbnailUtils.createVideoThumbnail(selectedVideoPath, MediaStore.Video.Thumbnails.MINI_KIND);
                video.setVideoBitmap(thumbnail);
                videos[0] = video;
                // The list always holds just the one chosen video; a new pick replaces the
                // adapter.
                VideoAdapter videoAdapter = new VideoAdapter(getActivity(), videos);
                listView.setAdapter(videoAdapter);
                // Hides the empty-list view; onPostExecute shows it again after a successful
                // upload.
                mainActivity.findViewById(android.R.id.empty).setVisibility(View.GONE);
            } else {
                Log.e("GalleryVideoPickerActiv", "selected video path = null!");
                // When no path can be resolved, the hosting activity is finished rather than the
                // form being kept.
                getActivity().finish();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.selectedVideo:
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent.setType(VIDEO_FILE_FORMAT);
                startActivityForResult(intent,
                        SELECT_VIDEO);
                break;
            case R.id.categoryTextView:
                // Opens the picker built in setupViews; its selection callback sets both the label
                // and categorySelected.
                optionsPickerView.show();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so uploadVideo and refreshView receive
        // events only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshView(ResetViewUploadEvent event) {
        selectedVideoPath = "";
        titleEdit.getEditableText().clear();
        categorySelected = "";
        categoryTxt.setText("Choose a category");
        tagEdit.getEditableText().clear();
        descriptionEdit.getEditableText().clear();
        // An empty array gives the list no items, which clears the previously chosen video.
        Video[] videos = {};
        VideoAdapter videoAdapter = new VideoAdapter(getActivity(), videos);
        listView.setAdapter(videoAdapter);
    }

    @Override
    public void setCurrentPage(int index) {
        super.setCurrentPage(index);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    /*
     * Called by publish event to upload file into youtube
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadVideo(UploadEvent event) {
        // The order of the checks sets which message the user sees: a missing file is reported
        // before an empty title, and that before a missing category. The title is compared
        // exactly, so a title of only spaces passes.
        if (!selectedVideoPath.isEmpty()) {
            if (titleEdit.getText().toString().equals("")) {
                showAlert("Title must not empty!");
            } else if (categorySelected.isEmpty()) {
                showAlert("Please choose a category!");
            } else {
                uploadFile();
            }
        } else {
            showAlert("Please choose a file!");
        }
    }

    private void uploadFile() {
        // Title, description and tags are read here on the main thread and passed as parameters,
        // while the file path and category are read by the task from the fragment's fields when it
        // runs.
        new UploadTask(this).execute(titleEdit.getEditableText().toString(), descriptionEdit.getEditableText().toString(),
                status, tagEdit.getText().toString());
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void setupViews(View view, Bundle savedInstanceState) {
        listView = view.findViewById(R.id.listVideos);
        mainActivity = MainActivity.getMainActivity();
        view.findViewById(R.id.categoryTextView)
                .setOnClickListener(this);
        view.findViewById(R.id.selectedVideo)
                .setOnClickListener(this);
        // Each category pairs the id sent as the snippet's category id with the name shown in the
        // picker and label.
        Category category1 = new Category("2", "Autos & Vehicles");
        Category category2 = new Category("23", "Comedy");
        Category category3 = new Category("24", "Entertainment");
        Category category4 = new Category("1", "Film & Animation");
        Category category5 = new Category("10", "Music");
        Category category6 = new Category("20", "Gaming");
        Category category7 = new Category("26", "Howto & Style");
        Category category8 = new Category("25", "News & Politics");
        Category category9 = new Category("22", "People & Blogs");
        Category category10 = new Category("15", "Pets & Animals");
        Category category11 = new Category("28", "Science & Technology");
        Category category12 = new Category("17", "Sports");
        Category category13 = new Category("19", "Travel & Events");
        Category category14 = new Category("27", "Education");
        categories.add(category1);
        categories.add(category2);
        categories.add(category3);
        categories.add(category4);
        categories.add(category5);
        categories.add(category6);
        categories.add(category7);
        categories.add(category8);
        categories.add(category9);
        categories.add(category10);
        categories.add(category11);
        categories.add(category12);
        categories.add(category13);
        categories.add(category14);
        // The picker starts on the first entry, and taps outside it don't cancel it.
        optionsPickerView = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                // The picker gives positions in the categories list; only the first level is used
                // because setPicker is given one list.
                categoryTxt.setText(categories.get(options1).getCategoryName());
                categorySelected = categories.get(options1).getId();
            }
        })

                .setSubmitText("sure")//确定按钮文字
                .setCancelText("cancel")//取消按钮文字
                .setTitleText("Select a category!")//标题
                .setSubCalSize(18)//确定和取消文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.RED)//确定按钮文字颜色
                .setCancelColor(Color.RED)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .setContentTextSize(18)//滚轮文字大小
                .setLinkage(false)//设置是否联动，默认true
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("", "", "")//设置选择的三级单位
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0, 0)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部dismiss default true
                .build();

        // Given a single list, the picker shows one wheel, so only the first position of the
        // callback carries a choice.
        optionsPickerView.setPicker(categories);
        // These lookups follow the picker setup; the picker callback only uses categoryTxt later,
        // when the user confirms a choice.
        categoryTxt = view.findViewById(R.id.categoryTextView);
        tagEdit = view.findViewById(R.id.tagEdit);
        titleEdit = view.findViewById(R.id.titleVideoEdit);
        descriptionEdit = view.findViewById(R.id.descrptEdit);
        avatarImage = view.findViewById(R.id.avatar);
        userLayout = view.findViewById(R.id.layoutUser);
        uploadLayout = view.findViewById(R.id.uploadLayout);
        // Each text field hides the keyboard when it loses focus.
        tagEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });
        titleEdit
                .setOnFocusChangeListener(new OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            hideKeyboard(v);
                        }
                    }
                });
        descriptionEdit
                .setOnFocusChangeListener(new OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            hideKeyboard(v);

                        }
                    }
                });
        // While the description field has focus, the parent is asked not to intercept touches, so
        // the multi-line text can scroll inside the field; an ACTION_SCROLL event hands
        // interception back and is consumed, and every other event returns false so the field
        // still handles it.
        descriptionEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (descriptionEdit.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_SCROLL:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                return false;
            }
        });
        // The buttons are cleared before three are added, so their indexes are 0, 1 and 2,
        // matching the branches of the click listener below.
        SegmentedButton segmentedButton = view.findViewById(R.id.segmented);
        segmentedButton.clearButtons();
        segmentedButton.addButtons(getString(R.string.friendsactivity_btn_recent),
                getString(R.string.friendsactivity_btn_nearby), getString(R.string.friendsactivity_btn_unlist));
        segmentedButton.setPushedButtonIndex(0);
        final TextView statusDescription = view.findViewById(R.id.statusDes);
        segmentedButton.setOnClickListener(new SegmentedButton.OnClickListenerSegmentedButton() {
            @Override
            public void onClick(int index) {
                // Index 0 maps to private and 1 to public; any other index falls to unlisted.
                if (index == 0) {
                    statusDescription.setText(getString(R.string.privateDes));
                    status = "private";
                } else if (index == 1) {
                    statusDescription.setText(getString(R.string.publicDes));
                    status = "public";
                } else {
                    statusDescription.setText(getString(R.string.unlistDes));
                    status = "unlisted";
                }
            }
        });
        // Tapping the chosen video opens a player activity with the local file path passed under
        // "url".
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Video video = (Video) listView.getItemAtPosition(position);
                String urlPath = video.getPathFile();
                Intent i = new Intent(getActivity(), WatchVideoFBActivity.class);
                i.putExtra("url", urlPath);
                startActivity(i);
            }
        });
    }

    /**
     * Runs the upload off the main thread; the result is the new video's id, or null when any step
     * throws.
     */
    private static class UploadTask extends AsyncTask<String, Integer, String> {
        public ProgressDialog mDialog;
        private final UploaderFragment fragment;

        UploadTask(UploaderFragment fragment) {
            super();
            this.fragment = fragment;
        }

        /**
         * Static helper that lets UploadProgressListener reach the protected publishProgress; the
         * values then arrive in onProgressUpdate on the main thread.
         */
        private static void publishProgressValues(UploadTask task, Integer[] progress) {
            task.publishProgress(progress);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mDialog = new ProgressDialog(fragment.mainActivity);
            mDialog.setMax(100);
            mDialog.setMessage("Uploading ");

            mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mDialog.setProgress(0);
            mDialog.setCanceledOnTouchOutside(false);
            // Hide only closes the dialog; the task keeps running and onPostExecute still reports
            // the outcome.
            mDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Hide", new DismissClickListener(this));
            mDialog.show();
        }

        @SuppressWarnings("TryFinallyCanBeTryWithResources")
        @Override
        public String doInBackground(String[] params) {
            FileInputStream inputStream = null;
            try {
                // StrictMode thread policies apply per thread, so this relaxes checks only on the
                // worker thread running the task.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                final SharedPreferences prefs = fragment.mainActivity.getApplicationContext().getSharedPreferences(
                        Config.KEY_SHARED_PREFERENCES, Context.MODE_PRIVATE);
                // The access token is read as stored; if the key is absent the credential carries
                // an empty token and the insert fails with a response exception, which is logged
                // below and reported as a failed upload.
                Credential credential = new Credential(BearerToken.authorizationHeaderAccessMethod()).setAccessToken(prefs.getString("accessToken", ""));
                // A new client is built for every upload with the stored token; the root URL comes
                // from the "uploader.youtube.url" system property when set, else the library's
                // default. It is stored in the static field and read back through getYouTube
                // below.
                youtube = new YouTube.Builder(Auth.HTTP_TRANSPORT,
                        Auth.JSON_FACTORY, credential)
                        .setRootUrl(System.getProperty("uploader.youtube.url", YouTube.DEFAULT_ROOT_URL))
                        .setApplicationName("My Uploader").build();
                System.out.println("Uploading: ");
                // Progress is reset so a previous upload's percentage doesn't carry over.
                fragment.uploadProgress = 0;
                com.google.api.services.youtube.model.Video videoObject = new com.google.api.services.youtube.model.Video();
                VideoStatus status = new VideoStatus();
                // params order follows uploadFile: 0 title, 1 description, 2 privacy status, 3
                // comma-separated tags.
                status.setPrivacyStatus(params[2]);
                videoObject.setStatus(status);

                // Add the snippet object property to the Video object.
                VideoSnippet snippet = new VideoSnippet();
                // Taken before the upload starts, so the time saved with the video is when the
                // upload began.
                Calendar cal = Calendar.getInstance();
                snippet.setTitle(params[0]);
                snippet.setDescription(params[1]);
                // Set keywords.
                snippet.setCategoryId(fragment.categorySelected);
                // Tags are split on commas without trimming, e.g. "cats, dogs" gives "cats" and "
                // dogs"; an empty field gives a single empty tag, because splitting "" returns one
                // empty string.
                List<String> tags = Arrays.asList(params[3].split(","));
                snippet.setTags(tags);
                // The path is read from the fragment field at run time, not captured when the task
                // was created.
                File file = new File(fragment.selectedVideoPath);
                inputStream = new FileInputStream(file);
                videoObject.setSnippet(snippet);
                InputStreamContent mediaContent = new InputStreamContent(
                        VIDEO_FILE_FORMAT, inputStream);
                // The part list names snippet, statistics and status, and the logging below reads
                // all three from the response.
                YouTube.Videos.Insert videoInsert = getYouTube().videos()
                        .insert("snippet,statistics,status", videoObject,
                                mediaContent);
                MediaHttpUploader uploader = videoInsert.getMediaHttpUploader();
                // With direct upload off, the uploader sends the file as a resumable upload in
                // chunks, which is what makes the listener receive in-progress updates between
                // chunks.
                uploader.setDirectUploadEnabled(false);
                uploader.setProgressListener(new UploadProgressListener(this, file));
                // Blocks until the upload finishes, or throws.
                com.google.api.services.youtube.model.Video returnedVideo = videoInsert.execute();

                // Print data about the newly inserted video from the API
                // response.
                Log.e("UPloadVideo", "\n================== Returned Video ==================\n");
                Log.e("UPloadVideo", "  - Id: " + returnedVideo.getId());
                Log.e("UPloadVideo", "  - Title: " + returnedVideo.getSnippet().getTitle());
                Log.e("UPloadVideo", "  - Tags: " + returnedVideo.getSnippet().getTags());
                Log.e("UPloadVideo", "  - Privacy Status: " + returnedVideo.getStatus().getPrivacyStatus());
                Log.e("UPloadVideo", "  - Video Count: " + returnedVideo.getStatistics().getViewCount());
                Log.e("UPloadVideo", "  - Upload status" + returnedVideo.getStatus().getUploadStatus());
                // The saved record combines the API response, the signed-in account's email and
                // the upload start time.
                final VideoObject video = new VideoObject(returnedVideo, fragment.mainActivity.email, cal.getTime());
                Realm realm = null;
                try {
                    // Realm is initialised before the default instance is requested, and the
                    // instance is closed in finally whether or not the transaction succeeds.
                    Realm.init(fragment.mainActivity.getApplicationContext());
                    realm = Realm.getDefaultInstance();
                    realm.executeTransaction(new SaveVideoTransaction(this, video));
                } finally {
                    if (realm != null) {
                        realm.close();
                    }
                }
                // A non-null id is what onPostExecute treats as success.
                return returnedVideo.getId();
            } catch (GoogleJsonResponseException e) {
                Log.e("UPloadVideo", "GoogleJsonResponseException code: " + e.getStatusCode() + " : "
                        + e.getMessage());
                e.printStackTrace();
            } catch (IOException e) {
                Log.e("UPloadVideo", "IOException: " + e.getMessage());
                e.printStackTrace();
            } catch (Throwable t) {
                Log.e("UPloadVideo", "Throwable: " + t.getMessage());
                t.printStackTrace();
            } finally {
                // The file stream is closed on both success and failure; an error while closing is
                // ignored.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            mDialog.setProgress(values[0]);
        }

        @Override
        public void onPostExecute(String result) {
            // result is the new video's id, or null when the upload failed; a failed upload keeps
            // the form so it can be sent again.
            mDialog.dismiss();
            if (result == null) {
                Toast.makeText(fragment.mainActivity, "Upload Failed", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(fragment.mainActivity, "Upload Completed", Toast.LENGTH_SHORT).show();
            // The list was emptied by the reset event posted below, so the empty-list view is
            // shown again.
            fragment.mainActivity.findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
            // The refresh event is posted before the reset event; both are delivered to
            // subscribers registered at that moment.
            EventBus.getDefault().post(new RefreshVideoEvent());
            EventBus.getDefault().post(new ResetViewUploadEvent());
        }
    }

    /**
     * Closes the progress dialog without cancelling the task, so the upload and its progress
     * updates go on.
     */
    private static class DismissClickListener implements DialogInterface.OnClickListener {
        private final UploadTask task;

        DismissClickListener(UploadTask task) {
            this.task = task;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Turns bytes uploaded into a percentage of the file size and pushes it to the progress
     * dialog.
     */
    private static class UploadProgressListener implements MediaHttpUploaderProgressListener {
        private final UploadTask task;
        private final File file;


        UploadProgressListener(UploadTask task, File file) {
            this.task = task;
            this.file = file;
        }

        @Override
        public void progressChanged(MediaHttpUploader mediaHttpUploader) throws IOException {
            // Only three upload states are handled; initiation states pass through with no effect.
            switch (mediaHttpUploader.getUploadState()) {
                case MEDIA_IN_PROGRESS:
                    // this value is in bytes
                    System.out.println("Upload in progress");
                    System.out.println("Upload percentage: " + mediaHttpUploader.getNumBytesUploaded());
                    // For example, 5,242,880 of 20,971,520 bytes gives 0.25 × 100 = 25; the size
                    // is measured again on each call, and a size of zero makes the double division
                    // give infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
                    int uploaded = (int) ((double) mediaHttpUploader.getNumBytesUploaded() / getFileSize(file) * 100.0);
                    Log.e("Uploaded", "file size: " + uploaded);
                    // Written on the upload thread; the dialog itself is updated on the main
                    // thread through publishProgress.
                    task.fragment.uploadProgress = uploaded;
                    UploadTask.publishProgressValues(task, new Integer[]{task.fragment.uploadProgress});
                    break;
                case MEDIA_COMPLETE:
                    System.out.println("Upload Completed!");
                    break;
                case NOT_STARTED:
                    System.out.println("Upload Not Started!");
                    break;
            }
        }
    }

    /**
     * Saves the uploaded video inside the transaction that executeTransaction opens; if execute
     * throws, Realm cancels the transaction and the exception reaches doInBackground.
     */
    private static class SaveVideoTransaction implements Realm.Transaction {
        private final UploadTask task;
        private final VideoObject video;

        SaveVideoTransaction(UploadTask task, VideoObject video) {
            this.task = task;
            this.video = video;
        }

        @Override
        public void execute(Realm realm) {
            // Inserts the record, or updates an existing record with the same primary key.
            realm.insertOrUpdate(video);
        }
    }
}
