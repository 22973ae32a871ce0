/*
 * Lets a salesman build an order for a client by browsing goods categories and adding goods to a
 * locally stored order. On creation it saves a new order through MarketOrderHandler and loads the
 * first page of second-level categories. Tapping a category loads its third-level categories into
 * a list inside that row, and tapping one of those loads the matching goods page by page. Every
 * request starts as an EDefaultAsyncTask with a task id, is built in onTask and is applied to the
 * lists in onAfterTask. Cart totals come back through a broadcast that updates the footer and the
 * order, and onDestroy deletes all local order rows.
 */
package com.syvivex.kuaixiao.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldavik.xlistview.XListView;
import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.CaptureActivity;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.GoodsClassifyAdapter;
import com.syvivex.kuaixiao.adapter.GoodsInfoAdapter;
import com.syvivex.kuaixiao.adapter.GoodsThreeClassifyAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.handler.MarketOrderHandler;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.model.GoodsClassify;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.kuaixiao.model.MarketOrder;
import com.syvivex.kuaixiao.model.MarketOrderGoods;
import com.syvivex.kuaixiao.model.Page;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.BroadcastHelper;
import com.syvivex.kuaixiao.util.ListViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MarketOrderGoodsActivity extends EBaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Task ids route work in onTask and onAfterTask. This one is negative so that, like the two
	 * category ids, it stays below TASK_GOODSINFO_FIND_NORMAL and onAfterTask handles its result
	 * in the category branch, not the goods branch.
	 */
	private static final int TASK_THREE_CLASSIFY_LOADMORE = -1;
	private static final int TASK_CLASSIFY_NORMAL = 0;
	private static final int TASK_CLASSIFY_LOADMORE = 1;
	private static final int TASK_GOODSINFO_FIND_NORMAL = 2;
	private static final int TASK_GOODSINFO_FIND_MORE = 3;
	private static final int TASK_GOODSINFO_FIND_SEARCH = 4;

	private XListView lv_goods_classify_list;
	private XListView lv_goods_info_list;

	private GoodsClassifyAdapter goodsClassifyAdapter;

	private GoodsInfoAdapter goodsInfoAdapter;
	private GoodsThreeClassifyAdapter threeClassifyAdapter;

	/**
	 * Paging state for the category list; the index is the last page requested and changes only
	 * through load-more.
	 */
	private int pageTypeIndex = 1;
	private int pageTypeSize = 10;

	/**
	 * Paging state for the goods list, shared by category browsing and name search; both values
	 * are reset to 1 and 5 whenever a new category or search starts.
	 */
	private int pageGoodsIndex = 1;
	private int pageGoodsSize = 5;

	private EditText et_maket_goods_name_search;
	private ImageView iv_market_order_search;
	private Button bt_goodsname_search;

	private Button bt_sureOrder;

	private TextView tv_goods_totolcount;
	private TextView tv_goods_totalpirce;

	private CustClient client;
	private MarketOrderHandler orderHandler;
	/**
	 * Created and saved in onCreate, then handed to the goods adapters and to the scan and confirm
	 * screens; the count receiver writes its totals into it.
	 */
	private MarketOrder order;

	/**
	 * Second-level category tapped last in the category list.
	 */
	private GoodsClassify classify;
	/**
	 * Third-level category tapped last; load-more on the goods list passes it back to onTask.
	 */
	private GoodsClassify threeClassify;

	private ListView lv_goods_three_classify_list;

	/**
	 * Every nested third-level list, row and name label that has been opened is appended here, so
	 * a later tap or load-more can hide and un-highlight all of them.
	 */
	private List<ListView> ListViews = new ArrayList<ListView>();
	private List<View> typeViews = new ArrayList<View>();
	private List<TextView> textViews = new ArrayList<TextView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
		// The client is read before the order is created below, because MarketOrderHandler is
		// built from it.
		client = (CustClient) getIntent().getSerializableExtra("client");

		EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
		task.setTaskId(TASK_CLASSIFY_NORMAL);
		task.execute();

		registBrocast();

		orderHandler = new MarketOrderHandler(user, client);
		// The order is saved to the local database at once, because openOrderInfo later looks up
		// goods rows by its id.
		order = orderHandler.createOrder();
		order.save();

	}

	private void registBrocast() {
		IntentFilter intentFilter = new IntentFilter(
				"com_syvivex_kuaixiao_goods_acount_action");
		intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
		// From Android 13 a receiver registered at runtime must declare whether it is exported;
		// this one is not, so other apps' broadcasts do not reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(goodsCountReceiver, intentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(goodsCountReceiver, intentFilter);
		}
	}

	private void initViews() {
		lv_goods_classify_list = (XListView) findListViewById(R.id.lv_goods_classify_list);
		lv_goods_info_list = (XListView) findListViewById(R.id.lv_goods_info_list);

		iv_market_order_search = findImageViewById(R.id.iv_market_order_search);
		et_maket_goods_name_search = findEditTextById(R.id.et_maket_goods_name_search);
		bt_goodsname_search = findButtonById(R.id.bt_goodsname_search);
		bt_goodsname_search.setOnClickListener(this);

		bt_sureOrder = findButtonById(R.id.bt_sureOrder);
		tv_goods_totolcount = findTextViewById(R.id.tv_goods_totolcount);
		tv_goods_totalpirce = findTextViewById(R.id.tv_goods_totalpirce);

		// Categories load more on pull-up but never refresh; onRefresh only stops the indicator.
		lv_goods_classify_list.setPullLoadEnable(true);
		lv_goods_classify_list.setPullRefreshEnable(false);
		lv_goods_classify_list
				.setXListViewListener(new GoodsClassifyListViewListener());
		lv_goods_classify_list.setOnItemClickListener(this);

		lv_goods_info_list.setPullLoadEnable(true);
		lv_goods_info_list.setPullRefreshEnable(false);
		lv_goods_info_list
				.setXListViewListener(new GoodsInfoListViewListener());

		bt_sureOrder.setOnClickListener(this);
		iv_market_order_search.setOnClickListener(this);
	}

	/**
	 * Requests one page of second-level categories for the logged-in customer; the result wraps a
	 * Page that onAfterTask unpacks.
	 */
	public Result getGoodsClassify(int page_index, int page_size)
			throws Exception {

		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("cust_id", user.getJs_cust_id());
		hashMap.put("pageIndex", page_index);
		hashMap.put("pageSize", page_size);

		return httpClient.post(Constant.APIURL.GOODS_TWO_TYPE, hashMap,
				Result.class);

	}

	/**
	 * Requests every third-level category under one second-level category id. This result is a
	 * bare list, not a Page, so onAfterTask parses it differently.
	 */
	public Result getGoodsType3ByGoodsType2(String goods_type_id)
			throws Exception {

		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("cust_id", user.getJs_cust_id());
		hashMap.put("goods_type_id", goods_type_id);
		return httpClient.post(Constant.APIURL.GOODS_THREE_TYPE_BY_TWOTYPE,
				hashMap, Result.class);
	}

	/**
	 * Requests one page of goods for a category and sends the client's grade and the salesman id
	 * along with it.
	 */
	public Result getGoodsInfo(int page_index, int page_size,
			GoodsClassify classify) throws Exception {

		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("cust_id", user.getJs_cust_id());
		hashMap.put("goods_type_id", classify.getgoods_type_id());
		hashMap.put("cust_grade_id", client.getcust_grade_id());
		hashMap.put("pageSize", page_size);
		hashMap.put("pageIndex", page_index);
		hashMap.put("salesman_id", user.getSalesman_id());
		return httpClient.post(Constant.APIURL.GOODS_INFO, hashMap,
				Result.class);

	}

	/**
	 * Searches goods by the trimmed text in the search box. With empty text no request is made and
	 * null is returned, which onAfterTask ignores apart from rolling back a load-more page index.
	 */
	public Result getGoodsInfoByName(int page_index, int page_size)
			throws Exception {

		String goods_name = et_maket_goods_name_search.getText().toString()
				.trim();

		Result result = null;
		if (!TextUtils.isEmpty(goods_name)) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("cust_id", user.getJs_cust_id());
			hashMap.put("cust_grade_id", client.getcust_grade_id());
			hashMap.put("pageSize", page_size);
			hashMap.put("pageIndex", page_index);
			hashMap.put("salesman_id", user.getSalesman_id());
			hashMap.put("goods_name", goods_name);
			result = httpClient.post(Constant.APIURL.GET_GOODS_BY_NAME,
					hashMap, Result.class);
		}

		return result;

	}

	class GoodsClassifyListViewListener implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {

			lv_goods_classify_list.stopRefresh();

		}

		/**
		 * Before the next category page is requested, every opened third-level list is hidden and
		 * every highlighted row is reset, so no row stays selected while rows are appended.
		 */
		@Override
		public void onLoadMore() {
			for (int i = 0; i < ListViews.size(); i++) {
				ListViews.get(i).setVisibility(View.GONE);
			}
			for (int i = 0; i < typeViews.size(); i++) {
				typeViews.get(i).setBackgroundResource(
						R.drawable.goods_cassify_bg_normal);
			}
			for (int i = 0; i < textViews.size(); i++) {
				textViews.get(i).setTextColor(Color.BLACK);
			}

			EDefaultAsyncTask task = new EDefaultAsyncTask(
					MarketOrderGoodsActivity.this, false,
					MarketOrderGoodsActivity.this);
			task.setTaskId(TASK_CLASSIFY_LOADMORE);
			task.execute();

		}
	}

	class GoodsInfoListViewListener implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {

			lv_goods_info_list.stopRefresh();

		}

		/**
		 * Loads the next goods page, either for the current third-level category or for the typed
		 * search text; onTask decides which.
		 */
		@Override
		public void onLoadMore() {

			EDefaultAsyncTask task = new EDefaultAsyncTask(
					MarketOrderGoodsActivity.this, false,
					MarketOrderGoodsActivity.this);
			task.setTaskId(TASK_GOODSINFO_FIND_MORE);
			task.execute(threeClassify);

		}
	}

	@Override
	public int setLayout() {
		return R.layout.activity_market_order_goods;
	}

	@Override
	public void initTopBar() {

		mTopBar = (TopBar) findViewById(R.id.topbar_market_order_goods);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setTitelText("下达订单");

	}

	/**
	 * Builds and sends the request for a task id and returns its Result. Page indices for
	 * load-more are advanced here, before the request is sent.
	 */
	@Override
	public Object onTask(Context context, int taskId, Object... params)
			throws Exception {

		Result taskResult = null;
		switch (taskId) {
		case TASK_CLASSIFY_NORMAL:
			taskResult = getGoodsClassify(pageTypeIndex, pageTypeSize);
			break;
		case TASK_CLASSIFY_LOADMORE:
			// The index is advanced before the request; onAfterTask steps it back if the request
			// fails.
			pageTypeIndex++;
			taskResult = getGoodsClassify(pageTypeIndex, pageTypeSize);
			break;
		case TASK_GOODSINFO_FIND_NORMAL:
			GoodsClassify classify = (GoodsClassify) params[0];
			taskResult = getGoodsInfo(pageGoodsIndex, pageGoodsSize, classify);
			break;
		case TASK_GOODSINFO_FIND_MORE:

			String goods_name = et_maket_goods_name_search.getText().toString()
					.trim();
			// With an empty search box the next page follows the selected third-level category. If
			// none has been chosen, the index is still advanced and null is returned: for example,
			// index 1 becomes 2 and onAfterTask steps it back to 1.
			if (TextUtils.isEmpty(goods_name)) {
				GoodsClassify classify2 = (GoodsClassify) params[0];
				pageGoodsIndex++;
				if (classify2 != null) {
					taskResult = getGoodsInfo(pageGoodsIndex, pageGoodsSize,
							classify2);
				}
			} else {
				pageGoodsIndex++;
				taskResult = getGoodsInfoByName(pageGoodsIndex, pageGoodsSize);
			}

			break;
		// A fresh search uses the current index, which goodsNameSearch has just reset to 1.
		case TASK_GOODSINFO_FIND_SEARCH:
			taskResult = getGoodsInfoByName(pageGoodsIndex, pageGoodsSize);
			break;
		case TASK_THREE_CLASSIFY_LOADMORE:
			String goods_type_id = params[0].toString();
			taskResult = getGoodsType3ByGoodsType2(goods_type_id);
			break;
		default:
			break;
		}
		return taskResult;
	}

	/**
	 * Applies a task's result; only the code "000000" counts as success.
	 */
	@Override
	public void onAfterTask(Context context, int taskId, Object res) {
		// A failed load-more undoes the index step taken in onTask and closes the loading footer;
		// onTaskError also routes null here.
		if (res == null || !"000000".equals(((Result) res).getCode())) {
			if (taskId == TASK_CLASSIFY_LOADMORE) {
				pageTypeIndex--;
				lv_goods_classify_list.stopLoadMore();
			} else if (taskId == TASK_GOODSINFO_FIND_MORE) {
				pageGoodsIndex--;
				lv_goods_info_list.stopLoadMore();
			}
		}
		if (res != null) {
			Result result = (Result) res;
			if (!"000000".equals(result.getCode())) {
				showToastMsg("获取数据失败");
			} else {
				Page page = null;
				int total = 0;

				List<GoodsClassify> classifies = null;
				// Only the third-level request returns a bare list; every other task returns a
				// Page, whose total sets the load-more limit.
				if (taskId != TASK_THREE_CLASSIFY_LOADMORE) {
					page = result.getResult(Page.class);
					total = page.getTotal();
					classifies = page
							.getDataModel(new TypeToken<List<GoodsClassify>>() {
							});
				} else {
					classifies = result
							.getResult(new TypeToken<List<GoodsClassify>>() {
							});
				}

				// Ids -1, 0 and 1 are category tasks; ids 2, 3 and 4 are goods tasks.
				if (taskId < TASK_GOODSINFO_FIND_NORMAL) {
					switch (taskId) {
					case TASK_CLASSIFY_NORMAL:
						goodsClassifyAdapter = new GoodsClassifyAdapter(this,
								classifies);
						lv_goods_classify_list.setAdapter(goodsClassifyAdapter);
						break;
					case TASK_CLASSIFY_LOADMORE:
						goodsClassifyAdapter.addAll(classifies);
						lv_goods_classify_list.stopLoadMore();
						// Total counts the categories. For example, with total 25, pull-to-load
						// is turned off once page 3 has been appended.
						if (pageTypeIndex * pageTypeSize >= total) {
							lv_goods_classify_list.setPullLoadEnable(false);
						}
						break;
					case TASK_THREE_CLASSIFY_LOADMORE:
						// The adapter goes onto the nested list of the row tapped last. Its height
						// is set from its children because the list sits inside another list's
						// row.
						threeClassifyAdapter = new GoodsThreeClassifyAdapter(
								this, classifies);
						lv_goods_three_classify_list
								.setAdapter(threeClassifyAdapter);
						ListViewUtil
								.setListViewHeightBasedOnChildren(lv_goods_three_classify_list);
						break;
					}
				} else {

					// page is not null here, because only the third-level task skips reading it.
					List<GoodsInfo> goodsInfos = page
							.getDataModel(new TypeToken<List<GoodsInfo>>() {
							});

					switch (taskId) {
					case TASK_GOODSINFO_FIND_NORMAL:
						// The goods adapter is created once and then reused; later category or
						// search results replace its rows.
						if (goodsInfoAdapter == null) {
							goodsInfoAdapter = new GoodsInfoAdapter(this,
									imageLoader, goodsInfos, order,
									orderHandler, user.getIs_fixed());
							lv_goods_info_list.setAdapter(goodsInfoAdapter);
						} else {
							goodsInfoAdapter.clearData();
							goodsInfoAdapter.addAll(goodsInfos);
						}

						break;
					case TASK_GOODSINFO_FIND_MORE:
						goodsInfoAdapter.addAll(goodsInfos);
						lv_goods_info_list.stopLoadMore();
						// For example, with total 12 and page size 5, page 2 gives 10 and loading
						// stays on; page 3 gives 15 and turns pull-to-load off.
						if (pageGoodsIndex * pageGoodsSize >= total) {
							lv_goods_info_list.setPullLoadEnable(false);
						}
						break;

					case TASK_GOODSINFO_FIND_SEARCH:

						if (goodsInfoAdapter == null) {
							goodsInfoAdapter = new GoodsInfoAdapter(this,
									imageLoader, goodsInfos, order,
									orderHandler, user.getIs_fixed());
							lv_goods_info_list.setAdapter(goodsInfoAdapter);
						} else {

							goodsInfoAdapter.clearData();
							goodsInfoAdapter.addAll(goodsInfos);

						}
						break;
					}
				}

			}
		}
	}

	@Override
	public void onTaskError(Context context, int taskId, Exception exception) {
		// Passing null on to onAfterTask rolls back a load-more index after an exception, the same
		// as after a failed response code.
		super.onTaskError(context, taskId, exception);
		onAfterTask(context, taskId, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The tapped row's position is one past its adapter index, so position 1 reads the first
		// category.
		classify = goodsClassifyAdapter.getData(position - 1);

		for (int i = 0; i < ListViews.size(); i++) {
			ListViews.get(i).setVisibility(View.GONE);
		}
		for (int i = 0; i < typeViews.size(); i++) {
			typeViews.get(i).setBackgroundResource(
					R.drawable.goods_cassify_bg_normal);
		}
		for (int i = 0; i < textViews.size(); i++) {
			textViews.get(i).setTextColor(Color.BLACK);
		}

		// A new category starts goods paging again from page 1.
		pageGoodsIndex = 1;
		pageGoodsSize = 5;
		view.setBackgroundResource(R.drawable.goods_cassify_bg_press);
		TextView tv_name = (TextView) view
				.findViewById(R.id.tv_goods_classify_name);
		tv_name.setTextColor(android.graphics.Color.RED);
		// Each category row holds its own third-level list. It is shown below and recorded, so the
		// next tap can hide it.
		lv_goods_three_classify_list = (ListView) view
				.findViewById(R.id.lv_goods_three_classify_list);
		// Clearing the search box makes goods load-more follow the category instead of the name
		// search.
		et_maket_goods_name_search.setText("");

		if (classify != null) {
			EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
			task.setTaskId(TASK_THREE_CLASSIFY_LOADMORE);
			task.execute(classify.getgoods_type_id());
		}

		lv_goods_three_classify_list.setVisibility(View.VISIBLE);

		ListViews.add(lv_goods_three_classify_list);
		typeViews.add(view);
		textViews.add(tv_name);

		lv_goods_three_classify_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int postionThree, long id) {

						// Paging is reset and pull-to-load turned back on before the first goods
						// page of the new category is requested.
						initGoodsListView();
						threeClassify = threeClassifyAdapter
								.getData(postionThree);
						EDefaultAsyncTask task = new EDefaultAsyncTask(
								MarketOrderGoodsActivity.this,
								MarketOrderGoodsActivity.this);
						task.setTaskId(TASK_GOODSINFO_FIND_NORMAL);
						task.execute(threeClassify);
					}
				});

	}

	/**
	 * Resets goods paging to page 1 with size 5 and turns pull-to-load back on, since an earlier
	 * list may have switched it off on reaching its total.
	 */
	public void initGoodsListView() {
		pageGoodsIndex = 1;
		pageGoodsSize = 5;
		lv_goods_info_list.setPullLoadEnable(true);
	}

	/**
	 * Receives cart totals as "count,money". For example, "3,45.00" shows 3 and 45.00 in the
	 * footer and copies both onto the order; a missing extra or any other number of parts is
	 * ignored.
	 */
	private BroadcastReceiver goodsCountReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if ("com_syvivex_kuaixiao_goods_acount_action".equals(intent.getAction())) {
				String goodsChange = intent.getStringExtra("goods_change");
				if (goodsChange == null) {
					return;
				}
				String[] goodStr = goodsChange.split(
						",");
				if (goodStr != null && goodStr.length == 2) {

					String total_count = goodStr[0];
					String total_money = goodStr[1];

					tv_goods_totolcount.setText(total_count);
					tv_goods_totalpirce.setText(total_money);

					order.setTotal_price(total_money);
					order.setTotal_count(total_count);
				}
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_goodsname_search:
			goodsNameSearch();
			break;
		case R.id.iv_market_order_search:
			goodsSearchScan();
			break;
		case R.id.bt_sureOrder:
			openOrderInfo();
			break;
		case R.id.btn_topbar_let:

			finish();
			break;

		}
	}

	/**
	 * Cart "+": one more of the goods; the new totals go out as the goods-count broadcast.
	 */
	public void addGoodsCount(MarketOrderGoods goods) {
		// The handler returns the new totals string, which is broadcast under the extra key
		// goods_change; refreshing the adapter then redraws the per-row counts.
		BroadcastHelper.sendBroadCast(this, Constant.GOODS_COUNT_ACTOIN, "goods_change",
				orderHandler.updateOrderGoodsByCount(goods, "add", 1));
		if (goodsInfoAdapter != null) {
			goodsInfoAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Cart "-": one less of the goods. A row that would drop to zero is deleted instead.
	 */
	public void substracGoodsCount(MarketOrderGoods goods) {
		// A count already at 0 changes nothing. For example, 3 becomes 2 through the handler,
		// while 1 deletes the row and recomputes the order totals with updateOrder, and that
		// string is broadcast the same way.
		int goods_count = Integer.valueOf(goods.getGood_count());
		if (goods_count == 0) {
			return;
		}
		String result;
		if (goods_count == 1) {
			orderHandler.deleteMarketOrderGoods(goods.getGoods_info_id(), goods.getOrder_id());
			result = orderHandler.updateOrder(order);
		} else {
			result = orderHandler.updateOrderGoodsByCount(goods, "substrac", 1);
		}
		BroadcastHelper.sendBroadCast(this, Constant.GOODS_COUNT_ACTOIN, "goods_change", result);
		if (goodsInfoAdapter != null) {
			goodsInfoAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Starts a name search from page 1 and empties the goods list first, so old rows do not show
	 * while the request runs.
	 */
	private void goodsNameSearch() {

		initGoodsListView();

		if (goodsInfoAdapter != null) {
			goodsInfoAdapter.clearData();
		}
		EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
		task.setTaskId(TASK_GOODSINFO_FIND_SEARCH);
		task.execute();
	}

	/**
	 * Opens the barcode scanner and passes the current order and client as extras.
	 */
	private void goodsSearchScan() {
		Intent intent = new Intent(this, CaptureActivity.class);
		intent.putExtra("order", order);
		intent.putExtra("client", client);
		startActivity(intent);
	}

	/**
	 * Moves on to the order screen only when the local database holds at least one goods row for
	 * this order id.
	 */
	private void openOrderInfo() {

		List<MarketOrderGoods> goodsList = DataSupport.where(
				"order_id=?", order.getMarket_order_id()).find(
				MarketOrderGoods.class);

		if (goodsList == null || goodsList.isEmpty()) {
			showToastMsg("请先选择商品");
			return;
		}

		Intent intent = new Intent(MarketOrderGoodsActivity.this,
				MarketOrderActivity.class);
		intent.putExtra("order", order);
		intent.putExtra("client", client);
		startActivity(intent);

	}

	@Override
	protected void onDestroy() {

		// Deletes every local order and order-goods row, not only this order's, and then removes
		// the receiver registered in onCreate.
		DataSupport.deleteAll(MarketOrder.class);
		DataSupport.deleteAll(MarketOrderGoods.class);

		unregisterReceiver(goodsCountReceiver);

		super.onDestroy();
	}
}
