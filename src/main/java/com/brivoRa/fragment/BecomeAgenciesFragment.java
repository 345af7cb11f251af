/*
 * Collects a new organization's details in a form, lets the user attach a photo, and posts
 * everything as JSON to the add-organization endpoint. The photo can come from the camera or from
 * a gallery screen, and either way it goes through BitmapActivity using MainApplication's shared
 * data slot. The camera path reads the captured file and the picker path reads the application's
 * image URL. The finished bytes return under request code 4 into imageBytes. Pressing next copies
 * every field into string members, then starts BecomeAgencyTask, which reads those members off the
 * main thread. On success the returned organization id is saved and the next-step screen opens
 * under request code 2.
 */
package com.brivoRa.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.brivoRa.activity.AgencieslicenseActivity;
import com.brivoRa.activity.BecomeAgencyNextActivity;
import com.brivoRa.activity.SaveLifeActivity;
import com.brivoRa.util.DateTimePickDialogUtil;
import com.example.activity.AboutActivity;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.testpic.Test1PicActivity;
import com.example.util.ToastUtil;
import com.example.view.CustomDialog;
import com.hk.renlania.activity.BitmapActivity;
import com.hk.renlania.network.util.Global;
import com.hk.renlania.util.BitmaptoCard;
import com.hk.renlania.util.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成为代办信息填写
 *
 */
public class BecomeAgenciesFragment extends Fragment implements View.OnClickListener {

    private ImageView iv_picture;
    private RelativeLayout ll_agencies_license;
    private RelativeLayout ll_titile, ll_photo;
    private TextView tv_agencies_creat_time, tv_agencies_license, tv_check;
    private LinearLayout ll_creat_time, ll_next;
    private EditText et_agencies_name, et_agencies_pet_num,
            et_agencies_people_name, et_agencies_people_phon,
            et_agencies_address, et_agencies_emaill, et_agencies_facebook_name,
            et_agencies_facebook_url;
    private Button btn_next, btn_sure;
    private View view;
    /**
     * Form values are copied here on the main thread when next is pressed, so the background task
     * reads plain strings rather than views.
     */
    private String creatTime = "";
    private String name = "";
    private String petNum = "";
    private String peopleName = "";
    private String peoplePhone = "";
    private String address = "";
    private String license = "";
    private String email = "";
    private String facebookName = "";
    private String facebookUrl = "";
    /**
     * Licence number returned by the licence screen; it is also written into tv_agencies_license,
     * and that TextView's text is what gets sent.
     */
    private String number = "";
    private String nameStr = "";
    private String typeStr = "";
    private String contentStr = "";
    /**
     * Licence image path returned by the licence screen; while it is empty, the request carries no
     * license_image object at all.
     */
    private String license_imgPath = "";
    /**
     * Set in take() from the camera target file's path.
     */
    private String imgPath = "";
    /**
     * Starts empty, so the task sends an image object with empty name, type and content until a
     * photo has come back from BitmapActivity.
     */
    private byte[] imageBytes = new byte[]{};

    private Uri fileUri;

    private ProgressDialog pro;

    private String organization_id;

    private CheckBox checkBox_register;
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * TAKE_PICTURE and CHOOSE_PICTURE are indexes into the picker dialog's item list, so they must
     * follow its order: take_picture first, then photo.
     */
    private static final int CHOOSE_PICTURE = 1;
    private static final int TAKE_PICTURE = 0;
    /**
     * Codes 100 and 200 differ from the 0, 2 and 4 also handled in onActivityResult, so each
     * result reaches exactly one branch.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 100;
    private static final int REQUEST_IMAGE_SELECT = 200;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target after the fragment is recreated while the camera was in
        // front, so take() can still find the captured file.
        if (savedInstanceState != null) {
            fileUri = savedInstanceState.getParcelable("fileUri");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("fileUri", fileUri);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_agencies, null);
        // Resizing the window for the soft keyboard keeps the lower form fields reachable while
        // typing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        initView();

        return view;
    }

    private void initView() {

        ll_titile = (RelativeLayout) view.findViewById(R.id.ll_titile);
        // The layout's own title bar is hidden here, as is the confirm button below; the next
        // button alone drives submission.
        ll_titile.setVisibility(View.GONE);

        iv_picture = (ImageView) view.findViewById(R.id.iv_picture);

        ll_photo = (RelativeLayout) view.findViewById(R.id.ll_photo);

        ll_creat_time = (LinearLayout) view.findViewById(R.id.ll_creat_time);
        ll_creat_time.setOnClickListener(this);
        ll_photo.setOnClickListener(this);

        ll_agencies_license = (RelativeLayout) view
                .findViewById(R.id.ll_agencies_license);
        ll_agencies_license.setOnClickListener(this);

        tv_agencies_creat_time = (TextView) view
                .findViewById(R.id.tv_agencies_creat_time);
        et_agencies_name = (EditText) view.findViewById(R.id.et_agencies_name);
        et_agencies_pet_num = (EditText) view
                .findViewById(R.id.et_agencies_pet_num);
        et_agencies_people_name = (EditText) view
                .findViewById(R.id.et_agencies_people_name);
        et_agencies_people_phon = (EditText) view
                .findViewById(R.id.et_agencies_people_phon);
        et_agencies_address = (EditText) view
                .findViewById(R.id.et_agencies_address);
        tv_agencies_license = (TextView) view
                .findViewById(R.id.tv_agencies_license);
        et_agencies_emaill = (EditText) view
                .findViewById(R.id.et_agencies_emaill);
        et_agencies_facebook_name = (EditText) view
                .findViewById(R.id.et_agencies_facebook_name);
        et_agencies_facebook_url = (EditText) view
                .findViewById(R.id.et_agencies_facebook_url);

        btn_next = (Button) view.findViewById(R.id.btn_next);
        btn_sure = (Button) view.findViewById(R.id.btn_sure);
        btn_next.setOnClickListener(this);
        btn_sure.setVisibility(View.GONE);
        ll_next = (LinearLayout) view.findViewById(R.id.ll_next);

        checkBox_register=(CheckBox)view.findViewById(R.id.checkBox_register);
        tv_check=(TextView)view.findViewById(R.id.tv_check);
        tv_check.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_photo:
                showPicturePicker(getActivity());// 选择照片的时候也一样，我们做一个选择
                break;

            case R.id.ll_creat_time:
                // The picker is given the current text and the TextView it writes its choice back
                // into.
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                        getActivity(), tv_agencies_creat_time.getText().toString());
                dateTimePicKDialog.dateTimePicKDialog(tv_agencies_creat_time);
                break;

            case R.id.ll_agencies_license:
                // The licence screen gets the current number and image path to show, and answers
                // under request code 0 with result code 1.
                Intent intent = new Intent(getActivity(),
                        AgencieslicenseActivity.class);
                intent.putExtra("id", "0");
                intent.putExtra("license", tv_agencies_license.getText()
                        .toString());
                intent.putExtra("license_imgPath", license_imgPath);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_check:
                Intent intent2=new Intent();
                intent2.setClass(getActivity(), AboutActivity.class);
                intent2.putExtra("id","11");
                startActivity(intent2);
                break;
            case R.id.btn_next:
                // Submission requires the terms checkbox; otherwise a toast built from the agree
                // and terms strings appears and nothing is sent.
                if(checkBox_register.isChecked()) {
                    // This dialog is dismissed in the task's onPostExecute, and touching outside
                    // it does not close it.
                    pro = new ProgressDialog(getActivity());
                    pro.setMessage(getString(R.string.loading));
                    pro.setCanceledOnTouchOutside(false);
                    pro.show();
                    creatTime = tv_agencies_creat_time.getText().toString();
                    name = et_agencies_name.getText().toString();
                    petNum = et_agencies_pet_num.getText().toString();
                    peopleName = et_agencies_people_name.getText().toString();
                    peoplePhone = et_agencies_people_phon.getText().toString();
                    address = et_agencies_address.getText().toString();
                    license = tv_agencies_license.getText().toString();
                    email = et_agencies_emaill.getText().toString();
                    facebookName = et_agencies_facebook_name.getText().toString();
                    facebookUrl = et_agencies_facebook_url.getText().toString();

                    new BecomeAgencyTask().execute();
                } else {
                    ToastUtil.ToastString(getActivity().getString(R.string.agree)+getActivity().getString(R.string.tv_Terms));
                }
                break;
            default:
                break;
        }
    }
    /**
     * The chosen item index selects camera (0) or gallery screen (1); the cancel button closes the
     * dialog and does nothing else.
     */
    public void showPicturePicker(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.picture_source));
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                null);
        builder.setItems(new String[] {
                        getResources().getString(R.string.take_picture),
                        getResources().getString(R.string.photo) },
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {

                            case TAKE_PICTURE: {
                                // A null URI means storage is not mounted or the folder could not
                                // be made; the camera is then not opened and the user sees no
                                // message.
                                fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
                                if (fileUri == null) {
                                    break;
                                }
                                // create a file to save the image

                                Intent intent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                // EXTRA_OUTPUT makes the camera write the full image into this
                                // file, which take() later reads through fileUri, instead of
                                // returning it in the result intent.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set
                                // the image file name
                                startActivityForResult(intent,
                                        REQUEST_IMAGE_CAPTURE);

                                break;
                            }
                            case CHOOSE_PICTURE:
                                // The gallery screen answers under REQUEST_IMAGE_SELECT; the
                                // chosen path is read afterwards from MainApplication's image URL,
                                // not from the result intent.
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), Test1PicActivity.class);
                                startActivityForResult(intent, REQUEST_IMAGE_SELECT);
                                break;
                        }
                    }
                });
        builder.create().show();
    }

    public void take(){
        // fileUri is set when the camera option is picked, and the camera is opened only when it
        // is not null; it is kept in the saved state while the camera is shown.
        imgPath = fileUri.getPath();
        // The file is read once to check it and again to hand its bytes to BitmapActivity through
        // MainApplication; when the read gives null, no editor opens.
        if(BitmaptoCard.readFileToBuffer(imgPath)!=null){
            MainApplication.getInstance().setData(BitmaptoCard.readFileToBuffer(imgPath));

            Intent intent = new Intent();
            intent.setClass(getActivity(), BitmapActivity.class);
            // Request code 4 routes back to the branch that takes the bytes BitmapActivity leaves
            // in MainApplication.
            startActivityForResult(intent,4);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the camera, the image already sits in the file behind fileUri, so the result intent
        // is not consulted.
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            take();
        }else if (requestCode == REQUEST_IMAGE_SELECT) {
            // Continues only when the picker returned an intent; the image path itself still comes
            // from MainApplication.
            if (data != null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BitmapActivity.class);

                MainApplication.getInstance().setData(BitmaptoCard.readFileToBuffer(MainApplication.getInstance().getImage_url()));

                startActivityForResult(intent,4);
            }
        }else if (requestCode == 4){
            // Only an OK result replaces imageBytes, and the preview changes only when those bytes
            // decode into a bitmap.
            if (resultCode == getActivity().RESULT_OK){
                imageBytes = MainApplication.getInstance().getData();
                if ( imageBytes != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    if (bitmap != null) {
                        iv_picture.setImageBitmap(bitmap);
                    }
                }
            }

        }else if(requestCode==2){
            // Result of the next-step screen: an edit extra of 1 tells the host, which must be a
            // SaveLifeActivity, to switch to its edit fragment.
            if (data != null) {
                int edit=data.getIntExtra("edit", 0);
                if(edit==1){
                    ((SaveLifeActivity) getActivity()).setEditFragment();
                }

            }
        }
        // Checked outside the chain above; licence results need both request code 0 and result
        // code 1 before the number and image path are taken.
        if (requestCode == 0) {
            if (resultCode == 1) {
                if (data!= null ) {
                    number = data.getStringExtra("number");
                    license_imgPath = data.getStringExtra("license_imgPath");
                    tv_agencies_license.setText(number);
                }
            }
        }
    }
    /** Create a file Uri for saving an image or video */
    private static Uri getOutputMediaFileUri(int type) {
        // A null File from the helper gives a null Uri, which the camera option uses to skip
        // launching.
        File mediaFile = getOutputMediaFile(type);
        return mediaFile == null ? null : Uri.fromFile(mediaFile);
    }

    /** Create a File for saving an image or video */
    private static File getOutputMediaFile(int type) {
        File mediaFile = null;
        // Returns null when external storage is not mounted, when the savelife folder under public
        // Pictures cannot be created, or when type is not MEDIA_TYPE_IMAGE.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File mediaStorageDir = new File(
                    Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "savelife");

            /**
             * Create the storage directory if it does not exist
             */
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    Log.d("MyCameraApp", "failed to create directory");
                    return null;
                }
            }

            /** Create a media file name */
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                    .format(new Date());
            // Each capture is named by its time, to the second, with a .png extension.
            if (type == MEDIA_TYPE_IMAGE) {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator
                        + timeStamp + ".png");
            }
        }
        return mediaFile;
    }

    /**
     * Fragments get no key callbacks of their own, so this runs only when the host forwards key
     * events to it. Back asks for confirmation before finishing the host activity, and every key,
     * back or not, is reported as handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity(), false);
            builder.setMessage(R.string.give_up_savelife);
            builder.setTitle(R.string.tv_systemtip);
            builder.setPositiveButton(getString(R.string.tv_queren),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ((SaveLifeActivity)getActivity()).finish();
                        }
                    });

            builder.setNegativeButton(R.string.tv_cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
        return true;
    }

    /**
     * 成为代办信息填写
     */
    class BecomeAgencyTask extends AsyncTask<String, String, String> {
        /**
         * Stays null if building or sending the request throws, and onPostExecute then skips all
         * handling.
         */
        private String data;

        @Override
        protected String doInBackground(String... params) {
            try {
                JSONObject Json = new JSONObject();

                JSONObject JImage = new JSONObject();
                // No photo is sent as an image object holding empty strings, whereas a missing
                // licence image leaves its key out entirely.
                if (imageBytes.length == 0) {
                    JImage.put("name", "");
                    JImage.put("type", "");
                    JImage.put("content", "");
                } else {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0,
                            imageBytes.length);
                    // The name joins savelife, the customer id and the current milliseconds; for
                    // example, customer 42 at 1700000000000 gives savelife421700000000000.png.
                    JImage.put("name", "savelife"
                            + MainApplication.getInstance().getCustomer_id()
                            + System.currentTimeMillis() + ".png");
                    JImage.put("type", "image/png");
                    // The stored bytes are decoded to a Bitmap and then handed to
                    // Util.bitmapToString for the content field.
                    JImage.put("content", Util.bitmapToString(bitmap));
                }
                Json.put("image", JImage);

                if (!license_imgPath.equals("")) {
                    JSONObject JLicenseImage = new JSONObject();
                    JLicenseImage.put("name", "savelife"
                            + MainApplication.getInstance().getCustomer_id()
                            + System.currentTimeMillis() + ".png");
                    JLicenseImage.put("type", "image/png");
                    JLicenseImage.put("content",
                            Util.bitmapToString(license_imgPath));
                    Json.put("license_image", JLicenseImage);
                }

                Json.put("license", license);
                Json.put("since", creatTime);
                Json.put("name", name);
                Json.put("pet_num", petNum);
                Json.put("contacts", peopleName);
                // The contact phone number is sent under the services key.
                Json.put("services", peoplePhone);
                Json.put("email", email);
                Json.put("facebook_name", facebookName);
                Json.put("facebook_url", facebookUrl);
                Json.put("address", address);

                // Posts to Global.addOrganization; the response string is parsed on the main
                // thread in onPostExecute.
                data = Httpconection.httpClient(getActivity(),
                        Global.addOrganization, Json);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before any checks, so it also closes when the request
            // failed.
            pro.dismiss();
            // A null or "error" response ends here without any message.
            if (result != null && !result.equals("error")) {
                try {
                    JSONObject object = new JSONObject(result);
                    String success_code = object.getString("success");
                    if (success_code.equals("true")) {
                        JSONObject json_agency = object.getJSONObject("organization");
                        // The new id is kept three ways: the static MainApplication field, the
                        // userinfo preferences, and the extra passed to the next screen.
                        organization_id = json_agency.getString("organization_id");

                        MainApplication.organization_id = organization_id;

                        /**
                         * 保存organization_id
                         */
                        SharedPreferences sp = getActivity().getSharedPreferences(
                                "userinfo", 0);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("organization_id", organization_id);
                        // commit writes the preferences synchronously before the next screen
                        // starts.
                        editor.commit();

                        Intent intent = new Intent(getActivity(),
                                BecomeAgencyNextActivity.class);
                        intent.putExtra("organization_id",organization_id);

                        // Request code 2 is handled in onActivityResult, where an edit result
                        // switches the host's fragment.
                        startActivityForResult(intent, 2);

                    } else if (success_code.equals("false")) {
                        JSONArray js = object.getJSONArray("error");

                        // Error messages are joined with newlines and the final newline is cut, so
                        // ["a","b"] shows as "a\nb".
                        String Json = "";

                        for (int i = 0; i < js.length(); i++) {
                            Json += js.getString(i) + "\n";
                        }

                        ToastUtil.ToastString(Json.substring(0,
                                Json.length() - 1));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
