/*
 * Shows the signed-in user's nickname, user name and avatar, and lets them replace the avatar or
 * edit the nickname. For the avatar, a popup offers camera or gallery; the camera writes to
 * capturePath (after a camera-permission check on API 23+), and both sources feed startImageZoom,
 * which sends the picture to a crop activity whose output file is uritempFile. The crop result is
 * decoded, Base64-encoded and posted by uploadImage, whose success handler updates the user,
 * persists it and shows the bitmap. capturePath and uritempFile carry state between launching an
 * activity and handling its result in onActivityResult. setResult(RESULT_OK) tells the calling
 * screen that the user changed.
 */
package com.syvivex.shop;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.picpopupwindow.SelectPicPopupWindow;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.kuaixiao.handler.UploadImageHandler;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.utils.ToastUtils;
import com.syvivex.shop.weiget.CnToolbar;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;

public class PersonalInfoDetailActivity extends BaseActivity {

    /**
     * Request codes tell onActivityResult which launched activity returned, so each must differ
     * from the others.
     */
    private static int CAMERA_REQUEST = 999;
    private static int GALLERY_REQUEST = 998;
    private static int CROP_REQUEST = 997;
    private static int UPDATE_NICK_NAME_REQUEST = 996;
    @ViewInject(R.id.toolbar)
    private CnToolbar mToolbar;
    @ViewInject(R.id.img_head)
    private CircleImageView img_head;
    @ViewInject(R.id.tv_nick_name)
    private TextView tv_nick_name;
    @ViewInject(R.id.tv_user_name)
    private TextView tv_user_name;
    @ViewInject(R.id.tv_sex)
    private TextView tv_sex;
    @ViewInject(R.id.rl_head_image)
    private RelativeLayout rl_head_image;
    @ViewInject(R.id.rl_nick_name)
    private RelativeLayout rl_nick_name;
    @ViewInject(R.id.rl_user_name)
    private RelativeLayout rl_user_name;
    @ViewInject(R.id.rl_sex)
    private RelativeLayout rl_sex;
    /**
     * Set in takePhoto before the camera starts and read back when the camera returns; it is saved
     * in onSaveInstanceState because the activity can be recreated while the camera app is in
     * front.
     */
    private String capturePath;
    /**
     * The crop output file, set in startImageZoom and decoded in the CROP_REQUEST branch.
     */
    private Uri uritempFile;
    private SelectPicPopupWindow menuWindow;



    /**
     * Matched in onRequestPermissionsResult to resume opening the camera.
     */
    private final int SDK_PERMISSION_REQUEST = 127;

    /**
     * Dismisses the popup first, then routes its two buttons to the camera or gallery flow.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    takePhoto();
                    break;
                case R.id.btn_pick_photo:
                    picPhoto();
                    break;
                default:
                    break;
            }
        }

    };

    public PersonalInfoDetailActivity() {
    }

    @Override
    public int setLayout() {

        return R.layout.activity_personal_info_detail;
    }


    @Override
    public void initData() {
        showUser();
        // The popup must exist before rl_head_imageClick can show it.
        menuWindow = new SelectPicPopupWindow(PersonalInfoDetailActivity.this, itemsOnClick);
    }

    private void showUser() {

       // With no user, the views keep whatever the layout defines.
       if(user!=null){

           tv_nick_name.setText(user.getCust_name());
           tv_user_name.setText(user.getUser_name());

           if(!TextUtils.isEmpty(user.getHead_img_url()))
           {
               // The stored avatar path is relative and gets PICTURE_SERVER prepended; an empty
               // path falls back to the bundled default image.
               String url=Constant.PICTURE_SERVER+user.getHead_img_url();
               Picasso.with(this).load(url).into(img_head);
           }
           else
           {
               img_head.setImageResource(R.drawable.default_head);
           }
       }
    }


    /**
     * Shows the camera/gallery popup anchored to the bottom of ll_main.
     */
    @OnClick(R.id.rl_head_image)
    public void rl_head_imageClick(View view) {

        //显示窗口
        menuWindow.showAtLocation((View) findViewById(R.id.ll_main),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    @OnClick(R.id.rl_user_name)
    public void rl_user_nameClick(View view) {

        ToastUtils.show(mContext,"用户名暂不支持修改！");
    }

    @OnClick(R.id.rl_sex)
    public void rl_sexClick(View view) {
    }

    /**
     * The new nickname comes back in the UPDATE_NICK_NAME_REQUEST branch as the "cust_name" extra.
     */
    @OnClick(R.id.rl_nick_name)
    public void rl_nick_nameClick(View view) {

        Intent intent=new Intent(this, UpdateNicknameActivity.class);
        startActivityForResult(intent,UPDATE_NICK_NAME_REQUEST);

    }

    public  void takePhoto() {

        // Each capture gets a fresh name from the current millis, e.g. 123 gives IM_PIC_DIR +
        // "123.png".
        this.capturePath = Constant.IM_PIC_DIR+System.currentTimeMillis()+".png";

        if (Build.VERSION.SDK_INT >= 23) {
            getPersimmions();

        }else{
            // Before API 23 permissions are granted at install time, so the camera opens directly.
            openCamera();

        }
    }

    @TargetApi(23)
    private  void getPersimmions() {
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            // 相机权限
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }

            if (permissions.size() > 0) {
                //没有的话，申请权限
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }else{
                //打开照相
                openCamera();
            }
        }
    }


    public void openCamera(){

        if (Build.VERSION.SDK_INT >= 24) {
            File cameraPhoto=new File(capturePath);

            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri photoUri = FileProvider.getUriForFile(this, getPackageName()+".fileProvider", cameraPhoto);
            // The camera app needs write access to store the photo at the URI it was handed.
            takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takePhotoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);
            startActivityForResult(takePhotoIntent, CAMERA_REQUEST);

        }else{

            Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent,CAMERA_REQUEST);


        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                // Only the first result is checked because only CAMERA was requested.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)//选择了“始终允许”
                {
                    openCamera();
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "获取相机权限失败，请手动开启", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }




    public void picPhoto() {

        Intent intent=UploadImageHandler.selectImageFromLocal(mContext);
        if(intent!=null){
            startActivityForResult(intent, GALLERY_REQUEST);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("capturePath", capturePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        capturePath = savedInstanceState.getString("capturePath");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The camera branch ignores resultCode and proceeds only if a file exists at capturePath;
        // the file URI is converted to a content URI before cropping.
        if (requestCode == CAMERA_REQUEST) {

            File file = new File(capturePath);
            if (file.exists()) {
                Uri contentUri = UploadImageHandler.convertToConentUri(mContext, Uri.fromFile(file));
                startImageZoom(contentUri);
            }
        }
        else if(requestCode==GALLERY_REQUEST) {

            // data is null when the gallery pick is cancelled.
            if (data != null) {
                Uri uri = data.getData();
                startImageZoom(uri);
            }
        }
        else if(requestCode==CROP_REQUEST){

            if (data != null) {
                // The bitmap is read from uritempFile, not from data, because the crop was asked
                // not to return data inline.
                Bitmap bitmap = UploadImageHandler.getBitMapFromFileOrContentUri(mContext,uritempFile);
                if (bitmap != null) {
                    // Kept in EApplication as well as uploaded.
                    EApplication.setHeadImage(bitmap);
                    uploadImage(bitmap);
                }
            }

        }
        else if(requestCode==UPDATE_NICK_NAME_REQUEST){

            if(resultCode==RESULT_OK&&data!=null){

                String cust_name=data.getStringExtra("cust_name");
                tv_nick_name.setText(cust_name);

                // Propagates the change so the caller reloads the user.
                setResult(RESULT_OK);
            }

        }


    }

    /**
     * Requests a square (1:1) crop scaled to 500x500 and written as JPEG to IM_PIC_DIR +
     * "small.jpg"; the fixed name means each crop overwrites the previous one.
     */
    public void startImageZoom(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");

        intent.putExtra("aspectX", 1);

        intent.putExtra("aspectY", 1);

        intent.putExtra("outputX", 500);

        intent.putExtra("outputY", 500);

        // With return-data false the image comes back only via EXTRA_OUTPUT.
        intent.putExtra("return-data", false);

        String filepath=Constant.IM_PIC_DIR+ "small.jpg";

        File tempFile=new File(filepath);

        uritempFile=Uri.fromFile(tempFile);

        intent.putExtra(MediaStore.EXTRA_OUTPUT,uritempFile);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, CROP_REQUEST);
    }




    /**
     * Encodes the bitmap as quality-100 JPEG, then Base64 (DEFAULT wraps lines), and posts it as
     * head_img_url together with cust_id while SpotsCallBack shows a progress message.
     */
    private void uploadImage(final Bitmap bm){

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);

        byte[] bytes=stream.toByteArray();

        String img=new String(Base64.encodeToString(bytes,Base64.DEFAULT));

        HashMap<String,String> params=new HashMap<>();
        params.put("head_img_url",img);
        params.put("cust_id",user.getCust_id());

        httpHelper.post(Constant.APIURL.HEAD_IMAGE_UPLOAD_CUST_INFO, params, new SpotsCallBack<String>(mContext,"上传头像中...") {


            @Override
            public void onSuccess(Response response, String headUrl) {

                // The server's returned string becomes the new avatar path; the user is
                // re-serialised to JSON under "users" so later launches read the updated value,
                // and the local bitmap is shown without reloading it from the server.
                PersonalInfoDetailActivity.this.user.setHead_img_url(headUrl);
                String userJson =JSONUtil.toJson(PersonalInfoDetailActivity.this.user);
                sharePreferenceUtil.saveSharedPreferences("users",userJson);
                PersonalInfoDetailActivity.this.img_head.setImageBitmap(bm);

                setResult(RESULT_OK);

            }

        });

    }





}
