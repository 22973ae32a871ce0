/*
 * Shows one row per goods item with a picture, spec text, a unit toggle, an editable price and a
 * count, and turns taps on the row into changes to the order's saved MarketOrderGoods lines. Each
 * count change goes through MarketOrderHandler (initOrderGoods or updateOrder). The string it
 * returns is broadcast under key goods_change on action com_syvivex_kuaixiao_goods_acount_action.
 * Row state that must survive view recycling lives in the adapter: hashMap holds price text typed
 * per position, unitMap holds the unit label per position, and index holds the position whose
 * price field is being edited. createView fills each row from the goods item, then any saved order
 * line, then these maps, so later sources override earlier ones.
 */
package com.syvivex.kuaixiao.adapter;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirinia.imageloader.ImageLoader;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.handler.MarketOrderHandler;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.kuaixiao.model.MarketOrder;
import com.syvivex.kuaixiao.model.MarketOrderGoods;
import com.syvivex.kuaixiao.util.BroadcastHelper;
import com.syvivex.kuaixiao.util.StringUtil;

import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

public class GoodsInfoAdapter extends EBaseAdapter<GoodsInfo> {
	/**
	 * Price text the user typed, keyed by list position; only the row marked by index writes here,
	 * and createView puts it back over the list or saved price.
	 */
	HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
	/**
	 * Unit label, with its trailing ">", for each position; createView seeds it on every binding,
	 * the ll_goods_price toggle rewrites it, and it is applied last, so it decides the label
	 * shown.
	 */
	HashMap<Integer, String> unitMap = new HashMap<Integer, String>();

	private ImageLoader imageLoader;

	/**
	 * Position whose price field was last touched, or -1 for none; the price watchers record text
	 * only while it equals their row, and createView uses it to give that row focus back.
	 */
	private int index = -1;
	
	private MarketOrder order;

	private MarketOrderHandler orderHandler;
	
	/**
	 * Only "n" leaves the price fields editable; any other value, null included, disables them
	 * when a row view is inflated.
	 */
	private String is_fixed;

	/**
	 * order is the order whose saved lines are read and changed, orderHandler turns count changes
	 * into the text that gets broadcast, and is_fixed decides whether prices can be edited.
	 */
	public GoodsInfoAdapter(Context context, ImageLoader imageLoader,List<GoodsInfo> goodsInfos,MarketOrder order,MarketOrderHandler orderHandler,String is_fixed) {
		super(context, goodsInfos);
		this.imageLoader = imageLoader;
		this.order=order;
		this.orderHandler = orderHandler;
		this.is_fixed=is_fixed;
	}

	/**
	 * New goods take the rows, so the prices typed for the old ones are dropped.
	 */
	@Override
	public void clearData() {
		hashMap.clear();
		// With no row marked as being edited, no watcher records text until a price field is
		// touched again; unitMap is kept because each binding overwrites its entry.
		index = -1;
		super.clearData();
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		// index is parked at -1 while the row is filled, so setText calls on the price field,
		// which fire the text watchers, are not stored as typed prices; it is put back near the
		// end.
		final int editing_index = index;
		index = -1;
		final GoodsInfo good = getData(position);
		// A missing goods type counts as "2", whole-unit mode with whole price and whole unit; "1"
		// means the single-unit price and unit.
		if(good.getGoods_type()==null||"".equals(good.getGoods_type())){
			good.setGoods_type("2");
		}
		final ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.tempelet_goods_info_list, null);
			holder = new ViewHolder();
			holder.iv_goods_pic = (ImageView) convertView.findViewById(R.id.iv_goods_pic);
			holder.iv_goods_count_substract=(ImageView) convertView.findViewById(R.id.iv_goods_count_substract);
			holder.iv_goods_count_add=(ImageView) convertView.findViewById(R.id.iv_goods_count_add);
			holder.tv_gooods_name = (TextView) convertView.findViewById(R.id.tv_gooods_name);
			holder.tv_goods_contains_one = (TextView) convertView.findViewById(R.id.tv_goods_contains_one);
			holder.tv_goods_unit= (TextView) convertView.findViewById(R.id.tv_goods_unit);
			holder.tv_goods_count = (TextView) convertView.findViewById(R.id.tv_goods_count);
			holder.ll_goods_price = (LinearLayout) convertView.findViewById(R.id.ll_goods_price);
			holder.et_goods_price = (EditText) convertView.findViewById(R.id.et_goods_price);
			// Set only at inflation, which is enough because is_fixed is assigned once in the
			// constructor.
			if(!"n".equals(is_fixed)){
				holder.et_goods_price.setEnabled(false);
				holder.et_goods_price.setClickable(false);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The small image path is appended to Constant.PICTURE_SERVER and handed to imageLoader
		// together with the target view.
		String image_url=Constant.PICTURE_SERVER+good.getImg_details_small1();
		imageLoader.download(image_url, holder.iv_goods_pic);
		
		// Spec text, e.g. whole_contains_one "12", unit "bottle" and whole unit "box" give
		// "12bottle/box".
		String goods_guige=good.getWhole_contains_one()+good.getUnit()+"/"+good.getWhole_unit();
		holder.tv_goods_contains_one.setText(goods_guige);
		holder.tv_gooods_name.setText(good.getGoods_name());
		holder.tv_goods_unit.setText(good.getWhole_unit()+">");
		// Seeds the unit and price of the current goods type. The restore below shows this unit
		// when the order has no saved row.
		if("1".equals(good.getGoods_type())){
			unitMap.put(position, good.getUnit()+">");
			holder.et_goods_price.setText(StringUtil.nvl(good.getPrice()));
		}else{
			unitMap.put(position, good.getWhole_unit()+">");
			holder.et_goods_price.setText(StringUtil.nvl(good.getWhole_price()));
		}
		holder.tv_goods_count.setText("0");

		// Looks up the saved line for this goods item in the current order; only exactly one match
		// counts as saved, so zero or several rows fall to the else branch.
		List<MarketOrderGoods> goodsList=DataSupport.where("goods_info_id=? and order_id=?",good.getGoods_info_id(),order.getMarket_order_id()).find(MarketOrderGoods.class);
		if(goodsList!=null&&goodsList.size()==1){
			MarketOrderGoods dbGoods=goodsList.get(0);
			// A saved line restores its mode, unit, price and count onto both the row and the
			// goods object, so the click handlers below check prices against the saved mode.
			if("1".equals(dbGoods.getGoods_type())){
				good.setGoods_type("1");
				holder.tv_goods_unit.setText(dbGoods.getUnit()+">");
				unitMap.put(position, dbGoods.getUnit()+">");
				holder.et_goods_price.setText(dbGoods.getGood_price());
			}else{
				good.setGoods_type("2");
				holder.tv_goods_unit.setText(good.getWhole_unit()+">");
				unitMap.put(position, dbGoods.getWhole_unit()+">");
				holder.et_goods_price.setText(dbGoods.getWhole_goods_price());
			}
			holder.tv_goods_count.setText(dbGoods.getGood_count());
		}else{
			// With no saved line the label is set to the single unit here, but the unitMap entry
			// seeded above is applied at the end and decides what stays shown.
			holder.tv_goods_unit.setText(good.getUnit()+">");
			if(TextUtils.isEmpty(unitMap.get(position))){
				unitMap.put(position, good.getUnit()+">");
			}
		}
		
		// Final copy so the anonymous listeners can reach the holder; the listeners are set again
		// on each binding, replacing those of the position this view showed before.
		final ViewHolder holder1 =holder;
		holder.iv_goods_count_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap adds one through the handler. The price must be non-empty and, compared
				// as doubles, not below the minimum for the current mode: highest_grade_price for
				// "1", highest_grade_whole_price otherwise. For example, price "4.5" against a
				// minimum of "5" shows a toast and changes nothing.
				String price=holder1.et_goods_price.getText().toString().trim();
				if(TextUtils.isEmpty(price)){
					Toast.makeText(context, "请先输入价格", Toast.LENGTH_SHORT).show();
				}else{
					/*判断输入价格是否低于最低价格*/
					String goods_type=good.getGoods_type();
					String low_goods_price=good.getHighest_grade_price();
					String low_whole_goods_price=good.getHighest_grade_whole_price();
					
					if("1".equals(goods_type)){
						if(Double.parseDouble(price)<Double.parseDouble(low_goods_price)){
							Toast.makeText(context,
									"输入价格不能低于最低价格" + low_goods_price, Toast.LENGTH_SHORT).show();
							return ; 
						}
					}else if(Double.parseDouble(price)<Double.parseDouble(low_whole_goods_price)){
						Toast.makeText(context,
								"输入价格不能低于最低价格" + low_whole_goods_price, Toast.LENGTH_SHORT).show();
						return ;
					}
					
					String result=orderHandler.initOrderGoods(good,price,"add",order,1);
					// The shown count is raised locally by one after the handler call, not read
					// back from the saved line.
					String count = holder1.tv_goods_count.getText().toString();
					int goods_count = Integer.valueOf(count);
					goods_count=goods_count+1;
					holder1.tv_goods_count.setText(goods_count+"");
					BroadcastHelper.sendBroadCast(context, "com_syvivex_kuaixiao_goods_acount_action", "goods_change", result);
				}
			}
		});
		
		holder.iv_goods_count_substract.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String price=holder1.et_goods_price.getText().toString().trim();
				if(TextUtils.isEmpty(price)){
					Toast.makeText(context, "请先输入价格", Toast.LENGTH_SHORT).show();
				}else{
					/*判断输入价格是否低于最低价格*/
					String goods_type=good.getGoods_type();
					String low_goods_price=good.getHighest_grade_price();
					String low_whole_goods_price=good.getHighest_grade_whole_price();
					
					if("1".equals(goods_type)){
						if(Double.parseDouble(price)<Double.parseDouble(low_goods_price)){
							Toast.makeText(context,
									"输入价格不能低于最低价格" + low_goods_price, Toast.LENGTH_SHORT).show();
							return ; 
						}
					}else if(Double.parseDouble(price)<Double.parseDouble(low_whole_goods_price)){
						Toast.makeText(context,
								"输入价格不能低于最低价格" + low_whole_goods_price, Toast.LENGTH_SHORT).show();
						return ;
					}
					
					String  count = holder1.tv_goods_count.getText().toString();
					int goods_count = Integer.valueOf(count);
					// A count already at 0 ignores the tap. Going from 1 to 0 deletes the saved
					// line and lets updateOrder recompute the order; from 3, the handler is asked
					// to take one away and the row shows 2.
					if(goods_count!=0){
						String result;
						goods_count = goods_count - 1;
						if(goods_count==0){
							List<MarketOrderGoods> goodsList=DataSupport.where("goods_info_id=? and order_id=?",good.getGoods_info_id(),order.getMarket_order_id()).find(MarketOrderGoods.class);
							if(goodsList!=null&&goodsList.size()==1){
								DataSupport.deleteAll(MarketOrderGoods.class, "goods_info_id=? and order_id=?",good.getGoods_info_id(),order.getMarket_order_id());
							}
							result=orderHandler.updateOrder(order);
						}else{
							result=orderHandler.initOrderGoods(good,price,"substrac",order,1);
						}
						holder1.tv_goods_count.setText(goods_count+"");
						BroadcastHelper.sendBroadCast(context, "com_syvivex_kuaixiao_goods_acount_action", "goods_change", result);
					}
				}
			}
		});
		holder.ll_goods_price.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches the row between single-unit mode "1" and whole-unit mode "2", updating
				// the label, the goods object and unitMap together.
				if("1".equals(good.getGoods_type())){
					holder1.tv_goods_unit.setText(good.getWhole_unit()+">");
					good.setGoods_type("2");
					unitMap.put(position, good.getWhole_unit()+">");
				}else{
					holder1.tv_goods_unit.setText(good.getUnit()+">");
					good.setGoods_type("1");
					unitMap.put(position, good.getUnit()+">");
				}
				List<MarketOrderGoods> goodsList=DataSupport.where("goods_info_id=? and order_id=?",good.getGoods_info_id(),order.getMarket_order_id()).find(MarketOrderGoods.class);
				// With a saved line, only its goods_type column is rewritten and the price field
				// keeps its value. Without one, the typed price for this row is dropped and the
				// list price of the new mode is shown.
				if(goodsList!=null&&goodsList.size()==1){
					ContentValues values=new ContentValues();
					values.put("goods_type", good.getGoods_type());
					DataSupport.updateAll(MarketOrderGoods.class, values, "goods_info_id=? and order_id=? ",good.getGoods_info_id(),order.getMarket_order_id());
				}else{
					hashMap.remove(position);
					if("1".equals(good.getGoods_type())){
						holder1.et_goods_price.setText(good.getPrice());
					}else{
						holder1.et_goods_price.setText(good.getWhole_price());
					}
				}
			}
		});
		holder.et_goods_price.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// ACTION_UP marks this row as the one being edited; returning false lets the EditText
			// still handle the touch, taking focus and placing the cursor.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				index = position;
			}
			return false;
		}
		});
		// A recycled holder still carries the watcher of the position it showed before. Removing
		// it keeps that old position from receiving this row's text and stops watchers piling up
		// on one field.
		if(holder.priceWatcher!=null){
			holder.et_goods_price.removeTextChangedListener(holder.priceWatcher);
		}
		holder.priceWatcher=new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// All three callbacks store the current text while this row is being edited;
				// afterTextChanged runs last, so the map ends with the final text.
				if (index == position) {
					hashMap.put(position, s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				if (index == position) {
					hashMap.put(position, s.toString());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (index == position) {
					hashMap.put(position, s.toString());
				}
			}
		};
		holder.et_goods_price.addTextChangedListener(holder.priceWatcher);
		
		holder.tv_goods_count.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Tapping the count runs the same price checks as the buttons, then opens a
				// numeric input dialog prefilled with the shown count.
				String price=holder1.et_goods_price.getText().toString().trim();
				if(TextUtils.isEmpty(price)){
					Toast.makeText(context, "请先输入价格", Toast.LENGTH_SHORT).show();
				}else{
					/*判断输入价格是否低于最低价格*/
					String goods_type=good.getGoods_type();
					String low_goods_price=good.getHighest_grade_price();
					String low_whole_goods_price=good.getHighest_grade_whole_price();
					
					if("1".equals(goods_type)){
						if(Double.parseDouble(price)<Double.parseDouble(low_goods_price)){
							Toast.makeText(context,
									"输入价格不能低于最低价格" + low_goods_price, Toast.LENGTH_SHORT).show();
							return ; 
						}
					}else if(Double.parseDouble(price)<Double.parseDouble(low_whole_goods_price)){
						Toast.makeText(context,
								"输入价格不能低于最低价格" + low_whole_goods_price, Toast.LENGTH_SHORT).show();
						return ;
					}
					
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("商品数量");
					final EditText tv = new EditText(context);// 创建EditText
					tv.setInputType(InputType.TYPE_CLASS_NUMBER);//设置输入为数字类型
					builder.setView(tv);
					final String old_goods_count = holder1.tv_goods_count.getText().toString();
					tv.setText(old_goods_count);
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									int goods_count_input;
									String result;
									try {
										goods_count_input = Integer.parseInt(tv.getText().toString().trim());
										// Text equal to the old count does nothing; since this
										// compares text, "05" against "5" still goes on. A count
										// of 0 deletes the saved line and recomputes the order,
										// and text that does not parse as an int shows a format
										// error toast.
										if(old_goods_count.equals(tv.getText().toString().trim())){
											return;
										}
										if(goods_count_input==0){
											List<MarketOrderGoods> goodsList=DataSupport.where("goods_info_id=? and order_id=?",good.getGoods_info_id(),order.getMarket_order_id()).find(MarketOrderGoods.class);
											if(goodsList!=null&&goodsList.size()==1){
												DataSupport.deleteAll(MarketOrderGoods.class, "goods_info_id=? and order_id=?",good.getGoods_info_id(),order.getMarket_order_id());
											}
											result=orderHandler.updateOrder(order);
											holder1.tv_goods_count.setText("0");
											BroadcastHelper.sendBroadCast(context, "com_syvivex_kuaixiao_goods_acount_action", "goods_change", result);
											return;
										}
									} catch (Exception e) {
										e.printStackTrace();
										Toast.makeText(context, "数据格式错误", Toast.LENGTH_LONG).show();
										return;
									}
									
									// Any other count is passed to the handler as the new quantity
									// with mode "input_cout", then shown on the row and broadcast.
									result=orderHandler.initOrderGoods(good,price,"input_cout",order,Integer.valueOf(tv.getText().toString().trim()));
									holder1.tv_goods_count.setText(tv.getText().toString().trim());
									BroadcastHelper.sendBroadCast(context, "com_syvivex_kuaixiao_goods_acount_action", "goods_change", result);
								}
							});
					builder.create().show();
				}
			}
		
		});
		
		
		// Typed prices win over the list or saved price, and unitMap wins over the label set
		// above, so a row scrolled away and back shows what the user last chose.
		if (!TextUtils.isEmpty(hashMap.get(position))) {
			holder.et_goods_price.setText(hashMap.get(position));
		}
		if (!TextUtils.isEmpty(unitMap.get(position))) {
			holder.tv_goods_unit.setText(unitMap.get(position));
		}

		// Restoring index gives focus back to the row being edited when the list is redrawn; every
		// other row clears focus so a recycled view does not keep it.
		index = editing_index;
		if (index != -1 && index == position) {
			holder.et_goods_price.requestFocus();
		} else {
			holder.et_goods_price.clearFocus();
			holder.tv_goods_count.clearFocus();
		}

		return convertView;
	}

	/**
	 * Besides the row's views, priceWatcher holds the watcher attached to et_goods_price so the
	 * next binding can remove it.
	 */
	static class ViewHolder {
		public ImageView iv_goods_pic;
		public EditText et_goods_price;
		public TextView tv_goods_unit;
		public TextView tv_goods_contains_one;
		public TextView tv_gooods_name;
		public TextView tv_goods_count;
		public ImageView iv_goods_count_substract;
		public ImageView iv_goods_count_add;
		public LinearLayout ll_goods_price;
		public TextWatcher priceWatcher;
	}

}
