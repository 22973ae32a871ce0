/*
 * Drives the goods list of a return request. Each MarketOrderGoods row shows the quantity
 * originally sold and how many single units may still be returned. The user picks a return
 * quantity either as single units (goods_type "1") or as whole packs (goods_type "2"). The minus
 * and plus icons, a tap-to-type dialog and a unit toggle all edit tv_return_goods_count and report
 * it through ClientOrderDetailActivity.updateReturnGoodsCount. Limits are always checked in single
 * units, with packs converted by whole_contains_one.
 */
package com.syvivex.kuaixiao.adapter;

import com.syvivex.kuaixiao.app.Constant;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.MarketOrderGoods;
import com.syvivex.kuaixiao.ui.ClientOrderDetailActivity;
import com.syvivex.kuaixiao.util.WindowUtil;
import com.syvivex.shop.adapter.BaseViewHolder;
import com.syvivex.shop.adapter.SimpleAdapter;
import com.syvivex.shop.utils.ToastUtils;

import java.util.List;

public class ClientReturnOrderGoodsAdapter extends SimpleAdapter<MarketOrderGoods> {

	
	/**
	 * The context must be a ClientOrderDetailActivity, because every change is reported by casting
	 * mContext to that type.
	 */
	public ClientReturnOrderGoodsAdapter(Context context,List<MarketOrderGoods> datas) {
		super(context,datas, R.layout.templet_client_return_order_goods);
	}
	
	@Override
	public void bindData(BaseViewHolder holder,final MarketOrderGoods goods) {
		SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.sdv_goods);
		final RelativeLayout rl_price = (RelativeLayout) holder.getView(R.id.rl_price);
		
		
		if(!TextUtils.isEmpty(goods.getGoods_img())){
			String url = Constant.PICTURE_SERVER+goods.getGoods_img();
			draweeView.setImageURI(Uri.parse(url));
		}else{
			draweeView.setImageURI((Uri) null);
		}
		holder.getTextView(R.id.tv_goods_name).setText(goods.getGoods_name());
		// Converted to single units: a type "1" count is already in units, and otherwise
		// good_count packs are multiplied by whole_contains_one, so 3 packs of 12 give 36.
		int single_gooods_count;
		if("1".equals(goods.getGoods_type())){
			single_gooods_count = Integer.parseInt(goods.getGood_count());
		}else{
			single_gooods_count = Integer.parseInt(goods.getGood_count())* Integer.parseInt(goods.getWhole_contains_one());
		}
		
		holder.getTextView(R.id.tv_goods_count).setText("原销售数量："+single_gooods_count+goods.getUnit());
		// Computed once per bind, in units, and captured by every listener below; with 36 sold and
		// a return_count of 6 it is 30. Every parsed field must hold an integer string, or
		// parseInt throws.
		final int allow_return_count = single_gooods_count- Integer.parseInt(goods.getReturn_count());
		holder.getTextView(R.id.tv_goods_gui_ge).setText("规格："+goods.getWhole_contains_one()+goods.getUnit()+"/"+goods.getWhole_unit());
		
		
		holder.getTextView(R.id.tv_return_count).setText("可退货数量："+allow_return_count+goods.getUnit());
		
		String goods_type = goods.getGoods_type();
		if("1".equals(goods_type)){
			holder.getTextView(R.id.tv_goods_price).setText(goods.getGood_price()+"元");
			holder.getTextView(R.id.tv_goods_unit).setText(goods.getUnit()+" >");
		}else{
			holder.getTextView(R.id.tv_goods_price).setText(goods.getWhole_goods_price()+"元");
			holder.getTextView(R.id.tv_goods_unit).setText(goods.getWhole_unit()+" >");
		}
		
		// Holds the chosen return quantity in the current mode, which is packs or units, not
		// always single units.
		final TextView editeText = (TextView) holder.getView(R.id.tv_return_goods_count);
		
		// Flips goods_type between "1" and "2" on the shared goods object and swaps the price and
		// unit labels to match.
		rl_price.setOnClickListener(new View.OnClickListener() {//切换单件/整件
			
			@Override
			public void onClick(View v) {
				String goods_type = goods.getGoods_type();
				if("1".equals(goods_type)){
					goods.setGoods_type("2");
					holder.getTextView(R.id.tv_goods_price).setText(goods.getWhole_goods_price()+"元");
					holder.getTextView(R.id.tv_goods_unit).setText(goods.getWhole_unit()+" >");
				}else{
					goods.setGoods_type("1");
					holder.getTextView(R.id.tv_goods_price).setText(goods.getGood_price()+"元");
					holder.getTextView(R.id.tv_goods_unit).setText(goods.getUnit()+" >");
				}
				// The count is reset to 0 and reported, so a number entered in one unit is not
				// reinterpreted in the other.
				editeText.setText("0");
				((ClientOrderDetailActivity)mContext).updateReturnGoodsCount(goods,editeText.getText().toString().trim());
			}
		});
		
		holder.getImageView(R.id.iv_goods_count_substract).setOnClickListener(new View.OnClickListener() {//商品数量减少
			
			@Override
			public void onClick(View v) {
				
				String return_goods_count = editeText.getText().toString().trim();
				if(TextUtils.isEmpty(return_goods_count)){
					return_goods_count = "0";
				}
				
				// Empty text counts as 0, and at 0 this button does nothing, so it cannot push the
				// count below zero.
				if("0".equals(return_goods_count)){
					return;
				}else{
					
					int count = Integer.parseInt(return_goods_count)-1;
					editeText.setText((count)+"");
					((ClientOrderDetailActivity)mContext).updateReturnGoodsCount(goods,((count)+""));
				}
				
				
			
			}
		});
		holder.getImageView(R.id.iv_goods_count_add).setOnClickListener(new View.OnClickListener() {//商品数量增加
			
			@Override
			public void onClick(View v) {
				
				String return_goods_count = editeText.getText().toString().trim();
				if(TextUtils.isEmpty(return_goods_count)){
					return_goods_count = "0";
				}
				if(allow_return_count==0){
					ToastUtils.show(mContext, "该商品可退数量为0");
				}else{
					return_goods_count = ""+(Integer.parseInt(return_goods_count)+1);
					
					// In pack mode the proposed count is checked in units: with 12 per pack and 30
					// allowed, going from 2 to 3 packs means 36 units, which is over the limit. If
					// the allowance is less than one pack (for example 8 allowed with 12 per
					// pack), the user is told to return single units instead.
					if("2".equals(goods.getGoods_type())){
						//整件数量换算成单件数量
						return_goods_count = (Integer.parseInt(return_goods_count)*Integer.parseInt(goods.getWhole_contains_one()))+"";
						
						//可退货数量小于一整件时，提示按单件退
						if(allow_return_count<Integer.parseInt(goods.getWhole_contains_one())){
							ToastUtils.show(mContext, "该商品可退数量超过规格，只能按单件退货");
							return;
						}
					}
					int count = Integer.parseInt(return_goods_count);
					if(count> allow_return_count){
						ToastUtils.show(mContext, "不能超过可退数量！");
					}else{
						
						// The displayed value is incremented from its own text rather than set
						// from count, because count may be in units while the view shows packs.
						String temp = editeText.getText().toString().trim();
						temp = ""+(Integer.parseInt(temp)+1);
						editeText.setText(temp);
						((ClientOrderDetailActivity)mContext).updateReturnGoodsCount(goods,editeText.getText().toString().trim());
					}
					
					
				}
				
				
			}
		});
		
		editeText.setOnClickListener(new View.OnClickListener() {//当前商品数量
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						mContext);
				builder.setTitle("商品数量");

				final EditText tv = new EditText(mContext);

				tv.setInputType(InputType.TYPE_CLASS_NUMBER);
				builder.setView(tv);
				String old_goods_count = editeText.getText().toString();
				tv.setText(old_goods_count);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog, int which) {
								 
								// Empty input means 0. Input that still fails to parse, such as a
								// number too large for an int, leaves the count unchanged.
								String input = tv.getText().toString().trim();
								if(TextUtils.isEmpty(input)){
									input = "0";
								}
								int goods_count_input;
								try {
									goods_count_input = Integer.parseInt(input);
								} catch (NumberFormatException e) {
									return;
								}
								int single_count_input = goods_count_input;
								// Pack input is converted to units only for the limit check; the
								// shown and reported value stays in the unit the user typed.
								if("2".equals(goods.getGoods_type())){
									//整件数量换算成单件数量
									single_count_input = goods_count_input*Integer.parseInt(goods.getWhole_contains_one());
								}
								if(single_count_input>allow_return_count){
									ToastUtils.show(mContext, "不能超过可退数量！");
								}else{
									editeText.setText(goods_count_input+"");
									((ClientOrderDetailActivity)mContext).updateReturnGoodsCount(goods,goods_count_input+"");
									// The keyboard is dismissed only when a value is accepted.
									WindowUtil.dismissSoftInput((ClientOrderDetailActivity)mContext, tv);
								}
								
							}
						});
				builder.create().show();
			}
		});
		
		
		
	}
	

	
}
