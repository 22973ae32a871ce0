/*
 * Edits one field of a CustClient, picked by the "type" extra that must match one of four string
 * resources: client name, address, contact name or contact phone. The current value is loaded into
 * the edit box at start. The right top bar button saves the trimmed text into that field and
 * finishes with RESULT_OK and the updated client in the "client" extra. The left button finishes
 * with no result.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;

public class UpdateOutOrderGoodsActivity extends EBaseActivity implements
        View.OnClickListener {
    private EditText et_client_info_update;
    private String type = "";
    private CustClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.client = (CustClient) intent.getSerializableExtra("client");
        // A type that matches none of the resources gives an empty box and no field change on
        // save, but the client is still sent back.
        this.type = intent.getStringExtra("type");

        et_client_info_update = findEditTextById(R.id.et_client_info_update);
        et_client_info_update.setText(getClientInfo(type));
    }

    private String getClientInfo(String type) {
        String text = "";
        // The type is compared with localized strings, so the caller has to send the same resource
        // text.
        if (getString(R.string.client_name).equals(type)) {
            text = client.getcrm_cust_client_name();
        } else if (getString(R.string.client_address).equals(type)) {
            text = client.getclient_address();
        } else if (getString(R.string.link_name).equals(type)) {
            text = client.getlinkman_name();
        } else if (getString(R.string.link_telphone).equals(type)) {
            text = client.getlinkman_telephone();
        }
        return text;
    }

    private void updateClientInfo(String type) {
        String text = et_client_info_update.getText().toString().trim();
        if (getString(R.string.client_name).equals(type)) {
            client.setcrm_cust_client_name(text);
        } else if (getString(R.string.client_address).equals(type)) {
            client.setclient_address(text);
        } else if (getString(R.string.link_name).equals(type)) {
            client.setlinkman_name(text);
        } else if (getString(R.string.link_telphone).equals(type)) {
            client.setlinkman_telephone(text);
            // Saving the contact phone copies it into the general telephone only when that
            // telephone is empty, so an existing number is left alone.
            if (TextUtils.isEmpty(client.gettelephone())) {
                client.settelephone(text);
            }
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_client_info_update;
    }

    @Override
    public void initTopBar() {
        // The type is read again from the intent for the title, without depending on the field. A
        // null extra shows "输入null".
        this.type = getIntent().getStringExtra("type");
        mTopBar = (TopBar) findViewById(R.id.topbar_client_info_update);
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(true);
        mTopBar.setRightButtonBackground(R.drawable.bt_ok);
        mTopBar.setLeftButtonOnClickListener(this);
        mTopBar.setRightButtonOnClickListener(this);
        String titelText = "输入" + type;
        mTopBar.setTitelText(titelText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_topbar_let:
                finish();
                break;
            case R.id.btn_topbar_right:
                updateCustClient();
                break;
        }
    }

    private void updateCustClient() {
        // Input is trimmed before the check, so whitespace alone counts as empty and triggers the
        // toast without finishing.
        boolean isEmpty = TextUtils.isEmpty(et_client_info_update.getText()
                .toString().trim());
        if (isEmpty) {
            showToastMsg("输入信息不能空");
        } else {
            updateClientInfo(type);
            Intent intent = new Intent();
            intent.putExtra("client", client);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
