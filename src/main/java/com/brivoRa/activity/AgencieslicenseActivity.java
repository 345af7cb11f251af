/*
 * Collects a license number and a photo of the license, then hands both back to the calling
 * screen. The "id" extra picks the starting state: "0" fills in the number and a local image path,
 * and "1" also takes a remote image that GlideUtil shows when there is no local path. A photo
 * comes either from the camera, which writes to a timestamped file whose URI survives recreation
 * through onSaveInstanceState, or from Test1PicActivity, whose chosen path is read from
 * MainApplication. The confirm button and the back key both return result code 1 with "number" and
 * "license_imgPath" extras and then finish. showImage is the shared preview path: it reads the
 * file, shrinks it, rotates it and puts it in iv_photo.
 */
package com.brivoRa.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.util.PictureHelper;
import com.example.app.MainApplication;
import com.example.testpic.Test1PicActivity;
import com.example.util.GlideUtil;
import com.hk.renlania.util.BitmapRotating;
import com.hk.renlania.util.BitmapScale;
import com.hk.renlania.util.BitmaptoCard;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AgencieslicenseActivity extends SystemBlueFragmentActivity implements View.OnClickListener {

    private LinearLayout img_donation_fh;//title返回
    private RelativeLayout rl_certificate_type;
    private TextView tv_certificate_type;
    private EditText et_certificate_number;
    private TextView tv_upload_photo;
    private Button btn_sure;

    /**
     * Defaults are empty strings, and the path is what goes back to the caller, so an untouched
     * screen returns whatever it was opened with.
     */
    private String number = "";
    private String license_image = "";
    private String license_imgPath = "";
    /**
     * Starts as an empty array; showImage replaces it with the file's bytes, and the SETIMAGE
     * branch replaces it with bytes from MainApplication.
     */
    private byte[] imageBytes = new byte[0];

    private ImageView iv_photo;//执照照片
    private LinearLayout ll_select_img;

    private String nameStr = "";
    private String typeStr = "";
    private String contentStr = "";

    private PictureHelper helper;

    /**
     * Request codes that onActivityResult uses to tell the camera, picker and set-image results
     * apart.
     */
    private int TAKE = 1;//拍照
    private int SELECT = 2;//选取本地
    private int SETIMAGE = 3;//设置本地

    /**
     * Only this type makes getOutputMediaFile build a file path; any other value yields null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Must survive recreation while the camera app is in front, because take() reads the captured
     * file's location from here and not from the result intent.
     */
    private Uri fileUri; // file url to store image/video

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else so that a result arriving after recreation still finds the
        // planned camera file.
        if (savedInstanceState != null) {
            fileUri = savedInstanceState.getParcelable("fileUri");
        }
        setContentView(R.layout.activity_agencies_license);
        setColorSavelife();
        initView();

        // The caller must pass an "id" extra; a value other than "0" or "1" leaves the number
        // field and preview empty.
        if (getIntent().getStringExtra("id").equals("0")) {
            number = getIntent().getStringExtra("license");
            license_imgPath = getIntent().getStringExtra("license_imgPath");
            et_certificate_number.setText(number);
            // An empty path skips the local preview; with "0" there is no remote fallback, so the
            // photo area stays blank.
            if (!"".equals(license_imgPath))
                showImage();
        } else if (getIntent().getStringExtra("id").equals("1")) {
            number = getIntent().getStringExtra("license");
            license_image = getIntent().getStringExtra("license_image");
            license_imgPath = getIntent().getStringExtra("license_imgPath");
            et_certificate_number.setText(number);
            if (!"".equals(license_imgPath)) {
                showImage();
            } else {
                // With no local file, the remote license_image is shown instead, but
                // license_imgPath stays empty and is returned empty.
                GlideUtil.imageLoad(iv_photo, license_image);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved for the restore at the top of onCreate.
        outState.putParcelable("fileUri", fileUri);
    }

    private void initView() {
        img_donation_fh = (LinearLayout) findViewById(R.id.img_donation_fh);
        img_donation_fh.setOnClickListener(this);
        ll_select_img = (LinearLayout) findViewById(R.id.ll_select_img);
        ll_select_img.setOnClickListener(this);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        tv_upload_photo = (TextView) findViewById(R.id.tv_upload_photo);
        tv_upload_photo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);

        rl_certificate_type = (RelativeLayout) findViewById(R.id.rl_certificate_type);
        rl_certificate_type.setOnClickListener(this);
        tv_certificate_type = (TextView) findViewById(R.id.tv_certificate_type);
        et_certificate_number = (EditText) findViewById(R.id.et_certificate_number);

        LinearLayout layout_img = (LinearLayout) findViewById(R.id.layout_img);
        LinearLayout layout_photo = (LinearLayout) findViewById(R.id.layout_photo);

        // The sample drawable's decoded pixel size sets the size of both the example area and the
        // photo area; both layouts share the same LayoutParams object, so they end up the same
        // size.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.agencies_photo_eg);
        ViewGroup.LayoutParams params = layout_img.getLayoutParams();
        params.height = bitmap.getHeight();
        params.width = bitmap.getWidth();
        layout_img.setLayoutParams(params);
        layout_photo.setLayoutParams(params);

        // The picker dialog's two choices route to the camera and to the gallery screen; the item
        // index it passes is ignored.
        helper = new PictureHelper();
        helper.setOnclick(new PictureHelper.OnclickSelectItem() {
            @Override
            public void takePicture(int item) {
                TakePicture();
            }

            @Override
            public void selectPicture(int item) {
                SelectPicture();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_donation_fh:
                finish();
                break;
            case R.id.ll_select_img:
                helper.showPicturePicker(this, 0);
                break;
            // Result code 1 is used rather than RESULT_OK (which is -1), so the caller has to test
            // for 1.
            case R.id.btn_sure:
                //返回
                number = et_certificate_number.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("number", number);
                intent.putExtra("license_imgPath", license_imgPath);
                setResult(1, intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled exactly like the confirm button and returns true, so the default back
        // handling never runs; every other key goes to the superclass.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            number = et_certificate_number.getText().toString();
            Intent intent = new Intent();
            intent.putExtra("number", number);
            intent.putExtra("license_imgPath", license_imgPath);
            setResult(1, intent);
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public void showImage() {
        // A null buffer means the file could not be read, and the preview is left unchanged.
        imageBytes = BitmaptoCard.readFileToBuffer(license_imgPath);
        if (imageBytes != null) {
            // The bytes are reduced to a thumbnail with 960 as the size limit before display, then
            // turned by the degree BitmapRotating reads from the same path.
            Bitmap bitmap = BitmapScale.convertToThumb(imageBytes, 960);
            int degree = BitmapRotating.readPictureDegree(license_imgPath);
            bitmap = BitmapRotating.rotaingImageView(degree, bitmap);
            if (bitmap != null) {
                iv_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv_photo.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Helper method to access the camera returns the image capture uri
     */
    public void TakePicture() {
        // create Intent to take a picture and return control to the calling
        // application
        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        // Without a target file the camera is never launched, and tapping the option has no
        // visible effect.
        if (fileUri == null) {
            return;
        }
        // Because EXTRA_OUTPUT is set, the camera writes the full image to fileUri, and the result
        // intent may carry no data; that is why take() uses fileUri.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // set the image file name
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // start the image capture Intent
        startActivityForResult(intent, TAKE);
    }

    /**
     * 从手机本地选择图片
     */
    public void SelectPicture() {
        Intent intent = new Intent();
        // The chosen image's path does not come back in the result intent; onActivityResult reads
        // it from MainApplication.getImage_url().
        intent.setClass(getApplication(), Test1PicActivity.class);
        startActivityForResult(intent, SELECT);
    }

    public void take() {
        // Runs only after a successful capture and points the path at the file that was planned.
        license_imgPath = fileUri.getPath();
        showImage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result is used only on RESULT_OK, so a cancelled capture keeps the earlier
        // path and preview.
        if (requestCode == TAKE) {
            if (resultCode == RESULT_OK)
                take();
        } else if (requestCode == SELECT) {
            // The picker result is accepted whenever an intent comes back, whatever the result
            // code, and the path is then taken from MainApplication.
            if (data != null) {
                license_imgPath = MainApplication.getInstance().getImage_url();
                showImage();
            }
        } else if (requestCode == SETIMAGE) {
            if (resultCode == RESULT_OK) {
                // This branch only updates the preview from in-memory bytes, without rotation;
                // license_imgPath keeps its earlier value, so the returned path does not change.
                imageBytes = MainApplication.getInstance().getData();
                if (imageBytes != null) {
                    Bitmap bitmap = BitmapScale.convertToThumb(imageBytes, 960);
                    if (bitmap != null) {
                        iv_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        iv_photo.setImageBitmap(bitmap);
                    }
                }
            }
        }
    }

    /**
     * Create a file Uri for saving an image or video
     */
    private static Uri getOutputMediaFileUri(int type) {
        // Returns null when storage is unmounted or the folder cannot be created.
        File file = getOutputMediaFile(type);
        return file == null ? null : Uri.fromFile(file);
    }

    /**
     * Create a File for saving an image or video
     */
    private static File getOutputMediaFile(int type) {
        File mediaStorageDir = null;
        // Any storage state other than mounted returns null, so TakePicture stops early.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "savelife");
            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                // If the folder is missing and mkdirs fails, null is returned; an existing folder
                // skips this step.
                if (!mediaStorageDir.mkdirs()) {
                    Log.d("MyCameraApp", "failed to create directory");
                    return null;
                }
            }
            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File mediaFile = null;
            if (type == MEDIA_TYPE_IMAGE) {
                // Only the path is built here; the file itself is written by the camera app.
                mediaFile = new File(mediaStorageDir.getPath() + File.separator + timeStamp + ".png");
            }
            return mediaFile;
        } else {
            return null;
        }

    }
}
