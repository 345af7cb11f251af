/*
 * Builds and sends a new moment, either as text plus up to nine images or as text plus a single
 * video. The intent extra "URL" chooses the mode: with a path, the video is previewed muted and
 * looping and a JPEG thumbnail is saved on a background thread; without one, a grid shows the
 * images from the shared AlbumAdapter.mSelectedImage list. onResume rebuilds the grid from that
 * list each time, and the send button is enabled only when at least one image or a video is
 * present. Uploads go through httpClient as multipart maps. On success, onCompleted adds the new
 * moment to any live list fragment, clears the shared selection and finishes.
 */
package com.renlania.moments.moments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.renlania.moments.CommonActivity;
import com.renlania.moments.adapters.AlbumAdapter;
import com.renlania.moments.adapters.PublishImgAdapter;
import com.renlania.moments.bean.Moments;
import com.renlania.moments.fragments.MomentsFragment;
import com.renlania.moments.fragments.PetfriendsFragment;
import com.renlania.moments.utils.CommonUtils;
import com.renlania.moments.utils.Constants;
import com.renlania.moments.views.DragGridView;
import com.renlania.moments.views.MyVideoView;
import com.renlania.videoplayer.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class PublishActivity extends CommonActivity {

    private DragGridView gridView;
    private TextView tvSend, tvVideotime;
    private EditText editText;
    private PublishImgAdapter adapter;
    private MyVideoView videoView;
    private View llVerifyed;

    /**
     * Sentinel entry kept last in datas so the grid shows an add tile; it is not a real path, so
     * the upload loop skips it because no such file exists.
     */
    private final String ADD_IMG = "ADD_IMG";

    /**
     * Fixed in initViews from the "URL" extra; it decides whether send, resume and stop use the
     * video path or the image path.
     */
    private boolean isVideo;
    private String videoUrl;
    /**
     * Grid contents: selected image paths first, then ADD_IMG while fewer than 9 images are
     * selected.
     */
    private ArrayList<String> datas = new ArrayList<String>();

    /**
     * One fixed thumbnail path, so each video overwrites the previous thumb.jpg.
     */
    private String filePath = Constants.Basepath + "thumb.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aty_publish, false);

        // intEvents uses editText, tvSend and the back view, so those must be assigned by
        // initViews before this call.
        intEvents();
    }

    @Override
    public void initViews() {
        getSwipeBackLayout().setEnableGesture(false);
        findViewById(R.id.rl_title).setVisibility(View.GONE);

        llVerifyed = findViewById(R.id.ll_verifyed);
        gridView = (DragGridView) findViewById(R.id.gv_publish);
        editText = (EditText) findViewById(R.id.edt_content);
        videoView = (MyVideoView) findViewById(R.id.vv_publish);

        tvSend = (TextView) findViewById(R.id.tv_operate2);
        tvVideotime = (TextView) findViewById(R.id.tv_videotime);

        // Send stays disabled until onLoadVideo or onResume finds content.
        tvSend.setEnabled(false);

        videoUrl = getIntent().getStringExtra("URL");

        // Image mode builds the adapter only here; onResume later fills datas from the shared
        // selection.
        if (!TextUtils.isEmpty(videoUrl)) {
            isVideo = true;
            onLoadVideo();
        } else {
            isVideo = false;
            datas.add(ADD_IMG);
            adapter = new PublishImgAdapter(this, datas);
            gridView.setAdapter(adapter);
        }
    }

    private void intEvents() {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent from taking the touch sequence, so dragging inside the text box
                // scrolls the text. Returning false lets the EditText still handle the event
                // itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        findViewById(R.id.ll_back2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onQuit();
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed before upload, and both upload methods turn an empty string into
                // "".
                if (isVideo) {
                    onUploadVideo(editText.getText().toString().trim());
                } else {
                    onUploadImages(editText.getText().toString().trim());
                }
            }
        });

    }

    private void onLoadVideo() {
        findViewById(R.id.ll_video).setVisibility(View.VISIBLE);
        tvSend.setBackgroundResource(R.drawable.bg_shape_pink_2radius);
        // In video mode sending is allowed at once, because the file's presence is checked again
        // in onUploadVideo.
        tvSend.setEnabled(true);

        File file = new File(videoUrl);
        if (file.exists()) {
            // The thumbnail is decoded off the main thread. If it is not ready when send is
            // pressed, onUploadVideo builds it again on the calling thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    onSaveVideoThumb();
                }
            }).start();
            videoView.setVideoPath(file.getAbsolutePath());
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Shows the label followed by the clip length from Utils.stringForTime; then
                    // playback is muted, started and set to loop.
                    tvVideotime.setText(getStrings(R.string.c_video_videotime) + Utils.stringForTime(mp.getDuration()));
                    mp.setVolume(0, 0);
                    mp.start();
                    mp.setLooping(true);
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Restarts playback when completion fires, as a second way to keep the preview
                    // running besides setLooping.
                    videoView.start();
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    onLoadVideoFail();
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            videoView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Every touch is consumed, so the DOWN never reaches other handlers and only
                    // the UP opens the full player with the same path.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        Intent intent = new Intent(PublishActivity.this, PlayVideoActivity.class);
                        intent.putExtra("URL", videoUrl);
                        startActivity(intent);
                    }
                    return true;
                }
            });
        } else {
            onLoadVideoFail();
        }
    }

    private void onDismissVideoImage() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // v_video is shown in onStop and hidden here 200 ms after the screen returns.
                findViewById(R.id.v_video).setVisibility(View.GONE);
            }
        }, 200);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isVideo) {
            onDismissVideoImage();
        } else {
            // The grid is rebuilt each resume. For example, 3 selected paths give [p1, p2, p3,
            // ADD_IMG], size 4, so send is enabled; 9 paths give no ADD_IMG; none gives [ADD_IMG],
            // size 1, so send is disabled.
            datas.clear();
            if (AlbumAdapter.mSelectedImage.size() < 9) {
                datas.add(ADD_IMG);
            }
            datas.addAll(0, AlbumAdapter.mSelectedImage);

            adapter.notifyDataSetChanged();
            // More than one entry means at least one real image, except that 9 images with no
            // sentinel also pass.
            if (datas.size() > 1) {
                tvSend.setBackgroundResource(R.drawable.bg_shape_pink_2radius);
                tvSend.setEnabled(true);
            } else {
                tvSend.setBackgroundResource(R.drawable.bg_shape_gray_2radius);
                tvSend.setEnabled(false);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isVideo) {
            // Puts the v_video view back over the video while the screen is stopped; onResume
            // removes it.
            findViewById(R.id.v_video).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart(boolean isShow) {
        // Shows the progress dialog only when the request asks for it and it is not already
        // showing, then sets the uploading text.
        if (isShow && dialog != null && !dialog.isShowing()) {
            dialog.show();
            dialog.setText(getStrings(R.string.circle_uploading));
        }
    }


    private File onSaveVideoThumb() {
        // the thumbnail's folder may not exist yet (nothing else creates it)
        Constants.onCreateFileFolder();
        File file = new File(filePath);

        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {

            media.setDataSource(videoUrl);         //根据文件地址加载视频
            // OPTION_CLOSEST_SYNC at time 0 takes the key frame nearest the start of the clip.
            Bitmap bitmap = media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);  //获取第一祯
            if (bitmap == null) {
                // If the retriever gives no frame, a full-screen thumbnail from ThumbnailUtils is
                // tried instead.
                bitmap = ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
            }

            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // JPEG at quality 100, even though the upload later names this part thumb.png.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // release is in finally so the retriever is freed after an error too; a failure in
                // release is only printed.
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The File is returned in every case; exceptions above are only printed, not passed on.
        return file;
    }

    private void onUploadImages(String content) {
        if (TextUtils.isEmpty(content)) {
            content = "";
        }

        // Fewer than 2 entries means only the ADD_IMG tile is present.
        if (datas.size() < 2) {
            showToast(getStrings(R.string.c_publish_choosepic));
        } else {
            Map<String, RequestBody> map = new LinkedHashMap<>();

            map.put("content", RequestBody.create(MediaType.parse("text/plain"), content));

            File file;
            // Entries are sent in grid order and numbered from 1; paths that do not exist,
            // including ADD_IMG, are skipped without using up a number.
            for (int i = 0; i < datas.size(); i++) {

                file = new File(datas.get(i));
                if (file != null && file.exists()) {
                    // Integer division in KiB: a 5,243,904-byte file gives 5121 and is rejected,
                    // while 5,243,903 bytes gives 5120 and passes. The toast names the 1-based
                    // position, and nothing is sent.
                    if (file.length() / 1024 > 5120){
                        showToast(getStrings(R.string.c_publish_num) + (i + 1) + getStrings(R.string.c_publish_picoversized));
                        return;
                    }
                    // For the first image the key reads 1"; filename="1.png, so the part name
                    // carries a quoted filename segment.
                    map.put((i + 1) + "\"; filename=\"" + (i + 1) + ".png", RequestBody.create(MediaType.parse("image/*"), file));
                }
            }
            // LinkedHashMap keeps insertion order, so content goes first, then the images in grid
            // order.
            httpClient.onUploadFile("api/moments/moments/send", map, this, true);
        }
    }

    private void onUploadVideo(String content) {
        if (TextUtils.isEmpty(content)) {
            content = "";
        }

        Map<String, RequestBody> map = new LinkedHashMap<>();

        map.put("content", RequestBody.create(MediaType.parse("text/plain"), content));

        File video = new File(videoUrl);
        if (video.exists()) {
            map.put("video\"; filename=\"" + video.getName(), RequestBody.create(MediaType.parse("video/*"), video));

            File img = new File(filePath);
            // Covers the case where the background thumbnail thread has not written the file yet.
            if (!img.exists()) {
                img = onSaveVideoThumb();
            }
            map.put("thumb\"; filename=\"thumb.png", RequestBody.create(MediaType.parse("image/*"), img));

            httpClient.onUploadFile("api/moments/moments/send-video", map, this, true);
        } else {
            onLoadVideoFail();
        }
    }

    @Override
    public void onCompleted(JSONObject jsonObject, int flag) {
        // The new moment is read from the response's "moment" object and passed to whichever of
        // the two list fragments is alive.
        Moments moments = new Moments(this, jsonObject.optJSONObject("moment"));

        if (PetfriendsFragment.instance != null) {
            PetfriendsFragment.instance.onAddMoments(moments);
        }
        if (MomentsFragment.instance != null) {
            MomentsFragment.instance.onAddMoments(moments);
        }

        // Clears the shared selection and finishes, the same as a confirmed quit.
        onClearImageCache();
    }

    private void onLoadVideoFail() {
        CommonUtils.onShowDialog(PublishActivity.this, getStrings(R.string.c_publish_findvideofail), R.string
                .circle_confirm, true, true, new CommonUtils.onQuitClickListener() {
            @Override
            public void onClick() {
                // Confirming the failure dialog opens VideoActivity and closes this screen.
                startActivity(new Intent(PublishActivity.this, VideoActivity.class));
                finish();
            }
        });
    }

    private void onQuit() {
        // Back and the back button both show this dialog; only its confirm action clears the
        // selection and finishes.
        CommonUtils.onShowDialog(PublishActivity.this, getStrings(R.string.c_publish_quit), R.string.circle_quit, false,
                false, new CommonUtils.onQuitClickListener() {
                    @Override
                    public void onClick() {
                        onClearImageCache();
                    }
                });
    }

    private void onClearImageCache() {
        if (AlbumAdapter.mSelectedImage != null) {
            AlbumAdapter.mSelectedImage.clear();
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        onQuit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                // Only adds the camera image to the shared list; onResume, which runs after this
                // result, puts it into the grid.
                AlbumAdapter.mSelectedImage.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/image.jpg");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The shared selection is emptied whenever this screen is destroyed, not only after
        // sending or quitting.
        if (AlbumAdapter.mSelectedImage != null) {
            AlbumAdapter.mSelectedImage.clear();
        }

        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }

        super.onDestroy();
    }
}
