/*
 * Shows one market order waiting for acceptance review, lets the reviewer change line prices and
 * counts, and sends the review decision to the server. initData reads the MarketOrder from the
 * launching Intent, fills the views and starts a task that loads the order's goods lines, while
 * requestClientOverCredit asks separately for a credit warning. Each review button starts a task
 * with its own id; onTask switches on that id to build the HTTP request, and onAfterTask switches
 * on it again to refresh the list or finish with RESULT_OK. A long press on a line opens an edit
 * dialog that writes its changes into the shared goodsList, which both the adapter and the pass
 * request read.
 */
package com.syvivex.kuaixiao.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.WaitAcceptMarketOrderGoodsAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.im_tools.DialogCreator;
import com.syvivex.kuaixiao.model.AcceptOrder;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.model.MarketOrder;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.model.Storage;
import com.syvivex.kuaixiao.model.WaitAcceptMarketGoodsOrder;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.kuaixiao.util.NumberUtil;
import com.syvivex.kuaixiao.util.StringUtil;
import com.syvivex.kuaixiao.util.WindowUtil;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.utils.OnSingleClickListener;
import com.syvivex.shop.utils.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 *          待审核——订单详情
 */
public class WaitAcceptMarketOrderDetailActivity extends EBaseActivity implements OnClickListener,OnItemLongClickListener{

    /**
     * Task ids handed to EDefaultAsyncTask. onTask and onAfterTask both switch on them, so each
     * value must stay distinct.
     */
    private final int TASK_LOAD_ORDER_GOODS = 0;
    private final int TASK_ACCEPT_UP 		= 1;
    private final int TASK_ACCEPT_CANCLE = 2;
    private final int TASK_ACCEPT_PASS 	    = 3;
    private final int TASK_ACCEPT_BACK    = 4;
    /**
     * Request code for the storage picker. onActivityResult acts only when this code comes back
     * together with RESULT_OK.
     */
    private static final int FLAG_SELECT_STORAGE = 0;

    private Button btn_access_up,btn_accept_cancel,btn_accept_pass;
    private TextView tv_order_detail_client_name, tv_storage_name,tv_totalPrice;
    private TextView tv_order_creator,tv_zongjian_remak,tv_jingli_remak;
    private TextView tv_order_salesman,tv_order_remark,tv_order_detail_client_address, tv_order_detail_code;
    
    private ListView lv_order_detail_goodslist;

    /**
     * Order under review, taken from the Intent in initData. Almost every other method reads it,
     * and the storage picker updates its storage id and name.
     */
    private MarketOrder order;
    /**
     * Held in a field so the click listener, which is built before the dialog exists, can cancel
     * it.
     */
    private Dialog mDialog;
    private EditText et_goods_count, et_goods_price;
    /**
     * Goods line currently open in the edit dialog, set on long press. The dialog listeners and
     * getWholeContainsUint read and change this shared object directly.
     */
    private WaitAcceptMarketGoodsOrder goods;
    /**
     * Lines of the order. Both the load task and the storage re-query replace this list outright.
     * The pass task serializes it, so dialog edits exist only in these objects until the pass
     * request is sent.
     */
    private List<WaitAcceptMarketGoodsOrder> goodsList;
    private WaitAcceptMarketOrderGoodsAdapter goodsAdapter;
    @ViewInject(R.id.tv_credit_apply_state)
    private TextView tv_credit_apply_state;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initData, which writes into the views initViews looks up. The
        // credit query goes last because it reads order, which initData sets.
        super.onCreate(savedInstanceState);
        initViews();
        initData();

        requestClientOverCredit();
    }

    @OnClick(R.id.tv_order_flag)
    public void tv_order_flagClick(View view){
        //打开账期申请Activity
        openCreditApplyActivity();
    }


    @ViewInject(R.id.tv_order_flag)
    private TextView tv_order_flag;
    /**
     * Raw credit warning from the server, kept without the ampersand filtering used for display
     * and passed on to the credit apply screen. It stays empty until the query returns a warning.
     */
    private String creditErrorMsg = "";
    /**
     * 查询客户超期信息
     */
    private void requestClientOverCredit() {
        // Sends the customer, merchant and order ids. A null or empty reply map leaves both the
        // state line and the warning line as the layout set them.
        HashMap<String,String> params = new HashMap<>();
        params.put("other_cust_id",order.getOther_cust_id());//客户id
        params.put("js_cust_id",order.getCust_id());//微客商id
        params.put("market_order_id",order.getMarket_order_id());//订单id
        httpHelper.get(Constant.APIURL.QUERY_CLIENT_OVER_CREDITSTR, params, new SpotsCallBack<Map<String, String>>(mContext) {
            @Override
            public void onSuccess(Response response, Map<String, String> map) {
               if(map != null && map.size() > 0){
                   String data = map.get("check_credit_info");//检查客户超限错误提示
                   String get_credit_apply_state = map.get("get_credit_apply_state");//客户账期额度审核状态
                   // The credit review state line appears only when the server returns a non-empty
                   // state.
                   if(!TextUtils.isEmpty(get_credit_apply_state)){
                       tv_credit_apply_state.setText("账期账额审核状态："+get_credit_apply_state);
                       tv_credit_apply_state.setVisibility(View.VISIBLE);
                   }

                   if(!TextUtils.isEmpty(data)){
                    // Only the displayed copy has ampersands removed. For example, a warning a&b
                    // shows as ab, while creditErrorMsg keeps a&b.
                    String result = new String(data);
                       creditErrorMsg = data;
                    result =result.replaceAll("&","");//过滤掉特殊字符
                    tv_order_flag.setText("提示(点击修改)："+result);
                    tv_order_flag.setVisibility(View.VISIBLE);
                }
               }
            }
        });
    }

    private void initViews() {

        tv_order_detail_client_name   = findTextViewById(R.id.tv_order_detail_client_name);
        tv_order_detail_client_address      = findTextViewById(R.id.tv_order_detail_client_address);
        tv_order_detail_code                = findTextViewById(R.id.tv_order_detail_code);
        tv_order_creator                    = findTextViewById(R.id.tv_order_creator);
        tv_order_salesman                   = findTextViewById(R.id.tv_order_salesman);
        tv_totalPrice                = findTextViewById(R.id.tv_totalPrice);
        btn_access_up      			 = findButtonById(R.id.btn_access_up);
        btn_accept_cancel            = findButtonById(R.id.btn_accept_cancel);
        btn_accept_pass              = findButtonById(R.id.btn_accept_pass);
        tv_order_remark                     = findTextViewById(R.id.tv_order_remark);
        tv_jingli_remak                     = findTextViewById(R.id.tv_jingli_remak);
        tv_storage_name              = findTextViewById(R.id.tv_storage_name);
        tv_zongjian_remak                   = findTextViewById(R.id.tv_zongjian_remak);
        lv_order_detail_goodslist           = findListViewById(R.id.lv_order_detail_goodslist);
        // Review remark box. Its text is sent as the remark for the pass-up, pass and reject
        // requests.
        et_accept_remark 		     = findEditTextById(R.id.et_accept_remark);

        lv_order_detail_goodslist.setOnItemLongClickListener(this);
        // Each review button goes through OnSingleClickListener and calls the private method of
        // the same name, which starts the matching task.
        btn_access_up.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                btn_access_up();
            }
        });

        btn_accept_cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                btn_accept_cancel();
            }
        });

        btn_accept_pass.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                btn_accept_pass();
            }
        });
    }

    @ViewInject(R.id.ll_operate)
    private LinearLayout ll_operate;
    @ViewInject(R.id.rl_storage)
    private RelativeLayout rl_storage;
    @ViewInject(R.id.tv_jingli_name)
    private TextView tv_jingli_name;
    @ViewInject(R.id.tv_check_back_name)
    private TextView tv_check_back_name;
    @ViewInject(R.id.tv_check_back_remark)
    private TextView tv_check_back_remark;

    private EditText et_accept_remark;

    private void initData() {

        // The caller must put a serializable MarketOrder under "order". Every later step
        // dereferences it directly.
        order = (MarketOrder) getIntent().getSerializableExtra("order");

        tv_order_detail_client_name.setText(order.getOther_cust_name());
        // Province, city, area and street are joined with no separator between them.
        tv_order_detail_client_address.setText("收货地址："+order.getBuy_province()+order.getBuy_city()+order.getBuy_area()+order.getBuy_address());
        tv_order_detail_code.setText("订单编号："+order.getMarket_order_code());
        tv_storage_name.setText(order.getStorage_name());
        tv_totalPrice.setText(order.getTotal_price());

        // Falls back to the customer name when no creating staff member is recorded.
        if(!TextUtils.isEmpty(order.getCreated_staff_name())){
            tv_order_creator.setText("订单创建人："+order.getCreated_staff_name());
        }else{
            tv_order_creator.setText("订单创建人："+order.getOther_cust_name());
        }

        //订单关联业务员
        if(!TextUtils.isEmpty(order.getSales_name())){
            tv_order_salesman.setText("订单关联业务员："+order.getSales_name());
        }else{
            tv_order_salesman.setText("订单关联业务员：无");
        }

        //备注
        if(!TextUtils.isEmpty(order.getRemark())){
            // Order type "1" labels the remark as the customer's and any other type as the
            // salesman's. An empty remark hides the line.
            if("1".equals(order.getOrder_type())){
                tv_order_remark.setText("客户备注:" + StringUtil.nvl(order.getRemark()));
            }else{
                tv_order_remark.setText("业务员备注:" + StringUtil.nvl(order.getRemark()));
            }
        }else{
            tv_order_remark.setVisibility(View.GONE);
        }

        //经理审核人
        //经理备注
        if(!TextUtils.isEmpty(order.getAccept_manager_id())){
            // The manager reviewer and manager remark appear only when a manager id is set.
            tv_jingli_name.setText("经理审核人："+order.getAccept_manager_name());
            tv_jingli_remak.setText("经理备注:" + StringUtil.nvl(order.getJingli_remark()));
        }else{
            tv_jingli_name.setVisibility(View.GONE);
            tv_jingli_remak.setVisibility(View.GONE);
        }

        //驳回人名称及驳回备注
        //驳回人类型：1：经理  2：总监


        if(!TextUtils.isEmpty(order.getCheck_back_salesman_id())){

            // Reject type "1" adds a manager tag and "2" adds a director tag to the name, and
            // other values leave the bare name. Without a reject salesman id, both reject lines
            // stay as the layout set them.
            String check_back_salesman_type =   order.getCheck_back_salesman_type();
            String name =  order.getCheck_back_salesman_name();

            if("1".equals(StringUtil.nvl(check_back_salesman_type))){
                name = name+"(经理)";
            }else if("2".equals(StringUtil.nvl(check_back_salesman_type))){
                name = name+"(总监)";
            }

            tv_check_back_name.setText("驳回人："+name);
            tv_check_back_remark.setText("驳回备注："+order.getCheck_back_remark());
            tv_check_back_name.setVisibility(View.VISIBLE);
            tv_check_back_remark.setVisibility(View.VISIBLE);

        }

        if(!TextUtils.isEmpty(order.getZongjian_remark())){
            tv_zongjian_remak.setText("总监备注:" +StringUtil.nvl(order.getZongjian_remark()));
        }else{
            tv_zongjian_remak.setVisibility(View.GONE);
        }

        // The accept state picks the title and the buttons. "0" is the salesman stage: it
        // pre-fills the review remark with the order remark and shows btn_accept_cancel. "1" is
        // the manager stage. "2" is the director stage and hides btn_access_up. Any other value
        // gets a plain detail title.
        String state = order.getAccept_order_state();
        //进来之后   适配 订单类型 ， 审核按钮等信息
        if("0".equals(state)){
            mTopBar.setTitelText("业务员订单受理审核");
            et_accept_remark.setText(StringUtil.nvl(order.getRemark()));
            btn_accept_cancel.setVisibility(View.VISIBLE);
        }else if("1".equals(state)){
            mTopBar.setTitelText("经理订单受理审核");
        }else if("2".equals(state)){
            mTopBar.setTitelText("总监订单受理审核");
            btn_access_up.setVisibility(View.GONE);
        }else{
            mTopBar.setTitelText("订单详情");
        }

        //订单状态为0时隐藏操作区
        if("0".equals(order.getOrder_state())){
            // Order state "0" hides the whole operation area. btn_accept_pass checks the same
            // value again before it passes an order.
            ll_operate.setVisibility(View.GONE);
        }else{
            ll_operate.setVisibility(View.VISIBLE);
        }

        // The order id is the single param that the TASK_LOAD_ORDER_GOODS branch of onTask reads.
        // The list appears only after onAfterTask receives a success code.
        EDefaultAsyncTask task = new EDefaultAsyncTask(this, true, this);
        task.setTaskId(TASK_LOAD_ORDER_GOODS);
        task.execute(order.getMarket_order_id());
    }

    @OnClick(R.id.rl_storage)
    public void rl_storageClick(View view){
        // The chosen storage comes back through onActivityResult under FLAG_SELECT_STORAGE.
        Intent intent = new Intent(this, StorageActivity.class);
        startActivityForResult(intent, FLAG_SELECT_STORAGE);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_wait_accept_market_order_detail;
    }

    @Override
    public void initTopBar() {
        // Both top bar buttons report to onClick, which handles only the left button id. The right
        // button is hidden here.
        mTopBar = (TopBar) findViewById(R.id.topbar_market_order_detail);
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(false);
        mTopBar.setLeftButtonOnClickListener(this);
        mTopBar.setRightButtonOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The left top bar button closes the screen without setting a result.
            case R.id.btn_topbar_let: {
                this.finish();
            }
            break;
            default:
                break;
        }
    }

    /**
     * 点击通过，进行订单受理
     */
    private void btn_accept_pass() {

        // Per its message, order state "0" means no payment method was chosen, so passing is
        // refused before any request is made.
        if("0".equals(order.getOrder_state())){
            showToastMsg("订单没有选择支付方式，不能受理！");
            return ;
        }

        // Also refuses while no goods are loaded, because the pass branch of onTask walks
        // goodsList.
        if(goodsList == null || goodsList.size() == 0){
            showToastMsg("商品不能为空");
            return ;
        }
        EDefaultAsyncTask task3 = new EDefaultAsyncTask(this, this);
        task3.setTaskId(TASK_ACCEPT_PASS);
        task3.execute();
    }

    /**
     * 点击流转上级
     */
    private void btn_access_up() {
        // Forwards the order to the next review level. onTask sends the accept state this screen
        // opened with, together with the remark.
        EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
        task.setTaskId(TASK_ACCEPT_UP);
        task.execute();
    }

    private void btn_accept_cancel() {
        // The cancel button starts TASK_ACCEPT_BACK. That onTask branch cancels the order at
        // accept state "0" and sends it back to the salesman at any other state.
        EDefaultAsyncTask task2 = new EDefaultAsyncTask(this, this);
        task2.setTaskId(TASK_ACCEPT_BACK);
        task2.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker must return a Bundle under "storage" that holds a Storage under the same key.
        // A null Storage leaves the order unchanged.
        if(requestCode == FLAG_SELECT_STORAGE && resultCode == RESULT_OK){
            Bundle bundleExtra = data.getBundleExtra("storage");
            Storage storage = (Storage) bundleExtra.get("storage");
            if(storage != null){
                tv_storage_name.setText(storage.getStorage_name());
                // The storage id and name are kept on the order, so getOrderJson sends the new
                // storage with the pass request.
                order.setStorage_id(storage.getStorage_id());
                order.setStorage_name(storage.getStorage_name());
                //查询仓库下对该订单商品库存
                requestStorageGoodsCount();
            }
        }
    }

    /**
     * 查询仓库下对该订单商品库存量
     *
     * 查询针对订单商品的仓库库存 接口
     */
    private void requestStorageGoodsCount() {
        // Uses the same endpoint as the first goods load, adding the chosen storage id to query
        // that storage's stock for the order lines.
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("storage_id",order.getStorage_id());
        hashMap.put("market_order_id",order.getMarket_order_id());
        hashMap.put("js_cust_id",user.getJs_cust_id());//客户id
        hashMap.put("salesman_id",user.getSalesman_id());
        httpHelper.post(Constant.APIURL.ORDERQUEY_MARKETORDER_GOODS_WAIT_ACCEPT, hashMap, new SpotsCallBack<List<WaitAcceptMarketGoodsOrder>>(mContext) {
            @Override
            public void onSuccess(Response response, List<WaitAcceptMarketGoodsOrder> datas) {
                // Replaces goodsList and the adapter outright, so prices and counts edited before
                // choosing a storage are not carried over.
                goodsList = datas;
                goodsAdapter = new WaitAcceptMarketOrderGoodsAdapter(mContext, goodsList);
                lv_order_detail_goodslist.setAdapter(goodsAdapter);
            }
        });
    }

    private String getOrderJson() {
        // Builds the order half of the pass request: the current user as both accepter and staff,
        // the trimmed review remark, and the order's storage passed through StringUtil.nvl.
        AcceptOrder acceptOrder = new AcceptOrder();
        acceptOrder.setAccept_id(user.getSalesman_id());
        acceptOrder.setAccept_name(user.getSalesman_real_name());
        acceptOrder.setJs_cust_id(order.getCust_id());
        acceptOrder.setMarket_order_id(order.getMarket_order_id());
        acceptOrder.setRemark(et_accept_remark.getText().toString().trim());
        acceptOrder.setStaff_id(user.getSalesman_id());
        acceptOrder.setStaff_name(user.getSalesman_real_name());

        acceptOrder.setStorage_id(StringUtil.nvl(order.getStorage_id()));
        acceptOrder.setStorage_name(StringUtil.nvl(order.getStorage_name()));

        String orderJson = JSONUtil.toJson(acceptOrder);
        return orderJson;
    }

    @Override
    public Object onTask(Context context, int taskId, Object... params) throws Exception {
        // Runs the request for the given task id and returns its parsed Result. An unknown id
        // returns null, which onAfterTask ignores.
        Result result  = new Result();
        switch (taskId) {
            //获取所有订单商品
            case TASK_LOAD_ORDER_GOODS:{
                // params[0] is the order id that initData passes to execute.
                String order_id = ((String)params[0]).trim();//商城订单id
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("market_order_id",order_id);
                hashMap.put("js_cust_id",user.getJs_cust_id());//客户id
                hashMap.put("salesman_id",user.getSalesman_id());
                result = httpClient.post(Constant.APIURL.ORDERQUEY_MARKETORDER_GOODS_WAIT_ACCEPT, hashMap,Result.class);
                break;
            }
            //受理流转上级
            case TASK_ACCEPT_UP:{
                HashMap<String, Object> orderMap = new HashMap<>();
                orderMap.put("market_order_id", order.getMarket_order_id());
                orderMap.put("salesman_name", user.getSalesman_real_name());
                orderMap.put("salesman_id", user.getSalesman_id());
                // Sends the accept state this screen was opened with; nothing here refreshes it
                // after loading.
                orderMap.put("state", order.getAccept_order_state());
                orderMap.put("remark", et_accept_remark.getText().toString().trim());//审核备注

                result = httpClient.post(Constant.APIURL.UPDATE_MARKETORDER_WAIT_ACCEPT_TO_PARENT, orderMap, Result.class);
                break;
            }

            //取消订单
            case TASK_ACCEPT_CANCLE:{
                HashMap<String, Object> cancelMap = new HashMap<>();
                cancelMap.put("market_order_id", order.getMarket_order_id());
                result = httpClient.post(Constant.APIURL.UPDATE_CANCEL_MARKET_ORDER,cancelMap,Result.class);
                break;
            }
           //订单受理
           case TASK_ACCEPT_PASS:{
               // Unedited lines have an empty accept price, so they receive their ordered count as
               // accept count. For example, an untouched line ordered at 5 goes out with accept
               // count 5, while edited lines keep the count set in the dialog.
               for(int i = 0;i< goodsList.size();i++){
                   if(TextUtils.isEmpty(goodsList.get(i).getAccept_good_price())){
                       goodsList.get(i).setAccept_count(goodsList.get(i).getGood_count());
                   }
               }
               // goodsJson carries the line list and orderJson carries the header from
               // getOrderJson. Both go as form fields to the accept endpoint.
               String goodsJson = JSONUtil.toJson(goodsList);
               HashMap<String, Object> hashMap = new HashMap<>();
               hashMap.put("orderJson",getOrderJson());
               hashMap.put("goodsJson",goodsJson);
               result = httpClient.post(Constant.APIURL.UPDATE_MARKETORDER_ACCEPT, hashMap, Result.class);
               break;
           }

            //受理不通过
            case  TASK_ACCEPT_BACK:
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("market_order_id", order.getMarket_order_id());
                hashMap.put("check_back_salesman_id", user.getSalesman_id());
                hashMap.put("check_back_salesman_name", user.getSalesman_real_name());
                hashMap.put("check_back_remark", et_accept_remark.getText().toString().trim());//驳回备注
                // At accept state "0" the reject fields go to the cancel endpoint, so rejecting at
                // the salesman stage cancels the order. Later stages send the order back to the
                // salesman.
                String state = order.getAccept_order_state();
                if("0".equals(state)){
                    result = httpClient.post(Constant.APIURL.UPDATE_CANCEL_MARKET_ORDER, hashMap, Result.class);
                }else{
                    result = httpClient.post(Constant.APIURL.UPDATE_MARKETORDER_BACK_TO_SALESMAN, hashMap, Result.class);
                }
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    /**
     * Offers a jump to the credit apply screen. Commit closes the dialog and then opens that
     * screen; cancel only closes the dialog.
     */
    private void showComfirm() {
        OnClickListener listener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch(v.getId()){
                    case R.id.cancel_btn:mDialog.cancel(); break;
                    case R.id.commit_btn:{
                        mDialog.cancel();
                        // 跳转 账期申请
                        openCreditApplyActivity();
                    }
                }
            }
        };
        mDialog = DialogCreator.createDeleteMessageDialog(this, "   确定要跳转到申请账期、账额、超期订单数页面吗？", listener);
        mDialog.show();
        // The dialog is sized after it is shown, at 80% of the window width. For example, a
        // 1080-pixel window gives 864 pixels.
        mDialog.getWindow().setLayout((int)(0.8*WindowUtil.getWindowWidth(mContext)), LayoutParams.WRAP_CONTENT);
    }

    //打开账期申请界面
    private void openCreditApplyActivity() {
        // Passes the customer as a CustClient, plus the order id, the order total and the credit
        // warning. The warning is empty if the credit query has not returned one.
        Intent intent = new Intent(this,ClientCreditApplyActivity.class);
        CustClient client = new CustClient();
        client.setcrm_cust_client_id(order.getOther_cust_id());
        client.setcrm_cust_client_name(order.getOther_cust_name());
        intent.putExtra("client",client);

        intent.putExtra("market_order_id", order.getMarket_order_id());
        intent.putExtra("order_pirce",order.getTotal_price());

        intent.putExtra("creditErrorMsg",creditErrorMsg);
        startActivity(intent);
    }

    @Override
    public void onAfterTask(Context context, int taskId, Object res) {
        // A null result, as from an unknown task id, does nothing. Code 88888888 shows the server
        // message and then the credit apply dialog. Any code other than 000000 only shows the
        // message, and only 000000 reaches the per-task handling.
        if(res != null){
            Result result = (Result) res;
            String code = result.getCode();
            if(code.equals("88888888")){
                showToastMsg(result.getMsg(),1);
                showComfirm();
            }else if(!code.equals("000000")){
                showToastMsg(result.getMsg());
            }else{
                switch (taskId) {
                    case TASK_LOAD_ORDER_GOODS:
                        // A successful load rebuilds the adapter from the returned list.
                        goodsList = result.getResult(new TypeToken<List<WaitAcceptMarketGoodsOrder>>() {});
                        goodsAdapter = new WaitAcceptMarketOrderGoodsAdapter(this,goodsList);
                        lv_order_detail_goodslist.setAdapter(goodsAdapter);
                        break;
                    //流转上级
                    case TASK_ACCEPT_UP:
                        Intent intent = new Intent();
                        // Each successful review action sets RESULT_OK before finishing.
                        setResult(Activity.RESULT_OK, intent);
                        ToastUtils.show(context, "流转订单成功！");
                        finish();
                        break;
                    //取消订单
                    case TASK_ACCEPT_CANCLE:
                        ToastUtils.show(context, "取消订单成功！");
                        setResult(Activity.RESULT_OK);
                        finish();
                        break;
                    case TASK_ACCEPT_PASS:
                        ToastUtils.show(context, "受理通过！");
                        setResult(Activity.RESULT_OK);
                        finish();
                        break;
                        case TASK_ACCEPT_BACK:
                            ToastUtils.show(context, "驳回成功！");
                            setResult(Activity.RESULT_OK);
                            finish();
                        break;
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        // Per its message, order type "1" is a front-end order whose prices cannot change. Every
        // other type opens the edit dialog for the pressed line.
        if("1".equals(order.getOrder_type())){
            ToastUtils.show(mContext,"前台订单无法修改价格");
        }else{
            // goods must be set before initAlertDialogData, which reads it to fill the dialog.
            goods = goodsAdapter.getData(position);//获取点击之后的position，判断是单品/整品
            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.default_dialog_style);
            builder.setTitle("修改商品");
            View view = initAlertDialogData(position);
            builder.setView(view);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The count is read untrimmed and the price trimmed. An empty count stops
                    // here, and the standard positive button still closes the dialog.
                    String et_input_count = et_goods_count.getText().toString();
                    String et_input_price = et_goods_price.getText().toString().trim();
                    if(TextUtils.isEmpty(et_input_count)){
                        showToastMsg("受理数量不能为空！");
                    }else{
                        String goods_total_count;//修改之后的、统一化规格下的总数
                        String db_goods_total_count;//后台——总数
                        // Counts are compared in single units, using the goods type from before
                        // the dialog. Type "1" uses the input and the ordered count as they are;
                        // other types multiply both by whole_contains_one. For example, input 3
                        // with 12 per whole and 5 ordered gives 36 against 60. The checks then run
                        // in order: above the ordered total, above stock, and zero on a
                        // single-line order. Only the final branch saves anything.
                        if("1".equals(goods.getGoods_type())){
                            goods_total_count = et_input_count;//转变规格之后的单品数量
                            db_goods_total_count = goods.getGood_count();
                        }else{
                            //当前整品的数量*单品规格  ——>单品数量
                            goods_total_count = (Integer.parseInt(et_input_count)
                                    *Integer.parseInt(goods.getWhole_contains_one())
                            )+"";
                            db_goods_total_count = Integer.parseInt(goods.getGood_count())
                                    *Integer.parseInt(goods.getWhole_contains_one())+"";
                        }

                        //如果【当前商品的总数】>【后台提交的总数】
                        if(Integer.valueOf(goods_total_count) > Integer.parseInt(db_goods_total_count)){
                            showToastMsg("不能超过订单数量："+goods.getGood_count()+goods.getUnit());
                        }else if(Integer.parseInt(goods_total_count) > Integer.parseInt(goods.getGoods_stock())){//判断只能<=当前商品的总库存量
                            showToastMsg("该商品库存不足！");
                        }else if(goodsList.size() == 1 && goods_total_count.equals("0")){//只有一个商品时数量不能为0
                            showToastMsg("该商品数量不能为0！");
                        }else{
                            //当前业务员没有最低价格时不能修改
                            if(TextUtils.isEmpty(goods.getLow_goods_price())){
                                // An empty lowest price blocks the edit before the entered price
                                // is even read.
                                showToastMsg("当前业务员无价格权限，请到后台设置！");
                                return;
                            }
                            //受理价格不能为空
                            if(TextUtils.isEmpty(et_input_price)){
                                showToastMsg("受理价格不能为空");
                                return;
                            }else{
                                //判断受理价格不能低于最低价格
                                Double mInputPrice = Double.parseDouble(et_input_price);
                                // The minimum depends on the unit toggled in the dialog.
                                // is_appraise "1" compares against the single lowest price, and
                                // any other value against the whole lowest price.
                                if("1".equals(goods.getIs_appraise())){//【单品】
                                    //拿当前业务员商品的最低价格  getLow_goods_price
                                    if(mInputPrice < Double.parseDouble(goods.getLow_goods_price())){
                                        showToastMsg("不能低于最低价："+goods.getLow_goods_price());
                                        return;
                                    }
                                }else{//【整品】
                                    //拿当前业务员商品的整品最低价格  getLow_whole_goods_price
                                    if(mInputPrice < Double.parseDouble(goods.getLow_whole_goods_price())){
                                        showToastMsg("不能低于最低价："+goods.getLow_whole_goods_price());
                                        return;
                                    }
                                }
                            }
                            //当前商品的规格（单品整品） 进行替换 当前商品对应的规格
                            goods.setGoods_type(goods.getIs_appraise());
                            //总价 = 当前修改的价格* 当前商品数量
                            Double total_price = Double.parseDouble(et_input_price)*Integer.parseInt(et_input_count);
                            //修改后的价格
                            if("2".equals(goods.getGoods_type())){
                                // Whichever price was entered, the other one is derived from
                                // whole_contains_one. Entering 60 per whole with 12 per whole
                                // stores 5.00 as the single price; entering 5 per single stores
                                // 60.00 as the whole price.
                                goods.setWhole_goods_price(et_input_price);//整品价格
                                goods.setGood_price((NumberUtil.DoubleSave2Point(Double.parseDouble(et_input_price)/Integer.parseInt(goods.getWhole_contains_one()))+""));//单品价格  = 整品价格/一个整品包含单品的数量
                            }else{
                                goods.setGood_price(et_input_price);//单品价格
                                goods.setWhole_goods_price((NumberUtil.DoubleSave2Point(Double.parseDouble(et_input_price)*Integer.parseInt(goods.getWhole_contains_one()))+""));//整品价格 = 商品价格*1整品包含单品的数量
                            }
                            // From here the accept price is non-empty, which marks the line as
                            // edited for the pass task and for the next time the dialog opens.
                            goods.setAccept_count(et_input_count);//受理数量
                            goods.setAccept_good_price(et_input_price);//受理价格
                            // getWholeContainsUint reads goods type, which was already replaced
                            // above by the toggled unit.
                            goods.setWhole_contains_one_unit(getWholeContainsUint(Integer.parseInt(et_input_count)));//转换单位
                            // The line total is the entered price times the entered count in the
                            // chosen unit. For example, 60 per whole times 3 gives 180.00 after
                            // rounding to two places.
                            goods.setTotalprice((NumberUtil.DoubleSave2Point(total_price)+""));//总价 = 当前商品价格*商品数量
                            //点击确定后，更新数据
                            goodsAdapter.refreshData(goodsList);
                            //更新总价
                            tv_totalPrice.setText(getOrderTotalPrice());
                        }
                    }
                }
            });
            builder.setNegativeButton("取消",null);
            builder.create().show();
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    //重新计算订单总价
    private String getOrderTotalPrice(){
        // Sums every line's totalprice and rounds to two places. For example, 12.5 and 7.25 give
        // 19.75. Each line's totalprice must parse as a number.
        Double total_price = 0.0;

        for(int i = 0;i < goodsList.size();i++){
            total_price = total_price+Double.parseDouble(goodsList.get(i).getTotalprice());
        }
        return ""+NumberUtil.DoubleSave2Point(total_price);
    }

    /**
     * 获取商品规格化后的单位    58(公斤) = 2(件)58(公斤)-->需要一个商品总数，进行转化
     */
    private String getWholeContainsUint(int input_count) {
        // Splits a count into wholes and singles by integer division and remainder. For single
        // type with 12 per whole, 50 gives 4 wholes and 2 singles, written as count, whole unit,
        // remainder, unit. For whole type, 3 gives 3 wholes and 0 singles.
        String whole_contains_one_unit = "";
        if("1".equals(goods.getGoods_type())){//单品
            //整品中  单品的 数量
            int whole_contains_one = Integer.parseInt(goods.getWhole_contains_one());

            //整品数量:
            //重量数量:
            whole_contains_one_unit =
                    (input_count/whole_contains_one)+goods.getWhole_unit()
                    +(input_count%whole_contains_one)+goods.getUnit();
        }else{//整品
            whole_contains_one_unit = input_count+goods.getWhole_unit()+0+goods.getUnit();
        }
        return whole_contains_one_unit;
    }

    private View initAlertDialogData(int position) {
        // Inflates a fresh view for each dialog. et_goods_price and et_goods_count are rebound to
        // its inputs, so they always point at the latest dialog.
        View view = View.inflate(this, R.layout.alert_update_wait_accept_order_goods_info, null);
        LinearLayout ll_goods_price = (LinearLayout) view.findViewById(R.id.ll_goods_price);
        ImageView iv_goods_count_substract = (ImageView) view.findViewById(R.id.iv_goods_count_substract);
        ImageView iv_goods_count_add = (ImageView) view.findViewById(R.id.iv_goods_count_add);
        TextView tv_gooods_name = (TextView) view.findViewById(R.id.tv_gooods_name);
        TextView tv_goods_contains_one = (TextView) view.findViewById(R.id.tv_goods_contains_one);//包含商品数量

        //商品价格包含了[单品][整品]的，通过tv_goods_unit来控制，单品、整品的价格改变
        et_goods_price = (EditText) view.findViewById(R.id.et_goods_price);
        final TextView tv_goods_unit = (TextView) view.findViewById(R.id.tv_goods_unit);

        //该商品数量没有换算成[单品]数量
        et_goods_count = (EditText) view.findViewById(R.id.et_goods_count);
        tv_gooods_name.setText(goods.getGoods_name());

        // The spec line shows the per-whole count and single unit, then a slash and the whole
        // unit.
        String whole_contains_one_other = goods.getWhole_contains_one()+goods.getUnit()+"/"+goods.getWhole_unit();
        tv_goods_contains_one.setText("规格："+whole_contains_one_other);
        //获取是单品 还是 整品显示
        String goods_type = goods.getGoods_type();
        // is_appraise starts as the line's goods type. It tracks the unit toggled in this dialog
        // until confirm copies it back.
        goods.setIs_appraise(goods_type);
        if("1".equals(goods_type)){
            //单品
            //单品的价格
            et_goods_price.setText(goods.getGood_price());
            //单品的>单位显示
            tv_goods_unit.setText(goods.getUnit()+">");
            // A non-empty accept price marks an edited line, so the dialog shows its accepted
            // count. Otherwise it shows the ordered count and stores the ordered total in single
            // units in created_time.
            if(!TextUtils.isEmpty(goods.getAccept_good_price())){
                //单品的数量
                et_goods_count.setText(goods.getAccept_count());
            }else{
                //单品的数量
                et_goods_count.setText(goods.getGood_count());
                goods.setCreated_time(goods.getGood_count());
            }

        }else{
            //整品
            //整品的价格
            et_goods_price.setText(goods.getWhole_goods_price());
            //整品的>单位显示
            tv_goods_unit.setText(goods.getWhole_unit()+">");

            if(!TextUtils.isEmpty(goods.getAccept_good_price())){
                //整品的数量
                et_goods_count.setText(goods.getAccept_count());
            }else{
                //整品的数量
                et_goods_count.setText(goods.getGood_count());
                // For example, a whole line ordered at 5 with 12 per whole stores 60 here.
                goods.setCreated_time(""+Integer.parseInt(goods.getGood_count())*Integer.parseInt(goods.getWhole_contains_one()));
            }
        }

        //数量加
        iv_goods_count_add.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String count = et_goods_count.getText().toString().trim();
                if (TextUtils.isEmpty(count)) {
                    count = "0";
                }

                // An empty field counts as 0. Plus caps the count at the ordered total in single
                // units: the ordered count for single lines, or ordered count times
                // whole_contains_one otherwise.
                int goods_count = Integer.valueOf(count) + 1;
                String goods_total_count;//后台提交的、统一化规格下的总数
                if("1".equals(goods.getGoods_type())){
                    goods_total_count = goods.getGood_count();
                }else{
                    goods_total_count = Integer.parseInt(goods.getGood_count())*Integer.parseInt(goods.getWhole_contains_one())+"";
                }
                //只能购买 <= 当前订单总数量:
                if(goods_count > Integer.parseInt(goods_total_count)){
                    showToastMsg("不能超过订单数量:"+goods_total_count+goods.getUnit());
                    return ;
                }
                et_goods_count.setText(goods_count + "");
            }
        });

        //数量减
        iv_goods_count_substract.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String count = et_goods_count.getText().toString();
                if (TextUtils.isEmpty(count)) {
                    count = "0";
                }
                // Minus never goes below 0. At 0, or with an empty field, the text is left
                // unchanged.
                int goods_count = Integer.valueOf(count) - 1;
                if (goods_count >= 0) {
                    et_goods_count.setText(goods_count + "");
                }
            }
        });

        //点击修改，单品、整品的规格
        ll_goods_price.setOnClickListener(new OnClickListener() {

            // Toggles is_appraise between "1" and "2" and updates the price and unit shown. For an
            // edited line, the whole price is recomputed from the stored single price, so 5 with
            // 12 per whole shows 60. An unedited line shows its stored prices.
            @Override
            public void onClick(View v) {
                //上次点击是  单品
                if("1".equals(goods.getIs_appraise())){
                    //当前：整品
                    goods.setIs_appraise("2");

                    //赋值：之前修改的或之前原始的
                    if(TextUtils.isEmpty(goods.getAccept_good_price())){
                        //整品的价格
                        et_goods_price.setText(goods.getWhole_goods_price());
                    }else{
                        //整品的价格  (单品修改后的价格 * 商品包含单品的数量)
                        et_goods_price.setText(""+NumberUtil.DoubleSave2Point(Double.valueOf(Double.parseDouble(goods.getGood_price())*Integer.parseInt(goods.getWhole_contains_one()))));
                    }

                    tv_goods_unit.setText(goods.getWhole_unit()+">");
                }else{

                    //单品
                    goods.setIs_appraise("1");

                    //赋值：之前修改的或之前原始的
                    if(TextUtils.isEmpty(goods.getAccept_good_price())){
                        //单品的价格
                        et_goods_price.setText(goods.getGood_price());
                    }else{
                        //单品的价格  (单品修改后的价格)
                        et_goods_price.setText(""+NumberUtil.DoubleSave2Point(Double.valueOf(Double.parseDouble(goods.getGood_price()))));
                    }

                    tv_goods_unit.setText(goods.getUnit()+">");
                }
            }
        });
        return view;
    }


}
