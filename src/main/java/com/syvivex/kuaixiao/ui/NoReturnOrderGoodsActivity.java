/*
 * Builds a no-return order. On start the activity creates and saves a local order through
 * MarketOrderHandler. It then loads the second-level goods categories and storages, and takes the
 * first storage as the default. Tapping a category fetches its third-level list, and goods are
 * paged in through EDefaultAsyncTask: onTask sends the request chosen by task id, and onAfterTask
 * fills NoReturnOrderGoodsAdapter and turns pull-to-load on or off. Quantity changes update the
 * stored order goods and then push the "count,money" summary into the bottom bar. The cart popup
 * and the order detail screen read the same order, and the detail screen's result either closes
 * this screen or replaces the order.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldavik.xlistview.XListView;
import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.GoodsClassifyAdapter;
import com.syvivex.kuaixiao.adapter.MarketOrderGoodsCarAdapter;
import com.syvivex.kuaixiao.adapter.NoReturnOrderGoodsAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.handler.MarketOrderHandler;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.model.GoodsClassify;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.kuaixiao.model.MarketOrder;
import com.syvivex.kuaixiao.model.MarketOrderGoods;
import com.syvivex.kuaixiao.model.Page;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.model.Storage;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.WindowUtil;
import com.syvivex.shop.adapter.decoration.DividerItemDecoration2;
import com.syvivex.shop.http.SimpleCallback;
import com.syvivex.shop.utils.SingleClick;
import com.syvivex.shop.utils.ToastUtils;
import com.syvivex.shop.weiget.MyPopupWindow;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * 类功能说明: 无单退货单的商品列表
 */
public class NoReturnOrderGoodsActivity extends EBaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * One-based page number shared by the category, load-more and search requests.
	 * initGoodsListView resets it to 1, load-more raises it before the request, and onAfterTask
	 * lowers it again when load-more fails.
	 */
	private int pageGoodsIndex = 1;
	/**
	 * Number of goods asked for per page. initGoodsListView restores it to 5 whenever a new list
	 * starts.
	 */
	private int pageGoodsSize = 5;

	/**
	 * Passed with price_map into each new NoReturnOrderGoodsAdapter, and reset to -1 and emptied
	 * whenever a new goods list starts.
	 */
	public int price_index = -1;
	public HashMap<Integer, String> price_map = new HashMap<Integer, String>();
	/**
	 * Emptied together with price_map in initGoodsListView.
	 */
	public HashMap<Integer, String> unitMap = new HashMap<Integer, String>();
	/**
	 * Request code for the order detail screen. It differs from FLAG_SELECT_STORAGE (2), so
	 * onActivityResult can tell the two results apart.
	 */
	public int request_for_order_detail = 1;

	/**
	 * 商品分类列表
	 */
	private ListView lv_goods_classify_list;
	private XListView lv_goods_info_list;
	/**
	 * 商品分类adapter
	 */
	private GoodsClassifyAdapter goodsClassifyAdapter;
	/**
	 * 订单商品adapater
	 */
	private NoReturnOrderGoodsAdapter goodsInfoAdapter;
	private EditText et_maket_goods_name_search;
	private ImageView iv_goodsname_search;
	private TextView tv_goods_totolcount, tv_goods_totalpirce;
	private Button bt_sureOrder;
	private TextView tv_storage_name;

	public int FLAG_SELECT_STORAGE = 2;

	/**
	 * 三级分类的缓存标记
	 */
	private String lastGoodsTypeId = "";

	/**
	 * Task ids that onTask and onAfterTask switch on. NORMAL loads a category page, MORE loads the
	 * next page, and SEARCH loads a page by goods name.
	 */
	private static final int TASK_GOODSINFO_FIND_NORMAL = 2;
	private static final int TASK_GOODSINFO_FIND_MORE = 3;
	private static final int TASK_GOODSINFO_FIND_SEARCH = 4;
	private MarketOrderHandler orderHandler;
	private CustClient client;
	private MarketOrder order;
	/**
	 * Category most recently passed to requestGoodsInfo. onLoadMore hands it back so paging stays
	 * in that category, and it stays null until a storage is set and goods are requested.
	 */
	private GoodsClassify threeClassify;

	// popwindow
	private MyPopupWindow popupWindow;
	/**
	 * initPopwindow measures this bar, so it must already be bound when onCreate calls that
	 * method.
	 */
	@ViewInject(R.id.ll_bottom)
	private LinearLayout ll_bottom;
	private RecyclerView recycler_pop;
	private MarketOrderGoodsCarAdapter carAdapter;
	/**
	 * Measured height of the popup content. carViewClick subtracts it from the bar's screen
	 * position to place the popup.
	 */
	private int popupHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order of these calls matters. initViews must run first because initMarketOrder
		// writes the totals into text views. The client must be read before the handler is built,
		// and the order must exist before initPopwindow builds the cart adapter from its goods.
		super.onCreate(savedInstanceState);
		initViews();
		client = (CustClient) getIntent().getSerializableExtra("client");
		initMarketOrder();
		initPopwindow();
		requestGoodsClass2();
		requestStorage();
	}

	private void initMarketOrder() {
		orderHandler = new MarketOrderHandler(user, client);
		// Creates an order of type "no_return_order" and saves it. updateOrder returns the
		// "count,money" summary that fills the bottom bar.
		order = orderHandler.createOrder("no_return_order");
		order.save();
		changeGoodsTotalCountAndPrice(orderHandler.updateOrder(order));
	}

	private void initPopwindow() {
		// The popup is as tall as the screen minus the bottom bar, so the bar stays visible, e.g.
		// 1920 − 150 = 1770 pixels.
		int screenHeight = WindowUtil.getWindowHeight(mContext);

		// measure(0, 0) passes an unspecified spec, which gives a height before the bar has been
		// laid out.
		ll_bottom.measure(0, 0);
		int bootomHight = ll_bottom.getMeasuredHeight();

		// 获取购物车弹窗布局的视图
		View popView = LayoutInflater.from(mContext).inflate(
				R.layout.popwin_donation_goods_list, null);

		recycler_pop = (RecyclerView) popView.findViewById(R.id.recycler_pop);

		LinearLayout ll_pop_top = (LinearLayout) popView
				.findViewById(R.id.ll_pop_top);

		TextView tv_title = (TextView) popView.findViewById(R.id.tv_title);
		TextView tv_clear = (TextView) popView.findViewById(R.id.tv_clear);
		tv_title.setText("查看商品");

		ImageView iv_close = (ImageView) popView.findViewById(R.id.iv_close);
		iv_close.setVisibility(View.GONE);
		tv_clear.setVisibility(View.VISIBLE);

		recycler_pop.setLayoutManager(new LinearLayoutManager(mContext));
		DividerItemDecoration2 decoration2 = new DividerItemDecoration2(
				mContext, 1, 2);

		recycler_pop.addItemDecoration(decoration2);
		recycler_pop.setItemAnimator(new DefaultItemAnimator());

		popupWindow = new MyPopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				screenHeight - bootomHight);

		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
		popupWindow.setTouchable(true);

		// This later call replaces the setOutsideTouchable(true) above, so the popup ends up not
		// touchable outside.
		popupWindow.setOutsideTouchable(false);

		// 清空购物车
		tv_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing deletes the order's goods. The cart is reloaded from the handler, the
				// goods list redraws its current rows so their counts update, and the totals are
				// recomputed from the order.
				orderHandler.deleteOrderAndGoods(order.getMarket_order_id());
				if (carAdapter != null) {
					carAdapter.refreshData3(orderHandler
							.getMarketOrderGoodsList(order.getMarket_order_id()));
				}
				if (goodsInfoAdapter != null) {
					goodsInfoAdapter
							.refreshData(goodsInfoAdapter.getDatas());
				}
				String change = orderHandler.getOrderTotalInfo(order);
				changeGoodsTotalCountAndPrice(change);
			}
		});

		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets every touch pass through to the popup's own views.
				return false;
			}
		});

		ll_pop_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

		// The content is measured before any layout, so this height can differ from the window
		// height given to MyPopupWindow above.
		popView.measure(0, 0);
		popupHeight = popView.getMeasuredHeight();

		carAdapter = new MarketOrderGoodsCarAdapter(mContext,
				orderHandler.getMarketOrderGoodsList(order.getMarket_order_id()));

		recycler_pop.setAdapter(carAdapter);

	}

	/**
	 * Reusable buffer for getLocationOnScreen; index 1 holds the bar's top y on screen.
	 */
	int[] location = new int[2];

	/**
	 * 底部弹出购物车
	 * 
	 */
	public void carViewClick(View v) {
		// Acts as a toggle. The cart is reloaded before showing, so it lists any goods changed
		// since the last time it was open.
		if (!popupWindow.isShowing()) {
			carAdapter.refreshData(orderHandler.getMarketOrderGoodsList(order
					.getMarket_order_id()));
			findViewById(R.id.ll_bottom).getLocationOnScreen(location);
			popupWindow.showAtLocation((View) findViewById(R.id.ll_content),
					Gravity.BOTTOM | Gravity.LEFT, 0, location[1] - popupHeight);

		} else {
			popupWindow.dismiss();
		}
	}

	/**
	 * 增加商品
	 * 
	 * @param goodsInfo
	 */
	public void addGoodsCount(MarketOrderGoods goodsInfo) {
		// Adds one unit through the handler, which returns the new "count,money" summary. The cart
		// and the goods list are then redrawn from the stored data.
		String result = orderHandler.updateOrderGoodsByCount(goodsInfo, "add",
				1);
		changeGoodsTotalCountAndPrice(result);
		carAdapter.refreshData2(orderHandler.getMarketOrderGoodsList(order
				.getMarket_order_id()));
		if (goodsInfoAdapter != null) {
			goodsInfoAdapter
					.refreshData(goodsInfoAdapter.getDatas());
		}
	}

	/**
	 * 减少商品数量
	 * 
	 * @param goods
	 */
	public void substracGoodsCount(MarketOrderGoods goods) {
		// Integer.valueOf throws on a non-numeric count. A count of 0 returns without any change.
		String count = goods.getGood_count();
		int goods_count = Integer.valueOf(count);

		if (goods_count == 0) {
			return;
		} else {
			String result;
			goods_count = goods_count - 1;
			// Example: count "1" becomes 0, so the row is deleted and the totals are recomputed
			// with updateOrder. A count of "3" is lowered by one through "substrac".
			if (goods_count == 0) {
				orderHandler.deleteMarketOrderGoods(goods.getGoods_info_id(),
						goods.getOrder_id());
				result = orderHandler.updateOrder(order);

			} else {
				result = orderHandler.updateOrderGoodsByCount(goods,
						"substrac", 1);
			}
			changeGoodsTotalCountAndPrice(result);
			carAdapter.refreshData3(orderHandler.getMarketOrderGoodsList(order
					.getMarket_order_id()));
			if (goodsInfoAdapter != null) {
				goodsInfoAdapter
						.refreshData(goodsInfoAdapter.getDatas());
			}
		}

	}

	/**
	 * 查询仓库
	 */
	private void requestStorage() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("salesman_id", user.getSalesman_id());
		httpHelper.get(Constant.APIURL.QUERY_STORAGE_MANAGERS, params,
				new SimpleCallback<List<Storage>>(mContext) {

					@Override
					public void onSuccess(Response response, List<Storage> t) {
						// The first storage becomes the default. An empty list leaves the storage
						// unset, so requestGoodsInfo and openOrderInfo refuse with a toast until
						// one is picked.
						if (t != null && t.size() > 0) {
							order.setStorage_id(t.get(0).getStorage_id());
							order.setStorage_name(t.get(0).getStorage_name());
							tv_storage_name.setText(t.get(0).getStorage_name());
						}
					}
				});

	}

	/**
	 * 连接服务器,请求数据,显示商品的分类(二级分类信息)
	 */
	private void requestGoodsClass2() {

		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("cust_id", user.getJs_cust_id());
		httpHelper.get(Constant.APIURL.GOODS_TWO_TYPE_LIST, hashMap,
				new SimpleCallback<List<GoodsClassify>>(mContext) {

					@Override
					public void onSuccess(Response response,
							List<GoodsClassify> list) {
						// This is the only place the category adapter is created.
						// requestGoodsClass3 and updateClass3 read it, so they need this response
						// to have arrived first.
						goodsClassifyAdapter = new GoodsClassifyAdapter(
								mContext, list);
						lv_goods_classify_list.setAdapter(goodsClassifyAdapter);
					}
				});

	}

	/**
	 * 请求第三级分类目录(根据第二级分类id)
	 * 
	 * @param goods_type_id
	 */
	public void requestGoodsClass3(final String goods_type_id) {

		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("cust_id", user.getJs_cust_id());
		hashMap.put("goods_type_id", goods_type_id);
		httpHelper.get(Constant.APIURL.GOODS_THREE_TYPE_BY_TWOTYPE, hashMap,
				new SimpleCallback<List<GoodsClassify>>(mContext) {

					@Override
					public void onSuccess(Response response,
							List<GoodsClassify> list) {
						updateClass3(goods_type_id, list);
						goodsClassifyAdapter.notifyDataSetChanged();
					}
				});

	}

	/**
	 * 更新分类信息
	 * 
	 * @param goods_type_id
	 * @param list
	 */
	private void updateClass3(String goods_type_id, List<GoodsClassify> list) {
		// Example: tapping category A fills A's third-level list if it is empty and empties every
		// other category's list, so only one category is open at a time. Tapping A again keeps the
		// list it already has.
		List<GoodsClassify> classList = goodsClassifyAdapter.getDatas();
		for (GoodsClassify goodsClassify : classList) {
			if (goods_type_id.equals(goodsClassify.getgoods_type_id())) {
				if (goodsClassify.getGoodsClassThreeList().size() == 0) {
					goodsClassify.setGoodsClassThreeList(list);
				}
			} else {
				goodsClassify.setGoodsClassThreeList(new ArrayList<GoodsClassify>());
				
			}
		}
		lastGoodsTypeId = goods_type_id;
	}

	/**
	 * 获取商品列表
	 */
	public void requestGoodsInfo(GoodsClassify threeClassify) {
		// Paging and price state are reset even when the missing-storage check then rejects the
		// request.
		initGoodsListView();
		if (TextUtils.isEmpty(order.getStorage_id())) {
			ToastUtils.show(mContext, "请先选择仓库");
		} else {
			this.threeClassify = threeClassify;
			EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
			task.setTaskId(TASK_GOODSINFO_FIND_NORMAL);
			task.execute(threeClassify);
		}
	}

	/**
	 * 更新商品总数量和总金额
	 * 
	 * @param goods_change
	 */
	public void changeGoodsTotalCountAndPrice(String goods_change) {
		// Example: "3,45.00" shows 3 items and 45.00 in money and copies both into the order. A
		// string that splits into any number of parts other than two is ignored.
		String[] goodStr = goods_change.split(",");
		if (goodStr != null && goodStr.length == 2) {
			String total_count = goodStr[0];
			String total_money = goodStr[1];
			tv_goods_totolcount.setText(total_count);
			tv_goods_totalpirce.setText(total_money);
			order.setTotal_price(total_money);
			order.setTotal_count(total_count);
		}

	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		lv_goods_classify_list = findListViewById(R.id.lv_goods_classify_list);
		lv_goods_info_list = (XListView) findListViewById(R.id.lv_goods_info_list);
		tv_storage_name = findTextViewById(R.id.tv_storage_name);
		tv_storage_name.setOnClickListener(this);
		et_maket_goods_name_search = findEditTextById(R.id.et_maket_goods_name_search);
		iv_goodsname_search = (ImageView) findViewById(R.id.iv_goodsname_search);
		iv_goodsname_search.setOnClickListener(this);
		bt_sureOrder = findButtonById(R.id.bt_sureOrder);
		tv_goods_totolcount = findTextViewById(R.id.tv_goods_totolcount);
		tv_goods_totalpirce = findTextViewById(R.id.tv_goods_totalpirce);

		lv_goods_classify_list.setOnItemClickListener(this);
		lv_goods_info_list.setPullLoadEnable(true);
		lv_goods_info_list.setPullRefreshEnable(false);
		lv_goods_info_list
				.setXListViewListener(new GoodsInfoListViewListener());

		bt_sureOrder.setOnClickListener(this);
	}

	/**
	 * 请求指定产品信息
	 * 
	 * @param page_index
	 * @param page_size
	 * @param classify
	 * @return
	 * @throws Exception
	 */
	public Result getGoodsInfo(int page_index, int page_size,
			GoodsClassify classify) throws Exception {

		// The storage id comes from the order, so the goods are tied to the storage chosen at the
		// time of the request.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("cust_id", user.getJs_cust_id());
		hashMap.put("goods_type_id", classify.getgoods_type_id());
		hashMap.put("cust_grade_id", client.getcust_grade_id());
		hashMap.put("pageSize", page_size);
		hashMap.put("pageIndex", page_index);
		hashMap.put("salesman_id", user.getSalesman_id());
		hashMap.put("storage_id", order.getStorage_id());
		return httpClient.post(Constant.APIURL.GOODS_INFO, hashMap, Result.class);
	}

	public Result getGoodsInfoByName(int page_index, int page_size)
			throws Exception {
		String goods_name = et_maket_goods_name_search.getText().toString()
				.trim();
		// An empty search box gives null, which onAfterTask treats as no result.
		if (TextUtils.isEmpty(goods_name)) {
			return null;
		} else {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("cust_id", user.getJs_cust_id());
			hashMap.put("cust_grade_id", client.getcust_grade_id());
			hashMap.put("pageSize", page_size);
			hashMap.put("pageIndex", page_index);
			hashMap.put("salesman_id", user.getSalesman_id());
			hashMap.put("goods_name", goods_name);
			hashMap.put("storage_id", order.getStorage_id());
			return httpClient.post(Constant.APIURL.GET_GOODS_BY_NAME, hashMap,
					Result.class);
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
		mTopBar.setTitelText("无单退货单");

	}

	@Override
	public Object onTask(Context context, int taskId, Object... params)
			throws Exception {
		Result res = null;
		switch (taskId) {

		case TASK_GOODSINFO_FIND_NORMAL:
			GoodsClassify classify = (GoodsClassify) params[0];
			res = getGoodsInfo(pageGoodsIndex, pageGoodsSize, classify);
			break;
		// The current search box text decides the source for the next page, not the kind of
		// request that loaded the first page. If no category is known, res stays null and
		// onAfterTask undoes the page increase.
		case TASK_GOODSINFO_FIND_MORE:
			String goods_name = et_maket_goods_name_search.getText().toString()
					.trim();
			if (TextUtils.isEmpty(goods_name)) {
				GoodsClassify classify2 = (GoodsClassify) params[0];
				pageGoodsIndex += 1;
				if (classify2 != null) {
					res = getGoodsInfo(pageGoodsIndex, pageGoodsSize, classify2);
				}
			} else {
				pageGoodsIndex += 1;
				res = getGoodsInfoByName(pageGoodsIndex, pageGoodsSize);
			}

			break;
		case TASK_GOODSINFO_FIND_SEARCH:
			// Uses the page index that goodsNameSearch has just reset to 1.
			res = getGoodsInfoByName(pageGoodsIndex, pageGoodsSize);
			break;

		default:
			break;
		}
		return res;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The storage is read from the "storage" bundle extra. The goods shown belonged to the old
		// storage, so the list is cleared.
		if (requestCode == FLAG_SELECT_STORAGE) {
			if (resultCode == RESULT_OK) {
				Storage storage = (Storage) data.getBundleExtra("storage").get(
						"storage");
				if (storage != null) {
					tv_storage_name.setText(storage.getStorage_name());
					order.setStorage_id(storage.getStorage_id());
					order.setStorage_name(storage.getStorage_name());
					if (goodsInfoAdapter != null) {
						goodsInfoAdapter.clear();
					}
				}
			}
		} else if (requestCode == request_for_order_detail) {
			// RESULT_OK from the detail screen closes this screen as well. Code 9999 returns an
			// updated order, which replaces the field before the cart and the list are redrawn.
			if(resultCode==RESULT_OK){
				this.finish();
			}else if (resultCode == 9999) {
				order = (MarketOrder) data.getSerializableExtra("order");
				if (carAdapter != null) {
					carAdapter.refreshData3(orderHandler
							.getMarketOrderGoodsList(order.getMarket_order_id()));
				}
				if (goodsInfoAdapter != null) {
					goodsInfoAdapter
							.refreshData(goodsInfoAdapter.getDatas());
				}
			}
		}
		// Runs for every request code and result, cancellations included, so the bottom bar always
		// matches the handler's data.
		String change = orderHandler.getOrderTotalInfo(order);
		changeGoodsTotalCountAndPrice(change);

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onAfterTask(Context context, int taskId, Object res) {
		// A failed load-more, whether null or a code other than "000000", undoes the page increase
		// and stops the spinner. Example: a request for page 3 fails, the index goes back to 2,
		// and the next pull asks for page 3 again.
		if (taskId == TASK_GOODSINFO_FIND_MORE && (res == null || !"000000".equals(((Result) res).getCode()))) {
			pageGoodsIndex -= 1;
			lv_goods_info_list.stopLoadMore();
		}
		if (res != null) {
			Result result = (Result) res;
			// "000000" is the success code. Any other code shows the server message.
			if ("000000".equals(result.getCode())) {
				Page page = result.getResult(Page.class);
				List<GoodsInfo> goodsInfos = page
						.getDataModel(new TypeToken<List<GoodsInfo>>() {
						});
				switch (taskId) {
				case TASK_GOODSINFO_FIND_NORMAL:
					// The adapter is created on the first list and then reused by clearing it and
					// adding the new goods.
					if (goodsInfoAdapter == null) {
						goodsInfoAdapter = new NoReturnOrderGoodsAdapter(this,
								goodsInfos, order, orderHandler, user.getIs_fixed(),
								price_index, price_map);
						lv_goods_info_list.setAdapter(goodsInfoAdapter);
					} else {
						goodsInfoAdapter.clearData();
						goodsInfoAdapter.addAll(goodsInfos);
					}
					// Example: totalPage 3 and index 3 turn pull-to-load off; index 2 keeps it on.
					if (page.getTotalPage() <= pageGoodsIndex) {
						lv_goods_info_list.setPullLoadEnable(false);
					} else {
						lv_goods_info_list.setPullLoadEnable(true);
					}
					break;
				case TASK_GOODSINFO_FIND_MORE:
					// This branch expects the adapter that an earlier NORMAL or SEARCH result
					// created.
					goodsInfoAdapter.addAll(goodsInfos);
					lv_goods_info_list.stopLoadMore();
					if (page.getTotalPage() <= pageGoodsIndex) {
						lv_goods_info_list.setPullLoadEnable(false);
					} else {
						lv_goods_info_list.setPullLoadEnable(true);
					}
					break;
				case TASK_GOODSINFO_FIND_SEARCH:
					if (goodsInfoAdapter == null) {
						goodsInfoAdapter = new NoReturnOrderGoodsAdapter(this,
								goodsInfos, order, orderHandler, user.getIs_fixed(),
								price_index, price_map);
						lv_goods_info_list.setAdapter(goodsInfoAdapter);
					} else {
						goodsInfoAdapter.clearData();
						goodsInfoAdapter.addAll(goodsInfos);
					}
					if (page.getTotalPage() <= pageGoodsIndex) {
						lv_goods_info_list.setPullLoadEnable(false);
					} else {
						lv_goods_info_list.setPullLoadEnable(true);
					}

					break;
				}
			} else {
				showToastMsg(result.getMsg());
			}
		}
	}

	@Override
	public void onTaskError(Context context, int taskId, Exception exception) {
		super.onTaskError(context, taskId, exception);
		// Passing null sends errors through the same path as a null result, so the load-more
		// rollback and the spinner stop still happen.
		onAfterTask(context, taskId, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping a second-level row only loads its third-level categories. The goods themselves
		// load when requestGoodsInfo is called.
		requestGoodsClass3(goodsClassifyAdapter.getData(position)
				.getgoods_type_id());
	}

	/**
	 * 初始化商品列表相关数据
	 */
	public void initGoodsListView() {
		// Clears paging and price state and turns pull-to-load back on before a new category or
		// search list is loaded.
		pageGoodsIndex = 1;
		pageGoodsSize = 5;
		price_index = -1;
		price_map.clear();
		unitMap.clear();
		lv_goods_info_list.setPullLoadEnable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_storage_name:
			storageSelect();
			break;
		case R.id.iv_goodsname_search:
			goodsNameSearch();
			break;
		case R.id.bt_sureOrder:
			openOrderInfo();
			break;
		// The top bar's left button, registered in initTopBar.
		case R.id.btn_topbar_let:
			finish();
			break;
		}

	}

	/**
	 * 选择仓库
	 */
	private void storageSelect() {
		Intent intent = new Intent(this, StorageActivity.class);
		startActivityForResult(intent, FLAG_SELECT_STORAGE);
	}

	/**
	 * 根据商品名称搜索
	 * 
	 */
	private void goodsNameSearch() {
		WindowUtil.dismissSoftInput(this, et_maket_goods_name_search);
		// Paging is reset and old rows are removed before the search runs. The search task takes
		// no parameters because it reads the name from the search box.
		initGoodsListView();
		if (goodsInfoAdapter != null) {
			goodsInfoAdapter.clearData();
		}
		EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
		task.setTaskId(TASK_GOODSINFO_FIND_SEARCH);
		task.execute();
	}

	/**
	 * 开启订单详情界面
	 */
	private void openOrderInfo() {
		// Proceeds only when SingleClick.isSingle() returns true. It then checks that the order
		// has goods and that a storage is set, in that order.
		if (SingleClick.isSingle()) {
			List<MarketOrderGoods> goodsList = orderHandler
					.getMarketOrderGoodsList(order.getMarket_order_id());
			if (goodsList == null || goodsList.size() == 0) {
				showToastMsg("请先选择退货商品！");
			} else if (TextUtils.isEmpty(order.getStorage_id())) {
				showToastMsg("请先选择仓库！");
			} else {
				Intent intent = new Intent(mContext,
						NoReturnOrderActivity.class);
				intent.putExtra("order", order);
				// The order goes over as a Serializable extra. onActivityResult handles the result
				// codes that come back.
				startActivityForResult(intent, request_for_order_detail);
			}
		}
	}

	/**
	 * Pull-to-refresh is turned off in initViews, so onRefresh only stops the refresh indicator.
	 */
	class GoodsInfoListViewListener implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			lv_goods_info_list.stopRefresh();
		}

		@Override
		public void onLoadMore() { // 更多
			EDefaultAsyncTask task = new EDefaultAsyncTask(
					NoReturnOrderGoodsActivity.this, false,
					NoReturnOrderGoodsActivity.this);
			task.setTaskId(TASK_GOODSINFO_FIND_MORE);
			// threeClassify is null when no category has been requested. onTask then loads the
			// next page only when the search box has text.
			task.execute(threeClassify);

		}
	}
}
