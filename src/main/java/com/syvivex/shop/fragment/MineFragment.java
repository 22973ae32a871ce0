/*
 * Shows the shop user's profile header, badges with the counts of orders awaiting payment,
 * shipping and receipt, and a set of entries that open order lists, favorites, account, balance,
 * coupons, cards, posters and bank cards. initData sets up pull-to-refresh, renders the user and
 * requests the order counts, and each pull-down runs that count request again. The user, mContext
 * and httpHelper fields are inherited from BaseFragment and read by every handler. Login screens
 * are opened with request code 1, and onTabActivityResult reloads the page only for code 1 with
 * RESULT_OK.
 */
package com.syvivex.shop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.dao.OnTabActivityResultListener;
import com.syvivex.kuaixiao.model.Users;
import com.syvivex.kuaixiao.ui.MainTabActivity;
import com.syvivex.shop.AccountLastMoneyActivity;
import com.syvivex.shop.AccountManagerActivity;
import com.syvivex.shop.BankCardActivity;
import com.syvivex.shop.CustBarCodeActivity;
import com.syvivex.shop.LotteryCustActivity;
import com.syvivex.shop.MyCollectActivity;
import com.syvivex.shop.ShopLoginActivity;
import com.syvivex.shop.ShopMarketOrderListActivity;
import com.syvivex.shop.ShopMyCouponsActivity;
import com.syvivex.shop.http.SimpleCallback;
import com.syvivex.shop.utils.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

/**
 * @discription 我的页面
 */
public class MineFragment extends BaseFragment implements OnTabActivityResultListener {


    @ViewInject(R.id.txt_username)
    private TextView mTxtUserName;
    @ViewInject(R.id.img_head)
    private CircleImageView mImageHead;
    //我的收藏
    @ViewInject(R.id.iv_login)
    private ImageView iv_login;
    @ViewInject(R.id.ll_collection_goods)
    private LinearLayout ll_collection_goods;
    @ViewInject(R.id.ll_collection_shops)
    private LinearLayout ll_collection_shops;
    @ViewInject(R.id.ll_history)
    private LinearLayout ll_history;
    /**
     * Every path through requstOrderCount ends in finishRefresh, so the spinner stops after
     * success, response handling, failure, or when no user is present.
     */
    @ViewInject(R.id.refresh_view)
    private MaterialRefreshLayout mRefreshLayout;
    //订单
    @ViewInject(R.id.tv_all_order)
    private TextView tv_all_order;
    @ViewInject(R.id.rl_wait_pay)
    private RelativeLayout rl_wait_pay;
    @ViewInject(R.id.rl_wait_send_goods)
    private RelativeLayout rl_wait_send_goods;
    @ViewInject(R.id.rl_wait_receive_goods)
    private RelativeLayout rl_wait_receive_goods;
    @ViewInject(R.id.rl_account_manager)
    private RelativeLayout rl_account_manager;
    @ViewInject(R.id.ll_wait_evaluate_goods)
    private LinearLayout ll_wait_evaluate_goods;
    @ViewInject(R.id.ll_salesman)
    private LinearLayout ll_salesman;
    @ViewInject(R.id.ll_sell_after)
    private LinearLayout ll_sell_after;

    /**
     * The three badges are filled by showOrderCount from positions 0, 1 and 2 of the
     * comma-separated count reply.
     */
    @ViewInject(R.id.txt_wait_pay_money_order_count)
    private TextView txt_wait_pay_money_order_count;
    @ViewInject(R.id.txt_wait_send_order_count)
    private TextView txt_wait_send_order_count;
    @ViewInject(R.id.txt_wait_reveive_order_count)
    private TextView txt_wait_reveive_order_count;

    /**
     * Both setLayout and createView use fragment_mine; createView inflates with attachToRoot
     * false, so it returns the inflated root rather than the container.
     */
    @Override
    public int setLayout() {
        return R.layout.fragment_mine;
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        return view;
    }

    /**
     * Also run again from onTabActivityResult after a successful login, so the listener is set
     * again, the header is redrawn and the counts are requested again.
     */
    @Override
    public void initData() {
        initRefreshLayout();
        showUser(user);
        requstOrderCount();
    }

    /**
     * 初始化 刷新控件
     */
    private void initRefreshLayout() {
        // Load-more is off, so only a pull-down reaches onRefresh.
        mRefreshLayout.setLoadMore(false);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                requstOrderCount();
            }

            // Left empty because load-more is disabled above.
            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            }
        });

    }

    /**
     * 等待付款
     */
    @OnClick(R.id.ll_wait_pay)
    public void ll_wait_payClick(View view) {
        // Without a user the login screen opens with code 1, whose OK result reloads the page; the
        // order list uses code 0, which onTabActivityResult ignores, so coming back from it does
        // not refresh the badges.
        if (user != null) {
            Intent intent = new Intent(mContext, ShopMarketOrderListActivity.class);
            // State "0" is the first state in the "0,1,2" count query, so this list matches the
            // first badge.
            intent.putExtra("order_state", "0");
            startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(mContext, ShopLoginActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * 回收站
     */
    @OnClick(R.id.rl_recycle_bin)
    public void rl_recycle_binClick(View view) {
        if (user != null) {
            Intent intent = new Intent(mContext, ShopMarketOrderListActivity.class);
            // Passes order_type instead of order_state, so no state filter extra is set for this
            // list.
            intent.putExtra("order_type", "order_delete");
            startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(mContext, ShopLoginActivity.class);
            startActivityForResult(intent, 1);
        }
    }


    /**
     * 等待发货
     */
    @OnClick(R.id.ll_wait_send_goods)
    public void ll_wait_send_goodsClick(View view) {
        if (user != null) {
            Intent intent = new Intent(mContext, ShopMarketOrderListActivity.class);
            // State "1" matches the second badge in the count reply.
            intent.putExtra("order_state", "1");
            startActivityForResult(intent, 0);

        } else {
            Intent intent = new Intent(mContext, ShopLoginActivity.class);
            startActivityForResult(intent, 1);

        }
    }

    /**
     * 等待收货
     */
    @OnClick(R.id.ll_wait_receive_goods)
    public void ll_wait_receive_goodsClick(View view) {
        if (user != null) {
            Intent intent = new Intent(mContext, ShopMarketOrderListActivity.class);
            // State "2" matches the third badge in the count reply.
            intent.putExtra("order_state", "2");
            startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(mContext, ShopLoginActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * 收藏商品
     */
    @OnClick(R.id.ll_collection_goods)
    public void myCollectGoodsClick(View view) {
        if (user != null) {
            Intent intent = new Intent(mContext, MyCollectActivity.class);
            // collect_type "0" selects goods and "1" selects shops; plain startActivity is used,
            // so no result comes back.
            intent.putExtra("collect_type", "0");//商品收藏
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, ShopLoginActivity.class);
            startActivityForResult(intent, 1);
        }

    }

    /**
     * 收藏店铺
     */
    @OnClick(R.id.ll_collection_shops)
    public void myCollectShopsClick(View view) {
        if (user != null) {
            Intent intent = new Intent(mContext, MyCollectActivity.class);
            intent.putExtra("collect_type", "1");//店铺收藏
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, ShopLoginActivity.class);
            startActivityForResult(intent, 1);
        }

    }

    /**
     * 浏览历史
     */
    @OnClick(R.id.ll_history)
    public void historyClick(View view) {
        // Only shows a toast, whether or not a user is present.
        ToastUtils.show(mContext, "敬请期待...");
    }


    /**
     * 等待评价
     */
    @OnClick(R.id.ll_wait_evaluate_goods)
    public void ll_wait_evaluate_goodsClick(View view) {
        if (user != null) {
            Intent intent = new Intent(mContext, ShopMarketOrderListActivity.class);
            // State "3" has no badge because the count query asks only for states 0, 1 and 2.
            intent.putExtra("order_state", "3");
            startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(mContext, ShopLoginActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * 售后
     */
    @OnClick(R.id.ll_sell_after)
    public void ll_sell_afterClick(View view) {
        if (user != null) {
            Intent intent = new Intent(mContext, ShopMarketOrderListActivity.class);
            // State "5" is passed for after-sales, also without a badge.
            intent.putExtra("order_state", "5");
            startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(mContext, ShopLoginActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * 所有订单
     */
    @OnClick(R.id.tv_all_order)
    public void tv_all_orderClick(View view) {

        if (user != null) {
            Intent intent = new Intent(mContext, ShopMarketOrderListActivity.class);
            // An empty order_state is sent for the all-orders list instead of leaving the extra
            // out.
            intent.putExtra("order_state", "");
            startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(mContext, ShopLoginActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * 快销人
     */
    @OnClick(R.id.ll_salesman)
    public void ll_salesmanClick(View view) {
        if (user != null) {
            // Opens the main tab screen with no extras and no result.
            Intent intent = new Intent(mContext, MainTabActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, ShopLoginActivity.class);
            startActivityForResult(intent, 1);
        }
    }


    /**
     * 设置、登陆按钮
     */
    @OnClick(R.id.iv_login)
    public void iv_loginClick(View view) {
        // Opens login even when a user is present; an OK result with code 1 reloads the page.
        Intent intent = new Intent(mContext, ShopLoginActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * 头像
     */
    @OnClick({R.id.img_head, R.id.txt_username, R.id.ll_head})
    public void img_headClick(View view) {
        // A stricter check than the order entries: a user whose cust_id is empty is also sent to
        // login. Both branches use code 1, so an OK result from the account manager reloads the
        // page too.
        if (user == null || TextUtils.isEmpty(user.getCust_id())) {
            Intent intent = new Intent(mContext, ShopLoginActivity.class);
            startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(mContext, AccountManagerActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * 账户余额
     */
    @OnClick(R.id.rl_account_last_money)
    public void rl_account_last_moneyClick(View view) {
        if (user == null || TextUtils.isEmpty(user.getCust_id())) {
            Intent intent = new Intent(mContext, ShopLoginActivity.class);
            startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(mContext, AccountLastMoneyActivity.class);
            // Request code 0, so returning from the balance screen does not reload the page.
            startActivityForResult(intent, 0);
        }
    }

    /**
     * 平安付款码
     */
    @OnClick(R.id.rl_pingan_pay)
    public void rl_pingan_payClick(View view) {
        if (user == null || TextUtils.isEmpty(user.getCust_id())) {
            Intent intent = new Intent(mContext, ShopLoginActivity.class);
            startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(mContext, CustBarCodeActivity.class);
            startActivity(intent);
        }
    }


    /**
     * 我的优惠券
     */
    @OnClick(R.id.rl_my_coupons)
    public void rl_my_couponsClick(View view) {
        if (user == null || TextUtils.isEmpty(user.getCust_id())) {
            Intent intent = new Intent(mContext, ShopLoginActivity.class);
            startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(mContext, ShopMyCouponsActivity.class);
            startActivity(intent);
        }

    }

    /**
     * 我的爱心卡
     */
    @OnClick(R.id.rl_my_card)
    public void rl_my_cardClick(View view) {
        if (user == null || TextUtils.isEmpty(user.getCust_id())) {
            Intent intent = new Intent(mContext, ShopLoginActivity.class);
            startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(mContext, LotteryCustActivity.class);
            // The page address is Constant.APIURL.BASE plus a relative path with a device=mobile
            // query, loaded by LotteryCustActivity from the url extra.
            String url = Constant.APIURL.BASE + "mobile_app/my_welfare_card_list.html?device=mobile";
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }


    /**
     * 我的海报
     */
    @OnClick(R.id.rl_my_poster)
    public void rl_my_posterClick(View view) {
        if (user == null || TextUtils.isEmpty(user.getCust_id())) {
            Intent intent = new Intent(mContext, ShopLoginActivity.class);
            startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(mContext, LotteryCustActivity.class);
            String url = Constant.APIURL.BASE + "mobile_app/my_poster_list.html?device=mobile";
            // Only the poster entry passes isRefreshGoBack, as false.
            intent.putExtra("isRefreshGoBack", false);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /**
     * 银行卡列表
     */
    @OnClick(R.id.rl_bank_list)
    public void rl_bank_listClick(View view) {

        if (user == null || TextUtils.isEmpty(user.getCust_id())) {
            Intent intent = new Intent(mContext, ShopLoginActivity.class);
            startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(mContext, BankCardActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 展示用户信息
     */
    private void showUser(Users user) {
        // The parameter shadows the user field; initData passes that field in.
        if (user != null) {
            //显示用户名和头像
            mTxtUserName.setText(user.getCust_name());
            mTxtUserName.setVisibility(View.VISIBLE);
            iv_login.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(user.getHead_img_url())) {
                // The stored path is relative: for a head_img_url "a/b.jpg" the loaded address is
                // Constant.PICTURE_SERVER followed by "a/b.jpg".
                String url = Constant.PICTURE_SERVER + user.getHead_img_url();
                showHeadImage(url);
            } else {
                // Resets to the default avatar so an image from an earlier user does not stay on
                // screen.
                mImageHead.setImageResource(R.drawable.default_head);
            }
        } else {
            //不显示用户名，显示登录图标
            mTxtUserName.setVisibility(View.GONE);
            iv_login.setVisibility(View.VISIBLE);
            // Without a user the avatar is also reset and the login icon is shown.
            mImageHead.setImageResource(R.drawable.default_head);
        }

    }

    /**
     * 展示头像
     */
    private void showHeadImage(String url) {
        // Picasso loads the image in the background and sets it on mImageHead when it arrives,
        // using the hosting activity as its context.
        Picasso.with(getActivity()).load(url).into(mImageHead);
    }


    /**
     * 获取用户订单数
     */
    private void requstOrderCount() {
        // Without a user no request is sent; the badges are hidden and the refresh ends at once.
        if (user != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("cust_id", user.getCust_id());
            // The server is asked for the counts of states 0, 1 and 2 and is expected to reply
            // with a comma-separated string in that order.
            params.put("order_state", "0,1,2");
            httpHelper.get(Constant.APIURL.QUERY_GET_SHOP_MAKET_ORDERS_COUNT, params, new SimpleCallback<String>(mContext) {
                @Override
                public void onSuccess(Response response, String orderCount) {
                    // Draws the badges first, then stops the refresh spinner.
                    showOrderCount(orderCount);
                    mRefreshLayout.finishRefresh();
                }

                @Override
                public void onResponse(Response response) {
                    // onResponse and onFailure call super so SimpleCallback keeps its own
                    // handling, then also stop the spinner.
                    super.onResponse(response);
                    mRefreshLayout.finishRefresh();
                }

                @Override
                public void onFailure(Request request, Exception e) {
                    super.onFailure(request, e);
                    mRefreshLayout.finishRefresh();
                }
            });
        } else {
            txt_wait_pay_money_order_count.setVisibility(View.GONE);
            txt_wait_send_order_count.setVisibility(View.GONE);
            txt_wait_reveive_order_count.setVisibility(View.GONE);
            mRefreshLayout.finishRefresh();
        }

    }

    /**
     * 展示用户订单数
     */
    private void showOrderCount(String orderCount) {
        // An empty or null reply leaves the badges as they were.
        if (!TextUtils.isEmpty(orderCount)) {
            // For example "2,0,5" shows badge "2" for awaiting payment, hides the
            // awaiting-shipping badge and shows "5" for awaiting receipt.
            String[] temp = orderCount.split(",");
            // Any other number of parts, such as "2,0", leaves all three badges unchanged.
            if (temp.length == 3) {
                // Counts are compared as text, not parsed, so only the exact string "0" hides a
                // badge.
                if (!"0".equals(temp[0])) {
                    txt_wait_pay_money_order_count.setText(temp[0]);
                    txt_wait_pay_money_order_count.setVisibility(View.VISIBLE);
                } else {
                    txt_wait_pay_money_order_count.setVisibility(View.GONE);
                }

                if (!"0".equals(temp[1])) {
                    txt_wait_send_order_count.setText(temp[1]);
                    txt_wait_send_order_count.setVisibility(View.VISIBLE);
                } else {
                    txt_wait_send_order_count.setVisibility(View.GONE);

                }

                if (!"0".equals(temp[2])) {
                    txt_wait_reveive_order_count.setText(temp[2]);
                    txt_wait_reveive_order_count.setVisibility(View.VISIBLE);
                } else {
                    txt_wait_reveive_order_count.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * 从其他回到个人中心页面，刷新状态
     */
    @Override
    public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a login or account return (code 1) that ends in RESULT_OK reloads the page;
        // initUser runs first, then initData repeats the full setup.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            initUser();
            initData();
        }

    }
}
