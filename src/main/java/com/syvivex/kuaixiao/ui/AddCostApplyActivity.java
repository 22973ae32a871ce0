/*
 * Builds and submits a cost application. The user picks a cost type and a bank-card account in
 * child activities, enters an amount (and a quantity when the type has a per-unit average), and
 * attaches photos; all of it goes out as one multipart POST. Choosing a cost type fires a GET
 * whose comma-separated reply fills allowCostMoney and cost_average_value. showNoteString reads
 * those values to show warnings, and submitApply reads them to decide whether quantity is
 * required. Photos come from the camera, after a runtime CAMERA check on API 23+, or from the
 * gallery; each is compressed on a worker thread and appended to imageInfoList through mHandler on
 * the main thread.
 */
package com.syvivex.kuaixiao.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.picpopupwindow.SelectPicPopupWindow;
import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.CostApplyImgsAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.handler.UploadImageHandler;
import com.syvivex.kuaixiao.model.BankCard;
import com.syvivex.kuaixiao.model.CostApply;
import com.syvivex.kuaixiao.model.CostType;
import com.syvivex.kuaixiao.model.ImageInfo;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.BitmapUtils;
import com.syvivex.kuaixiao.util.DateUtil;
import com.syvivex.kuaixiao.util.ImageUtil;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.kuaixiao.util.NumberUtil;
import com.syvivex.kuaixiao.util.StringUtil;
import com.syvivex.shop.BankCardActivity;
import com.syvivex.shop.adapter.layoutmanager.FullyLinearLayoutManager;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.utils.OnSingleClickListener;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * 费用申请
 */
public class AddCostApplyActivity extends EBaseActivity implements OnClickListener {

    /**
     * Request codes given to startActivityForResult; onActivityResultByPhoto tells the four
     * results apart only by these values, so they must stay distinct from each other.
     */
    private static int CAMERA_REQUEST = 999;
    private static int GALLERY_REQUEST = 998;
    private static int REQUEST_COST_TYPE = 995;
    private static int REQUEST_ACCOUNT_APPLY = 994;
    @ViewInject(R.id.tv_allow_cost)
    private TextView tv_allow_cost;
    @ViewInject(R.id.tv_apply_salesman)
    private TextView tv_apply_salesman;
    @ViewInject(R.id.tv_apply_num)
    private TextView tv_apply_num;
    @ViewInject(R.id.tv_cost_type_name)
    private TextView tv_cost_type_name;
    @ViewInject(R.id.tv_account_number)
    private TextView tv_account_number;

    @ViewInject(R.id.et_apply_money)
    private EditText et_apply_money;
    @ViewInject(R.id.et_apply_num)
    private EditText et_apply_num;


    @ViewInject(R.id.et_remark)
    private EditText et_remark;

    @ViewInject(R.id.tv_note)
    private TextView tv_note;

    @ViewInject(R.id.ll_cost_num)
    private LinearLayout ll_cost_num;

    @ViewInject(R.id.ll_submit)
    private LinearLayout ll_submit;

    /**
     * Stays null until the account picker returns RESULT_OK; submitApply refuses to build a
     * request while it or costType is null.
     */
    private BankCard bankCard;

    private CostType costType;
    /**
     * Quota and per-unit average from reqeustAllowCost, kept as strings and parsed on every use.
     * Both are "0" until a cost type is picked, so before then any positive amount triggers the
     * over-quota note and quantity is never required.
     */
    private String allowCostMoney = "0";
    /**
     * The same list instance is handed to the adapter and passed again to refreshData2 after every
     * add or delete, so the list and the displayed rows stay in step.
     */
    private List<ImageInfo> imageInfoList;

    private CostApplyImgsAdapter imageAdapter;

    /**
     * Target file for the camera app; it is saved in onSaveInstanceState and restored in onCreate,
     * so the CAMERA_REQUEST branch still finds the path if the activity is recreated while the
     * camera is in front.
     */
    private String capturePath;

    private SpotsDialog dialog;

    /**
     * Sent as the application id inside the JSON; onCreate assigns a fresh UUID on every creation.
     */
    String crm_cost_apply_id = "";

    private String cost_average_value = "0";

    @ViewInject(R.id.recycler_view)
    private HotFixRecyclerView mRecyclerView;

    /**
     * Matched in onRequestPermissionsResult to resume the camera flow after the permission dialog.
     */
    private final int SDK_PERMISSION_REQUEST = 127;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only capturePath is restored from the bundle; the UUID below is regenerated each time.
        if (savedInstanceState != null) {
            capturePath = savedInstanceState.getString("capturePath");
        }
        crm_cost_apply_id = StringUtil.getUUID();
        initDatas();
        // itemsOnClick is a field initializer, so it already exists when the popup is built here;
        // the popup must exist before rl_img_1 can call showPictureWindow.
        menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
        ll_submit.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                submitApply();
            }
        });

        // Warnings are recomputed only when the amount or quantity field loses focus, not on each
        // keystroke.
        et_apply_money.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    showNoteString();
                }
            }
        });
        et_apply_num.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    showNoteString();
                }
            }
        });

        // The adapter receives this list, so the list must be created before the adapter.
        imageInfoList = new ArrayList<>();
        imageAdapter = new CostApplyImgsAdapter(mContext, imageInfoList);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(imageAdapter);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("capturePath", capturePath);
    }


   /**
    * position must be a valid index into imageInfoList; removing it also drops that file from the
    * next submission, because submitApply builds its file list from this list.
    */
   public void deleteItemImage(int position){
        imageInfoList.remove(position);
        imageAdapter.refreshData2(imageInfoList);
   }


    /**
     * 当申请的费用金额大于可用额度，或费用平均值大于可用平均值时，显示提示信息
     */
    private void showNoteString() {
        // Worked example: with allowCostMoney "500", cost_average_value "50", amount 600 and
        // quantity 10, 600 > 500 adds the quota text, and 600 / 10 = 60 > 50 adds the average
        // text, so both appear in the note.
        String result = "";
        String cost_money = et_apply_money.getText().toString().trim();
        // An empty amount counts as 0, which never exceeds a non-negative quota and skips the
        // average branch.
        if (TextUtils.isEmpty(cost_money)) {
            cost_money = "0";
        }

        if (Double.parseDouble(cost_money) > Double.parseDouble(allowCostMoney)) {
            result = result + "费用已超可用额度【" + allowCostMoney + "】";
        }
        // The average is checked only when the server average, the quantity and the amount are all
        // positive; requiring a positive quantity also keeps the division from using zero.
        if (Double.parseDouble(cost_average_value) > 0) {
            String cost_num = et_apply_num.getText().toString().trim();
            if (!TextUtils.isEmpty(cost_num)) {
                if (Double.parseDouble(cost_num) > 0) {
                    if (Double.parseDouble(cost_money) > 0) {
                        Double temp = Double.parseDouble(cost_money) / Double.parseDouble(cost_num);
                        if (temp > Double.parseDouble(cost_average_value)) {
                            result = result + ",已超过费用平均值【" + cost_average_value + "】";
                        }
                    }
                }
            }
        }

        // The note is hidden whenever neither condition holds, so stale warnings disappear once
        // the values are corrected.
        if (!TextUtils.isEmpty(result)) {
            tv_note.setText("提示：" + result);
            tv_note.setVisibility(View.VISIBLE);
        } else {
            tv_note.setVisibility(View.GONE);
        }
    }


    /**
     * Checks run in a fixed order (cost type, account, non-empty amount, non-zero amount, then
     * quantity when an average applies); the first failure shows a toast and nothing is sent.
     * Exceeding the quota or the average only triggers the note and does not block submission.
     */
    private void submitApply() {
        CostApply costApply = new CostApply();

        if (costType == null) {
            showToastMsg("请先选择费用类别");
        } else if (bankCard == null) {
            showToastMsg("请先选择申请人账户");
        } else {

            String cost_money = et_apply_money.getText().toString().trim();
            if (TextUtils.isEmpty(cost_money)) {
                showToastMsg("费用金额不能为空!");
            } else {
                // Any text that parses to zero, such as "0.00", is rejected here.
                if (Double.parseDouble(cost_money) == 0) {
                    showToastMsg("费用金额不能为0!");
                } else {
                    // Quantity is collected only when the selected type has a positive average;
                    // otherwise cost_num is left unset in the request.
                    if (Double.parseDouble(cost_average_value) > 0) {
                        String cost_num = et_apply_num.getText().toString().trim();
                        if (TextUtils.isEmpty(cost_num)) {
                            showToastMsg("费用数量不能为空!");
                            return;
                        } else {

                            costApply.setCost_num(cost_num);
                        }
                    }

                    // The request combines the generated id, the chosen cost type and bank card,
                    // and the logged-in user's department, salesman and customer ids from the base
                    // class.
                    costApply.setCrm_cost_apply_id(crm_cost_apply_id);
                    costApply.setCost_type_id(costType.getCrm_cost_name_set_id());
                    costApply.setCost_type_name(costType.getCost_name());
                    costApply.setSales_cust_id(user.getCust_id());
                    costApply.setSalesman_id(user.getSalesman_id());
                    costApply.setSalesman_real_name(user.getSalesman_real_name());
                    costApply.setDept_id(user.getDept_id());
                    costApply.setCust_id(user.getJs_cust_id());
                    costApply.setDept_name(user.getDept_name());
                    costApply.setApply_account_id(bankCard.getCrm_bank_card_id());
                    costApply.setApply_account_num(bankCard.getCard_number());
                    costApply.setApply_account_hold_name(bankCard.getCust_name());
                    costApply.setRemark(et_remark.getText().toString().trim());
                    costApply.setCost_money(cost_money);

                    costApply.setCost_type_num(costType.getCost_num());

                    // The server gets the application as one JSON string plus image_count, which
                    // equals the number of files attached below.
                    String costApplyJson = JSONUtil.toJson(costApply);
                    HashMap<String, String> requestParams = new HashMap<>();
                    requestParams.put("image_count", imageInfoList.size() + "");
                    requestParams.put("costApplyJson", costApplyJson);


                    List<File> fileList = new ArrayList<>();
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        // Each path is the compressed file produced in mHandler, not the original
                        // photo, and files are attached in list order.
                        String path = imageInfoList.get(i).getImage_path();
                        File file = new File(path);
                        fileList.add(file);
                    }
                    // The only outcome handled here is success, which closes the form.
                    httpHelper.postMultipart(Constant.APIURL.ADD_COST_APPLY, requestParams, fileList, new SpotsCallBack<String>(mContext, "数据提交中") {
                        @Override
                        public void onSuccess(Response response, String datas) {
                            AddCostApplyActivity.this.finish();
                        }
                    });
                }

            }
        }
    }

    /**
     * Worked example: a reply of "500,50" sets allowCostMoney to "500" and cost_average_value to
     * "50", shows the quantity row and labels the quota "500元". A reply like "500,0" hides the
     * quantity row, so submitApply does not ask for a quantity.
     */
    private void reqeustAllowCost(String crm_cost_name_set_id) {

        HashMap<String, String> params = new HashMap<>();
        params.put("js_cust_id", user.getJs_cust_id());
        params.put("crm_cost_name_set_id", crm_cost_name_set_id);
        httpHelper.get(Constant.APIURL.QUERY_SALES_ALLOW_COST_MONEY, params, new SpotsCallBack<String>(mContext) {
            @Override
            public void onSuccess(Response response, String datas) {
                // 返回格式：可用额度,费用平均值
                String[] array = datas.split(",");
                allowCostMoney = array[0];
                cost_average_value = array[1];

                if (Double.parseDouble(cost_average_value) > 0) {
                    ll_cost_num.setVisibility(View.VISIBLE);
                } else {
                    ll_cost_num.setVisibility(View.GONE);
                }
                tv_allow_cost.setText(allowCostMoney + "元");
            }
        });
    }

    /**
     * The number shown in tv_apply_num is display only; submitApply never reads it, and the id
     * sent is crm_cost_apply_id.
     */
    private void initDatas() {
        tv_apply_salesman.setText(user.getDept_name() + "  " + user.getSalesman_real_name());
        tv_apply_num.setText(DateUtil.getSysHaoMiao());
    }

    @OnClick(R.id.rl_cost_type)
    public void rl_cost_typeClick(View view) {
        // The picker is expected to return a serializable CostType under the "cost_type" extra, as
        // read in onActivityResultByPhoto.
        Intent intent = new Intent(mContext, CostTypeSelectActivity.class);
        startActivityForResult(intent, REQUEST_COST_TYPE);
    }

    @OnClick(R.id.rl_apply_account)
    public void rl_apply_accountClick(View view) {
        Intent intent = new Intent(mContext, BankCardActivity.class);
        // The "request_account_apply" extra is passed to the bank-card screen, and its result is
        // read back under the "bankCard" extra.
        intent.putExtra("request_account_apply", "1");
        startActivityForResult(intent, REQUEST_ACCOUNT_APPLY);
    }

    @OnClick(R.id.rl_img_1)
    public void rl_img_1Click(View view) {
        showPictureWindow();
    }

    /**
     * The popup is anchored to the ll_main root at the bottom centre of the window.
     */
    private void showPictureWindow() {
        // 显示窗口
        menuWindow.showAtLocation((View) this.findViewById(R.id.ll_main),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        onActivityResultByPhoto(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The top bar's left button reaches this handler because initTopBar registers the
            // activity as its listener.
            case R.id.btn_topbar_let:
                AddCostApplyActivity.this.finish();
                break;

            default:
                break;
        }

    }

    @Override
    public int setLayout() {
        return R.layout.activity_add_cost_apply;
    }

    @Override
    public void initTopBar() {
        // The right button gets a background but stays hidden, so only the left button is active.
        this.mTopBar = (TopBar) findViewById(R.id.topbar);
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(false);
        mTopBar.setRightButtonBackground(R.drawable.bt_ok);
        mTopBar.setLeftButtonOnClickListener(this);
        mTopBar.setTitelText("费用申请");
    }


    private SelectPicPopupWindow menuWindow; // 选择图片的弹出框

    /*
     * 从相机获取
     */
    public void takePhoto() {
        // The directory and the timestamped .png path are prepared before the permission check, so
        // openCamera finds capturePath set even when it runs later from
        // onRequestPermissionsResult.
        String out_file_path = Constant.IM_PIC_DIR;
// 目录不存在则创建
        File dir = new File(out_file_path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        capturePath = Constant.IM_PIC_DIR + System.currentTimeMillis() + ".png";

        if (Build.VERSION.SDK_INT >= 23) {
            getPersimmions();
        } else {
            openCamera();
        }
    }

    @TargetApi(23)
    private void getPersimmions() {
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<>();
            // 相机
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }

            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]),
                        SDK_PERMISSION_REQUEST);
            } else {
                openCamera();
            }
        }
    }

    public void openCamera() {

        // From Android N on, the camera app receives a FileProvider content URI instead of a file
        // URI. The authority packageName + ".fileProvider" must match the provider declared in the
        // manifest, and the read/write grant flags let the camera app write into that URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File mCameraImageFile = new File(capturePath);
            Intent mCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", mCameraImageFile);
            mCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            mCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(mCameraIntent, CAMERA_REQUEST);
        } else {
            Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 从文件中创建uri
            Uri uri = Uri.fromFile(new File(capturePath));
            it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
//设置拍摄照片的质量
            it.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(it, CAMERA_REQUEST);
        }

    }


    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                // Only one permission is ever requested, so checking the first grant result
                // decides the outcome.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    Toast.makeText(getApplicationContext(), "获取相机权限失败，请手动开启", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    // 为弹出窗口实现监听类
    private OnClickListener itemsOnClick = new OnClickListener() {

        // The popup is dismissed before routing, so it is closed whether the user takes a photo,
        // picks one, or taps anything else.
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


    /*
     * 从相册获取
     */
    public void picPhoto() {
        // When the handler returns no intent, nothing is started and no result arrives.
        Intent lastIntent = UploadImageHandler.selectImageFromLocal(mContext);
        if (lastIntent != null) {
            startActivityForResult(lastIntent, GALLERY_REQUEST);
        }
    }

    private void onActivityResultByPhoto(int requestCode, int resultCode, Intent data) {

        // The camera result code is not checked; if the user cancels and no file is written,
        // addItemImage finds no file at capturePath and adds nothing.
        if (requestCode == CAMERA_REQUEST) {

            addItemImage(capturePath);
        } else if (requestCode == GALLERY_REQUEST) {
            // A gallery result without data is ignored; otherwise the URI is resolved to a
            // file-system path before compression.
            if (data != null) {
                Uri uri = data.getData();
                String picturePath = ImageUtil.getPath(this, uri);
                addItemImage(picturePath);
            }

        } else if (requestCode == REQUEST_COST_TYPE) {
            // Cancelling the picker leaves the previous cost type and quota values unchanged.
            if (resultCode == Activity.RESULT_OK) {
                costType = (CostType) data.getSerializableExtra("cost_type");
                tv_cost_type_name.setText(costType.getCost_name());
                reqeustAllowCost(costType.getCrm_cost_name_set_id());
            }
        } else if (requestCode == REQUEST_ACCOUNT_APPLY) {
            if (resultCode == Activity.RESULT_OK) {
                bankCard = (BankCard) data.getSerializableExtra("bankCard");
                tv_account_number.setText(bankCard.getCard_number());
            }
        }
    }


    /**
     * 在后台压缩图片，压缩完成后由mHandler加入列表
     */
    private void addItemImage(String picturePath) {
        // The path is copied into a final local so the worker thread can read it. A missing file
        // means no thread, no dialog and no list change.
        final String capturePath = picturePath;
        File file = new File(capturePath);

        if (file.exists()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String newPath = BitmapUtils.compressScaleImageUpload(capturePath);
                    Message msg = new Message();
                    msg.arg1 = 1;
                    msg.obj = newPath;
                    mHandler.sendMessage(msg);
                }
            }).start();
            // This method runs on the main thread, so mHandler cannot process the worker's message
            // until this method returns, and the dialog is always shown before the handler tries
            // to dismiss it.
            dialog = new SpotsDialog(mContext, "图片处理中...");
            dialog.show();
        }
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates it; the
     * activity is constructed on the main thread, so list and adapter updates happen there.
     * Messages with arg1 == 1 carry the compressed file path in obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                ImageInfo imageInfo = new ImageInfo();
                String newPath = msg.obj.toString();

                imageInfo.setImage_path(newPath);
                File imageFile = new File(newPath);
                imageInfo.setImage_name(imageFile.getName());
                // Name and size are taken from the compressed file, and "1" marks the image as
                // local before it joins the upload list.
                imageInfo.setImage_size(NumberUtil.toFileSize(imageFile.length()));
                imageInfo.setIs_local_image("1");
                imageInfoList.add(imageInfo);
                imageAdapter.refreshData2(imageInfoList);
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        }
    };


}
