/*
 * Lets the user pick an address area and hands it back to the caller, either the area found by
 * device location or one picked from a city list and then its sub-list. initData shows a cached
 * located district, or starts the location service when none is cached, and always loads the
 * top-level list. currentCityLevel is the state shared by the click handler, the back key and the
 * two list requests: a tap at level 1 loads children, a tap at level 2 resolves full names. Both
 * ways of picking save province, city and area under the same preference keys and finish with
 * RESULT_OK, so the caller reads one set of keys either way.
 */
package com.syvivex.shop;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.CitySelectAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.DistrictInfo;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.service.LocationService;
import com.syvivex.shop.weiget.CnToolbar;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 功能：修改地址城市
 */
public class ShopCitySelectActivity extends BaseActivity {

    @ViewInject(R.id.rl_location_city)
    private RelativeLayout rl_location_city;
    @ViewInject(R.id.tv_location_city)
    private TextView tv_location_city;
    @ViewInject(R.id.lv_county_citys)
    private ListView mListView;

    @ViewInject(R.id.toolbar)
    private CnToolbar mToolbar;

    /**
     * Which list is on screen: 1 after reqeustCity succeeds, 2 after getPCAList succeeds. It
     * changes only inside success callbacks, so a failed request leaves the old list and level in
     * place.
     */
    private int currentCityLevel = 1;
    private CitySelectAdapter mAdapter;
    /**
     * Located names: read from preferences in initData and overwritten by the location listener on
     * each usable fix. These are what the location row saves when tapped.
     */
    private String gpsProvince,gpsCity,gpsDistrict;

    @Override
    public int setLayout() {
        return R.layout.activity_shop_city_select;
    }

    /**
     * Created only when no cached district exists. Otherwise it stays null, which onDestroy checks
     * before releasing it.
     */
    private LocationService locationService;

    @Override
    public void initData() {
        gpsProvince = sharePreferenceUtil.loadStringSharedPreference("location_gps_province","");
        gpsCity = sharePreferenceUtil.loadStringSharedPreference("location_gps_city","");
        gpsDistrict = sharePreferenceUtil.loadStringSharedPreference("location_gps_area","");
        // An empty cached district means no earlier fix is stored, so the service is started or
        // asked for a new fix. Otherwise the cached name is shown and no location work happens.
        if("".equals(gpsDistrict)){
            locationService = new LocationService(mContext);
            locationService.registerListener(mListener2);
            if (locationService.isStart()) {
                locationService.requestLocation();
            } else {
                locationService.start();
            }
        }else{
            tv_location_city.setText(gpsDistrict);
        }
        // The list request runs in both branches and does not wait for location.
        reqeustCity();//请求城市列表
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                // postion indexes whichever adapter is current. Example: at level 1, tapping item
                // 0 loads the children of that item's id; at level 2, the same tap resolves that
                // child's full names and closes the screen.
                String district_id = mAdapter.getData(postion).getDistrict_id();
                if (currentCityLevel == 1) {
                    getPCAList(district_id); //根据id获取市区
                } else {
                    requestAllDistrictName(district_id);//根据区id，请求对应省市区名称
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // At level 2, back reloads the top list instead of leaving. Returning true consumes the
        // key so the activity stays open. Any other key, or back at level 1, gets default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && currentCityLevel == 2) {
            reqeustCity();//请求城市列表
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @OnClick(R.id.rl_location_city)
    public void rl_location_cityClick(View view) {
        // While the label reads 定位中 no fix is treated as ready, and nothing is saved. Otherwise
        // the gps fields are saved under the same keys requestAllDistrictName writes.
        if(!"定位中".equals(tv_location_city.getText().toString().trim())) {
            sharePreferenceUtil.saveSharedPreferences("location_province", gpsProvince);
            sharePreferenceUtil.saveSharedPreferences("location_city", gpsCity);
            sharePreferenceUtil.saveSharedPreferences("location_area", gpsDistrict);
            setResult(RESULT_OK);
            finish();
        }else{
            showToastMsg("正在定位中，请稍后");
        }
    }

    /**
     * 请求城市列表
     */
    private void reqeustCity() {
        // The list is requested with no parameters.
        HashMap<String, String> paramMap = new HashMap<String, String>();
        httpHelper.post(Constant.APIURL.QUERY_GET_PLATFOR_CITY_LIST, paramMap, new SpotsCallBack<List<DistrictInfo>>(mContext) {
            @Override
            public void onSuccess(Response response, List<DistrictInfo> datas) {
                mAdapter = new CitySelectAdapter(mContext, datas);
                mListView.setAdapter(mAdapter);
                // Resets to level 1 so the next tap drills down and back leaves the screen.
                currentCityLevel = 1;
            }
        });
    }

    /**
     * 根据id获取市区
     */
    public void getPCAList(String parent_id) {
        HashMap<String, String> params = new HashMap<>();
        // parent_id is the tapped item's district_id, so the reply is that item's children.
        params.put("parent_id", parent_id);
        httpHelper.get(Constant.APIURL.QUERY_PCA_LIST, params, new SpotsCallBack<List<DistrictInfo>>(mContext) {
            @Override
            public void onSuccess(Response response, List<DistrictInfo> datas) {
                // Set before the adapter swap so the next tap on this list resolves names instead
                // of drilling down again.
                currentCityLevel = 2;
                mAdapter = new CitySelectAdapter(mContext, datas);
                mListView.setAdapter(mAdapter);
            }
        });
    }

    /**
     * 根据区id，请求对应省市区名称
     */
    private void requestAllDistrictName(String district_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("district_id", district_id);
        // The reply is read as a map; the values for province_name, city_name and area_name are
        // saved as returned.
        httpHelper.get(Constant.APIURL.QUERY_PCA_ALL_NAME_BY_ID, params, new SpotsCallBack<Map<String, String>>(mContext) {
            @Override
            public void onSuccess(Response response, Map<String, String> datas) {
                sharePreferenceUtil.saveSharedPreferences("location_province", datas.get("province_name"));
                sharePreferenceUtil.saveSharedPreferences("location_city", datas.get("city_name"));
                sharePreferenceUtil.saveSharedPreferences("location_area", datas.get("area_name"));
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * 定位
     */
    private BDAbstractLocationListener mListener2 = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation myLocation) {
            // A fix counts only when both the object and its district are non-null; otherwise the
            // earlier names and label are kept. Only province, city and district outlive the
            // callback; the other values read here are locals.
            if (myLocation != null && myLocation.getDistrict() != null) {
                double latitude = myLocation.getLatitude(); //获取纬度信息
                double longitude = myLocation.getLongitude(); //获取经度信息
                float radius = myLocation.getRadius();  //获取定位精度
                String coorType = myLocation.getCoorType();  //获取经纬度坐标类型
                int errorCode = myLocation.getLocType(); //获取定位类型、定位错误返回码
                String addr = myLocation.getAddrStr(); //获取详细地址信息
                String country = myLocation.getCountry(); //获取国家
                gpsProvince = myLocation.getProvince();//获取省份
                gpsCity = myLocation.getCity(); //获取城市
                gpsDistrict = myLocation.getDistrict();//获取区县
                String street = myLocation.getStreet(); //获取街道信息
                tv_location_city.setText(gpsDistrict);
            }
        }

        // Builds a message from the pair of locType and diagnosticType. A pair not listed leaves
        // only the 诊断结果 prefix.
        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
            StringBuffer sb = new StringBuffer(256);
            sb.append("诊断结果: ");
            if (locType == 161) {
                if (diagnosticType == 1) {
                    sb.append("网络定位成功，没有开启GPS，建议打开GPS会更好");
                    sb.append("\n" + diagnosticMessage);
                } else if (diagnosticType == 2) {
                    sb.append("网络定位成功，没有开启Wi-Fi，建议打开Wi-Fi会更好");
                    sb.append("\n" + diagnosticMessage);
                }
            } else if (locType == 67) {
                if (diagnosticType == 3) {
                    sb.append("定位失败，请您检查您的网络状态");
                    sb.append("\n" + diagnosticMessage);
                }
            } else if (locType == 62) {
                if (diagnosticType == 4) {
                    sb.append("定位失败，无法获取任何有效定位依据");
                    sb.append("\n" + diagnosticMessage);
                } else if (diagnosticType == 5) {
                    sb.append("定位失败，无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位");
                    sb.append(diagnosticMessage);
                } else if (diagnosticType == 6) {
                    sb.append("定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试");
                    sb.append("\n" + diagnosticMessage);
                } else if (diagnosticType == 7) {
                    sb.append("定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试");
                    sb.append("\n" + diagnosticMessage);
                } else if (diagnosticType == 9) {
                    sb.append("定位失败，无法获取任何有效定位依据");
                    sb.append("\n" + diagnosticMessage);
                }
            } else if (locType == 167) {
                if (diagnosticType == 8) {
                    sb.append("定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限");
                    sb.append("\n" + diagnosticMessage);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The service exists only when initData created it, so the listener is unregistered and
        // the service stopped only in that case.
        if(locationService!=null){
            locationService.unregisterListener(mListener2); //注销掉监听
            locationService.stop(); //停止定位服务
        }
        super.onDestroy();

    }
}
