/*
 * Shows and submits a person's identity-document form inside DocumentsDataActivity. onCreateView
 * inflates the layout and passes the activity's PersonBean.ApprovalLicenceBean to initView, which
 * prefills the name, card number and photo. Tapping select_img opens a PictureHelper picker whose
 * callbacks start either the camera or Test1PicActivity. Both paths pass image bytes through
 * MainApplication's shared data slot to BitmapActivity, and its SETIMAGE result fills imageData
 * and the preview. Pressing bt_join posts the fields and imageData as JSON on a worker thread,
 * then toasts the server errors or finishes the activity.
 */
package com.b22b.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.activity.DocumentsDataActivity;
import com.b22b.bean.PersonBean;
import com.business.data.DataHelper;
import com.business.entity.Registration;
import com.business.util.PictureHelper;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.testpic.Test1PicActivity;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.hk.renlania.activity.BitmapActivity;
import com.hk.renlania.network.util.Global;
import com.hk.renlania.util.BitmapScale;
import com.hk.renlania.util.BitmaptoCard;
import com.hk.renlania.util.Util;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonFragment extends Fragment {
    private Registration registon;
    /**
     * Set by takePicture1 before the camera opens, and read by take() to rebuild the same
     * external-storage path once the camera returns.
     */
    private String filename;
    /**
     * Request codes that onActivityResult matches to tell which step of the image flow returned: 1
     * for the camera, 2 for the picker, 3 for BitmapActivity.
     */
    private int TAKE = 1;
    private int SELECT = 2;
    private int SETIMAGE = 3;
    /**
     * Bytes of the last image BitmapActivity accepted. It is null until a SETIMAGE result arrives
     * with RESULT_OK, and it feeds both the preview and the upload body.
     */
    private byte[] imageData;

    /**
     * Assigned in initView, so onActivityResult can only draw the thumbnail after initView has
     * run.
     */
    private ImageView image_photo;
    private View mMainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.b2b_person_fragment, container, false);
        // The cast requires the host to be DocumentsDataActivity; any other host throws
        // ClassCastException here.
        DocumentsDataActivity activity = (DocumentsDataActivity) getActivity();
        PersonBean.ApprovalLicenceBean personBean = activity.getPersonList();
        // initView looks up every view through mMainView, so the inflate above must come first.
        initView(personBean);
        return mMainView;
    }

    public void take() {
        String path = Environment.getExternalStorageDirectory().getPath()
                + "/" + filename;
        // Only a readable, non-null file moves on, so a cancelled capture that wrote nothing stops
        // here; the file is read a second time for setData.
        if (BitmaptoCard.readFileToBuffer(path) != null) {

            MainApplication.getInstance().setData(
                    BitmaptoCard.readFileToBuffer(path));
            Intent intent = new Intent();
            intent.setClass(getActivity(), BitmapActivity.class);

            // BitmapActivity reads its input from MainApplication's data slot, which is why
            // setData runs before the launch.
            startActivityForResult(intent, SETIMAGE);
        }
    }

    public void takePicture1() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的储存路径
        filename = "pet" + MainApplication.getInstance().getCustomer_id()
                + System.currentTimeMillis() + ".jpg";
        intent.putExtra(
                android.provider.MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(), filename)));
        // The result returns to onActivityResult under TAKE, which calls take().
        startActivityForResult(intent, TAKE);
    }

    /**
     * 选择图片
     */
    public void selectPicture1() {
        Intent intent = new Intent();

        intent.setClass(getActivity(), Test1PicActivity.class);

        // The result returns under SELECT, and onActivityResult then reads the picked file path
        // from MainApplication.getImage_url(), not from the returned Intent.
        startActivityForResult(intent, SELECT);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The TAKE branch ignores resultCode; take() decides instead, by checking whether the
        // photo file has content.
        if (requestCode == TAKE) {
            take();
        } else if (requestCode == SELECT) {
            // A null Intent ends the SELECT step without changing the current image.
            if (data != null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BitmapActivity.class);

                MainApplication.getInstance().setData(
                        BitmaptoCard.readFileToBuffer(MainApplication
                                .getInstance().getImage_url()));

                startActivityForResult(intent, SETIMAGE);
            }
        } else if (requestCode == SETIMAGE) {

            // Only RESULT_OK replaces imageData, so a cancel keeps the previous image and preview.
            if (resultCode == getActivity().RESULT_OK) {

                imageData = MainApplication.getInstance().getData();
                if (imageData != null) {
                    // The preview uses the same convertToThumb call with 960 as the upload body
                    // built in bt_join's handler.
                    Bitmap bitmap = BitmapScale
                            .convertToThumb(imageData, 960);
                    if (bitmap != null)
                        image_photo.setImageBitmap(bitmap);
                }

            }

        }

    }

    public void initView(final PersonBean.ApprovalLicenceBean personList) {
        final EditText name = (EditText) mMainView.findViewById(R.id.name);
        final EditText id_card_sn = (EditText) mMainView.findViewById(R.id.id_card_number);
        image_photo = (ImageView) mMainView.findViewById(R.id.image_photo);

        // With no bean, the fields stay empty and the photo keeps the layout's default.
        if (personList != null) {
            name.setText(personList.getName());
            id_card_sn.setText(personList.getSn());
            if (personList.getImage() != null)
                GlideUtil.imageDown1(image_photo, personList.getImage());

        }
        final LinearLayout layout_img = (LinearLayout) mMainView.findViewById(R.id.layout_img);
        LinearLayout layout_photo = (LinearLayout) mMainView.findViewById(R.id.layout_photo);
        // The placeholder drawable is decoded to size layout_img and layout_photo to its pixel
        // size; both layouts get the same LayoutParams object.
        final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.personal_photo);
        ViewGroup.LayoutParams par = layout_img.getLayoutParams();
        par.height = bitmap.getHeight();
        par.width = bitmap.getWidth();
        layout_img.setLayoutParams(par);
        layout_photo.setLayoutParams(par);
        TextView tv = (TextView) mMainView.findViewById(me.shihao.library.R.id.text);
        // Wrapping the string in <u> and parsing it with Html.fromHtml shows the upload label
        // underlined.
        tv.setText(Html.fromHtml("<u>" + getResources().getString(R.string.edit_agencies_upload_photo) + "</u>"));
        registon = DataHelper.getRegiston();
        final PictureHelper helper = new PictureHelper();
        // Both picker choices forward to this fragment's methods; the position argument is not
        // used.
        helper.setOnclick(new PictureHelper.OnclickSelectItem() {

            @Override
            public void takePicture(int position) {
                takePicture1();

            }

            @Override
            public void selectPicture(int position) {
                selectPicture1();

            }
        });
        final Button bt_join = (Button) mMainView.findViewById(R.id.bt_join);
        final LinearLayout layout = (LinearLayout) mMainView.findViewById(R.id.select_img);
        // Built once per initView and shared by every click on bt_join.
        final ProgressDialog pro = new ProgressDialog(getActivity());
        pro.setMessage(getResources().getString(R.string.loading));
        bt_join.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final JSONObject json = new JSONObject();
                try {
                    // The body carries type, name and holder (both the trimmed name), sn, and an
                    // image object with name, type and content.
                    json.put("type", "id_cart");
                    if (name.getText() != null) {
                        json.put("name", name.getText().toString().trim());
                        json.put("holder", name.getText().toString().trim());
                    }
                    if (id_card_sn.getText() != null) {
                        json.put("sn", id_card_sn.getText().toString().trim());
                    }
                    // The test uses the placeholder bitmap from initView; the content is rebuilt
                    // from imageData with the 960 conversion and encoded by Util.bitmapToString.
                    if (bitmap != null) {
                        JSONObject file = new JSONObject();
                        Bitmap bitmap = BitmapScale
                                .convertToThumb(imageData, 960);
                        // Customer 7 at millis 123 gives "ape7123.png".
                        file.put("name", "ape"
                                + MainApplication.getInstance().getCustomer_id()
                                + System.currentTimeMillis() + ".png");
                        file.put("type", "image/png");
                        file.put("content", Util.bitmapToString(bitmap));
                        json.put("image", file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog is shown before the request starts. It is dismissed on the worker
                // thread once httpClient returns or throws.
                pro.show();
                // Captured on the UI thread so the worker uses this reference and never calls
                // getActivity() itself.
                final FragmentActivity activity = getActivity();
                new Thread() {
                    private JSONObject mJsonObject;

                    @Override
                    public void run() {
                        String URL = Global.postDoucumentURl;

                        try {
                            String result = Httpconection.httpClient(activity, URL, json);

                            // A null result or a parse failure leaves mJsonObject null, and the
                            // thread then returns without any toast.
                            if (result != null) {
                                mJsonObject = new JSONObject(result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            pro.dismiss();
                        }

                        if (mJsonObject == null) {
                            return;
                        }

                        // Any response with an "error" key counts as failure; every other response
                        // counts as success.
                        if (mJsonObject.has("error")) {
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    JSONArray array = null;
                                    try {
                                        array = mJsonObject.getJSONArray("error");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    StringBuilder stringBuilder = new StringBuilder();
                                    // When "error" is not an array, array stays null, the loop
                                    // runs zero times and the toast shows an empty string.
                                    for (int i = 0; i < (array != null ? array.length() : 0); i++) {
                                        try {
                                            stringBuilder.append(array.get(i).toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // substring from 0 to length yields the whole text, so the
                                    // messages appear run together with no separator.
                                    String msg = stringBuilder.substring(0, stringBuilder.length());
                                    try {
                                        ToastUtil.ToastString(msg);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    ToastUtil.Toast(R.string.success);
                                    // Success closes the whole host activity, not just this
                                    // fragment.
                                    activity.finish();
                                }
                            });
                        }

                    }
                }.start();
            }
        });

        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes position 0 to the picker; the callbacks ignore it.
                helper.showPicturePicker(getActivity(), 0);
            }
        });
    }

}
