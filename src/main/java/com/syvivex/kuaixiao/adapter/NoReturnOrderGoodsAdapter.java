/*
 * Binds each goods row of an order screen to a reusable row view and keeps the order's stored
 * lines in step with what the user does in that row. Each bind looks up the order line for the
 * goods through MarketOrderHandler. If one exists, the row shows its count, price and unit, and
 * those values are copied back into the GoodsInfo. Add, subtract, the count dialog, the unit
 * toggle and price edits each write through the handler, then pass the handler's returned string
 * to NoReturnOrderGoodsActivity.changeGoodsTotalCountAndPrice. The context must therefore be that
 * activity, whose price_index and price_map the price field also writes, keyed by row position.
 */
package com.syvivex.kuaixiao.adapter;

import com.syvivex.kuaixiao.app.Constant;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.handler.MarketOrderHandler;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.kuaixiao.model.MarketOrder;
import com.syvivex.kuaixiao.model.MarketOrderGoods;
import com.syvivex.kuaixiao.ui.NoReturnOrderGoodsActivity;
import com.syvivex.kuaixiao.util.StringUtil;
import com.syvivex.kuaixiao.widget.MyDelayEditeText;

import java.util.HashMap;
import java.util.List;

public class NoReturnOrderGoodsAdapter extends EBaseAdapter<GoodsInfo> {
	/**
	 * Shared with the screen; every count, price and unit change in a row is stored and recomputed
	 * through it.
	 */
	private MarketOrderHandler orderHandler;
	/**
	 * The order whose lines the rows edit; its market_order_id scopes every line lookup and
	 * delete.
	 */
	private MarketOrder order;
	/**
	 * Only "n" makes the price field editable; any other value, including null, locks it.
	 */
	private String is_fixed;
	
	
	public NoReturnOrderGoodsAdapter(Context context, List<GoodsInfo> datas,
			MarketOrder order,MarketOrderHandler orderHandler,String is_fixed,int price_index,HashMap<Integer, String> map) {
		super(context, datas);
	
		this.order = order;
		this.orderHandler = orderHandler;
		this.is_fixed = is_fixed;

	}

	/**
	 * Rebuilds the whole row on each call, so a reused view never shows the previous row's count,
	 * unit or price.
	 */
	@Override
	public View createView(final int position, View convertView, ViewGroup parent) {
		final GoodsInfo good = getData(position);
		ViewHolder holder = null;
		// 复用一些convertView，优化加载
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.tempelet_goods_info_list, null);
			holder = new ViewHolder();
			holder.draweeView = (SimpleDraweeView) convertView.findViewById(R.id.iv_goods_pic);
			holder.iv_goods_count_substract = (ImageView) convertView.findViewById(R.id.iv_goods_count_substract);
			holder.iv_goods_count_add = (ImageView) convertView.findViewById(R.id.iv_goods_count_add);
			holder.tv_gooods_name = (TextView) convertView.findViewById(R.id.tv_gooods_name);
			holder.tv_goods_contains_one = (TextView) convertView.findViewById(R.id.tv_goods_contains_one);
			holder.tv_goods_unit = (TextView) convertView.findViewById(R.id.tv_goods_unit);
			holder.tv_goods_end_time = (TextView) convertView.findViewById(R.id.tv_goods_end_time);
			holder.tv_goods_stock = (TextView) convertView.findViewById(R.id.tv_goods_stock);
			holder.tv_goods_count = (TextView) convertView.findViewById(R.id.tv_goods_count);
			holder.ll_goods_price = (LinearLayout) convertView.findViewById(R.id.ll_goods_price);
			holder.et_goods_price = (MyDelayEditeText) convertView.findViewById(R.id.et_goods_price);
			// Set only when a view is first inflated, which is enough because is_fixed does not
			// change for the adapter's lifetime.
			if ("n".equals(is_fixed)) {
				holder.et_goods_price.setEnabled(true);
				holder.et_goods_price.setClickable(true);
			}else{
				holder.et_goods_price.setEnabled(false);
				holder.et_goods_price.setClickable(false);
			}

			convertView.setTag(holder);
		} else {
			// 取得viewholder
			holder = (ViewHolder) convertView.getTag();
		}
		// Goods type "1" means the loose unit and price; anything else, including null, picks the
		// whole-unit price and unit.
		String et_price = "1".equals(good.getGoods_type()) ? good.getPrice() : good.getWhole_price();
		String tv_unit = ("1".equals(good.getGoods_type()) ? good.getUnit() : good.getWhole_unit()) + ">";
		String tv_good_count = "0";
		// A missing type is then stored as "2", matching the whole-unit values already picked
		// above.
		if(good.getGoods_type()==null||"".equals(good.getGoods_type())){
			good.setGoods_type("2");
		}
		// A stored line overrides the defaults and is copied into the GoodsInfo, so later unit
		// toggles show the stored prices. For the whole type the unit still comes from the goods,
		// not from the line.
		MarketOrderGoods orderGood = orderHandler.getMarketOrderGoodsById(good.getGoods_info_id(), order.getMarket_order_id());
		if (orderGood != null) {
			if("1".equals(orderGood.getGoods_type())){
			et_price = orderGood.getGood_price();
			tv_unit = orderGood.getUnit() + ">";
			}else{
				et_price = orderGood.getWhole_goods_price();
				tv_unit = good.getWhole_unit() + ">";
			}
			tv_good_count = orderGood.getGood_count();
			good.setGoods_type(orderGood.getGoods_type());
			good.setPrice(orderGood.getGood_price());
			good.setWhole_price(orderGood.getWhole_goods_price());
			good.setGoods_count(orderGood.getGood_count());
		}
		// With no stored line the count shows "0".
		holder.tv_goods_count.setText(tv_good_count);
		holder.et_goods_price.setText(et_price);
		holder.tv_goods_unit.setText(tv_unit);

		if (TextUtils.isEmpty(StringUtil.nvl(good.getGoods_end_time()))) {
			holder.tv_goods_end_time.setVisibility(View.GONE);
		} else {
			holder.tv_goods_end_time.setVisibility(View.VISIBLE);
		}
		String image_url = Constant.PICTURE_SERVER + good.getImg_details_small1();
		if (!TextUtils.isEmpty(image_url)) {
			holder.draweeView.setImageURI(Uri.parse(image_url));
		}
		// Builds the package spec, e.g. whole_contains_one "24", unit "can", whole_unit "box"
		// gives "24can/box".
		String goods_guige = good.getWhole_contains_one() + good.getUnit() + "/" + good.getWhole_unit();
		holder.tv_goods_contains_one.setText(goods_guige);
		holder.tv_gooods_name.setText(good.getGoods_name());

		// Stock is never shown in this list; the end-time label is shown only when an end time
		// exists.
		holder.tv_goods_stock.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(StringUtil.nvl(good.getGoods_end_time()))) {
			holder.tv_goods_end_time.setVisibility(View.VISIBLE);
			holder.tv_goods_end_time.setText("促销结束时间：" + good.getGoods_end_time());
		}

		// Listeners are set again on every bind, replacing those of the view's previous row, so
		// each captures the current position and goods.
		final ViewHolder holder1 = holder;
		holder.iv_goods_count_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String price = holder1.et_goods_price.getText().toString().trim();
				if (TextUtils.isEmpty(price)) {
					Toast.makeText(context, "请先输入价格", Toast.LENGTH_SHORT).show();
					return;
				}
				String tv_count = holder1.tv_goods_count.getText().toString();
				int goods_count_temp = Integer.valueOf(tv_count);
				goods_count_temp++;
				// Adds one unit at the current price, then adds one to the shown count; a count
				// text that is not an integer makes Integer.valueOf throw.
				String result = orderHandler.initOrderGoods(good, price, "add", order,1);
				String count = holder1.tv_goods_count.getText().toString();
				int goods_count = Integer.valueOf(count);
				goods_count++;
				holder1.tv_goods_count.setText(goods_count + "");
				((NoReturnOrderGoodsActivity) context).changeGoodsTotalCountAndPrice(result);

			}
		});
		holder.iv_goods_count_substract.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String price = holder1.et_goods_price.getText().toString().trim();
				if (TextUtils.isEmpty(price)) {
					Toast.makeText(context, "请先输入价格", Toast.LENGTH_SHORT).show();
					return;
				}
				String count = holder1.tv_goods_count.getText().toString();
				int goods_count = Integer.valueOf(count);
				// A count of 0 cannot go lower, so nothing is changed.
				if (goods_count == 0) {
					return;
				} else {
					goods_count--;
					String result = null;
					// Reaching zero removes the order line and recomputes the order instead of
					// storing a zero count, e.g. 1 becomes 0 and deletes the line.
					if (goods_count == 0) {
						orderHandler.deleteMarketOrderGoods(good.getGoods_info_id(), order.getMarket_order_id());
						result = orderHandler.updateOrder(order);
					} else {
						result = orderHandler.initOrderGoods(good, price, "substrac", order,1);
					}

					holder1.tv_goods_count.setText(goods_count + "");
					((NoReturnOrderGoodsActivity) context).changeGoodsTotalCountAndPrice(result);
				}
			}
		});
		// Tapping the price area swaps between loose and whole unit and shows the matching price.
		holder.ll_goods_price.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("1".equals(good.getGoods_type())) {
					holder1.tv_goods_unit.setText(good.getWhole_unit() + ">");
					good.setGoods_type("2");
					holder1.et_goods_price.setText(good.getWhole_price());
				} else {
					holder1.tv_goods_unit.setText(good.getUnit() + ">");
					good.setGoods_type("1");
					holder1.et_goods_price.setText(good.getPrice());
				}
				// Switching units drops the existing order line, so the count is reset to 0 and
				// must be entered again.
				orderHandler.deleteMarketOrderGoods(good.getGoods_info_id(), order.getMarket_order_id());
				String result = orderHandler.updateOrder(order);
				holder1.tv_goods_count.setText("0");
				((NoReturnOrderGoodsActivity) context).changeGoodsTotalCountAndPrice(result);

			}
		});
		holder.et_goods_price.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					((NoReturnOrderGoodsActivity)context).price_index = position;
				}
				// Returning false lets the EditText still take the touch for focus and cursor,
				// after the tapped row is recorded on ACTION_UP.
				return false;
			}
		});
		// Runs on both gaining and losing focus, saving the current price text for this position.
		holder.et_goods_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String price = holder1.et_goods_price.getText().toString().trim();
				((NoReturnOrderGoodsActivity)context).price_map.put(position, price);
			}
		});
		holder.et_goods_price.setOnTextChangerListener(new MyDelayEditeText.onTextChangerListener() {
			@Override
			public void onTextChanger(String input_text) {
				// Empty input is ignored; the price is only compared and saved when a stored line
				// already exists.
				if(!TextUtils.isEmpty(input_text)){
					((NoReturnOrderGoodsActivity)context).price_map.put(position, input_text);
				MarketOrderGoods orderGoods = orderHandler.getMarketOrderGoodsById(good.getGoods_info_id(), order.getMarket_order_id());
					if (orderGoods != null) {
						String price = input_text;
						if (TextUtils.isEmpty(price)) {
							Toast.makeText(context, "请先输入价格", Toast.LENGTH_SHORT).show();
							return;
						}
						// 数据库价格
						String priceTemp;
						// Compares against the stored price of the line's own unit type.
						if ("1".equals(orderGoods.getGoods_type())) {//报价为散装
							priceTemp = orderGoods.getGood_price();//散装
						} else {
							priceTemp = orderGoods.getWhole_goods_price();
						}

						double old_price;
						double new_price;
						// Both sides are compared as numbers, so "5" and "5.00" count as equal and
						// trigger no update; unparsable text is ignored silently.
						try {
							old_price = Double.parseDouble(input_text);
							new_price = Double.parseDouble(priceTemp);
						} catch (NumberFormatException e) {
							return;
						}
						// Only a real change, e.g. stored 5.00 and input 5.5, updates the line's
						// price and refreshes the totals.
						if(old_price!=new_price){//输入框价格与数据库不一致
							String result = orderHandler.updateGoodsPrice(good, input_text, order);
							((NoReturnOrderGoodsActivity)context).changeGoodsTotalCountAndPrice(result);
						}

					}
				}

			}
		});
		// Tapping the count opens a numeric dialog to set it directly, which needs a price first.
		holder.tv_goods_count.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String price = holder1.et_goods_price.getText().toString().trim();
				if (TextUtils.isEmpty(price)) {
					Toast.makeText(context, "请先输入价格", Toast.LENGTH_SHORT).show();
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("商品数量");
				final EditText tv = new EditText(context);
				tv.setInputType(InputType.TYPE_CLASS_NUMBER);
				builder.setView(tv);
				final String old_goods_count = holder1.tv_goods_count.getText().toString();
				tv.setText(old_goods_count);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String result;
						try {
							int goods_count_input = Integer.parseInt(tv.getText().toString().trim());
							// Unchanged text closes the dialog with no write; the check is on
							// text, so "05" against "5" still goes on.
							if(old_goods_count.equals(tv.getText().toString().trim())){
								return;
							}else if(goods_count_input==0){
								orderHandler.deleteMarketOrderGoods(good.getGoods_info_id(), order.getMarket_order_id());
								result = orderHandler.updateOrder(order);
								holder1.tv_goods_count.setText("0");
								((NoReturnOrderGoodsActivity) context).changeGoodsTotalCountAndPrice(result);
								return ;
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(context, "数据格式错误", Toast.LENGTH_LONG).show();
							return;
						}

						// Any other count is stored as the line's new quantity with the current
						// price field value.
						result = orderHandler.initOrderGoods(good, price, "input_cout", order,Integer.valueOf(tv.getText().toString().trim()));
						holder1.tv_goods_count.setText(tv.getText().toString().trim());
						((NoReturnOrderGoodsActivity) context).changeGoodsTotalCountAndPrice(result);
					}
				});
				builder.create().show();
			}
		});
		return convertView;
	}

	/**
	 * viewholder
	 */
	static class ViewHolder {
		/**
		 * Views looked up once at inflation and kept in the row's tag so reuse skips findViewById.
		 */
		public SimpleDraweeView draweeView;
		public ImageView iv_goods_count_substract;
		public ImageView iv_goods_count_add;
		public TextView tv_goods_stock;
		public TextView tv_goods_end_time;
		public TextView tv_goods_contains_one;
		public TextView tv_gooods_name;
		public TextView tv_goods_unit;
		public TextView tv_goods_count;
		public LinearLayout ll_goods_price;
		public MyDelayEditeText et_goods_price;
	}

}
