/*
 * Collects payment for one or more market orders passed in by intent. The user picks a payment
 * mode, then either shows a QR code for online payment or posts an offline cash receipt with
 * photos. A mode whose name contains the Alipay label shows only the online-amount row; any other
 * mode shows the cash row, the receiving-account row and the add-photo button. For online payment,
 * onTask requests a code string and onAfterTask shows it as a QR dialog; a Timer then posts to
 * handler, which polls the paid status until a client comes back and the screen finishes. Photos
 * are compressed on a worker thread and handed to mHandler, which appends them to imageInfoList,
 * the list the cash submission uploads as multipart files.
 */
package com.syvivex.kuaixiao.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.picpopupwindow.SelectPicPopupWindow;
import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.CostApplyImgsAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.handler.UploadImageHandler;
import com.syvivex.kuaixiao.model.ContactSalesman;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.model.ImageInfo;
import com.syvivex.kuaixiao.model.MarketOrder;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.model.SalesmanOfPaymentMode;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.BitmapUtils;
import com.syvivex.kuaixiao.util.DateUtil;
import com.syvivex.kuaixiao.util.ImageUtil;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.kuaixiao.util.NumberUtil;
import com.syvivex.kuaixiao.util.StringUtil;
import com.syvivex.shop.adapter.layoutmanager.FullyLinearLayoutManager;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.utils.SingleClick;
import com.syvivex.shop.utils.ToastUtils;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;

import dmax.dialog.SpotsDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

/**
 * onTask builds each network request by task id and onAfterTask handles its Result; the ids are
 * the ones set through EDefaultAsyncTask.setTaskId in this class.
 */
public class GetMoneyTypeActivity extends EBaseActivity implements View.OnClickListener {
    private RelativeLayout rl_type_cash;//线下现金
    private RelativeLayout rl_type_zhifubao;//支付宝
    private RelativeLayout rl_pay_money_type;//支付方式
    private LinearLayout ll_submit;//提交数据
    private RelativeLayout rl_account_in;//进账账户
    private ImageView iv_add_img;//添加图片
    private EditText et_cash_money;//线下金额
    private EditText et_alipay_money;//支付宝金额
    private TextView tv_account_in;//是否进账户
    private EditText et_remark;//备注信息
    private TextView tv_order_total_get_moeny;//订单总额
    private TextView tv_pay_moeny_type_name;//支付方式名称
    /**
     * Not looked up in initView; it must already be injected through the ViewInject annotation
     * when onCreate sets its layout manager.
     */
    @ViewInject(R.id.recycler_view)
    private HotFixRecyclerView mRecyclerView;

    private CustClient client;//与我交易的主体
    private CostApplyImgsAdapter imageAdapter;
    private List<ImageInfo> imageInfoList;
    /**
     * Request code for the payment-mode screen. It shares the value 1 with REQUEST_GET_BAR_CODE,
     * but that one is only a task id, so the two never meet in the same switch.
     */
    private static final int FLAG_SELECT_MARKET_ORDER_PAY_TYPE = 1;
    private String market_order_json;
    private SalesmanOfPaymentMode paymentMode;
    /**
     * Trade number of the current online payment, set by the REQUEST_GET_BAR_CODE task. While it
     * is empty, the polling handler launches no status query.
     */
    private String market_order_code_big = "";
    /**
     * Kept as the caller's string and parsed with Double.parseDouble in selectAccountIn and
     * submitMoeny, so it must hold a number.
     */
    private String total_money;
    /**
     * Task ids below (except REQUEST_ACCOUNT_IN, a request code) are switched on in onTask and
     * onAfterTask.
     */
    private final int REQUEST_GET_BAR_CODE = 1;
    private final int REQUEST_GET_ORDER_PAYED = 5;// 查询大订单 是否已经支付
    private final int REQUEST_ACCOUNT_IN = 30;// 进账账户
    private final int EXECUTE_PAY_BY_CASH = 10;//线下付款
    private final static int TASK_GET_MOENY_SALESMAN = 20;//渠道商扫码收款
    private final int TASK_GET_CLIENT = 15;//根据主体ID查找主体
    /**
     * Starts at "0" and becomes "1" only when the salesman lookup returns a non-empty list.
     */
    private String getMoneyFlag = "0";// 1是渠道商 可以线下收款
    private Bitmap realBitmap = null;//接收拍照的照片
    private List<MarketOrder> orderList;//市场订单
    /**
     * JSON of the last account selection, sent back to the account picker so it can show that
     * selection again.
     */
    private String accountJson = "";//进账账户
    /**
     * Account ids returned by the picker, sent as contact_account_ids with a cash receipt.
     */
    private String accontStr = "";//进账账户
    /**
     * Generated once in initData, so every cash submit from one opening of this screen carries the
     * same id.
     */
    private String received_money_check_id;//收款ID
    private static int CAMERA_REQUEST = 999;// 拍摄照片
    private static int GALLERY_REQUEST = 998;// 选择图片
    private final int SDK_PERMISSION_REQUEST = 127;
    /**
     * Set in takePhoto before any permission prompt, so openCamera reuses the same target file
     * after the permission is granted, and onActivityResult reads the photo from there.
     */
    private String capturePath;
    private SelectPicPopupWindow menuWindow; // 自定义的弹出框类


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Must follow initView because it writes the total into tv_order_total_get_moeny, which
        // initView looks up.
        initData();
        // This same list object is mutated by mHandler and deleteItemImage, each of which calls
        // refreshData2 after the change.
        imageInfoList = new ArrayList<>();
        imageAdapter = new CostApplyImgsAdapter(mContext, imageInfoList);
        final FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(imageAdapter);
    }

    private void initData() {
        Intent intent = getIntent();
        client = (CustClient) intent.getSerializableExtra("client");
        market_order_json = intent.getStringExtra("market_order_json");
        // Orders keep their JSON order; both allocation methods walk them front to back.
        orderList = JSONUtil.fromJson(market_order_json, new TypeToken<List<MarketOrder>>() {
        });
        total_money = intent.getStringExtra("total_money");
        tv_order_total_get_moeny.setText(total_money);
        received_money_check_id = StringUtil.getUUID();
        // The popup's buttons go to itemsOnClick, which dismisses it and starts the camera or
        // gallery path.
        menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
    }

    public void deleteItemImage(int position) {
        // Position must be a valid index into imageInfoList, or remove throws
        // IndexOutOfBoundsException.
        imageInfoList.remove(position);
        imageAdapter.refreshData2(imageInfoList);
    }

    private void initView() {
        rl_type_cash = findRelativeLayoutById(R.id.rl_type_cash);
        rl_type_zhifubao = findRelativeLayoutById(R.id.rl_type_zhifubao);
        rl_pay_money_type = findRelativeLayoutById(R.id.rl_pay_money_type);
        rl_account_in = findRelativeLayoutById(R.id.rl_account_in);
        ll_submit = findLinearLayoutById(R.id.ll_submit);
        et_cash_money = findEditTextById(R.id.et_cash_money);
        et_alipay_money = findEditTextById(R.id.et_alipay_money);
        et_remark = findEditTextById(R.id.et_remark);
        iv_add_img = findImageViewById(R.id.iv_add_img);
        tv_order_total_get_moeny = findTextViewById(R.id.tv_order_total_get_moeny);
        tv_account_in = findTextViewById(R.id.tv_account_in);
        tv_pay_moeny_type_name = findTextViewById(R.id.tv_pay_moeny_type_name);

        rl_type_cash.setOnClickListener(this);
        rl_type_zhifubao.setOnClickListener(this);
        ll_submit.setOnClickListener(this);
        rl_pay_money_type.setOnClickListener(this);
        rl_account_in.setOnClickListener(this);
        // Hidden until a non-Alipay payment mode is chosen in onActivityResult.
        iv_add_img.setVisibility(View.GONE);
        iv_add_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_submit:
                submitMoeny();
                break;
            case R.id.rl_pay_money_type://选择支付方式
                selectOrderPayType();
                break;
            case R.id.rl_account_in://进账账户
                selectAccountIn();
                break;
            case R.id.iv_add_img://添加照片
                selectPhoto();
                break;
            // Reached through the top bar, whose left button listener is this activity (see
            // initTopBar).
            case R.id.btn_topbar_let:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 进账账户
     */
    private void selectAccountIn() {
        Intent intent = new Intent(mContext, GetMoneyAccountSelectActivity.class);
        // Passing the earlier selection back lets the picker restore it.
        if (!TextUtils.isEmpty(accountJson)) {
            intent.putExtra("accountJson", accountJson);

        }
        String cashTemp = et_cash_money.getText().toString().trim();
        if (TextUtils.isEmpty(cashTemp)) {
            cashTemp = "0";
        }
        // Only a cash amount in (0, total] opens the picker. With total 100: empty or 0 shows the
        // enter-amount toast, 120 shows the over-total toast, and 80 opens the picker with
        // total_money set to 80.
        if (Double.parseDouble(cashTemp) == 0) {
            showToastMsg("请先输入线下收款金额");
        } else {
            if (Double.parseDouble(cashTemp) > Double.parseDouble(total_money)) {
                showToastMsg("线下收款金额不能超过收款总额");
            } else {
                intent.putExtra("total_money", cashTemp);
                startActivityForResult(intent, REQUEST_ACCOUNT_IN);
            }
        }
    }

    /**
     * 选择照片
     */
    private void selectPhoto() {
        //显示窗口
        menuWindow.showAtLocation((View) findViewById(R.id.ll_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 拍照
     */
    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String out_file_path = Constant.IM_PIC_DIR;
        File dir = new File(out_file_path);
        // mkdirs makes the photo directory and any missing parents before the camera is asked to
        // write there.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A millisecond timestamp name gives each capture its own file.
        capturePath = Constant.IM_PIC_DIR + System.currentTimeMillis() + ".png";
        // From API 23 the camera permission is requested at run time, so the camera opens only
        // after getPersimmions or onRequestPermissionsResult confirms it.
        if (Build.VERSION.SDK_INT >= 23) {
            getPersimmions();
        } else {
            openCamera();
        }
    }

    @TargetApi(23)
    private void getPersimmions() {
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            // Only the camera permission is checked. If it is already granted the camera opens at
            // once; otherwise the answer arrives in onRequestPermissionsResult with
            // SDK_PERMISSION_REQUEST.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            } else {
                openCamera();
            }
        }
    }

    /**
     * 打开相机
     */
    public void openCamera() {
        if (Build.VERSION.SDK_INT >= 24) {
            File cameraPhoto = new File(capturePath);
            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", cameraPhoto);
            // The grant flags let the camera app write the photo through the content Uri.
            takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takePhotoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(takePhotoIntent, CAMERA_REQUEST);
        } else {
            // Older versions accept a plain file Uri as EXTRA_OUTPUT.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, CAMERA_REQUEST);
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                // 0 is PackageManager.PERMISSION_GRANTED. Only the first result is checked because
                // getPersimmions requests the camera permission alone.
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    openCamera();
                } else {
                    Toast.makeText(getApplicationContext(), "获取相机权限失败，请手动开启", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择图片
     */
    public void picPhoto() {
        Intent intent = UploadImageHandler.selectImageFromLocal(mContext);
        // When UploadImageHandler gives no intent, nothing happens.
        if (intent != null) {
            startActivityForResult(intent, GALLERY_REQUEST);
        }
    }

    /**
     * 选择支付方式
     */
    private void selectOrderPayType() {
        Intent intent = new Intent(this, MarketOrderPayTypeActivity.class);
        // The chosen mode returns as the "mode" extra, handled in onActivityResult.
        startActivityForResult(intent, FLAG_SELECT_MARKET_ORDER_PAY_TYPE);
    }

    /**
     * Created on the main thread, so messages sent from the Timer thread run here. Each what == 1
     * message starts one REQUEST_GET_ORDER_PAYED query, but only while a trade number exists.
     */
    Handler handler = new Handler() {//定时任务
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (!TextUtils.isEmpty(market_order_code_big)) {
                    EDefaultAsyncTask task = new EDefaultAsyncTask(GetMoneyTypeActivity.this, false, GetMoneyTypeActivity.this);
                    task.setTaskId(REQUEST_GET_ORDER_PAYED);
                    task.execute();
                }
            }
            super.handleMessage(msg);
        }

    };

    private void addItemImage(final String picturePath) {
        // Compression runs off the main thread; the new path goes to mHandler with arg1 = 1 as its
        // marker.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String newPath = BitmapUtils.compressScaleImageUpload(picturePath);
                Message msg = new Message();
                msg.arg1 = 1;
                msg.obj = newPath;
                mHandler.sendMessage(msg);
            }
        }).start();
        // Although the thread starts first, mHandler handles its message on the main thread only
        // after this method returns, so dialog is already assigned when mHandler dismisses it.
        dialog = new SpotsDialog(mContext, "图片处理中...");
        dialog.show();
    }

    Timer timer = null;
    private AlertDialog barDialog;

    @Override
    protected void onDestroy() {
        // Cancelling the timer and removing queued what == 1 messages stops status queries from
        // starting after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeMessages(1);
        // Dismissing the QR dialog here keeps it from outliving its window.
        if (barDialog != null && barDialog.isShowing()) {
            barDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == CAMERA_REQUEST) {
            // With EXTRA_OUTPUT set, the camera writes to capturePath instead of returning the
            // image in data, so the path field is what gets processed.
            if (resultCode == RESULT_OK) {
                addItemImage(capturePath);
            }
        } else if (requestCode == GALLERY_REQUEST) {
            if (data != null) {
                Uri uri = data.getData();
                // ImageUtil.getPath turns the gallery Uri into a file path for compression.
                String picturePath = ImageUtil.getPath(this, uri);
                addItemImage(picturePath);
            }
        } else if (requestCode == FLAG_SELECT_MARKET_ORDER_PAY_TYPE) {
            if (resultCode == RESULT_OK) {
                paymentMode = (SalesmanOfPaymentMode) data.getSerializableExtra("mode");
                if (paymentMode != null) {
                    tv_pay_moeny_type_name.setText(paymentMode.getMode_of_payment_name());
                    // The mode name decides the flow. Alipay shows only the online-amount row; any
                    // other mode shows the cash row, the account row and the add-photo button.
                    if (paymentMode.getMode_of_payment_name().contains("支付宝")) {
                        rl_type_zhifubao.setVisibility(View.VISIBLE);
                        rl_type_cash.setVisibility(View.GONE);
                        rl_account_in.setVisibility(View.GONE);
                    } else {
                        rl_type_zhifubao.setVisibility(View.GONE);
                        rl_type_cash.setVisibility(View.VISIBLE);
                        iv_add_img.setVisibility(View.VISIBLE);
                        rl_account_in.setVisibility(View.VISIBLE);
                        iv_add_img.setImageResource(R.drawable.bt_team_add);
                    }
                }
            }
        } else if (requestCode == REQUEST_ACCOUNT_IN) {
            if (resultCode == RESULT_OK) {
                accontStr = data.getStringExtra("accontStr");
                accountJson = data.getStringExtra("accountJson");
                // The label changes only when the picker returned a non-empty account string.
                if (!TextUtils.isEmpty(accontStr)) {
                    tv_account_in.setText("已选择");
                }
            }
        }
    }

    /**
     * 提交收款
     */
    private void submitMoeny() {
        if (SingleClick.isSingle()) {
            String zhifubao = et_alipay_money.getText().toString().trim();
            String cash_money = et_cash_money.getText().toString().trim();
            if (paymentMode == null) {
                showToastMsg("请先选择收款方式");
            } else {
                if (TextUtils.isEmpty(cash_money)) {
                    cash_money = "0";
                }
                if (TextUtils.isEmpty(zhifubao)) {
                    zhifubao = "0";
                }
                // Empty fields count as 0. Cash plus Alipay may equal the total but not exceed it.
                // An amount that is not a number stops the submit with a message.
                double entered;
                try {
                    entered = Double.parseDouble(cash_money) + Double.parseDouble(zhifubao);
                } catch (NumberFormatException e) {
                    showToastMsg("请输入正确的金额");
                    return;
                }
                // With total 100, cash 60 plus online 50 gives 110 and is rejected; 60 plus 40
                // gives 100 and passes.
                if (entered > Double.parseDouble(total_money)) {
                    ToastUtils.show(mContext, "不能超过收款总额：" + total_money);
                } else {
                    if (paymentMode.getMode_of_payment_name().contains("支付宝")) {
                        // Online collection stops at more than 5 orders. The task gets the online
                        // amount and a subject built from the client name.
                        if (orderList != null && orderList.size() > 5) {
                            showToastMsg("在线收款订单，一次性最多5张喔！");
                        } else {
                            EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
                            task.setTaskId(REQUEST_GET_BAR_CODE);
                            task.execute(zhifubao, client.getcrm_cust_client_name() + "收款单");
                        }
                    } else {
                        if (!TextUtils.isEmpty(cash_money)) {
                            HashMap<String, String> cashMap = new HashMap<>();
                            // image_count tells the server how many files follow; fileList keeps
                            // the order of imageInfoList.
                            cashMap.put("image_count", imageInfoList.size() + "");
                            // Splits the entered cash and online money across the orders; see
                            // getMarketOrderIds.
                            cashMap.put("market_order_ids", getMarketOrderIds());
                            cashMap.put("js_cust_id", user.getJs_cust_id());
                            cashMap.put("salesman_id", user.getSalesman_id());
                            cashMap.put("salesman_real_name", user.getSalesman_real_name());
                            cashMap.put("received_total_money", cash_money);
                            cashMap.put("remark", et_remark.getText().toString().trim());
                            cashMap.put("other_cust_id", client.getcrm_cust_client_id());
                            cashMap.put("other_cust_name", client.getcrm_cust_client_name());
                            cashMap.put("contact_account_ids", accontStr);// 进账账户
                            cashMap.put("dev_type", "1");
                            cashMap.put("mode_of_payment_name", paymentMode.getMode_of_payment_name());
                            cashMap.put("mode_of_payment_id", paymentMode.getMode_of_payment_id());
                            cashMap.put("received_money_check_id", received_money_check_id);
                            List<File> fileList = new ArrayList<>();
                            for (int i = 0; i < imageInfoList.size(); i++) {
                                String path = imageInfoList.get(i).getImage_path();
                                File file = new File(path);
                                fileList.add(file);
                            }
                            // On success the screen closes with RESULT_OK so the caller can
                            // refresh.
                            httpHelper.postMultipart(Constant.APIURL.QUERY_RECEIVED_MONEY_APPLY_BY_PICS, cashMap, fileList, new SpotsCallBack<String>(mContext, "数据提交中") {
                                @Override
                                public void onSuccess(Response response, String datas) {
                                    showToastMsg("收款成功！", 1);
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                        } else {
                            showToastMsg("收款金额不能为空！");
                        }
                    }
                }
            }
        }

    }

    @Override
    public Object onTask(Context context, int taskId, Object... params) throws Exception {
        Result result = new Result();
        HashMap<String, Object> cashMap = new HashMap<>();
        // Empty cash is sent as "0", both as xian_kuan and as received_total_money.
        String cash_money = et_cash_money.getText().toString().trim();
        if (TextUtils.isEmpty(cash_money)) {
            cash_money = "0";
        }
        switch (taskId) {
            case REQUEST_GET_BAR_CODE:// 扫码支付
                String total_amount = params[0] + "";
                String subject = params[1] + "";
                // A new trade number replaces the old one on each request, so later polls ask
                // about the most recent code only.
                market_order_code_big = DateUtil.getOrderNum();//订单编号
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("total_amount", total_amount);
                hashMap.put("subject", subject);
                hashMap.put("out_trade_no", market_order_code_big);
                hashMap.put("salesman_name", user.getCust_name());
                hashMap.put("salesman_id", user.getSalesman_id());
                // Sends order ids without amounts; see getMarketOrderIdsByAliPay.
                hashMap.put("market_order_ids", getMarketOrderIdsByAliPay());
                hashMap.put("cust_id", client.getcust_id());
                hashMap.put("yu_e", "0");
                hashMap.put("xian_kuan", cash_money);
                hashMap.put("mode_of_payment_name", paymentMode.getMode_of_payment_name());
                hashMap.put("mode_of_payment_id", paymentMode.getMode_of_payment_id());
                hashMap.put("remark", et_remark.getText().toString().trim());
                // 从服务端拿到二维码的访问路径
                result = httpClient.post(Constant.APIURL.GET_MONEY_BY_MARKET_ORDER, hashMap,
                        Result.class);
                break;
            case REQUEST_GET_ORDER_PAYED:// 查询订单是否已经支付
                HashMap<String, Object> hashMap2 = new HashMap<>();
                // Polling asks only by the stored trade number.
                hashMap2.put("out_trade_no", market_order_code_big);
                result = httpClient.post(Constant.APIURL.GET_MONEY_BY_MARKET_PAYED, hashMap2,
                        Result.class);
                break;
            case EXECUTE_PAY_BY_CASH:// 线下付款
                cashMap.put("market_order_ids", getMarketOrderIds());
                cashMap.put("js_cust_id", user.getJs_cust_id());
                cashMap.put("salesman_id", user.getSalesman_id());
                cashMap.put("salesman_real_name", user.getSalesman_real_name());
                cashMap.put("received_total_money", cash_money);
                cashMap.put("remark", et_remark.getText().toString().trim());
                cashMap.put("other_cust_id", client.getcrm_cust_client_id());
                cashMap.put("other_cust_name", client.getcrm_cust_client_name());
                cashMap.put("contact_account_ids", accontStr);// 进账账户
                cashMap.put("dev_type", "1");
                // A bitmap, if present, is sent inline as PNG text; flag 0 is Base64.DEFAULT,
                // which inserts line breaks.
                if (realBitmap != null) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    realBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    //返回字节数组
                    byte[] b = bos.toByteArray();
                    String img = (new String(Base64.encodeToString(b, 0)));
                    cashMap.put("remark_img", img);
                }
                cashMap.put("mode_of_payment_name", paymentMode.getMode_of_payment_name());
                cashMap.put("mode_of_payment_id", paymentMode.getMode_of_payment_id());
                result = httpClient.post(Constant.APIURL.QUERY_RECEIVED_MONEY_APPLY, cashMap, Result.class);
                break;
            case TASK_GET_CLIENT:// 根据主体ID查找主体
                HashMap<String, Object> clientMap = new HashMap<>();
                clientMap.put("crm_cust_client_id", client.getcrm_cust_client_id());
                result = httpClient.post(Constant.APIURL.QUERY_GET_CLIENT_BY_ID, clientMap,
                        Result.class);
                break;
            case TASK_GET_MOENY_SALESMAN:// 查询扫码收款的渠道商
                HashMap<String, Object> salseManMap = new HashMap<>();
                salseManMap.put("cust_id", client.getcust_id());
                salseManMap.put("salesman_id", user.getSalesman_id());
                result = httpClient.post(Constant.APIURL.QUERY_GET_MONEY_BY_SALESMAN,
                        salseManMap, Result.class);
                break;
            default:
                // An unknown id yields null, which onAfterTask ignores.
                result = null;
                break;
        }
        return result;
    }

    /**
     * 获取市场订单ID
     *
     * @return
     */
    private String getMarketOrderIds() {
        // Money is cash plus online and is spent on each order's credit amount in list order. The
        // order where it runs out gets what is left, and the loop stops. For example, with 150 and
        // orders A 100, B 80, C 50: A leaves 50, so it gets "A:100"; B gives -30, so it gets back
        // the 50 and "B:50"; C is skipped. Amounts are rounded to 2 places by NumberUtil.RoundNum.
        String market_order_ids = "";
        String cash = et_cash_money.getText().toString().trim();
        String online = et_alipay_money.getText().toString().trim();
        String use_money = "0";
        if (TextUtils.isEmpty(cash)) {
            cash = "0";
        }
        if (TextUtils.isEmpty(online)) {
            online = "0";
        }
        if (TextUtils.isEmpty(use_money)) {
            use_money = "0";
        }
        Double total_money_get = Double.parseDouble(cash) + Double.parseDouble(online) + Double.parseDouble(use_money);
        for (MarketOrder order : orderList) {
            String crete_pay = order.getCredit_pay_money();
            if (TextUtils.isEmpty(crete_pay)) {
                crete_pay = "0";
            }
            total_money_get = total_money_get - Double.parseDouble(crete_pay);
            // Remaining exactly 0 also ends here, so an order paid off to the cent is the last one
            // listed.
            if (total_money_get <= 0) {
                total_money_get = total_money_get + Double.parseDouble(crete_pay);
                market_order_ids += order.getMarket_order_id() + ":" + NumberUtil.RoundNum(total_money_get + "", 2);
                break;
            } else {
                market_order_ids += order.getMarket_order_id() + ":" + NumberUtil.RoundNum(crete_pay + "", 2) + ",";
            }
        }
        // Only when the money outlasts every order does the string end with a comma, which is cut
        // here. An empty order list gives "".
        if (!TextUtils.isEmpty(market_order_ids) && market_order_ids.endsWith(",")) {
            market_order_ids = market_order_ids.substring(0, market_order_ids.lastIndexOf(","));
        }

        return market_order_ids;
    }

    /**
     * 用于支付宝回调，避免向后台传多余的id
     *
     * @return
     */
    private String getMarketOrderIdsByAliPay() {
        // Walks the orders the same way as getMarketOrderIds but lists ids only, including the
        // order that uses up the money. With 150 and orders 100, 80, 50 the result is the first
        // two ids. Unlike getMarketOrderIds, a trailing comma stays when the money covers every
        // order.
        String market_order_ids = "";
        String cash = et_cash_money.getText().toString().trim();
        String online = et_alipay_money.getText().toString().trim();
        String use_money = "0";
        if (TextUtils.isEmpty(cash)) {
            cash = "0";
        }
        if (TextUtils.isEmpty(online)) {
            online = "0";
        }
        if (TextUtils.isEmpty(use_money)) {
            use_money = "0";
        }
        Double total_money_get = Double.parseDouble(cash) + Double.parseDouble(online) + Double.parseDouble(use_money);
        for (MarketOrder order : orderList) {
            String crete_pay = order.getCredit_pay_money();
            if (TextUtils.isEmpty(crete_pay)) {
                crete_pay = "0";
            }
            total_money_get = total_money_get - Double.parseDouble(crete_pay);
            if (total_money_get > 0) {
                market_order_ids += order.getMarket_order_id() + ",";
            } else {
                market_order_ids += order.getMarket_order_id();
                break;
            }
        }
        return market_order_ids;
    }


    @Override
    public void onAfterTask(Context context, int taskId, Object res) {
        // A null result, such as from an unknown task id, is dropped silently.
        if (res != null) {
            Intent intent = new Intent();
            final Result result = (Result) res;
            // Only code "000000" takes the per-task branches; any other code shows the server
            // message and re-enables the submit button.
            if (result.getCode().equals("000000")) {
                switch (taskId) {
                    case REQUEST_GET_BAR_CODE:// 扫码支付
                        String msg = result.getMsg();
                        // The message text is encoded as a 500 by 500 QR bitmap.
                        showBar(msg, 500, 500);
                        // Cancelling any earlier timer keeps a repeated submit from running two
                        // pollers at once.
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = new Timer();
                        // First poll after 10 seconds, then every 5 seconds. The TimerTask runs on
                        // its own thread, so it only posts what = 1 to handler, which starts the
                        // query on the main thread.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Message m = new Message();
                                m.what = 1;
                                // 通知handler执行timerTask表示的任务
                                handler.sendMessage(m);
                            }
                        }, 10000, 5000);
                        break;
                    case TASK_GET_MOENY_SALESMAN:// 渠道商
                        List<ContactSalesman> list = result.getResult(new TypeToken<List<ContactSalesman>>() {
                        });
                        if (list.size() > 0) {// 是渠道商
                            getMoneyFlag = "1";// 赋值
                        }
                        break;
                    case REQUEST_GET_ORDER_PAYED:// 查询订单是否 已经支付
                        // A client in the result means the trade was paid. Polling stops, and the
                        // updated client goes back to the caller.
                        if (result.getResult(CustClient.class) != null) {
                            showToastMsg("收款成功！", 1);
                            client = result.getResult(CustClient.class);
                            timer.cancel();
                            intent.putExtra("client", client);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        break;
                    case TASK_GET_CLIENT:// 根据主体ID查询主体信息
                        if (result.getResult(CustClient.class) != null) {
                            client = result.getResult(CustClient.class);
                        }
                        break;
                    case EXECUTE_PAY_BY_CASH:
                        // Finishes like the multipart path, but with an empty result intent.
                        showToastMsg("收款成功！", 1);
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    default:
                        break;
                }
            } else {
                showToastMsg(result.getMsg());
                ll_submit.setEnabled(true);
            }
        }
    }

    /**
     * 初始化布局
     *
     * @return
     */
    @Override
    public int setLayout() {
        return R.layout.activity_get_money_type;
    }

    @Override
    public void initTopBar() {
        // Registering this activity as the left-button listener routes its clicks into onClick's
        // btn_topbar_let case.
        mTopBar = (TopBar) findViewById(R.id.topbar_get_money_type);
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(false);
        mTopBar.setLeftButtonOnClickListener(this);
        mTopBar.setTitelText("选择支付方式");
    }

    /**
     * 扫码显示二维码
     *
     * @param url 二维码路径
     */
    private void showBar(String url, int width, int height) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请用支付宝扫码付款");
        ImageView view = new ImageView(this);
        // ImageUtil.createQRImage renders the given text at the given pixel size.
        view.setImageBitmap(ImageUtil.createQRImage(url, width, height));
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // Touching outside does not close the dialog. It is kept in barDialog so onDestroy can
        // dismiss it; closing it does not stop the timer.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        barDialog = dialog;
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The popup is closed before the camera or gallery screen starts.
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
    /**
     * Progress dialog shown by addItemImage while a photo is compressed; mHandler dismisses it.
     */
    private SpotsDialog dialog;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg1 == 1 marks a finished compression; obj holds the compressed file's path.
            if (msg.arg1 == 1) {
                ImageInfo imageInfo = new ImageInfo();
                String newPath = msg.obj.toString();
                imageInfo.setImage_path(newPath);
                File imageFile = new File(newPath);
                imageInfo.setImage_name(imageFile.getName());
                // The size is stored as a formatted string, and is_local_image "1" marks the image
                // as a local file.
                imageInfo.setImage_size(NumberUtil.toFileSize(imageFile.length()));
                imageInfo.setIs_local_image("1");
                imageInfoList.add(imageInfo);
                imageAdapter.refreshData2(imageInfoList);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    };

}
