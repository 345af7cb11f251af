/*
 * Collects identity-verification details (five text fields and up to three photos) and submits
 * them as a multipart upload. Arguments may carry a Verify, which prefills the form and switches
 * submission to the fill-info endpoint, and an isCannotEdit flag, which makes the form read-only
 * and turns photo slots into viewers. Text rows start EditActivity with request codes 1 to 4.
 * Photo slots start the camera or gallery with codes 1001 to 1003. onActivityResult routes both
 * back: text goes into the TextViews, and photos go into the three path fields that the submit
 * methods read. After the server responds, onCompleted moves the host IdentityActivity to its
 * third step and deletes any photos the camera wrote.
 */
package com.renlania.moments.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.renlania.moments.bean.Verify;
import com.renlania.moments.celebrity.EditActivity;
import com.renlania.moments.celebrity.IdentityActivity;
import com.renlania.moments.moments.ShowAllPhotoActivity;
import com.renlania.moments.utils.Constants;
import com.renlania.moments.utils.FileUtils;
import com.renlania.moments.utils.TimeUtil;
import com.renlania.moments.views.UploadpicView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**认证2
 */

public class Identify2Fragment extends CommonFragment implements View.OnClickListener{
    /**
     * These are the fixed files the camera writes to, one per slot. onCompleted deletes a slot's
     * file only when that slot's path equals its constant, so gallery picks, which resolve to
     * other paths, are never deleted.
     */
    private final String IDCARDPICPATH = Constants.Basepath + "idcard.png";
    private final String CERTIFICATEPICPATH = Constants.Basepath + "certificate.png";
    private final String OTHERSPICPATH = Constants.Basepath + "others.png";

    private UploadpicView uvIdcardpic,uvCertificatepic,uvOtherspic;
    private TextView tvName,tvIdentify,tvIdentifytype,tvCertificatenum,tvTime;
    /**
     * An empty path means no photo has been chosen in this session. new File("").exists() is
     * false, so the submit methods treat an empty path as an absent photo.
     */
    private String idcardpicPath = "",certificatepicPath = "",otherspicPath = "";

    /**
     * Set only when a Verify was passed in. It makes onUploadInfo use alertVerifyInfo instead of
     * uploadVerifyInfo.
     */
    private boolean isAlertInfo;
    private Verify verify;
    private boolean isCannotEdit;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(R.layout.frag_identify2, false);
    }

    @Override
    public void initViews(View mView) {
        uvIdcardpic = mView.findViewById(R.id.uv_idcardpic);
        uvCertificatepic = mView.findViewById(R.id.uv_certificatepic);
        uvOtherspic = mView.findViewById(R.id.uv_otherspic);

        tvName = mView.findViewById(R.id.tv_name);
        tvIdentify = mView.findViewById(R.id.tv_identify);
        tvIdentifytype = mView.findViewById(R.id.tv_identifytype);
        tvCertificatenum = mView.findViewById(R.id.tv_certificatenum);
        tvTime = mView.findViewById(R.id.tv_time);

        // Prefilling shows the stored pictures but leaves the three path fields empty. In modify
        // mode a photo is therefore sent only if the user picks a new one.
        if (getArguments() != null){
            isCannotEdit = getArguments().getBoolean("isCannotEdit");
            verify = (Verify) getArguments().getParcelable("Verify");
            if (verify != null){
                isAlertInfo = true;
                this.onSetData(verify.getvName(),verify.getvIdentify(),verify.getvIdentifytype(),verify.getvCertificateNum(),verify.getvCertificateTime(),verify.getvIdcardpic(),verify.getvCertificatepic(),verify.getvOtherspicPath());
            }
        }
        // In read-only mode the row listeners are never attached, so the text fields cannot be
        // edited. The photo slots still get listeners in loadData.
        if (isCannotEdit){
            this.onCannotEdit(mView);
        }else{
            mView.findViewById(R.id.fl_name).setOnClickListener(this);
            mView.findViewById(R.id.fl_identify).setOnClickListener(this);
            mView.findViewById(R.id.fl_identifytype).setOnClickListener(this);
            mView.findViewById(R.id.fl_certificatenum).setOnClickListener(this);
            mView.findViewById(R.id.fl_time).setOnClickListener(this);
        }
    }

    /**
     * Empty values are skipped so each TextView keeps its existing text instead of being blanked.
     */
    private void onSetData(String name,String identify,String identifytype,String certificateNum,String certificateTime,String idcardpic,String certificatepic,String otherspic){
        if (!TextUtils.isEmpty(name))
            tvName.setText(name);
        if (!TextUtils.isEmpty(identify))
            tvIdentify.setText(identify);
        if (!TextUtils.isEmpty(identifytype))
            tvIdentifytype.setText(identifytype);
        if (!TextUtils.isEmpty(certificateNum))
            tvCertificatenum.setText(certificateNum);
        if (!TextUtils.isEmpty(certificateTime))
            tvTime.setText(certificateTime);

        uvIdcardpic.setImage(idcardpic,false);
        uvCertificatepic.setImage(certificatepic,false);
        uvOtherspic.setImage(otherspic,false);
    }
    /**
     * Hides v_top and removes the compound drawables from all five text rows.
     */
    private void onCannotEdit(View mView){
        mView.findViewById(R.id.v_top).setVisibility(View.GONE);
        tvName.setCompoundDrawables(null,null,null,null);
        tvIdentify.setCompoundDrawables(null,null,null,null);
        tvIdentifytype.setCompoundDrawables(null,null,null,null);
        tvCertificatenum.setCompoundDrawables(null,null,null,null);
        tvTime.setCompoundDrawables(null,null,null,null);
    }
    @Override
    public void loadData() {
        // Each slot gets its own request code and camera path. The code comes back through
        // onActivityResult, which uses it to pick the slot in onSetImage.
        uvIdcardpic.setText(getStrings(R.string.c_identify_idcardpic),getStrings(R.string.c_identify_uploadidcardpic),new MyOnclickListener(1001,IDCARDPICPATH));
        uvCertificatepic.setText(getStrings(R.string.c_identify_certificatepic),getStrings(R.string.c_identify_uploadcertificatepic),new MyOnclickListener(1002,CERTIFICATEPICPATH));
        uvOtherspic.setText(getStrings(R.string.c_identify_otherspic),getStrings(R.string.c_identify_uploadotherspic),new MyOnclickListener(1003,OTHERSPICPATH));
    }

    @Override
    public void onClick(View v) {
        // The request code tells onActivityResult which TextView receives EditActivity's "CONTENT"
        // result. Only the five fl_* rows are given this listener.
        Intent intent = new Intent(getActivity(),EditActivity.class);
        int requestCode = 1;
        String title="",content="";
        switch (v.getId()){
            case R.id.fl_name:
                title = getStrings(R.string.c_identify_name);
                content = tvName.getText().toString();
                requestCode=1;
                break;
            case R.id.fl_identify:
                title = getStrings(R.string.c_identify);
                content = tvIdentify.getText().toString();
                requestCode=2;
                break;
            case R.id.fl_identifytype:
                title = getStrings(R.string.c_identify_certificate);
                content = tvIdentifytype.getText().toString();
                requestCode=3;
                break;
            case R.id.fl_certificatenum:
                title = getStrings(R.string.c_identify_certificatenum);
                content = tvCertificatenum.getText().toString();
                requestCode=4;
                break;
            case R.id.fl_time:
                // The date is not edited in EditActivity. The dialog writes straight into tvTime,
                // and the early return skips the startActivityForResult below.
                TimeUtil.showTimeDialog(getActivity(),tvTime);
                return;
        }
        intent.putExtra("TITLE",title);
        intent.putExtra("CONTENT",content);
        startActivityForResult(intent,requestCode);
    }

    /**
     * Fields are checked in form order, and only the first empty one is reported. For example,
     * with a name filled in but an empty identify, the toast shows the edit hint followed by the
     * identify label, and the method returns false.
     */
    private boolean beforeUploadVerifyInfo(String name,String identify,String identifytype,String certificateNum,String certificateTime){
        boolean result = false;
        if (TextUtils.isEmpty(name)){
            this.showToast(getStrings(R.string.circle_edithint) + getStrings(R.string.c_identify_name));
            return result;
        }else if (TextUtils.isEmpty(identify)){
            this.showToast(getStrings(R.string.circle_edithint) + getStrings(R.string.c_identify));
            return result;
        }else if (TextUtils.isEmpty(identifytype)){
            this.showToast(getStrings(R.string.circle_edithint) + getStrings(R.string.c_identify_certificate));
            return result;
        }else if (TextUtils.isEmpty(certificateNum)){
            this.showToast(getStrings(R.string.circle_edithint) + getStrings(R.string.c_identify_certificatenum));
            return result;
        }else if (TextUtils.isEmpty(certificateTime)){
            this.showToast(getStrings(R.string.circle_edithint) + getStrings(R.string.c_identify_certificatetime));
            return result;
        }else{
            result = true;
        }
        return result;
    }
    /**
     * Called from outside this fragment. Prefilled (modify) mode goes to fill-info and a new
     * submission goes to submit.
     */
    public void onUploadInfo(){
        if (isAlertInfo){
            alertVerifyInfo();
        }else{
            uploadVerifyInfo();
        }
    }

    /**
     * 上传认证信息
     */
    private void uploadVerifyInfo(){
        String name = tvName.getText().toString();
        String identify = tvIdentify.getText().toString();
        String identifytype = tvIdentifytype.getText().toString();
        String certificateNum = tvCertificatenum.getText().toString();
        String certificateTime = tvTime.getText().toString();
        // The text parts are put into the map before the photo checks. If a required photo is
        // missing, the method returns without calling onUploadFile, and the map is discarded.
        if (beforeUploadVerifyInfo(name,identify,identifytype,certificateNum,certificateTime)){
            // 图片的键名中带上filename，作为multipart文件部分上传
            Map<String, RequestBody> map = new LinkedHashMap<>();
            map.put("truename", RequestBody.create(MediaType.parse("text/plain"), name));
            map.put("verified_note", RequestBody.create(MediaType.parse("text/plain"), identify));
            map.put("certificate", RequestBody.create(MediaType.parse("text/plain"), identifytype));
            map.put("certificate_no", RequestBody.create(MediaType.parse("text/plain"), certificateNum));
            map.put("certificate_get_date", RequestBody.create(MediaType.parse("text/plain"), certificateTime));
            File idcardFile =new File(idcardpicPath);
            // The ID-card and certificate photos are required here. The "other" photo is added
            // only when its file exists.
            if (!idcardFile.exists()){
                this.showToast(getStrings(R.string.circle_uploadhint) + getStrings(R.string.c_identify_idcardpic));
                return;
            }
            map.put("idcard_photo\"; filename=\"idcard_photo.png", RequestBody.create(MediaType.parse("image/*"), idcardFile));
            File certificateFile =new File(certificatepicPath);
            if (!certificateFile.exists()){
                this.showToast(getStrings(R.string.circle_uploadhint) + getStrings(R.string.c_identify_certificatepic));
                return;
            }
            map.put("certificate_photo\"; filename=\"certificate_photo.png", RequestBody.create(MediaType.parse("image/*"), certificateFile));
            File otherFile =new File(otherspicPath);
            if (otherFile.exists())
            map.put("other_photo\"; filename=\"other_photo.png", RequestBody.create(MediaType.parse("image/*"), otherFile));

            // The fragment passes itself as the callback, so the result comes back through
            // onCompleted.
            httpClient.onUploadFile("api/moments/verify/submit",map,this,true);
        }
    }

    /**
     * 提交修改认证信息
     */
    private void alertVerifyInfo(){
        // There is no validation here: empty fields are sent as empty strings. Each photo is added
        // only when its file exists, which means a new picture was chosen in this session.
        Map<String, RequestBody> map = new LinkedHashMap<>();
        map.put("truename", RequestBody.create(MediaType.parse("text/plain"), tvName.getText().toString()));
        map.put("verified_note", RequestBody.create(MediaType.parse("text/plain"), tvIdentify.getText().toString()));
        map.put("certificate", RequestBody.create(MediaType.parse("text/plain"), tvIdentifytype.getText().toString()));
        map.put("certificate_no", RequestBody.create(MediaType.parse("text/plain"), tvCertificatenum.getText().toString()));
        map.put("certificate_get_date", RequestBody.create(MediaType.parse("text/plain"), tvTime.getText().toString()));
        File idcardFile =new File(idcardpicPath);
        if (idcardFile.exists()){
            map.put("idcard_photo\"; filename=\"idcard_photo.png", RequestBody.create(MediaType.parse("image/*"), idcardFile));
        }
        File certificateFile =new File(certificatepicPath);
        if (certificateFile.exists())
            map.put("certificate_photo\"; filename=\"certificate_photo.png", RequestBody.create(MediaType.parse("image/*"), certificateFile));
        File otherFile =new File(otherspicPath);
        if (otherFile.exists())
            map.put("other_photo\"; filename=\"other_photo.png", RequestBody.create(MediaType.parse("image/*"), otherFile));

        httpClient.onUploadFile("api/moments/verify/fill-info",map,this,true);

    }
    @Override
    public void onCompleted(JSONObject jsonObject,int flag) {
        ((IdentityActivity)getActivity()).goFragment3();
        try {
            //上传完成后删除相机拍摄的本地图片
            File idcardFile =new File(idcardpicPath);
            // The path must equal the camera constant before a file is deleted, so a file picked
            // from the gallery is left alone.
            if (idcardFile.exists() && IDCARDPICPATH.equals(idcardpicPath))idcardFile.delete();
            File certificateFile =new File(certificatepicPath);
            if (certificateFile.exists() && CERTIFICATEPICPATH.equals(certificatepicPath))certificateFile.delete();
            File otherFile =new File(otherspicPath);
            if (otherFile.exists() && OTHERSPICPATH.equals(otherspicPath))otherFile.delete();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The path is cleared first, then set from the gallery URI when an intent is given. A camera
     * result then overrides it with the slot's constant. For example, code 1002 with isCamera true
     * sets certificatepicPath to CERTIFICATEPICPATH. Codes outside 1001 to 1003, such as the text
     * codes, change nothing.
     */
    private void onSetImage(int requestCode,Intent data,boolean isCamera){
        switch (requestCode){
            case 1001:
                idcardpicPath = "";
                if (data != null){
                    idcardpicPath = FileUtils.getPhotoPathFromContentUri(getActivity(),data.getData());
                }
                if (isCamera)idcardpicPath = IDCARDPICPATH;
                uvIdcardpic.setImage(idcardpicPath,true);
                break;
            case 1002:
                certificatepicPath = "";
                if (data != null){
                    certificatepicPath = FileUtils.getPhotoPathFromContentUri(getActivity(),data.getData());
                }
                if (isCamera) certificatepicPath = CERTIFICATEPICPATH;
                uvCertificatepic.setImage(certificatepicPath,true);
                break;
            case 1003:
                otherspicPath = "";
                if (data != null){
                    otherspicPath = FileUtils.getPhotoPathFromContentUri(getActivity(),data.getData());
                }
                if (isCamera) otherspicPath = OTHERSPICPATH;
                uvOtherspic.setImage(otherspicPath,true);
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-null intent is treated as a text edit, or as a gallery pick when it carries a URI.
        // For text codes 1 to 4, onSetImage matches no case and does nothing.
        if (data != null && (requestCode < 1001 || data.getData() != null)) {
            // EditActivity returns the edited value in the "CONTENT" extra. The request code
            // chosen in onClick selects the TextView to update.
            switch (requestCode){
                case 1:
                    tvName.setText(data.getStringExtra("CONTENT"));
                    break;
                case 2:
                    tvIdentify.setText(data.getStringExtra("CONTENT"));
                    break;
                case 3:
                    tvIdentifytype.setText(data.getStringExtra("CONTENT"));
                    break;
                case 4:
                    tvCertificatenum.setText(data.getStringExtra("CONTENT"));
                    break;
            }
            onSetImage(requestCode,data,false);
        } else {
            // The camera writes to EXTRA_OUTPUT and may return no intent or one without a URI, so
            // an OK result without a picked URI is treated as a capture.
            if (resultCode == getActivity().RESULT_OK) {
                this.onSetImage(requestCode,null,true);
            }
        }
    }

    /**
     * Binds one photo slot to its request code and camera target path. In edit mode a tap opens
     * the camera/gallery chooser; in read-only mode it opens the stored picture.
     */
    private class MyOnclickListener implements View.OnClickListener{
        private int requestCode;
        private String path;

        public MyOnclickListener(int requestCode,String path){
            this.requestCode = requestCode;
            this.path = path;
        }
        @Override
        public void onClick(View v) {
            // Read-only mode with a Verify always returns here. The stored remote path is opened
            // in ShowAllPhotoActivity with isLocal false, and an empty path does nothing.
            if (isCannotEdit && verify != null){//已上传图片，点击查看
                ArrayList<String> imagePaths = new ArrayList<>();
                String imagePath = "";
                switch (requestCode){
                    case 1001:
                        imagePath = verify.getvIdcardpic();
                        break;
                    case 1002:
                        imagePath = verify.getvCertificatepic();
                        break;
                    case 1003:
                        imagePath = verify.getvOtherspicPath();
                        break;
                }
                if (!TextUtils.isEmpty(imagePath)){
                    imagePaths.add(imagePath);
                    Intent intent = new Intent(getActivity(),ShowAllPhotoActivity.class);
                    intent.putStringArrayListExtra("imagePaths",imagePaths);
                    intent.putExtra("isLocal",false);
                    startActivity(intent);
                }
                return;
            }

            onShowChooseDialog(requestCode,path);
        }
    }


    private void onShowChooseDialog(final int requestCode, final String path){
        // show() is called before setContentView because an AlertDialog builds its own content
        // when it is shown, which would replace a layout set earlier.
        final AlertDialog dlg = new AlertDialog.Builder(getActivity(),R.style.CustomProgressDialog1).create();
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_publish);
        //设置大小
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // The shared publish dialog layout also offers video, so the video option and its divider
        // are hidden, leaving only photo and album.
        window.findViewById(R.id.tv_video).setVisibility(View.GONE);
        window.findViewById(R.id.line).setVisibility(View.GONE);
        window.findViewById(R.id.tv_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dlg.dismiss();
                    Constants.onCreateFileFolder();
                    //意图类调用相机
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the full image to this file, and onActivityResult then
                    // treats an OK result without a URI as a capture. Any exception while starting
                    // the camera, such as having no camera app, shows the no-camera toast.
                    Uri imageUri = Uri.fromFile(new File(path));
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getStrings(R.string.circle_nocamera));
                }
            }
        });

        window.findViewById(R.id.tv_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dlg.dismiss();
                    // The gallery returns a content URI in the result intent, which
                    // onActivityResult recognises as a pick and onSetImage turns into a file path.
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getStrings(R.string.circle_noalbum));
                }
            }
        });
    }
}
