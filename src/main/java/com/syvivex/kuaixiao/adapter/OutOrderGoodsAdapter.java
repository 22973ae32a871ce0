/*
 * Builds the rows of an outgoing order's goods list and lets the user set how much of each item to
 * distribute. What a row shows depends on is_distributing ("1", empty or "0") and on goods_type
 * ("1" counts single units; "2" counts whole packs, converted through whole_contains_one). The
 * plus and minus buttons and a number-entry dialog each read the current count back from
 * tv_distribute_count, check it against a limit, and then write the new count to both that text
 * view and the item's distribute_count_temp. distribute_count_temp always holds single units.
 * Recycled rows keep their views in a ViewHolder stored as the view's tag.
 */
package com.syvivex.kuaixiao.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.OutOrderGoods;
import com.syvivex.shop.utils.ToastUtils;

import java.util.List;

public class OutOrderGoodsAdapter extends EBaseAdapter<OutOrderGoods> {

	public OutOrderGoodsAdapter(Context context, List<OutOrderGoods> goodsInfos) {
		super(context, goodsInfos);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		// Declared final because the click listeners below capture this item and the holder, and
		// act on them after this method returns.
		final OutOrderGoods goods = getData(position);
		final ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.tempelet_out_order_goods, null);
			holder = new ViewHolder();
			holder.tv_goods_name = (TextView) convertView
					.findViewById(R.id.tv_goods_name);
			holder.tv_goods_count = (TextView) convertView
					.findViewById(R.id.tv_goods_count);
			holder.tv_distributed_count = (TextView) convertView
					.findViewById(R.id.tv_distributed_count);
			holder.tv_distribute_count = (TextView) convertView
					.findViewById(R.id.tv_distribute_count);
			holder.iv_goods_count_substract = (ImageView) convertView
					.findViewById(R.id.iv_goods_count_substract);
			holder.iv_goods_count_add = (ImageView) convertView
					.findViewById(R.id.iv_goods_count_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_goods_name.setText(goods.getGoods_name());
		String goods_type = goods.getGoods_type();
		// Every optional view is made visible again first because rows are recycled; a row last
		// used for an is_distributing "0" item would otherwise keep these views hidden.
		holder.iv_goods_count_add.setVisibility(View.VISIBLE);
		holder.iv_goods_count_substract.setVisibility(View.VISIBLE);
		holder.tv_distribute_count.setVisibility(View.VISIBLE);
		holder.tv_distributed_count.setVisibility(View.VISIBLE);
		// In the "1" state the editable count starts at distribute_count, the amount waiting to be
		// confirmed, which is also the cap that the plus button and the dialog enforce.
		if ("1".equals(goods.getIs_distributing())) {
			if ("1".equals(goods_type)) {
				holder.tv_goods_count.setText("数量："+goods.getSend_count()+goods.getGoods_unit());
				holder.tv_distribute_count.setText(goods.getDistribute_count());
				holder.tv_distributed_count.setText("待确认数量："
						+ goods.getDistribute_count() + goods.getGoods_unit());
			} else if ("2".equals(goods_type)) {
				// Integer division truncates to whole packs, so send_count 20 with
				// whole_contains_one 6 shows 3.
				Integer temp = Integer.parseInt(goods.getSend_count())
						/ Integer.parseInt(goods.getWhole_contains_one());
				Integer temp2 = Integer.parseInt(goods.getDistribute_count())
						/ Integer.parseInt(goods.getWhole_contains_one());
				holder.tv_goods_count.setText("数量："+temp+goods.getWhole_unit());
				holder.tv_distribute_count.setText(""+temp2);
				holder.tv_distributed_count.setText("待确认数量：" + temp2+goods.getWhole_unit());
			}

		} else if (TextUtils.isEmpty(goods.getIs_distributing())) {
			// With is_distributing empty, the remaining amount is send_count minus
			// distribute_count in single units. For example, 24 - 6 gives 18, which with
			// whole_contains_one 6 is 3 packs; that value is the starting count and the upper
			// bound.
			Integer needDistributeCountSingle = Integer.parseInt(goods
					.getSend_count())
					- Integer.parseInt(goods.getDistribute_count());
			Integer needDistributeCountWhole = needDistributeCountSingle
					/ Integer.parseInt(goods.getWhole_contains_one());
			if ("1".equals(goods_type)) {
				holder.tv_goods_count.setText("数量："+goods.getSend_count()+goods.getGoods_unit());
				holder.tv_distribute_count.setText(needDistributeCountSingle+"");
				holder.tv_distributed_count.setText("已配送数量："
						+ goods.getDistribute_count() + goods.getGoods_unit());
			} else if ("2".equals(goods_type)) {
				Integer temp = Integer.parseInt(goods.getSend_count()) / Integer.parseInt(goods.getWhole_contains_one());
				holder.tv_goods_count.setText("数量："+temp+goods.getWhole_unit());
				holder.tv_distribute_count.setText(needDistributeCountWhole+"");
				holder.tv_distributed_count.setText("已配送数量："+Integer.parseInt(goods.getDistribute_count())
						/Integer.parseInt(goods.getWhole_contains_one())+goods.getWhole_unit());
			}
		} else if ("0".equals(goods.getIs_distributing())) {
			// Status "0" hides every editing control, so the row shows only the name and total
			// quantity.
			holder.iv_goods_count_add.setVisibility(View.GONE);
			holder.iv_goods_count_substract.setVisibility(View.GONE);
			holder.tv_distribute_count.setVisibility(View.GONE);
			holder.tv_distributed_count.setVisibility(View.GONE);
		}
// 加
		holder.iv_goods_count_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The displayed text is the count the buttons work from, so it must always hold a
				// plain integer; the branches above always write one.
				Integer countView = Integer.parseInt(holder.tv_distribute_count
						.getText().toString());
				if ("1".equals(goods.getIs_distributing())) {
					if ("1".equals(goods.getGoods_type())) {
						if (countView + 1 > Integer.parseInt(goods
								.getDistribute_count())) {
							ToastUtils.show(
									context,
									"不能大于待收货数量："
											+ goods.getDistribute_count());
						} else {
							// For single-unit goods the stored temp count equals the displayed
							// count.
							goods.setDistribute_count_temp((countView + 1) + "");
							holder.tv_distribute_count.setText((countView + 1)
									+ "");
						}
					} else {
						// Any goods_type other than "1" takes this branch, and the count is in
						// packs. For example, showing 2 with whole_contains_one 6 and
						// distribute_count 18: 3 * 6 = 18 is allowed, and 4 * 6 = 24 raises the
						// toast showing 18 / 6 = 3.
						if ((countView + 1)
								* Integer.parseInt(goods
										.getWhole_contains_one()) > Integer
								.parseInt(goods.getDistribute_count())) {
									ToastUtils.show(context,"不能大于待收货数量："
											+ Integer.parseInt(goods.getDistribute_count())
											/ Integer.parseInt(goods.getWhole_contains_one()));
						} else {
							// The pack count is stored multiplied out to single units, so
							// distribute_count_temp is always a unit count.
							goods.setDistribute_count_temp((countView + 1)
									* Integer.parseInt(goods
											.getWhole_contains_one()) + "");
							holder.tv_distribute_count.setText((countView + 1)
									+ "");
						}
					}
				} else if (TextUtils.isEmpty(goods.getIs_distributing())) {
					Integer needDistributeCountSingle = Integer.parseInt(goods
							.getSend_count())
							- Integer.parseInt(goods.getDistribute_count());
					Integer needDistributeCountWhole = needDistributeCountSingle
							/ Integer.parseInt(goods.getWhole_contains_one());
					if ("1".equals(goods.getGoods_type())) {
						// For example, with 18 still to distribute, the count can reach 18; a 19th
						// press shows the toast and leaves the count unchanged.
						if (countView + 1 > needDistributeCountSingle) {
							ToastUtils.show(
									context,
									"不能大于待配送数量："
											+ needDistributeCountSingle);
						} else {
							goods.setDistribute_count_temp((countView + 1) + "");
							holder.tv_distribute_count.setText((countView + 1)
									+ "");
						}
					} else if ("2".equals(goods.getGoods_type())) {
						if ((countView + 1)
								* Integer.parseInt(goods
										.getWhole_contains_one()) > needDistributeCountSingle) {
							ToastUtils.show(
									context,
									"不能大于待配送数量："
											+ needDistributeCountWhole);
						} else {
							goods.setDistribute_count_temp((countView + 1)
									* Integer.parseInt(goods
											.getWhole_contains_one()) + "");
							holder.tv_distribute_count.setText((countView + 1)
									+ "");
						}
					}
				}
			}
		});
// 减
		holder.iv_goods_count_substract.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Decrementing does not depend on is_distributing; in every state it stops at zero
				// and stores single units in the same way as the increment.
				Integer countView = Integer.parseInt(holder.tv_distribute_count
						.getText().toString());
				if ("1".equals(goods.getGoods_type())) {
					if (countView - 1 >= 0) {
						goods.setDistribute_count_temp((countView - 1) + "");
						holder.tv_distribute_count.setText((countView - 1) + "");
					}
				} else if ("2".equals(goods.getGoods_type())) {
					if (countView - 1 >= 0) {
						goods.setDistribute_count_temp((countView - 1)
								* Integer.parseInt(goods
										.getWhole_contains_one()) + "");
						holder.tv_distribute_count.setText((countView - 1) + "");
					}
				}
			}
		});
		// 选择配送数量
		holder.tv_distribute_count.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								context);
						builder.setTitle("配送数量");
						final EditText tv = new EditText(context);
						tv.setInputType(InputType.TYPE_CLASS_NUMBER);
						builder.setView(tv);
						// The dialog opens prefilled with the current count so the user edits it
						// rather than retyping it.
						final String old_distribute_count = holder.tv_distribute_count
								.getText().toString();
						tv.setText(old_distribute_count);
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										String input = tv.getText().toString().trim();
										// nothing entered: keep the current count
										if (TextUtils.isEmpty(input)) {
											return;
										}
										// A value that does not parse, such as digits beyond the
										// int range, ends the handler silently, the same as empty
										// input; the dialog still closes and the row keeps its old
										// count.
										int countView;
										try {
											countView = Integer.parseInt(input);
										} catch (NumberFormatException e) {
											return;
										}
										if ("1".equals(goods.getIs_distributing())) {
											if ("1".equals(goods
													.getGoods_type())) {
												// The typed count goes through the same caps as the
												// plus button, but the user can jump straight to any
												// value up to the limit.
												if (countView > Integer.parseInt(goods
																.getDistribute_count())) {
													ToastUtils
															.show(context,"不能大于待收货数量："
																			+ goods.getDistribute_count());
												} else {
													goods.setDistribute_count_temp(countView+ "");
													holder.tv_distribute_count.setText(countView+ "");
												}
											} else {
												// The typed value is in packs, so it is multiplied
												// by whole_contains_one before it is compared with
												// the single-unit pending amount.
												if (Integer.parseInt(goods.getWhole_contains_one())* countView> Integer.parseInt(goods.getDistribute_count())) {
													ToastUtils.show(context,"不能大于待收货数量："
																	+ Integer.parseInt(goods.getDistribute_count())
																	/ Integer.parseInt(goods.getWhole_contains_one()));
												} else {
													goods.setDistribute_count_temp(Integer
																	.parseInt(goods
																			.getWhole_contains_one())* countView+ "");
													holder.tv_distribute_count.setText(countView+ "");
												}
											}
										} else if (TextUtils.isEmpty(goods
												.getIs_distributing())) {
											Integer needDistributeCountSingle = Integer.parseInt(goods.getSend_count())
													   - Integer.parseInt(goods.getDistribute_count());
											Integer needDistributeCountWhole = needDistributeCountSingle/ Integer.parseInt(goods.getWhole_contains_one());
											if ("1".equals(goods.getGoods_type())) {
												if (countView > needDistributeCountSingle) {
													ToastUtils.show(context,"不能大于待配送数量："
																	+ needDistributeCountSingle);
												} else {
													goods.setDistribute_count_temp(countView+ "");
													holder.tv_distribute_count.setText(countView+ "");
												}
											} else if ("2".equals(goods.getGoods_type())) {
												if (Integer.parseInt(goods.getWhole_contains_one())* countView> needDistributeCountSingle) {
													ToastUtils.show(context,"不能大于待配送数量："
																	+ needDistributeCountWhole);
												} else {
													goods.setDistribute_count_temp(Integer
																	.parseInt(goods
																			.getWhole_contains_one())* countView+ "");
													holder.tv_distribute_count
															.setText(countView+ "");
												}
											}
										}
									}
								});
						// A new dialog and EditText are built on every tap; nothing is kept
						// between taps.
						builder.create().show();
					}
				});
		return convertView;
	}

	/**
	 * Filled once when a row view is inflated, then reused through the view tag.
	 */
	static class ViewHolder {
		public TextView tv_goods_name;
		public TextView tv_goods_count;
		public TextView tv_distributed_count;
		public TextView tv_distribute_count;
		public ImageView iv_goods_count_substract;
		public ImageView iv_goods_count_add;

	}

}
