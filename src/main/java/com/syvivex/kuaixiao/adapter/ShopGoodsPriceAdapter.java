package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.GoodsPrice;
import com.syvivex.shop.adapter.BaseViewHolder;
import com.syvivex.shop.adapter.SimpleAdapter;

import java.util.List;

/**
 * A goods item's prices, one row per client grade: the grade name and its editable unit price.
 * Edits are written into the rows, which getDatas returns for saving.
 */
public class ShopGoodsPriceAdapter extends SimpleAdapter<GoodsPrice> {

	public ShopGoodsPriceAdapter(Context context, List<GoodsPrice> datas) {
		super(context, datas, R.layout.shop_goods_price_adapter);
	}

	@Override
	public void bindData(BaseViewHolder holder, final GoodsPrice item) {
		holder.getTextView(R.id.tv_shop_goods_item_name).setText(item.getGrade_name());
		EditText et_value = holder.getEditText(R.id.et_shop_goods_item_value);
		// A recycled row still carries the watcher of the item it showed before.
		TextWatcher oldWatcher = (TextWatcher) et_value.getTag();
		if (oldWatcher != null) {
			et_value.removeTextChangedListener(oldWatcher);
		}
		et_value.setText(item.getPrice());
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				item.setPrice(s.toString().trim());
			}
		};
		et_value.addTextChangedListener(watcher);
		et_value.setTag(watcher);
	}
}
