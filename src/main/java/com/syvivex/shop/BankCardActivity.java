/*
 * Lists the customer's saved payout cards, fetched by customer id, and lets the user add or delete
 * them. The toolbar add button asks for a card type and opens the add screen for a result. A long
 * press offers delete, which calls the server and then drops the card locally. When the screen is
 * opened with a non-empty request_account_apply extra, tapping a card returns it to the caller and
 * closes; otherwise taps do nothing. Any change is signalled to the caller with OK.
 */
package com.syvivex.shop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.BankCardAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.BankCard;
import com.syvivex.kuaixiao.ui.AddBankCardActivity;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.weiget.CnToolbar;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * 绑定银行卡
 */
public class BankCardActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	@ViewInject(R.id.toolbar)
	private CnToolbar mToolbar;

	@ViewInject(R.id.lv_bank_card_list)
	private ListView lv_bank_card_list;

	private BankCardAdapter adapter;
	private List<BankCard> cardList;
	private String request_account_apply = "";

	/**
	 * Index of the last chosen card type as a string, "0" for bank card and "1" for Alipay, so the
	 * dialog reopens with the previous choice checked.
	 */
	private String activity_type = "0";

	@Override
	public void initData() {
		request_account_apply = getIntent().getStringExtra(
				"request_account_apply");
		registerForContextMenu(lv_bank_card_list);
		normalLoadData();
		lv_bank_card_list.setOnItemClickListener(this);
	}

	private void normalLoadData() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("cust_id", user.getCust_id());
		httpHelper.post(Constant.APIURL.QUERY_BANK_CARD, hashMap,
				new SpotsCallBack<List<BankCard>>(mContext) {
					@Override
					public void onSuccess(Response response,
							List<BankCard> datas) {
						cardList = datas;
						// Each load replaces the list and builds a new adapter rather than
						// updating the old one.
						adapter = new BankCardAdapter(mContext, cardList);
						lv_bank_card_list.setAdapter(adapter);
					}
				});
	}

	private void deleteCardById(final String crm_bank_card_id) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("crm_bank_card_id", crm_bank_card_id);
		httpHelper.post(Constant.APIURL.DELETE_BANK_CARD, hashMap,
				new SpotsCallBack<String>(mContext) {
					@Override
					public void onSuccess(Response response, String datas) {
						// Removes only the first card with a matching id, then refreshes the same
						// list the adapter was built with.
						for (int i = 0; i < cardList.size(); i++) {
							if (TextUtils.equals(crm_bank_card_id, cardList.get(i).getCrm_bank_card_id())) {
								cardList.remove(i);
								break;
							}
						}
						adapter.notifyDataSetChanged();
						setResult(RESULT_OK);
					}
				});
	}

	@Override
	public int setLayout() {
		return R.layout.activity_bank_card;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolbar_rightButton: // 添加银行卡
			showPayTypeDailog();
			break;

		default:
			break;
		}
	}

	private void showPayTypeDailog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("选择卡类型");
		builder.setIcon(R.drawable.icon_jskx);
		String[] single_account_list = new String[] { "银行卡", "支付宝" };
		builder.setSingleChoiceItems(single_account_list,
				Integer.parseInt(activity_type),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Picking an entry opens the add screen at once; for example, choosing the
						// second item sets activity_type to "1".
						activity_type = which + "";
						Intent intent = new Intent(mContext,
								AddBankCardActivity.class);
						intent.putExtra("activity_type", activity_type);
						// When at least one card exists, the first card's holder name goes along
						// as cust_real_name.
						if (cardList != null && cardList.size() > 0) {
							intent.putExtra("cust_real_name", cardList.get(0)
									.getCust_name());
						}
						startActivityForResult(intent, 0);
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			normalLoadData();
			setResult(RESULT_OK);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Single entry with item id 0, which onContextItemSelected matches on.
		menu.add(0, 0, 0, "删除");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == 0) {
			AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			// The long-pressed row position indexes cardList directly, which lines up with the
			// adapter because both were set from the same list.
			int index = menuInfo.position;
			BankCard card = cardList.get(index);
			deleteCardById(card.getCrm_bank_card_id());
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void initToolBar() {
		mToolbar.setRightButtonOnClickListener(this);
		mToolbar.setRightButtonIcon(R.drawable.add_custclinet);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {
		if (!TextUtils.isEmpty(request_account_apply)) {
			Intent intent = new Intent();
			intent.putExtra("bankCard", adapter.getData(postion));
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
