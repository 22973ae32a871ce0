/*
 * Lists the return orders for the logged-in customer and salesman in a paged, pull-to-refresh
 * list, and opens the detail screen for a tapped order. onCreate sets up the list, then builds one
 * shared Pager with the search text, customer id and salesman id, and issues the first request.
 * The Pager's listener then builds, refreshes or extends the adapter. Later, the search button
 * rewrites search_name and the top bar's time-range dialog adds start_time and end_time on that
 * same Pager before requesting again, so both depend on it having been built. A single Calendar is
 * shared by the dialog's two date pickers.
 */
package com.syvivex.kuaixiao.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.ReturnOrderQueryAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.ReturnOrder;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.WindowUtil;
import com.syvivex.shop.adapter.BaseAdapter;
import com.syvivex.shop.adapter.decoration.DividerItemDecoration2;
import com.syvivex.shop.utils.Pager;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.syvivex.shop.weiget.MyMaterialRefreshLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class ReturnOrderQueryActivity extends EBaseActivity {
    /**客户名字*/
    @ViewInject(R.id.tv_client_name)
    private TextView tv_client_name;

    /**搜索关键字输入*/
    @ViewInject(R.id.et_home_search)
    private EditText et_home_search;

    @ViewInject(R.id.refresh_layout)
    private MyMaterialRefreshLayout mRefreshLayout;

    @ViewInject(R.id.recycler_view)
    private HotFixRecyclerView mRecyclerView;

    private ReturnOrderQueryAdapter mAdapter;
    /**
     * Built once in requestReturnOrder and kept, so the search and date handlers add parameters to
     * it and request again instead of building a new one.
     */
    private Pager pager;
    /**
     * Shared by both date pickers: each opens at the last date picked on either one and writes its
     * choice back here.
     */
    private Calendar ca;
    @Override
    public int setLayout() {
        return R.layout.activity_return_order;
    }

    @Override
    public void initTopBar() {

        mTopBar= (TopBar) findViewById(R.id.topbar);
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(true);
        mTopBar.setRightButtonBackground(R.color.transparent);
        mTopBar.getRightButton().setText("时间段选择");
        mTopBar.getRightButton().setTextSize(14);
        mTopBar.getRightButton().setTextColor(ContextCompat.getColor(mContext, R.color.while_color));
        mTopBar.setTitelText("退货单列表");
        mTopBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTopBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate();
            }
        });

    }

    /**
     * Builds a dialog with start and end date fields and confirm and cancel buttons; tapping a
     * field opens a date picker that writes the chosen date into it.
     */
    private void selectDate() {
        //创建对话框
        final Dialog dialog = new Dialog(mContext,R.style.default_dialog_style);

        //填充对话框的布局
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_date_select, null);
        dialog.setContentView(v);
        final Button  btn_sure = (Button) v.findViewById(R.id.btn_sure);
        Button  btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
        final TextView tv_start_time = (TextView) v.findViewById(R.id.tv_start_time);
        final TextView tv_end_time = (TextView) v.findViewById(R.id.tv_end_time);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes on confirm whether or not a date was chosen.
                if (dialog.isShowing()) dialog.dismiss();
                // The request is skipped only when both fields still show the 请选择 placeholder; one
                // chosen date is enough.
                if (tv_start_time.getText().toString().equals("请选择") && tv_end_time.getText().toString().equals("请选择")){
                    showToastMsg("请先选择开始日期和结束日期");
                }else {
                    // Stripping the placeholder sends an empty value for an unset date, e.g. with
                    // only a start date chosen, end_time goes out as an empty string.
                    pager.putParam("start_time", tv_start_time.getText().toString().replaceAll("请选择","") );
                    pager.putParam("end_time", tv_end_time.getText().toString().replaceAll("请选择","") );
                    pager.request();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) dialog.dismiss();
            }
        });
        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog(tv_start_time);
            }
        });
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog(tv_end_time);
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        //对话框显示
        dialog.show();
        // Sized after show() to 80% of the window width, e.g. a 1080 px wide window gives 864 px,
        // with the height wrapping the content.
        dialog.getWindow().setLayout((int)(0.8*WindowUtil.getWindowWidth(mContext)), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 显示日期选择对话框
     */
    private void showDateDialog(final TextView washoutDateTextView) {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker and Calendar both count months from 0, so monthOfYear goes in
                // unchanged.
                ca.set(Calendar.YEAR, year); // 获取修改后的年份
                ca.set(Calendar.MONTH, monthOfYear); // 获取修改后的月份
                ca.set(Calendar.DATE, dayOfMonth); // 获取修改后的日期
                // Formatted as yyyy-MM-dd; this text is what later goes out as start_time or
                // end_time.
                washoutDateTextView.setText(DateFormat.format("yyyy-MM-dd", ca));
            }
        }, ca.get(Calendar.YEAR), ca.get(Calendar.MONTH),
                ca.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_client_name.setVisibility(View.VISIBLE);
        mRefreshLayout.setScrollUpChild(mRecyclerView);
        DividerItemDecoration2 listDecoration = new DividerItemDecoration2(this, LinearLayoutManager.VERTICAL, 2, R.color.bg_color);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(listDecoration);
        // Set here so the date pickers have a starting point; they open at the current date until
        // one is picked.
        ca = Calendar.getInstance();//获取默认时间

        requestReturnOrder();
    }

    private void requestReturnOrder() {
        Pager.Builder builder=Pager.newBuilder()
                .setUrl(Constant.APIURL.QUERY_RETURN_ORDER_BY_SALESMAN)
                .setLoadMore(true)
                .setRefreshLayout(mRefreshLayout)
                .setOnPageListener(new Pager.OnPageListener<ReturnOrder>() {
                    @Override
                    public void load(List<ReturnOrder> datas, int pageCount, int dataCount) {
                        // The first load builds the adapter and its click handler. A later load
                        // reuses the adapter, swaps in the new page, reattaches it and jumps to
                        // the top, so a filtered result starts at its first row.
                        if (mAdapter == null) {
                            mAdapter = new ReturnOrderQueryAdapter(mContext, datas);
                            mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View v, int position) {
                                    Intent intent = new Intent(mContext, ReturnOrderDetailActivity.class);
                                    // The tapped ReturnOrder goes through the intent as a
                                    // Serializable under "order", the key
                                    // ReturnOrderDetailActivity reads back.
                                    intent.putExtra("order", (Serializable) mAdapter.getItem(position));
                                    startActivity(intent);
                                        }
                            });
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            mAdapter.refreshData(datas);
                            mRecyclerView.setAdapter(mAdapter);
                            mRecyclerView.scrollToPosition(0);
                        }
                    }

                    @Override
                    public void refresh(List<ReturnOrder> datas, int pageCount, int dataCount) {
                        // Pull-to-refresh replaces the rows with the fresh page and returns to the
                        // top; it needs load to have built the adapter first.
                        mAdapter.refreshData(datas);
                        mRecyclerView.scrollToPosition(0);
                    }

                    @Override
                    public void loadMore(List<ReturnOrder> datas, int pageCount, int dataCount) {
                        mAdapter.loadMoreData(datas);
                        // Appends the next page and scrolls toward the end of the grown list.
                        mRecyclerView.scrollToPosition(mAdapter.getDatas().size());
                    }
                });

        // The customer and salesman ids come from the logged-in user and are put only here; later
        // handlers set only search_name, start_time and end_time.
        builder.putParam("search_name", et_home_search.getText().toString().trim());///页面传递参数
        builder.putParam("cust_id", user.getJs_cust_id());///页面传递参数
        builder.putParam("sales_id", user.getSalesman_id());///页面传递参数

        // The Gson TypeToken keeps the List<ReturnOrder> element type, which erasure would
        // otherwise lose, so each page is parsed into ReturnOrder objects.
        pager = builder.build(mContext, new TypeToken<List<ReturnOrder>>() {
        }.getType());
        pager.request();

    }

    @OnClick(R.id.bt_home_search)
    public void bt_home_searchClick(View view) {
        // Only search_name is rewritten here; start_time and end_time put by an earlier date
        // selection are not removed by this handler.
        pager.putParam("search_name", et_home_search.getText().toString().trim());///页面传递参数
        pager.request();
    }

}
