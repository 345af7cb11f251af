/*
 * Lets the user build and prune a grid of shop images kept in the image list from MainApplication.
 * Slot 0 of that list is a placeholder "add" bitmap inserted in onCreate; tapping it opens a
 * camera-or-gallery choice that launches PreviewPictureActivity, whose picks come back through
 * MainApplication's bitmap list in onActivityResult. Tapping any other tile opens a full-screen
 * preview with delete and back buttons. Confirming a delete removes the tile at once and, for
 * images with a server id, either sends an HTTP DELETE on a worker thread or records the id for
 * the caller. Leaving by the back button or key strips the placeholder and writes the list back to
 * MainApplication.
 */
package com.business.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravimex.global2buy.R;
import com.example.adapter.ShopimgeAdapter;
import com.example.app.MainApplication;
import com.example.bean.ShopImage;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.view.MyImageView;
import com.hk.renlania.activity.BitmapActivity;
import com.hk.renlania.activity.PreviewPictureActivity;
import com.hk.renlania.network.util.Global;
import com.hk.renlania.util.Util;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class ShopImagesActivity extends SystemBlueFragmentActivity implements View.OnClickListener {

    private GridView gridView1;
    private ShopimgeAdapter myadapteer;
    List<String> imgList = new ArrayList<String>();
    /**
     * After onCreate, images below is assigned this same list object, so both names refer to one
     * list and changes through either show in both.
     */
    private List<ShopImage> imageItem = new ArrayList<ShopImage>();
    List<ShopImage> images = new ArrayList<ShopImage>();
    private String shop_id;
    private Bitmap bmp;
    /**
     * Both codes equal the item positions in the picker dialog, 0 for camera and 1 for gallery;
     * CHOOSE_PICTURE is also the request code both pickers use.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int CHOOSE_PICTURE = 1;
    private TextView title_tv;
    private String filename;
    private String[] pathlist;
    /**
     * Raw response of the last server delete, read by startHandler; it stays null until a delete
     * request has returned.
     */
    private String deleteResult;
    private String pathImage;
    /**
     * Mode passed in the intent: "1" uses the adoption endpoint and title colour, "2" collects
     * deleted ids to hand back instead of deleting, and any other value uses the shop endpoint and
     * blue title.
     */
    private String id;
    /**
     * Ids of server images deleted in mode "2"; returned to the caller under "imageId" with result
     * code 4.
     */
    private List<String> deleteImgList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bussiness_shopimages);
        MainApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        shop_id = intent.getStringExtra("shop_id");
        id = intent.getStringExtra("id");//区分类型
        pathlist = intent.getStringArrayExtra("pathlist");

        if (id != null && id.equals("1")) {
            findViewById(R.id.layout_color).setBackgroundResource(R.color.bg_adoption_title);
        } else if (id != null && id.equals("2")) {
            // In mode "2" the caller's list of already-deleted ids replaces the empty one, so new
            // deletions are appended to it.
            deleteImgList = (List<String>) intent.getSerializableExtra("deleteImgList");
        } else {
            findViewById(R.id.layout_color).setBackgroundResource(R.color.bg_blue);
        }

        findViewById(R.id.layout_back).setOnClickListener(this);

        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(getResources().getString(R.string.add_image));
        gridView1 = (GridView) findViewById(R.id.gv_img);
        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.img_tianjiatupian);
        imageItem = MainApplication.getInstance().getImageItem();
        // images and imageItem hold the same list object from here on; onClick and onKeyDown hand
        // it back through setImageItem.
        images = imageItem;
        ShopImage img = new ShopImage();
        img.setBitmap(bmp);
        // The placeholder goes in on a fresh start, on an empty list, or when the first item has
        // an id or URL and so is a real image; it is skipped only when restoring state with a
        // first item lacking both, taken to be an earlier placeholder, so it is not added twice.
        if (savedInstanceState == null || images.isEmpty() || images.get(0).getId() != null
                || images.get(0).getImgurl() != null) {
            images.add(0, img);
        }
        myadapteer = new ShopimgeAdapter(this, images);
        gridView1.setAdapter(myadapteer);
        /**
         * 设置监听器
         */
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

                // Position 0 is the add placeholder, so it opens the picker rather than a preview.
                if (position == 0) {
                    showPicturePicker(ShopImagesActivity.this);
                } else {
                    final Dialog dialog = new Dialog(ShopImagesActivity.this, R.style.dialog);

                    FrameLayout fl = new FrameLayout(ShopImagesActivity.this);

                    LinearLayout deleteBar = new LinearLayout(ShopImagesActivity.this);
                    deleteBar.setGravity(Gravity.RIGHT | Gravity.TOP);
                    LinearLayout backBar = new LinearLayout(ShopImagesActivity.this);
                    backBar.setGravity(Gravity.LEFT | Gravity.TOP);

                    MyImageView img1 = new MyImageView(ShopImagesActivity.this);
                    // Sizes and margins are in pixels: 110 by 110 buttons set 40 in from the top
                    // corners.
                    LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(110, 110);
                    deleteParams.rightMargin = 40;
                    deleteParams.topMargin = 40;
                    // Images with a URL are loaded through Glide; ones picked in this session
                    // carry only a bitmap.
                    if (imageItem.get(position).getImgurl() != null) {
                        GlideUtil.imageLoad(img1, images.get(position).getImgurl());
                    } else {
                        img1.setImageBitmap(images.get(position).getBitmap());
                    }
                    ImageView deleteButton = new ImageView(ShopImagesActivity.this);
                    deleteButton.setLayoutParams(deleteParams);
                    deleteButton.setImageResource(R.drawable.shanchu);
                    deleteButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            dialog(dialog, position);//删除图像提示对话框
                        }
                    });
                    ImageView backButton = new ImageView(ShopImagesActivity.this);
                    LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(110, 110);
                    backParams.leftMargin = 40;
                    backParams.topMargin = 40;
                    backButton.setLayoutParams(backParams);
                    backButton.setImageResource(R.drawable.fanhui);
                    backButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    fl.addView(img1);
                    deleteBar.addView(deleteButton);
                    backBar.addView(backButton);
                    fl.addView(deleteBar);
                    fl.addView(backBar);
                    dialog.setContentView(fl);
                    dialog.show();
                }
            }
        });
    }

    /*
     * 选择相机还是图库
     */
    public void showPicturePicker(Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.picture_source));
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        // The item order here must match TAKE_PICTURE = 0 and CHOOSE_PICTURE = 1, since which is
        // switched on those values.
        builder.setItems(new String[]{getResources().getString(R.string.take_picture), getResources().getString(R.string.photo)},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case TAKE_PICTURE:
                                takePicture();
                                break;
                            case CHOOSE_PICTURE:
                                selectPicture();
                                break;
                        }
                    }
                });
        builder.create().show();
    }

    /*
     * 跳到照相界面
     */
    public void takePicture() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), PreviewPictureActivity.class);
        // The only difference from selectPicture is this id extra, 2 here and 1 there; both start
        // with request code CHOOSE_PICTURE.
        intent.putExtra("id", 2);
        // Clearing the shared bitmap list first means a null list on return stands for nothing
        // picked, and bitmaps from an earlier pick are not added again.
        MainApplication.getInstance().setBitmapList(null);
        startActivityForResult(intent, CHOOSE_PICTURE);
    }

    /*
     * 在相册中选择图片
     */
    public void selectPicture() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), PreviewPictureActivity.class);
        intent.putExtra("id", 1);
        MainApplication.getInstance().setBitmapList(null);
        startActivityForResult(intent, CHOOSE_PICTURE);
    }

    /*
     * 执行返回函数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap addbmp = null;
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOOSE_PICTURE:
                // Picked bitmaps are appended after the existing tiles; resultCode is not checked,
                // only whether the shared list was filled.
                if (MainApplication.getInstance().getBitmapList() != null) {
                    images.addAll(MainApplication.getInstance().getBitmapList());
                    myadapteer.Refesh(images);
                }
                break;
            case 2:
                // Request 2 loads a file named by filename from the RenlaNia/Shop folder on
                // external storage, shrinks it, and passes its bytes to BitmapActivity through
                // MainApplication, whose result comes back as request 3.
                String path = Environment.getExternalStorageDirectory().getPath() + "/RenlaNia/Shop/"
                        + filename;
                Bitmap bitmap = Util.getSmallBitmap(path);
                MainApplication.getInstance().setData(Util.BitmaptoBytes(bitmap));
                Intent intent = new Intent();
                intent.setClass(this, BitmapActivity.class);
                startActivityForResult(intent, 3);
                break;
            case 3:
                // The edited image is taken from the bytes stored in MainApplication only on
                // RESULT_OK, then decoded and added as a new local tile with no id.
                if (resultCode == Activity.RESULT_OK) {
                    byte[] b = MainApplication.getInstance().getData();
                    if (b != null) {
                        addbmp = BitmapFactory.decodeByteArray(b, 0, b.length);
                        ShopImage img = new ShopImage();
                        img.setBitmap(addbmp);
                        images.add(img);
                        myadapteer.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * 判断文件是否存在
     */
    public boolean fileIsExists(String path) {
        // Any exception while checking, such as from a null path, is reported as the file not
        // existing.
        try {
            File f = new File(path);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    protected void dialog(final Dialog Dialog, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.tv_suredelete));
        builder.setTitle(getString(R.string.tv_systemtip));
        builder.setPositiveButton(getString(R.string.tv_queren), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The id is read before images.remove below, because the worker thread runs later
                // and the position would then point at a different tile.
                final String imageid = images.get(position).getId();
                System.out.println(imageid + "@@@@@@@@@@@@@@@");
                // Only tiles with a server id need server work; local tiles are just dropped from
                // the list.
                if (images.get(position).getId() != null) {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                if (id != null && id.equals("1")) {
                                    // The DELETE path is the endpoint base followed by /image/,
                                    // the shop id and the image id.
                                    deleteResult = Httpconection.httpDelete(ShopImagesActivity.this, Global.getadoption
                                            + "/image" + "/" + shop_id + "/" + imageid);
                                } else if (id != null && id.equals("2")) {
                                    // Mode "2" only records the id for the caller; deleteResult
                                    // keeps whatever value it already had.
                                    deleteImgList.add(imageid);

                                } else {
                                    deleteResult = Httpconection.httpDelete(ShopImagesActivity.this, Global.shop
                                            + "/image" + "/" + shop_id + "/" + imageid);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The message is sent even when the request threw, so startHandler
                            // runs after every attempt and reads whatever deleteResult holds.
                            startHandler.sendEmptyMessage(0);

                        }

                    }.start();

                }
                // The tile leaves the grid at once without waiting for the server, and the preview
                // dialog that opened this confirmation is closed.
                images.remove(position);
                myadapteer.notifyDataSetChanged();
                Dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                List<ShopImage> item = images;
                // Index 0 is the add placeholder, removed so only real images are saved back to
                // MainApplication.
                item.remove(0);
                System.out.println(item.size() + "%%%%%%%%%%%%%%");
                MainApplication.getInstance().setImageItem(item);
                if (id != null && id.equals("2")) {
                    Intent intent = new Intent();
                    // Mode "2" returns the collected ids with result code 4.
                    intent.putExtra("imageId", (Serializable) deleteImgList);
                    setResult(4, intent);
                }
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same steps as the back button in onClick: drop the placeholder, save the list, return
        // ids in mode "2", then finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            List<ShopImage> item = images;
            item.remove(0);
            System.out.println(item.size() + "%%%%%%%%%%%%%%");
            MainApplication.getInstance().setImageItem(item);
            if (id != null && id.equals("2")) {
                Intent intent = new Intent();
                intent.putExtra("imageId", (Serializable) deleteImgList);
                setResult(4, intent);
            }
            finish();
        }

        // false is returned for every key, including after back has been handled.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApplication.getInstance().removeActivity(this);
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and can show
     * toasts; the delete thread only signals it.
     */
    private Handler startHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        if (deleteResult != null) {
                            // The string "error" from Httpconection is treated as a network
                            // failure; any other text is parsed as JSON.
                            if (deleteResult.equals("error")) {
                                Toast.makeText(ShopImagesActivity.this,
                                        R.string.tv_NetworkError, Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                JSONObject jo = new JSONObject(deleteResult);
                                // true is boxed to Boolean, so only a JSON boolean true counts as
                                // success; a string "true" shows the failure toast, and a missing
                                // key makes get throw JSONException, caught below with no toast.
                                if (jo.get("success").equals(true)) {
                                    Toast.makeText(ShopImagesActivity.this,
                                            getString(R.string.success), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ShopImagesActivity.this,
                                            getString(R.string.failed), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }

        ;
    };
}
