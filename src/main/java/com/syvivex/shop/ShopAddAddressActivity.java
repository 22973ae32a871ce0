/*
 * Form that either adds a new delivery address or edits an existing one, chosen by the "type"
 * extra. In edit mode the fields are filled from a ShopAddress passed in the intent; otherwise
 * province, city and area start from the location stored in shared preferences. Picking a phone
 * contact (after the READ_CONTACTS grant on API 23+) fills name and phone, and the city picker
 * (request 0) fills province down to street. The toolbar's right button runs createAddress, which
 * checks four fields and posts to the add or update URL. On success it returns the server's
 * address list as JSON with RESULT_OK.
 */
package com.syvivex.shop;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.ui.CitySelectActivity;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.shop.bean.ShopAddress;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.utils.ToastUtils;
import com.syvivex.shop.weiget.ClearEditText;
import com.syvivex.shop.weiget.CnToolbar;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 添加地址，修改地址
 */
public class ShopAddAddressActivity extends BaseActivity {

    @ViewInject(R.id.edittxt_consignee)
    private ClearEditText mEditConsignee;//收货人
    @ViewInject(R.id.edittxt_phone)
    private ClearEditText mEditPhone;//联系方式
    @ViewInject(R.id.txt_address)
    private TextView mTxtAddress;//地址
    @ViewInject(R.id.edittxt_add)
    private ClearEditText mEditAddr;//详细地址
    @ViewInject(R.id.toggle_button)
    private ToggleButton toggleButton;

    @ViewInject(R.id.toolbar)
    private CnToolbar mToolBar;

    /**
     * Region parts sent with the request; set from the stored location, the edited address or the
     * city picker. streetId and streetName are set only by the picker.
     */
    private String proviceName;
    private String cityName;
    private String areaName;
    private String streetId;
    private String streetName;

    /**
     * Request code for the contacts permission, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CONTACTS = 1000;
    private ShopAddress address;
    /**
     * "Y" or "N", kept in step with the toggle and sent as is_defalt_receiver.
     */
    private String isDefault = "N";
    /**
     * Decides which URL createAddress posts to.
     */
    private String type = "add";   //add为增加地址，update是修改地址

    @Override
    public int setLayout() {
        return R.layout.activity_shop_add_address;
    }

    @Override
    public void initData() {
        String type2 = getIntent().getStringExtra("type");
        // Only the exact extra "update" switches to edit mode; any other value, or none, keeps
        // "add". The address object is read only in edit mode.
        if (!TextUtils.isEmpty(type) && "update".equals(type2)) {
            mToolBar.setTitle("修改收货地址");
            type = type2;
            address = (ShopAddress) getIntent().getSerializableExtra("address");
        }
        toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    isDefault = "Y";
                } else {
                    isDefault = "N";
                }
            }
        });
        // Edit mode fills the form from the address. Add mode fills only the region names, each
        // defaulting to "" when nothing is stored.
        if (type.equals("update")) {
            initUpdate();
        } else {
            // 从本地加载定位的地址
            proviceName = sharePreferenceUtil.loadStringSharedPreference("location_province", "");
            cityName = sharePreferenceUtil.loadStringSharedPreference("location_city", "");
            areaName = sharePreferenceUtil.loadStringSharedPreference("location_area", "");
        }
    }

    @Override
    public void initToolBar() {
        // The right button submits the form; the left button leaves without saving.
        mToolBar.setRightButtonText("完成");
        mToolBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createAddress();
            }
        });
    }

    // 动态权限申请
    @TargetApi(Build.VERSION_CODES.M)
    private void getPersimmions() {
        // Asks for READ_CONTACTS only when it is not granted yet; if it already is, the contact
        // list opens at once.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.READ_CONTACTS);
            if (permissions.size() > 0)
                requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_CONTACTS);
            else
                openLinkMan();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission))
                return true;
            else
                permissionsList.add(permission);
            return false;
        } else {
            return true;
        }
    }

    // 权限申请结果
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because getPersimmions asks for a single permission.
        switch (requestCode) {
            case REQUEST_CONTACTS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {     // 判断权限申请返回结果
                    openLinkMan();
                } else {
                    Toast.makeText(getApplicationContext(), "获取联系人失败，请手动开启", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 展示城市选择
     *
     * @param view
     */
    @OnClick(R.id.ll_item_city_picker)
    public void showCityPickerView(View view) {
        // The choice comes back in onActivityResult under request code 0.
        Intent intent = new Intent(mContext, CitySelectActivity.class);
        intent.putExtra("is_shop_version", true);
        intent.putExtra("maxLevel", 4);
        startActivityForResult(intent, 0);
    }

    /**
     * 手机上的联系人列表
     *
     * @param view
     */
    @OnClick(R.id.iv_linkman)
    public void iv_linkmanView(View view) {
        // Before API 23 the permission is granted at install, so the list opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            getPersimmions();
        } else {
            openLinkMan();
        }
    }

    // 开启系统通讯录
    private void openLinkMan() {
        Intent intent = new Intent();
        // Picks from the phone-number list (phone_v2 type), so the returned URI points at one
        // phone row; handled under request code 9.
        intent.setAction(intent.ACTION_PICK);//打开列表
        intent.addCategory(Intent.CATEGORY_DEFAULT);//设置默认选项
        intent.setType("vnd.android.cursor.dir/phone_v2");
        startActivityForResult(intent, 9);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 9 is handled whatever the resultCode; a cancelled pick gives no data and changes
        // nothing.
        if (requestCode == 9) {
            // 1、判断数据是否存在
            if (data != null) {
                // 获取联系人数据
                Uri uri = data.getData();
                // 2、判断uri是否存在
                if (uri != null) {
                    //获得内容解析者
                    ContentResolver resolver = getContentResolver();
                    //根据uri进行查询
                    Cursor cursor = resolver.query(uri, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, null, null, null);
                    // The projection puts NUMBER first and DISPLAY_NAME second, hence indexes 0
                    // and 1; if several rows came back, the last one's values would remain.
                    while (cursor.moveToNext()) {
                        String phone = cursor.getString(0).trim();
                        String name = cursor.getString(1).trim();
                        mEditConsignee.setText(name);
                        mEditPhone.setText(phone);
                    }
                    cursor.close();
                }
            }
        } else if (requestCode == 0 && resultCode == RESULT_OK) {
            // Only a successful city pick updates the region; the parts are joined with no
            // separator, so "A", "B", "C", "D" show as "ABCD".
            areaName = data.getStringExtra("areaName");
            cityName = data.getStringExtra("cityName");
            proviceName = data.getStringExtra("proviceName");
            streetName = data.getStringExtra("streetName");
            streetId = data.getStringExtra("streetId");
            mTxtAddress.setText(proviceName + cityName + areaName + streetName);
        }
    }

    /**
     * Copies the stored names into the region fields but not the street id or name, so those stay
     * null unless the city picker is used.
     */
    private void initUpdate() {
        mEditConsignee.setText(address.getReceiver_name());
        mEditPhone.setText(address.getReceiver_mobile_phone());
        mEditAddr.setText(address.getReceiver_address_des());
        mTxtAddress.setText(address.getReceiver_address_province() + address.getReceiver_address_city() + address.getReceiver_address_area() + address.getReceiver_address_street());
        // Only an exact "Y" turns the toggle on; any other value, null included, turns it off.
        if ("Y".equals(address.getIs_defalt_receiver())) {
            toggleButton.setToggleOn();
            isDefault = "Y";
        } else {
            toggleButton.setToggleOff();
            isDefault = "N";
        }
        proviceName = address.getReceiver_address_province();
        cityName = address.getReceiver_address_city();
        areaName = address.getReceiver_address_area();
    }

    /**
     * 完成编辑时进行检测，无问题则发送请求
     */
    public void createAddress() {
        // Checked in order name, phone, region text, detail; the first empty one shows a toast and
        // nothing is sent.
        String receiver_name = mEditConsignee.getText().toString();
        String receiver_mobile_phone = mEditPhone.getText().toString();
        String addressDetail = mEditAddr.getText().toString();
        String addressProvince = mTxtAddress.getText().toString();
        if (TextUtils.isEmpty(receiver_name)) {
            ToastUtils.show(mContext, "收货人姓名不能为空");
        } else if (TextUtils.isEmpty(receiver_mobile_phone)) {
            ToastUtils.show(mContext, "联系方式不能为空");
        } else if (TextUtils.isEmpty(addressProvince)) {
            ToastUtils.show(mContext, "联系地址不能为空");
        } else if (TextUtils.isEmpty(addressDetail)) {
            ToastUtils.show(mContext, "详细地址不能为空");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("cust_id", user.getCust_id());
            params.put("is_defalt_receiver", isDefault);            // 是否添加默认地址
            params.put("receiver_address_province", proviceName);   // 省
            params.put("receiver_address_city", cityName);          // 市
            params.put("receiver_address_area", areaName);          // 区
            params.put("receiver_address_des", addressDetail);      // 详细地址
            params.put("receiver_name", receiver_name);             // 收货人姓名
            params.put("receiver_mobile_phone", receiver_mobile_phone);     // 联系方式
            params.put("receiver_address_street_id", streetId);             // 街道id
            params.put("receiver_address_street", streetName);              // 街道名
            // Any type other than "add" posts an update and adds receiver_address_id from the
            // address passed in.
            if ("add".equals(type)) {
                // 添加地址
                httpHelper.post(Constant.APIURL.ADD_BUY_ADDRESS, params, new SpotsCallBack<List<ShopAddress>>(this) {

                    @Override
                    public void onSuccess(Response response, List<ShopAddress> addressList) {
                        // The caller gets the server's address list as JSON under "addressJson".
                        Intent intent = new Intent();
                        intent.putExtra("addressJson", JSONUtil.toJson(addressList));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            } else {
                // 修改地址
                params.put("receiver_address_id", address.getReceiver_address_id());
                // Same parameters as the add request plus the address id, sent to the update URL.
                httpHelper.post(Constant.APIURL.UPDATE_BUY_ADDRESS, params, new SpotsCallBack<List<ShopAddress>>(this) {

                    @Override
                    public void onSuccess(Response response, List<ShopAddress> addressList) {
                        // Same result as for an add, so the caller handles both requests the same
                        // way.
                        Intent intent = new Intent();
                        intent.putExtra("addressJson", JSONUtil.toJson(addressList));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }

        }

    }


}
