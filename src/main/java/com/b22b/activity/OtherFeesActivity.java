/*
 * Lets the user enter or edit a fee on an order (name, price and remark) with attached pictures,
 * and sends it to the server. onCreate binds the views, and inintData then reads the intent
 * extras, fills the form and wires up the picture picker and the image grid. Each picture action
 * starts another screen, and its result returns through onActivityResult keyed by the request-code
 * fields. Picture data moves between screens through the shared MainApplication instance rather
 * than through the intents. Saving builds a JSON body on a worker thread, posts it, and then
 * either shows the server's errors or closes the screen.
 */
package com.b22b.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravimex.global2buy.R;
import com.b22b.adpter.B2BAddImageAdapter;
import com.business.util.PictureHelper;
import com.example.app.MainApplication;
import com.example.bean.ShopImage;
import com.example.http.Httpconection;
import com.example.testpic.Test1PicActivity;
import com.example.util.FileUtil;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.activity.BitmapActivity;
import com.hk.renlania.activity.PreviewPictureActivity;
import com.hk.renlania.network.util.Global;
import com.hk.renlania.util.BitmaptoCard;
import com.hk.renlania.util.Util;
import com.hk.renlania.view.CircleImageView;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherFeesActivity extends SystemBlueFragmentActivity{



    @BindView(R.id.order_back)
    LinearLayout mOrderBack;
    @BindView(R.id.order_title)
    TextView mOrderTitle;
    @BindView(R.id.img_collection)
    ImageView mImgCollection;
    @BindView(R.id.layout_collection)
    RelativeLayout mLayoutCollection;
    @BindView(R.id.to_save)
    TextView mToSave;
    @BindView(R.id.to_save_photo)
    RelativeLayout mToSavePhoto;
    @BindView(R.id.layout_head)
    RelativeLayout mLayoutHead;
    @BindView(R.id.all_fees_title)
    TextView mAllFeesTitle;
    @BindView(R.id.left_kuohao)
    TextView mLeftKuohao;
    @BindView(R.id.money_unit)
    TextView mMoneyUnit;
    @BindView(R.id.right_kuohao)
    TextView mRightKuohao;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.name_editext)
    EditText mNameEditext;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.price_editext)
    EditText mPriceEditext;
    @BindView(R.id.add_shuoming_edittext)
    EditText mAddShuomingEdittext;
    @BindView(R.id.activity_other_fees)
    LinearLayout mActivityOtherFees;
    private CircleImageView circlePhoto;
    @BindView(R.id.other_gridView)
    GridView mOtherGridView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_fees);
        // Binding must come before inintData, which writes to the bound views; without it those
        // fields are still null.
        ButterKnife.bind(this);
        inintData();


    }

    /**
     * Holds the last picture bytes read back from MainApplication after a SETIMAGE result.
     */
    private byte[] imageBytes;
    /**
     * Set by takePicture and read by take() when the TAKE result arrives, so it must keep the same
     * value between those two calls.
     */
    private String filename;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch matches one of the request-code fields declared further down; the TAKE and
        // MODIFY branches do not look at resultCode.
        if (requestCode == TAKE) {
            take();
        } else if (requestCode == SELECT) {
            // The picker leaves the chosen path in MainApplication's image_url; its bytes go into
            // the shared data slot that BitmapActivity reads, and that screen's result comes back
            // as SETIMAGE.
            if (data != null) {
                Intent intent = new Intent();
                intent.setClass(this, BitmapActivity.class);
                MainApplication.getInstance().setData(
                        BitmaptoCard.readFileToBuffer(MainApplication.getInstance().getImage_url()));
                this.startActivityForResult(intent, SETIMAGE);
            }

        }else if(requestCode == SETIMAGE){
            if (resultCode == Activity.RESULT_OK) {
                imageBytes = MainApplication.getInstance().getData(); // 从应用程序得到imageBytes的头像数据
                if (imageBytes != null) { // 设置头像
                    // decodeByteArray returns null for bytes it cannot decode, so the photo view
                    // only changes when a real bitmap was produced.
                    Bitmap headBmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    if (headBmp != null) {
                        circlePhoto.setImageBitmap(headBmp);
                    }
                }
            }
        } else if (requestCode == MOREPHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                // New pictures are appended, so those already in the grid stay.
                imageItem.addAll( MainApplication.getInstance().getBitmapList());
                adapter.refesh(imageItem);
            }
        }else if(requestCode == MODIFY){
            Log.e("onActivityResult","MODIFY ");
             // Takes over the list that the grid click handler gave to the preview screen, so any
             // changes made there show up here; the adapter must be refreshed because the field
             // now points to another list.
             imageItem = MainApplication.getInstance().getBitmapList();
            adapter.refesh(imageItem);
        }
    }



    private CustomProgressDialog mPro;
    /**
     * These fields hold the intent extras read in inintData and sent with the save request.
     */
    private String mB2bOrderId;
    private String mTitle;
    private String mValua;
    private String[] mArrays;
    private String mUnit;
    private String mCode;
    private String mB2b_order_total_id;
    private void inintData() {
      mPro = new CustomProgressDialog(OtherFeesActivity.this).createDialog(OtherFeesActivity.this);
        mPro.setCancelable(false);
        mUnit = getIntent().getStringExtra("unit");
        mB2bOrderId = getIntent().getStringExtra("b2BOrderId");
        mTitle = getIntent().getStringExtra("title");
        mValua = getIntent().getStringExtra("valua");
        mArrays = getIntent().getStringArrayExtra("array");
        mCode = getIntent().getStringExtra("code");
        mB2b_order_total_id = getIntent().getStringExtra("b2b_order_total_id");
        // The unit from the intent is shown between the two bracket labels beside the total title.
        mAllFeesTitle.setText(R.string.order_all_fees);
        mLeftKuohao.setText("(");
        mMoneyUnit.setText(mUnit);
        mRightKuohao.setText(")");
        mTvName.setText(R.string.fees_name);
        mTvPrice.setText(R.string.price);
        // An empty title opens add mode. Any other value, including a missing extra (null), opens
        // edit mode with the name and price filled in.
        if ("".equals(mTitle)) {
            mOrderTitle.setText(R.string.other_fees);
        }else {
            mOrderTitle.setText(R.string.btn_update_total);
            mNameEditext.setText(mTitle);
            mPriceEditext.setText(mValua);
        }
        // Each URL in "array" becomes a ShopImage that holds only that URL; for example, two URLs
        // give imageItem a size of 2 before the adapter is built.
        if (mArrays != null && mArrays.length > 0 ) {
            for (int i = 0; i < mArrays.length; i++) {
                ShopImage item = new ShopImage();
                item.setImgurl(mArrays[i]);
                imageItem.add(item);
            }
        }
        // The adapter is given the same list object that imageItem points to, and later changes
        // reach the grid through refesh.
        adapter = new B2BAddImageAdapter(imageItem , this);
        mOtherGridView.setAdapter(adapter);
        helper = new PictureHelper();
        // PictureHelper calls back with the code that was passed to showPicturePicker. For
        // MOREPHOTO, both choices open PreviewPictureActivity, with id 2 for the camera and 1 for
        // the gallery; any other code uses the single-picture flow.
        helper.setOnclick(new PictureHelper.OnclickSelectItem() {
            @Override
            public void takePicture(int item) {
                if (item == MOREPHOTO) {
                    Intent intent = new Intent();
                    intent.putExtra("id", 2);
                    intent.setClass(OtherFeesActivity.this, PreviewPictureActivity.class);
                    OtherFeesActivity.this.startActivityForResult(intent, MOREPHOTO);
                }else{
                    OtherFeesActivity.this.takePicture();
                }

            }

            @Override
            public void selectPicture(int item) {
                if (item == MOREPHOTO) {
                    Intent intent = new Intent();
                    intent.putExtra("id", 1);
                    intent.setClass(OtherFeesActivity.this, PreviewPictureActivity.class);
                    OtherFeesActivity.this.startActivityForResult(intent, MOREPHOTO);
                } else {
                    OtherFeesActivity.this.selectPicture();
                }

            }
        });

        mOtherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 opens the picker, and the shared list is cleared first so that the
                // MOREPHOTO result holds only the new pictures. Every other position is a picture
                // offset by one; for example, position 3 previews imageItem index 2.
                if (position == 0) {
                    MainApplication.getInstance().setBitmapList(null);
                    helper.showPicturePicker(OtherFeesActivity.this , MOREPHOTO);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(OtherFeesActivity.this, PreviewPictureActivity.class);
                    MainApplication.getInstance().setBitmapList(imageItem);
                    intent.putExtra("item", position-1);
                    startActivityForResult(intent, MODIFY);
                }
            }
        });

    }


    /**
     * The camera writes its image to the file returned by FileUtil.openFile. Each call picks a
     * fresh time-stamped name and overwrites filename.
     */
    public void takePicture(){
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 调用相机
        filename = "xiaochun" + System.currentTimeMillis() + ".jpg";
        it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileUtil.openFile(filename)));
        startActivityForResult(it, TAKE);
    }

    private PictureHelper helper;
    @OnClick({ R.id.to_save, R.id.order_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.order_back:
                finish();
                break;

            case R.id.to_save:
                // The dialog cannot be cancelled, and the post runs on a worker thread so that
                // network work stays off the UI thread.
                mPro.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = new JSONObject();
                        String title = mNameEditext.getText().toString().trim();
                        String value = mPriceEditext.getText().toString().trim();
                        String shuoMing = mAddShuomingEdittext.getText().toString().trim();
                        try {
                            if (title != null) {
                                jsonObject.put("title", title);
                            } else {
                                jsonObject.put("title", "");
                            }
                            if (value != null) {
                                jsonObject.put("value", value);
                            } else {
                                jsonObject.put("value", "");
                            }

                            if (shuoMing != null) {
                                jsonObject.put("comment", shuoMing);
                            } else {
                                jsonObject.put("comment", "");
                            }
                            // The code is sent as an empty string when no code came with the
                            // intent.
                            if (mCode != null) {
                                if ("other".equals("mCode")) {
                                    jsonObject.put("code",mCode);
                                }else{
                                    jsonObject.put("b2b_order_total_id", mB2b_order_total_id);
                                    jsonObject.put("code",mCode);
                                }
                            }else{
                                jsonObject.put("code","");
                            }

                            // Only items that have a bitmap are uploaded, each as an object named
                            // text.png of type image/png whose content is the string from
                            // Util.bitmapToString.
                            JSONArray listImage = new JSONArray();
                            int len = imageItem.size();
                            for(int i=0;i<len;i++){
                                if(imageItem.get(i).getBitmap()!=null){
                                    JSONObject jsimg = new JSONObject();
                                    String imgcontent = Util.bitmapToString(imageItem.get(i).getBitmap());
                                    jsimg.put("name", "text.png");
                                    jsimg.put("type", "image/png");
                                    jsimg.put("content",imgcontent);
                                    listImage.put(jsimg);
                                }

                            }
                            jsonObject.put("images",listImage);
                            // The order id from the intent is appended to the base address to form
                            // the request URL.
                            String URL = Global.comitModify + mB2bOrderId;
                            String s = Httpconection.httpClient(OtherFeesActivity.this, URL, jsonObject);
                            mPro.dismiss();
                            Log.e("新增==修改", "提交的数据===="+jsonObject.toString());
                            Log.e("新增==修改","s ===="+s);
                           // A response that is not valid JSON throws here. The outer catch closes
                           // the dialog and shows the failure, and the screen stays open.
                           final JSONObject jsonObject1 = new JSONObject(s);
                            // Toasts and finish must run on the UI thread, so the parsed response
                            // is handed over through runOnUiThread.
                            OtherFeesActivity.this.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {


                                    // "error" is read as an array, with one toast per element, and
                                    // the screen stays open; any response without that key counts
                                    // as success and closes the screen.
                                    if (jsonObject1.has("error")) {
                                        try {
                                            JSONArray jsonarr = jsonObject1.getJSONArray("error");
                                            for (int i = 0; i < jsonarr.length(); i++) {
                                                ToastUtil.ToastString(jsonObject1.getJSONArray("error").get(i)
                                                        .toString());
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ToastUtil.Toast(R.string.success);
                                        finish();
                                    }

                                }

                            });



                        } catch (Exception e) {
                            // Any exception thrown while building the body, posting or parsing the
                            // response ends up here; the dialog is closed and a failure toast is
                            // shown.
                            e.printStackTrace();
                            Log.e("新增==修改","e ===="+e.toString());
                            OtherFeesActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mPro.dismiss();
                                    ToastUtil.Toast(R.string.failed);
                                }
                            });
                        }
                    }
                }).start();
                break;
        }
    }

    /**
     * These request codes must all differ, because onActivityResult tells the returning screens
     * apart only by these values.
     */
    private int MOREPHOTO = 4;
    private int MODIFY = 6;
    private int TAKE = 1; // 相机回调
    private int SELECT = 2;
    private int SETIMAGE = 3;
    /**
     * Opens the single-picture chooser, whose result arrives as SELECT.
     */
    public void selectPicture() {
        Intent it = new Intent();
        it.setClass(OtherFeesActivity.this , Test1PicActivity.class);
        this.startActivityForResult(it, SELECT);
    }


    private B2BAddImageAdapter adapter;
    /**
     * Holds the fee's pictures and is shared with the adapter. A MODIFY result replaces it with a
     * new list, so every change must be followed by adapter.refesh.
     */
    private List<ShopImage> imageItem = new ArrayList<ShopImage>();
    /**
     * Reads the photo saved by takePicture() from the RenlaNia folder on external storage and
     * sends it to BitmapActivity through MainApplication. Nothing happens if the file cannot be
     * read.
     */
    public void take() {
        String filePath = Environment.getExternalStorageDirectory().getPath() + "/RenlaNia/" + filename;
        if ((BitmaptoCard.readFileToBuffer(filePath)) != null) {

            MainApplication.getInstance().setData(BitmaptoCard.readFileToBuffer(filePath));
            Intent intent = new Intent();
            intent.setClass(OtherFeesActivity.this, BitmapActivity.class);
            this.startActivityForResult(intent, SETIMAGE);
        }
    }


}
