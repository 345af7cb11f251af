/*
 * Records a clip of up to 15 seconds with the device's camera app and, on success, resolves its
 * file path and hands it to PublishActivity under the extra "URL". The screen shows nothing of its
 * own: onCreate launches the capture and onActivityResult always finishes, so it only lives for
 * the length of one recording.
 */
package com.renlania.moments.moments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.bravimex.global2buy.R;
import com.renlania.moments.utils.FileUtils;

/**
 * Records a video with the camera and goes on to publish it (PublishActivity with extra "URL").
 */
public class VideoActivity extends Activity {

    private static final int REQUEST_VIDEO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the screen was recreated while the camera was already open;
        // launching again would start a second capture.
        if (savedInstanceState == null) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
                startActivityForResult(intent, REQUEST_VIDEO);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.circle_nocamera, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recording or a result without an intent skips publishing and just falls
        // through to finish.
        if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK && data != null) {
            // A null path means the uri could be neither resolved nor copied, so nothing is
            // published.
            String path = FileUtils.getPhotoPathFromContentUri(this, data.getData());
            if (path != null) {
                Intent intent = new Intent(this, PublishActivity.class);
                intent.putExtra("URL", path);
                startActivity(intent);
            }
        }
        // Runs on every result, so the screen leaves the back stack whether or not publishing
        // starts.
        finish();
    }
}
