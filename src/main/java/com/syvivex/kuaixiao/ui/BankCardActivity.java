/*
 * Lists the user's bank cards, opens AddBankCardActivity from the right top-bar button, and
 * deletes a card chosen from a long-press context menu. A delete is optimistic: the card leaves
 * cardList at once and is remembered in pendingDeleteCard and pendingDeletePos. restorePendingCard
 * puts it back if the reply is null, carries another code, or the task errors. NORMAL_LOAD and
 * EXECUTE_DELETE share onTask and onAfterTask, which switch on the task id. A successful delete or
 * add sets RESULT_OK for the caller.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.BankCardAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.BankCard;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 银行卡
 * 
 */
public class BankCardActivity extends EBaseActivity implements View.OnClickListener {

    private ListView lv_bank_card_list;
    private List<BankCard> cardList;
    private BankCardAdapter adapter;
    private static final int NORMAL_LOAD = 1;
    private static final int EXECUTE_DELETE = 2;
    /**
     * The card removed locally while its delete is in flight. It is null when no delete is
     * pending.
     */
    private BankCard pendingDeleteCard;
    /**
     * The card's index before removal, used to put it back in the same place.
     */
    private int pendingDeletePos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lv_bank_card_list = findListViewById(R.id.lv_bank_card_list);
        // A long press on a row then builds the menu in onCreateContextMenu.
        registerForContextMenu(lv_bank_card_list);
        normalLoadData();
    }

    private void normalLoadData() {
        EDefaultAsyncTask normalAT = new EDefaultAsyncTask(this, this);
        normalAT.setTaskId(NORMAL_LOAD);
        normalAT.execute();
    }

    private void deleteCardById(String crm_bank_card_id) {
        EDefaultAsyncTask deleteAT = new EDefaultAsyncTask(this, this);
        deleteAT.setTaskId(EXECUTE_DELETE);
        // The id travels as params[0] to onTask.
        deleteAT.execute(crm_bank_card_id);
    }

    @Override
    public void initTopBar() {
        mTopBar = (TopBar) findViewById(R.id.topbar_bank_card);
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(true);
        mTopBar.setLeftButtonOnClickListener(this);
        mTopBar.setRightButtonOnClickListener(this);
        mTopBar.setRightButtonBackground(R.drawable.banopen);
        mTopBar.setTitelText("我的银行卡");
    }

    @Override
    public int setLayout() {
	return R.layout.activity_bank_card;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_topbar_let:
            finish();
            break;
        case R.id.btn_topbar_right:
            Intent intent = new Intent(this, AddBankCardActivity.class);
            startActivityForResult(intent, 0);
            break;
        }
    }

    @Override
    public Object onTask(Context context, int taskId, Object... params) throws Exception {
        // The initial empty Result is always overwritten, and an unknown task id returns null.
        Result res = new Result();
        switch (taskId) {
        case NORMAL_LOAD:
            Map<String, Object> loadMap = new HashMap<String, Object>();
            loadMap.put("cust_id", user.getCust_id());
            res = httpClient.post(Constant.APIURL.QUERY_BANK_CARD, loadMap, Result.class);
            break;
        case EXECUTE_DELETE:
            String crm_bank_card_id = params[0].toString();
            Map<String, Object> delMap = new HashMap<String, Object>();
            delMap.put("crm_bank_card_id", crm_bank_card_id);
            res = httpClient.post(Constant.APIURL.DELETE_BANK_CARD, delMap, Result.class);
            break;
        default:
            res = null;
            break;
        }
        return res;
    }

    @Override
    public void onAfterTask(Context context, int taskId, Object res) {
        if (res != null) {
            Result result = (Result) res;
            String resultCode = result.getCode();
            switch (taskId) {
            case NORMAL_LOAD:
                if ("000000".equals(resultCode)) {
                    // Each successful load replaces both cardList and the adapter. A reply with
                    // any other code leaves the list as it was, with no message.
                    cardList = result.getResult(new TypeToken<List<BankCard>>() {
                    });
                    adapter = new BankCardAdapter(context, cardList);
                    lv_bank_card_list.setAdapter(adapter);
                }
                break;
            case EXECUTE_DELETE:
                if ("000000".equals(resultCode)) {
                    // Clearing the pending card makes the removal final, so no later restore can
                    // reinsert it.
                    pendingDeleteCard = null;
                    adapter.notifyDataSetChanged();
                    setResult(RESULT_OK);
                } else {
                    restorePendingCard();
                    showToastMsg("删除失败");
                }
                break;
            }
        } else if (taskId == EXECUTE_DELETE) {
            restorePendingCard();
            showToastMsg("删除失败");
        }
    }

    @Override
    public void onTaskError(Context context, int taskId, Exception exception) {
        // The base handling runs first, then a failed delete puts the card back.
        super.onTaskError(context, taskId, exception);
        if (taskId == EXECUTE_DELETE) {
            restorePendingCard();
        }
    }

    private void restorePendingCard() {
        if (pendingDeleteCard != null && cardList != null) {
            // Math.min keeps the index in range. For example, with pendingDeletePos 4 and only 3
            // cards left, the card goes in at index 3, the end. Clearing pendingDeleteCard makes a
            // second call, such as an error followed by a null reply, do nothing.
            cardList.add(Math.min(pendingDeletePos, cardList.size()), pendingDeleteCard);
            pendingDeleteCard = null;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted. Only RESULT_OK reloads the list and passes the result on
        // to this activity's caller.
        if (resultCode == RESULT_OK) {
            normalLoadData();
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Item id 0 is the only entry, and onContextItemSelected matches on it.
        menu.add(0, 0, 0, "删除" );
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            int pos = adapterMenuInfo.position;
            // The position is used as an index into cardList. The card is removed locally before
            // the delete request is sent, and onAfterTask puts it back if the delete fails.
            BankCard card = cardList.get(pos);
            cardList.remove(card);
            pendingDeleteCard = card;
            pendingDeletePos = pos;
            adapter.notifyDataSetChanged();
            deleteCardById(card.getCrm_bank_card_id());
        }
        // The base class's return value is passed through even after the delete is handled here.
        return super.onContextItemSelected(item);
    }
}
