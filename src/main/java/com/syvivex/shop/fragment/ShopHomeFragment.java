/*
 * Builds the shop home tab: a banner slider, a grid of activity entry icons, a horizontal
 * promotion list with a countdown and a two-column weekly price-cut grid. initData starts the
 * banner and icon requests and sets up the layout managers. The two goods sections load only from
 * onTabActivityResult with request code 10, and the promotion result in turn triggers the
 * countdown request. The user field, the shared-preference location keys and one Handler-driven
 * Runnable are shared by these request paths. Banner links are parsed by plain substring search to
 * choose which screen to open.
 */
package com.syvivex.shop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.dao.OnTabActivityResultListener;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.kuaixiao.model.Users;
import com.syvivex.kuaixiao.util.DateUtil;
import com.syvivex.kuaixiao.util.DensityUtil;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.kuaixiao.util.StringUtil;
import com.syvivex.shop.LotteryCustActivity;
import com.syvivex.shop.PromotionGoodsListActivity;
import com.syvivex.shop.ShopGoodsDetailActivity;
import com.syvivex.shop.ShopGoodsListActivity;
import com.syvivex.shop.ShopLoginActivity;
import com.syvivex.shop.ShopStoreCategoryActivity;
import com.syvivex.shop.adapter.BaseAdapter;
import com.syvivex.shop.adapter.GoodsPromotionAdapter;
import com.syvivex.shop.adapter.HomeMenuAdapter;
import com.syvivex.shop.adapter.ShopGoodsAdapter;
import com.syvivex.shop.adapter.decoration.DividerGridItemDecoration2;
import com.syvivex.shop.adapter.layoutmanager.FullyGridLayoutManager;
import com.syvivex.shop.bean.ActivityIcon;
import com.syvivex.shop.bean.AdPicture;
import com.syvivex.shop.http.SimpleCallback;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.utils.ToastUtils;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 优惠活动商品
 */
public class ShopHomeFragment extends BaseFragment implements OnTabActivityResultListener {
	@ViewInject(R.id.slider)
	private SliderLayout mSliderLayout;
	@ViewInject(R.id.recycler_view)
	private HotFixRecyclerView mRecyclerView;
	@ViewInject(R.id.recyclerView_goodsActivity)
	private HotFixRecyclerView mRecyclerViewGoodsActivity;
	@ViewInject(R.id.tv_hour)
	private TextView tv_hour; // 时
	@ViewInject(R.id.tv_minute)
	private TextView tv_minute; // 分
	@ViewInject(R.id.tv_second)
	private TextView tv_second; // 秒
	@ViewInject(R.id.recyclerView_goods_friday)
	private HotFixRecyclerView mRecyclerViewGoodsFriday;
	@ViewInject(R.id.ll_content)
	private LinearLayout ll_content; // 广告和menu加一起
	@ViewInject(R.id.ll_net_error)
	protected LinearLayout ll_net_error; // 网络错误界面
	@ViewInject(R.id.ll_goods_friday)
	private LinearLayout ll_goods_friday; // 每周五更新布局
	@ViewInject(R.id.ll_promotion_next_time)
	private LinearLayout ll_promotion_next_time; // 距离下一场
	@ViewInject(R.id.ll_goods_promotion_activity)
	private LinearLayout ll_goods_promotion_activity; // 每日下一场布局
	@ViewInject(R.id.tv_promotion_time)
	private TextView tv_promotion_time;
	/**
	 * 商品促销商品列表
	 */
	private GoodsPromotionAdapter goodsPromotionAdapter;
	/**
	 * 每周五降价商品列表
	 */
	private ShopGoodsAdapter goodsFridayAdapter;
	/**
	 * 每周五降价列表的间隔
	 */
	private DividerGridItemDecoration2 fridayDecoration;

	@Override
	public int setLayout() {
		return R.layout.fragment_shop_home;
	}

	@Override
	public void initData() {
		requestAdvertisement(); // 获取轮播图片广告
		// Four icons per row; FullyGridLayoutManager is used since these lists sit inside a larger
		// scrolling layout.
		mRecyclerView.setLayoutManager(new FullyGridLayoutManager(mContext, 4));
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerViewGoodsActivity.setLayoutManager(linearLayoutManager); // 这里用线性显示 类似于listview
		// 创建一个GridLayoutManager,指定列数
		FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(mContext, 2, DensityUtil.dip2px(mContext, 13));
		// initData runs again on error retry and after login, so the old spacing decoration is
		// removed first; otherwise each call would add another offset and the gaps would grow.
		if (fridayDecoration != null) {
			mRecyclerViewGoodsFriday.removeItemDecoration(fridayDecoration);
		}
		DividerGridItemDecoration2 decoration2 = new DividerGridItemDecoration2(mContext,
				DensityUtil.dip2px(mContext, 5));
		fridayDecoration = decoration2;
		// 设置间隔偏移
		mRecyclerViewGoodsFriday.addItemDecoration(decoration2);
		mRecyclerViewGoodsFriday.setLayoutManager(gridLayoutManager);
		requestMenuIcon(); // 获取活动入口图标
	}

	/**
	 * 获取menu入口图标
	 */
	private void requestMenuIcon() {
		// Only success is handled here, so on failure the icon grid keeps whatever adapter it had.
		httpHelper.post(Constant.APIURL.QUERY_HOME_PAGE_INCONS, new SimpleCallback<List<ActivityIcon>>(mContext) {
			@Override
			public void onSuccess(Response response, List<ActivityIcon> datas) {
				initMenuIcon(datas);
			}
		});
	}

	private void initMenuIcon(List<ActivityIcon> iconList) {
		final HomeMenuAdapter adapter = new HomeMenuAdapter(mContext, iconList);
		adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Reads the type from the adapter's own list, so position must index the list this
				// adapter was built with. "2" and "1" are special-cased; any other value,
				// including null, falls to the goods-list branch.
				String activity_type = adapter.getDatas().get(position).getActivity_type();
				if ("2".equals(activity_type)) { // 抽奖活动
					Intent intent = new Intent(mContext, LotteryCustActivity.class);
					String url = Constant.APIURL.BASE + "mobile_app/card_list.html?device=mobile";
					intent.putExtra("url", url);
					startActivity(intent);
				} else if ("1".equals(activity_type)) { // 优东西活动
					// The user is reloaded from the stored JSON on each click rather than trusting
					// the field, so a login or logout elsewhere is seen here.
					user = null;
					String userJson = sharePreferenceUtil.loadStringSharedPreference("users", "");
					if (userJson != null && !"".equals(userJson)) {
						user = JSONUtil.fromJson(userJson, Users.class);
					}
					if (user != null) {
						requestLotteryCust();
					} else {
						Intent intent = new Intent(mContext, ShopLoginActivity.class);
						// Request code 1 is matched in onTabActivityResult, which reloads the user
						// and reruns initData when login returns RESULT_OK.
						startActivityForResult(intent, 1);
					}
				} else { // 店铺活动和商品活动
					Intent intent = new Intent(mContext, ShopGoodsListActivity.class);
					intent.putExtra("activity_type", "jsxqw");
					intent.putExtra("platform_promotion_activity_id", adapter.getDatas().get(position)
							.getPlatform_promotion_activity_id());
					startActivity(intent);
				}
			}
		});
		mRecyclerView.setAdapter(adapter);
	}

	// 有奖活动抽奖定向活动查询
	private void requestLotteryCust() {
		// The lottery query needs a located city; with an empty stored city nothing is sent and
		// only the toast at the end is shown.
		String cityName = sharePreferenceUtil.loadStringSharedPreference("location_city", "");
		if (!TextUtils.isEmpty(cityName)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("city_name", cityName);
			httpHelper.post(Constant.APIURL.QUERY_LOTTERY_CUST, params,
					new SpotsCallBack<Map<String, String>>(mContext) {
						@Override
						public void onSuccess(Response response, Map<String, String> datas) {
							// A null or empty map means no lottery; a non-empty map without
							// js_cust_id opens nothing and shows no message.
							if (datas != null && datas.size() > 0) {
								String js_cust_id = datas.get("js_cust_id"); // 定向活动id
								if (!TextUtils.isEmpty(js_cust_id)) {
									Intent intent = new Intent(mContext, LotteryCustActivity.class);
									// user is still the value set in the click handler, which only
									// reaches this method when it was non-null.
									String url = Constant.APIURL.BASE
											+ "wei/goods/luckyDraw/initWeixinLuckyDraw.htm?js_cust_id=" + js_cust_id
											+ "&cust_id=" + user.getCust_id();
									intent.putExtra("url", url);
									intent.putExtra("title", "抽奖活动");
									startActivity(intent);
								}
							} else {
								ToastUtils.show(mContext, "抽奖活动还未开始喔~");
							}
						}
					});
		} else {
			ToastUtils.show(mContext, "定位城市不能为空");
		}
	}

	/**
	 * 刷新
	 */
	@OnClick(R.id.ll_net_error)
	public void ll_net_errorClick(View view) {
		initData();
	}

	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 comes from the login launch in the menu click handler.
		if (requestCode == 1) { // 先登录
			if (resultCode == Activity.RESULT_OK) {
				initUser(); // 进入之后，再初始化user
				initData(); // 登录之后,刷新，若用户信息变化的话
			}
		} else if (requestCode == 10) {
			// Code 10 refreshes only the two goods sections; the banner and icons are left as they
			// are.
			if (resultCode == Activity.RESULT_OK) {
				requestActivityGoods(); // 获取促销品
				requestActivityGoodsFriday(); // 周五降价
			}
		}
	}

	/**
	 * 促销品更多点击
	 */
	@OnClick(R.id.tv_goods_acitivity_more)
	public void tv_goods_acitivity_moreClick(View view) {
		Intent intent = new Intent(mContext, PromotionGoodsListActivity.class);
		startActivity(intent);
	}

	/**
	 * 商品促销数据
	 */
	private void requestActivityGoods() {
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("platform_promotion_activity_id", "C3EAE325CED24D449DCCA210634948D4");
		// 用户地址拼接
		String city_name = sharePreferenceUtil.loadStringSharedPreference("location_city", "");
		String province_name = sharePreferenceUtil.loadStringSharedPreference("location_province", "");
		String district_name = sharePreferenceUtil.loadStringSharedPreference("location_area", "");
		// Location is sent only when a city is stored; province and district are then sent even if
		// their stored values are empty strings.
		if (!TextUtils.isEmpty(city_name)) {
			hashMap.put("province_name", province_name);
			hashMap.put("city_name", city_name);
			hashMap.put("district_name", district_name);
		}
		hashMap.put("platform_promotion_activity_id", "C3EAE325CED24D449DCCA210634948D4");
		if (user != null) {
			hashMap.put("cust_id", StringUtil.nvl(user.getCust_id())); // 优东西用户id
		}
		// The result goes to showActivityGoods, which also decides whether the countdown request
		// runs.
		httpHelper.get(Constant.APIURL.QUERY_PROMOTION_GOODS_LAST_TIME, hashMap,
				new SpotsCallBack<List<GoodsInfo>>(mContext) {
					@Override
					public void onSuccess(Response response, List<GoodsInfo> datas) {
						showActivityGoods(datas);
					}
				});
	}

	/**
	 * Seconds left until the next promotion session; -1 until the time request succeeds, and the
	 * runnable does nothing while it is not positive.
	 */
	private int lastSencond = -1;

	/**
	 * 查询距离下一场开始时间
	 */
	private void requestPromotionTime() { // 网络时间和本地时间是有误差的，所以需要用到网路时间
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("platform_promotion_activity_id", "C3EAE325CED24D449DCCA210634948D4");
		httpHelper.get(Constant.APIURL.QUERY_PROMOTION_NET_TIME_SECOND, hashMap, new SimpleCallback<String>(mContext) {
			@Override
			public void onSuccess(Response response, String time) {
				ll_promotion_next_time.setVisibility(View.VISIBLE);
				// The response is expected as "startHour,secondsLeft". For "09,3600" the label
				// becomes "9点场" and the countdown starts at 3600, first showing 3599 after one
				// second. A missing second part or a non-numeric value throws inside the callback.
				String start_time = time.split(",")[0];
				if (start_time.startsWith("0")) {
					start_time = start_time.substring(1);
				}
				lastSencond = Integer.parseInt(time.split(",")[1]);
				// Every success restarts the one-second chain. A chain already pending is removed
				// first, so only one chain decrements lastSencond.
				handler.removeCallbacks(runnable);
				handler.postDelayed(runnable, 1000);
				tv_promotion_time.setText(start_time + "点场");
			}
		});
	}

	private Handler handler = new Handler();
	/**
	 * Each run decrements once, refreshes the hour, minute and second views and reposts itself, so
	 * the chain stops when lastSencond reaches 0. An exception is swallowed without reposting,
	 * which also ends the chain.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (lastSencond > 0) {
					lastSencond--;
					tv_hour.setText(DateUtil.getTimeHourBySecond(lastSencond + ""));
					tv_minute.setText(DateUtil.getTimeMinuteBySecond(lastSencond + ""));
					tv_second.setText(DateUtil.getTimeSecondBySecond(lastSencond + ""));
					handler.postDelayed(this, 1000);
				}
			} catch (Exception e) {
			}
		}
	};

	@Override
	public void onDestroyView() {
		// Removing the pending callback stops the countdown from touching the text views after the
		// fragment's views are gone.
		handler.removeCallbacks(runnable);
		super.onDestroyView();
	}
	/**
	 * 每周五商品降价
	 */
	private void requestActivityGoodsFriday() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("platform_promotion_activity_id", "C3EAE325CED24D449DCCA210634948D5");
		if (user != null) {
			hashMap.put("cust_id", StringUtil.nvl(user.getCust_id())); // 优东西用户id
		}
		// Unlike the promotion request, the location reads fall back to fixed non-empty defaults,
		// so the location parameters are sent unless an empty string was stored.
		String city_name = sharePreferenceUtil.loadStringSharedPreference("location_city", "南京市");
		String province_name = sharePreferenceUtil.loadStringSharedPreference("location_province", "江苏省");
		String district_name = sharePreferenceUtil.loadStringSharedPreference("location_area", "玄武区");
		if (!TextUtils.isEmpty(city_name)) {
			hashMap.put("province_name", province_name);
			hashMap.put("city_name", city_name);
			hashMap.put("district_name", district_name);
		}
		httpHelper.get(Constant.APIURL.QUERY_PLATFORM_GOODSACTIVITY, hashMap,
				new SpotsCallBack<List<GoodsInfo>>(mContext) {
					@Override
					public void onSuccess(Response response, List<GoodsInfo> datas) {
						// An empty list hides the section, but an adapter is still set, so the
						// grid is emptied rather than left with stale items.
						if (datas.size() == 0) { // 没有则隐藏控件
							ll_goods_friday.setVisibility(View.GONE);
						} else {
							ll_goods_friday.setVisibility(View.VISIBLE);
						}
						goodsFridayAdapter = new ShopGoodsAdapter(mContext, datas);
						goodsFridayAdapter.resetLayout(R.layout.template_shop_goods_grid);
						goodsFridayAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
							@Override
							public void onItemClick(View view, int position) {
								Intent intent = new Intent(mContext, ShopGoodsDetailActivity.class);
								GoodsInfo goodsInfo = new GoodsInfo();
								// Only the goods id is copied into a fresh GoodsInfo; the detail
								// screen receives nothing else from the list item.
								goodsInfo.setGoods_info_id(datas.get(position).getGoods_info_id());
								intent.putExtra("goods", goodsInfo);
								startActivity(intent);
							}
						});
						mRecyclerViewGoodsFriday.setAdapter(goodsFridayAdapter);
					}
				});
	}

	/**
	 * 显示促销品
	 */
	private void showActivityGoods(List<GoodsInfo> datas) {
		// The countdown is requested only when there are promotion goods, so an empty result
		// leaves the timer as it was and the section hidden.
		if (datas.size() == 0) { // 没有则隐藏控件
			ll_goods_promotion_activity.setVisibility(View.GONE);
		} else {
			ll_goods_promotion_activity.setVisibility(View.VISIBLE);
			requestPromotionTime();// 查询距离下一场开始时间 用户设置成功之后进行倒计时开始
		}
		goodsPromotionAdapter = new GoodsPromotionAdapter(mContext, datas);
		goodsPromotionAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent(mContext, ShopGoodsDetailActivity.class);
				GoodsInfo goodsInfo = new GoodsInfo();
				goodsInfo.setGoods_info_id(datas.get(position).getGoods_info_id());
				intent.putExtra("goods", goodsInfo);
				startActivity(intent);
			}
		});
		mRecyclerViewGoodsActivity.setAdapter(goodsPromotionAdapter);
	}

	/**
	 * 获取广告图片
	 */
	private void requestAdvertisement() {
		// Success and failure each toggle the content and error panels, so exactly one of the two
		// is visible after the banner request completes. Tapping the error panel reruns the whole
		// initData.
		httpHelper.get(Constant.APIURL.QUERY_GOODS_RECOMMEND, new SpotsCallBack<List<AdPicture>>(getActivity()) {
			@Override
			public void onSuccess(Response response, List<AdPicture> list) {
				ll_net_error.setVisibility(View.GONE);
				ll_content.setVisibility(View.VISIBLE);
				showAdPictures(list);
			}

			@Override
			public void onFailure(Request request, Exception e) {
				super.onFailure(request, e);
				ll_net_error.setVisibility(View.VISIBLE);
				ll_content.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 显示广告图片和数字
	 */
	private void showAdPictures(List<AdPicture> list) {
		mSliderLayout.removeAllSliders();
		String imageUrl;
		for (int i = 0; i < list.size(); i++) {
			// The server prefix is joined to each ad path; a slide is added only when the combined
			// URL is non-empty.
			imageUrl = Constant.PICTURE_SERVER+list.get(i).getAd_url();
			// nvl is applied so the click check below tests a string; a slide whose link turns out
			// empty does nothing when tapped.
			final String link_url = StringUtil.nvl(list.get(i).getLink_url()); // 打开链接
			if (!TextUtils.isEmpty(imageUrl)) {
				DefaultSliderView sliderView = new DefaultSliderView(mContext);
				sliderView.image(imageUrl);
				sliderView.description(list.get(i).getAd_sort()); // 描述输出数字
				sliderView.setScaleType(BaseSliderView.ScaleType.Fit);
				sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
					@Override
					public void onSliderClick(BaseSliderView slider) {
						if (!TextUtils.isEmpty(link_url)) { // 跳转页面
							openTypeWindows(link_url);
						}
					}
				});
				// addSlider appends; existing slides were removed above, so a retry through
				// initData does not duplicate them.
				mSliderLayout.addSlider(sliderView);
			}
		}
		mSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);// 设置指示器在中间
		mSliderLayout.setCustomAnimation(new DescriptionAnimation());
		mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
		// 3000 ms between automatic slide changes.
		mSliderLayout.setDuration(3000);// 3秒更换一个
	}

	/**
	 * 链接类型跳转窗口
	 */
	private void openTypeWindows(String linkUrl) {
		// js_cust_id is taken up front because both the goods-list branches and the store branch
		// pass it on; it stays empty when the link has no cust_id.
		String js_cust_id = "";
		if (linkUrl.contains("cust_id")) {
			// The +8 skips "cust_id" plus "=". A link containing "js_cust_id=" also matches,
			// because "cust_id" sits at its end. For "...?js_cust_id=ab12&x=1" the result is
			// "ab12&x=1", cut to "ab12" below.
			js_cust_id = linkUrl.substring(linkUrl.indexOf("cust_id") + 8);
			if (js_cust_id.contains("&")) {
				js_cust_id = js_cust_id.substring(0, js_cust_id.indexOf("&"));
			}
		}
		// Branches are tested in order and the first match wins, so a link carrying both
		// search_input and class_id opens the keyword list. A link that matches no branch is
		// ignored.
		if (linkUrl.contains("goodsList") && linkUrl.contains("search_input")) { // 跳转到商品列表页面
			// The +13 skips "search_input=". For "goodsList?search_input=tea&page=1" the value is
			// "tea".
			String goods_name = linkUrl.substring(linkUrl.indexOf("search_input") + 13);
			if (goods_name.contains("&")) {
				goods_name = goods_name.substring(0, goods_name.indexOf("&"));
			}
			// 这里的中文无法识别 ！！！！！要进行转化，要进行编码 UTF-8转ISO8859-1; ISO8859-1转UTF-8
			try {
				// The value is URL-decoded as UTF-8, then its chars are encoded as ISO-8859-1
				// bytes and those bytes read back as UTF-8. If either step throws, the value kept
				// is whatever the last finished step produced.
				goods_name = URLDecoder.decode(goods_name, "UTF-8");
				goods_name = new String(goods_name.getBytes("iso-8859-1"), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(mContext, ShopGoodsListActivity.class);
			intent.putExtra("goods_name", goods_name);
			intent.putExtra("js_cust_id", js_cust_id);
			startActivity(intent);
		} else if (linkUrl.contains("class_id")) { // 商品分类
			// The +9 skips "class_id=".
			String goods_type_id = linkUrl.substring(linkUrl.indexOf("class_id") + 9);
			if (goods_type_id.contains("&")) {
				goods_type_id = goods_type_id.substring(0, goods_type_id.indexOf("&"));
			}
			Intent intent = new Intent(mContext, ShopGoodsListActivity.class);
			intent.putExtra("js_cust_id", js_cust_id);
			// The extra key depends on whether a cust id was found: no cust id sends
			// "js_goods_type_id", otherwise "goods_type_id".
			if (TextUtils.isEmpty(js_cust_id)) {
				intent.putExtra("js_goods_type_id", goods_type_id);
			} else {
				intent.putExtra("goods_type_id", goods_type_id);
			}
			startActivity(intent);
		} else if (linkUrl.contains("goods_info_id")) { // 商品详情
			// The +14 skips "goods_info_id=". As with the list items, only the id is set on a
			// fresh GoodsInfo.
			String goods_info_id = linkUrl.substring(linkUrl.indexOf("goods_info_id") + 14);
			if (goods_info_id.contains("&")) {
				goods_info_id = goods_info_id.substring(0, goods_info_id.indexOf("&"));
			}
			Intent intent = new Intent(mContext, ShopGoodsDetailActivity.class);
			GoodsInfo goodsInfo = new GoodsInfo();
			goodsInfo.setGoods_info_id(goods_info_id);
			intent.putExtra("goods", goodsInfo);
			startActivity(intent);
		} else if (linkUrl.contains("ShopDetail") && linkUrl.contains("shop_id")) {
			// Only js_cust_id is passed to the store screen; the shop_id value is tested for but
			// not extracted.
			Intent intent = new Intent(mContext, ShopStoreCategoryActivity.class);
			intent.putExtra("js_cust_id", js_cust_id);
			startActivity(intent);
		}
	}
}
