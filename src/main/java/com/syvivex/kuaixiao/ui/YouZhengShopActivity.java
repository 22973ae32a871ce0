/*
 * A checkout screen where an operator picks a store, scans or types barcodes, and builds a list of
 * goods to submit as one order. The stores arrive as a JSON list in the "clientJson" intent extra,
 * and the selected store is kept in client. Each barcode is looked up on the server with the ids
 * of that store and of the user, and the returned item is merged into goodsList, which backs the
 * list adapter. After every change the total is recomputed from price times count and shown in red
 * in the top bar title. Submitting wraps goodsList in a single Cart and opens the order
 * confirmation screen; its result clears the list.
 */
package com.syvivex.kuaixiao.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.YouZhengGetMoneyAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.kuaixiao.util.NumberUtil;
import com.syvivex.kuaixiao.util.StringUtil;
import com.syvivex.shop.ShopClientOrderConfirmActivity;
import com.syvivex.shop.bean.Cart;
import com.syvivex.shop.http.SimpleCallback;
import com.syvivex.shop.utils.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * Handles the top bar back button through onClick and row taps on the goods list through
 * onItemClick.
 */
public class YouZhengShopActivity extends EBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @ViewInject(R.id.tv_salesman_name)
    private TextView tv_salesman_name;// 操作员
    @ViewInject(R.id.rl_shop_name)
    private RelativeLayout rl_shop_name;//门店名字布局
    @ViewInject(R.id.tv_shop_name)
    private TextView tv_shop_name;//门店名字
    @ViewInject(R.id.et_search)
    private EditText et_search;
    @ViewInject(R.id.lv_market_order)
    private ListView lv_market_order;
    @ViewInject(R.id.tv_storage_name)
    private TextView tv_storage_name;// 仓库
    @ViewInject(R.id.btn_pay_over)
    private Button btn_pay_over;// 支付完成
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;// 提交
    @ViewInject(R.id.btn_code)
    private Button btn_code;// 扫描条码
    @ViewInject(R.id.btn_print)
    private Button btn_print;
    @ViewInject(R.id.rl_get_money)
    private RelativeLayout rl_get_money;

    /**
     * The adapter is built over this same list in onCreate; code here changes the entries and then
     * calls refreshData to redraw them.
     */
    private List<GoodsInfo> goodsList = new ArrayList<>();
    private YouZhengGetMoneyAdapter mAdapter;

    /**
     * Request code for the barcode scanner, matched in onActivityResult.
     */
    private final int REQUEST_SEARCH_GOODS_BAR = 1;
    /**
     * Matched in onRequestPermissionsResult to continue to the scanner once the camera is allowed.
     */
    private final int SDK_PERMISSION_REQUEST = 127;// Android6.0权限请求码

    /**
     * Countdown shared by taskOpenCamera's thread and the handler. taskOpenCamera starts a
     * countdown only when this is 2, and the handler sets it back to 2 when the countdown ends.
     */
    private int i = 2;// 计时器

    private CustClient client;
    /**
     * Position of the selected store in the clientJson list; the store dialog opens with this row
     * checked.
     */
    private int clientIndex = 0;

    @OnClick(R.id.btn_pay_over)
    public void btn_pay_overClick(View v) {
        // Closes the screen without sending anything.
        finish();
    }

    @OnClick(R.id.btn_code)
    public void btn_codeClick(View v) {
        // From API 23 the camera permission must be granted at run time; older versions open the
        // scanner directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 版本判断。
            getPersimmions();
        } else {
            openCamera();
        }
    }

    @OnClick(R.id.rl_get_money)
    public void rl_get_money_typeClick(View v) {
        // Parses the extra again on each tap; the dialog appears only when at least one store is
        // present.
        String clientJson = getIntent().getStringExtra("clientJson");
        List<CustClient> list = JSONUtil.fromJson(clientJson, new TypeToken<List<CustClient>>() {
        });

        if (list != null && list.size() > 0) {
            String[] multi_list = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                multi_list[i] = list.get(i).getcrm_cust_client_name();
            }
            showDistributeDailog(multi_list);
        }
    }

    @OnClick(R.id.bt_home_search)
    public void bt_home_searchClick(View v) {
        // Manual entry goes through the same lookup as a scanned code.
        String barcode = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(barcode)) {
            showToastMsg("条码不能为空！");
        } else {
            parseCodeResult(barcode);
        }
    }

    /**
     * 显示门店列表弹框
     *
     * @param multi_list
     */
    private void showDistributeDailog(final String[] multi_list) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("门店列表");
        builder.setIcon(R.drawable.icon_jskx);
        // A tap updates clientIndex at once, so a tap followed by Cancel is still checked the next
        // time the dialog opens.
        builder.setSingleChoiceItems(multi_list, clientIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clientIndex = which;
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 显示选中的门店
                List<CustClient> list = JSONUtil.fromJson(getIntent().getStringExtra("clientJson"), new TypeToken<List<CustClient>>() {
                });
                // Replaces client, which changes the ids used by later lookups and by submit;
                // goods already in the list are kept.
                client = list.get(clientIndex);
                tv_shop_name.setText(multi_list[clientIndex]);
            }
        }).setNegativeButton("取消", null);
        builder.create().show();
    }

    @OnClick(R.id.btn_print)
    public void btn_printClick(View v) {
        // Empties the cart and resets the title to the total of an empty list.
        goodsList.clear();
        mAdapter.refreshData(goodsList);
        resetTitle(getTotalPrice());
    }

    @TargetApi(23)
    private void getPersimmions() {
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            // 相机权限
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }

            // The scanner opens directly when nothing is missing; otherwise it opens from the
            // permission callback.
            if (permissions.size() > 0) {
                requestPermissions(
                        permissions.toArray(new String[permissions.size()]),
                        SDK_PERMISSION_REQUEST);
            } else {// 权限已全部授予
                openCamera();
            }
        }
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                // 如果请求被中断，grantResults为空
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//授权成功---获取相机权限成功
                    openCamera();
                } else {// 授权失败
                    Toast.makeText(
                            getApplicationContext(),
                            "获取相机权限失败，请手动开启", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first store is the default, so clientJson must hold at least one entry for
        // list.get(0) to succeed. user, mContext, mTopBar and httpHelper come from the base
        // activity.
        String clientJson = getIntent().getStringExtra("clientJson");
        List<CustClient> list = JSONUtil.fromJson(clientJson, new TypeToken<List<CustClient>>() {
        });
        client = list.get(0);

        tv_salesman_name.setText("操作员：" + user.getSalesman_real_name());
        goodsList.clear();
        mTopBar.setTitelText("收银台");
        tv_shop_name.setText(client.getcrm_cust_client_name());
        // The header is added as not selectable, which shifts every goods row by one position in
        // onItemClick.
        lv_market_order.addHeaderView(View.inflate(this, R.layout.head_get_money, null), null, false);
        mAdapter = new YouZhengGetMoneyAdapter(mContext, goodsList);
        lv_market_order.setAdapter(mAdapter);
        lv_market_order.setOnItemClickListener(this);
    }

    /**
     * 初始化标题栏
     */
    @Override
    public void initTopBar() {
        // The back button is routed to this class's onClick, which finishes on btn_topbar_let.
        mTopBar = (TopBar) findViewById(R.id.toolbar);
        mTopBar.showLeftButton(true);
        // 隐藏右边按钮
        mTopBar.showRightButton(false);
        // 点击返回按钮事件
        mTopBar.setLeftButtonOnClickListener(this);
        // 设置标题栏的文本
        mTopBar.setTitelText("收银台");
    }

    /**
     * 点击提交
     *
     * @param v
     */
    @OnClick(R.id.btn_submit)
    public void btn_submitClick(View v) {
        // Builds one Cart from the selected store's cust_id and the user's name and salesman
        // fields, with carryFlee "0". The goods are sent twice: inside the cart and on their own
        // as goodsJson.
        if (goodsList != null && goodsList.size() != 0) {
            List<Cart> carts = new ArrayList<>();
            Cart cart = new Cart();
            cart.carryFlee = "0";
            cart.cust_id = client.getcust_id();
            cart.cust_name = user.getJs_cust_name();
            cart.goods_list = goodsList;
            cart.isChecked = true;
            cart.salesman_id = user.getSalesman_id();
            cart.salesman_real_name = user.getSalesman_real_name();
            carts.add(cart);
            Intent intent = new Intent(mContext, ShopClientOrderConfirmActivity.class);
            intent.putExtra("goodsJson", JSONUtil.toJson(goodsList));
            intent.putExtra("cartJson", JSONUtil.toJson(carts));
            intent.putExtra("client", client);
            // Request code 6 is handled in onActivityResult, which clears the cart whatever the
            // result code.
            startActivityForResult(intent, 6);
        } else {
            ToastUtils.show(mContext, "请先扫码商品");
        }
    }

    /**
     * 打开扫描界面扫描条码
     */
    private void openCamera() {
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivityForResult(intent, REQUEST_SEARCH_GOODS_BAR);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The scanner reports result_type 1 with the text in result_string, or 2 on a decode
        // failure; any other type is ignored.
        if (requestCode == REQUEST_SEARCH_GOODS_BAR) {// 扫描条码回调
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    parseCodeResult(result);
                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtils.show(mContext, "解析条码失败");
                }
            }
            return;
        } else if (6 == requestCode) {
            // Resets the screen after the confirmation screen returns, so the next sale starts
            // empty.
            goodsList.clear();
            mAdapter.refreshData(goodsList);
            resetTitle(getTotalPrice());
        }
    }

    /**
     * 扫码成功, 添加条码到列表中
     *
     * @param result
     */
    private void parseCodeResult(String result) {
        // The lookup is priced for the currently selected store: its grade id and client id go
        // along with the user's customer and salesman ids.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("goods_code", result);
        hashMap.put("cust_id", user.getJs_cust_id());
        hashMap.put("cust_grade_id", client.getcust_grade_id());
        hashMap.put("salesman_id", user.getSalesman_id());
        hashMap.put("client_id", client.getcrm_cust_client_id());

        httpHelper.get(Constant.APIURL.GET_SHOP_GOODS_BY_CODE, hashMap, new SimpleCallback<GoodsInfo>(mContext) {
            @Override
            public void onSuccess(Response response, GoodsInfo goods) {
                // Each scan counts as one unit. goods_type "1" is what onItemClick needs in order
                // to fill the edit dialog with price, unit and count.
                if (goods != null) {
                    goods.setGoods_count("1");
                    goods.setGoods_type("1");
                    goods.setGoods_count("1");
                    addGoodsCart(goods);
                } else {
                    ToastUtils.show(mContext, "该条码暂无商品！");
                }
            }
        });
    }

    /**
     * 开始执行计时器的任务
     */
    private void taskOpenCamera() {
        // Opens the scanner after a short delay. The thread posts -9 about once a second while i
        // is above zero, then posts -8, and the handler opens the scanner on the main thread.
        // Starting from i = 2 it posts -9, sleeps, i becomes 1, posts -9, sleeps, i becomes 0,
        // then posts -8, which gives roughly two seconds.
        if (i == 2) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (i > 0) {
                        handler.sendEmptyMessage(-9);

                        if (i <= 0) {
                            break;
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        i--;
                    }
                    handler.sendEmptyMessage(-8);
                }
            }).start();
        }
    }

    /**
     * Created with the no-argument constructor during activity construction, so messages run on
     * the main thread's looper. -9 does nothing visible.
     */
    Handler handler = new Handler() {
        // -9: 计时中，-8: 计时结束后打开扫描界面
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -9) {
            } else if (msg.what == -8) {
                i = 2;
                openCamera();
            }
        }
    };

    /**
     * 选择一个商品添加到购物车
     *
     * @param goods
     */
    private void addGoodsCart(GoodsInfo goods) {
        // Merges by goods_info_id. For example, a row holding 3 units plus a new scan of 1 gives
        // 4; when is_link_virtual_stock is "0" and the scanned goods_stock is "3", a toast is
        // shown and the row stays at 3. On a merge the row's price is replaced by the newly
        // returned price; unmatched goods are appended through the adapter.
        boolean flag = false;
        for (int i = 0; i < goodsList.size(); i++) {
            if (goods.getGoods_info_id().equals(goodsList.get(i).getGoods_info_id())) {
                int temp = Integer.parseInt(goodsList.get(i).getGoods_count());
                temp += Integer.parseInt(goods.getGoods_count());

                if (!TextUtils.isEmpty(goods.getIs_link_virtual_stock())) {
                    if ("0".equals(goods.getIs_link_virtual_stock())) {
                        if (temp > Integer.parseInt(goods.getGoods_stock())) {
                            ToastUtils.show(mContext, "不能超过库存数量" + goods.getGoods_stock());
                            return;
                        }
                    }
                }

                // Counts are kept as strings, so they are parsed for the sum and stored back as
                // text.
                goodsList.get(i).setGoods_count(temp + "");
                goodsList.get(i).setPrice(goods.getPrice());
                flag = true;
                break;
            }
        }

        if (flag) {
            mAdapter.refreshData(goodsList);
        } else {
            mAdapter.addT(goods);
        }
        resetTitle(getTotalPrice());
    }

    /**
     * 修改某一条商品列表中的商品信息
     *
     * @param goods_info_id
     * @param is_link_virtual_stock
     * @param goods_count
     * @param price
     */
    private void updateGoodsCart(String goods_info_id, String is_link_virtual_stock, String goods_count, String price) {
        // A count of 0 removes the row. postion ends at the last matching index and stays 0 when
        // nothing matches.
        if (Integer.parseInt(goods_count) == 0) {// 移除该条数据
            int postion = 0;
            for (int i = 0; i < goodsList.size(); i++) {
                if (goods_info_id.equals(goodsList.get(i).getGoods_info_id())) {
                    postion = i;
                }
            }
            mAdapter.remove(postion);
            mAdapter.refreshData(goodsList);
        } else {// 修改该条数据
            // Checks stock against the row's own goods_stock. When the limit is exceeded the
            // method returns before the refresh and resetTitle, so the row and the total stay as
            // they were.
            for (int i = 0; i < goodsList.size(); i++) {
                if (goods_info_id.equals(goodsList.get(i).getGoods_info_id())) {
                    int temp = Integer.parseInt(goods_count);
                    if (!TextUtils.isEmpty(is_link_virtual_stock)) {
                        if ("0".equals(is_link_virtual_stock)) {
                            if (temp > Integer.parseInt(goodsList.get(i).getGoods_stock())) {
                                ToastUtils.show(mContext, "不能超过库存数量" + goodsList.get(i).getGoods_stock());
                                return;
                            }
                        }
                    }
                    goodsList.get(i).setGoods_count(temp + "");
                    goodsList.get(i).setPrice(price);
                }
            }
            mAdapter.refreshData(goodsList);
        }
        resetTitle(getTotalPrice());
    }

    /**
     * 计算商品的总价格
     *
     * @return
     */
    public String getTotalPrice() {
        // BigDecimal keeps decimal prices exact. For example, 2.50 × 3 + 1.20 × 2 gives 9.90
        // before rounding to two places. Each row's price and count must parse as numbers, or the
        // BigDecimal constructor throws NumberFormatException.
        BigDecimal totalPrice = new BigDecimal("0.00");
        for (int i = 0; i < goodsList.size(); i++) {
            totalPrice = totalPrice.add(new BigDecimal(goodsList.get(i).getPrice())
                    .multiply(new BigDecimal(goodsList.get(i).getGoods_count())));
        }
        return NumberUtil.RoundNum(totalPrice.toString(), 2);
    }

    private void resetTitle(String totalPrice) {
        // The label "收银台" has three characters followed by four spaces, so offset 5 falls inside
        // the spaces. The label keeps its normal color and the rest, from the spaces through the
        // amount, is red.
        String title = "收银台" + "    总金额：" + StringUtil.nvl(NumberUtil.DoubleSave2Point(Double.parseDouble(totalPrice)));
        // 设置标题栏的文本
        mTopBar.setTitelText(title);

        SpannableStringBuilder style = new SpannableStringBuilder(title);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        style.setSpan(redSpan, 5, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The plain text is set first through the top bar, then replaced with the colored version
        // on the title view itself.
        mTopBar.getTitleTextView().setText(style);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_youzheng_shop;
    }

    @Override
    public void onClick(View v) {
        // Only the top bar back button is handled here.
        switch (v.getId()) {
            case R.id.btn_topbar_let:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one for the non-selectable header row.
        final GoodsInfo goods = mAdapter.getData(position - 1);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("修改商品");
        View view2 = View.inflate(this, R.layout.alert_update_wait_accept_order_goods_info, null);

        ImageView iv_goods_count_substract = (ImageView) view2
                .findViewById(R.id.iv_goods_count_substract);
        ImageView iv_goods_count_add = (ImageView) view2.findViewById(R.id.iv_goods_count_add);

        final TextView tv_gooods_name = (TextView) view2.findViewById(R.id.tv_gooods_name);
        final TextView tv_goods_contains_one = (TextView) view2.findViewById(R.id.tv_goods_contains_one);
        final EditText et_goods_price = (EditText) view2.findViewById(R.id.et_goods_price);
        final TextView tv_goods_unit = (TextView) view2.findViewById(R.id.tv_goods_unit);
        final EditText et_goods_count = (EditText) view2.findViewById(R.id.et_goods_count);

        // The price field is read-only, so confirming passes the row's current price back
        // unchanged.
        et_goods_price.setEnabled(false);

        tv_gooods_name.setText(goods.getGoods_name());
        String whole_contains_one_other = goods.getWhole_contains_one() + goods.getUnit() + "/"
                + goods.getWhole_unit();
        tv_goods_contains_one.setText("规格：" + whole_contains_one_other);

        String goods_type = goods.getGoods_type();
        // The fields are filled only for goods_type "1", which parseCodeResult sets on every
        // scanned item.
        if ("1".equals(goods_type)) {
            et_goods_price.setText(goods.getPrice());
            tv_goods_unit.setText(goods.getUnit() + ">");
            et_goods_count.setText(goods.getGoods_count());
        }

        iv_goods_count_substract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_goods_count.getText().toString())) {
                    ToastUtils.show(mContext, "数量不能为空！");
                } else {
                    int temp = Integer.parseInt(et_goods_count.getText().toString());
                    // Minus stops at 0; confirming 0 removes the row through updateGoodsCart.
                    if (temp != 0) {
                        et_goods_count.setText((temp - 1) + "");
                    }
                }
            }
        });

        iv_goods_count_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_goods_count.getText().toString())) {
                    ToastUtils.show(mContext, "数量不能为空！");
                } else {
                    // The count text is parsed as an integer, so non-numeric text throws
                    // NumberFormatException.
                    int temp = Integer.parseInt(et_goods_count.getText().toString());
                    et_goods_count.setText((temp + 1) + "");
                }
            }
        });

        builder.setView(view2);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both fields must be non-empty; the count is then parsed with Integer.parseInt
                // inside updateGoodsCart.
                if (TextUtils.isEmpty(et_goods_count.getText().toString())) {
                    ToastUtils.show(mContext, "数量不能为空！");
                } else if (TextUtils.isEmpty(et_goods_price.getText().toString())) {
                    ToastUtils.show(mContext, "单价不能为空！");
                } else {
                    String price = et_goods_price.getText().toString();
                    String goods_count = et_goods_count.getText().toString();
                    updateGoodsCart(goods.getGoods_info_id(), goods.getIs_link_virtual_stock(), goods_count, price);
                }
            }
        });

        builder.create().show();

    }


}
