/*
 * Lets the user pick a location by drilling down a district hierarchy fetched from the server, or
 * by reusing the saved location, and hands the choice back to the caller with setResult. The list
 * starts at parent id "0", which onItemClick treats as the province level. Each tap stores the
 * chosen name and id, raises index and calls getPCAList with that id, until the last level allowed
 * by maxLevel, where the tap builds the result Intent and finishes. onKeyDown lowers index and
 * reloads the parent's children. The current-location row resolves the saved names to ids through
 * getPCAId.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.CitySelectAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.DistrictInfo;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.shop.http.SpotsCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 城市选择
 */
public class CitySelectActivity extends EBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private TextView tv_selcty_city_name;
    private ListView lv_county_citys;
    private CitySelectAdapter adapter;
    private RelativeLayout rl_current_city;
    /**
     * District ids of the levels chosen so far; onKeyDown reuses provinceCode and cityCode to
     * reload a parent list, and getPCAId fills them from the saved names.
     */
    private String provinceCode, cityCode, areaCode, street_id;
    private String city = "";
    private String province = "";
    private String area = "";
    private String street = "";
    /**
     * Level being listed: 0 provinces, 1 cities, 2 areas, 3 streets. Callers change it before the
     * matching request returns, so until the response arrives it names the level being loaded, not
     * the one on screen.
     */
    private int index = 0;
    /**
     * Deepest level to choose: 2 ends at a city, 3 at an area, 4 at a street. It is read from the
     * "maxLevel" extra in initTopBar, with 2 when the extra is absent.
     */
    private int maxLevel = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tv_selcty_city_name = findTextViewById(R.id.tv_selcty_city_name);
        lv_county_citys = findListViewById(R.id.lv_county_citys);
        lv_county_citys.setOnItemClickListener(this);
        rl_current_city = findRelativeLayoutById(R.id.rl_current_city);
        rl_current_city.setOnClickListener(this);
        province = sharePreferenceUtil.loadStringSharedPreference("location_province", "");
        city = sharePreferenceUtil.loadStringSharedPreference("location_city", "");
        area = sharePreferenceUtil.loadStringSharedPreference("location_area", "");
        // Shows the saved names joined with no separator; empty parts add nothing.
        tv_selcty_city_name.setText(province + city + area);
        getPCAList("0");
    }

    public void getPCAList(final String parent_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("parent_id", parent_id);
        // Each success builds a new adapter over the returned children, replacing whatever level
        // was shown before.
        httpHelper.get(Constant.APIURL.QUERY_PCA_LIST, params, new SpotsCallBack<List<DistrictInfo>>(mContext) {
            @Override
            public void onSuccess(Response response, List<DistrictInfo> datas) {
                adapter = new CitySelectAdapter(mContext, datas);
                lv_county_citys.setAdapter(adapter);
            }
        });
    }

    /**
     * Resolves the saved province, city and area names to district ids, then acts on maxLevel. At
     * 4 it jumps straight to the street list under the saved area, so the next tap ends the
     * selection. At 2 it returns the saved names with fromLocation true. At 3 it only stores the
     * ids.
     */
    public void getPCAId(final String provinceName, String cityName, String areaName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("province_name", provinceName);
        params.put("city_name", cityName);
        params.put("area_name", areaName);
        httpHelper.get(Constant.APIURL.QUERY_PCA_ID_BY_NAME, params, new SpotsCallBack<Map<String, String>>(mContext) {
            @Override
            public void onSuccess(Response response, Map<String, String> datas) {
                provinceCode = datas.get("province_district_id");
                cityCode = datas.get("city_district_id");
                areaCode = datas.get("area_district_id");
                if (maxLevel == 4) {
                    // Index 3 makes the next tap a street choice and makes back return to the
                    // areas of cityCode.
                    index = 3;
                    getPCAList(areaCode);
                } else if (maxLevel == 2) {
                    Intent intent = new Intent();
                    // The result carries the saved names, not the ids just fetched.
                    intent.putExtra("cityName", city);
                    intent.putExtra("proviceName", province);
                    intent.putExtra("areaName", area);
                    intent.putExtra("fromLocation", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public int setLayout() {
        return R.layout.activity_city_select;
    }

    @Override
    public void initTopBar() {
        mTopBar = (TopBar) findViewById(R.id.topbar_city_select);
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(false);
        mTopBar.setLeftButtonOnClickListener(this);
        mTopBar.setTitelText("选择城市");
        boolean shop_version_flag = getIntent().getBooleanExtra("is_shop_version", false);

        if (shop_version_flag) {
            mTopBar.setBackgroundColor(getResources().getColor(R.color.red));
        }
        maxLevel = getIntent().getIntExtra("maxLevel", 2);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_current_city:
                // An empty city means there is no saved location, so the tap is ignored.
                if (!"".equals(city)) {
                    getPCAId(province, city, area);
                }
                break;
            case R.id.btn_topbar_let:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example with maxLevel 3: a province tap at index 0 stores provinceCode and loads its
        // cities at index 1; a city tap stores cityCode and loads areas at index 2; an area tap
        // returns areaName, proviceName and cityName.
        if (maxLevel == 2) {
            if (index == 0) {
                provinceCode = adapter.getData(position).getDistrict_id();
                province = adapter.getData(position).getDistrict_name();
                index = 1;
                getPCAList(provinceCode);
            } else if (index == 1) {
                Intent intent = new Intent();
                intent.putExtra("cityName", adapter.getData(position).getDistrict_name());
                intent.putExtra("proviceName", province);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (maxLevel == 3) {
            if (index == 0) {
                provinceCode = adapter.getData(position).getDistrict_id();
                province = adapter.getData(position).getDistrict_name();
                index = 1;
                getPCAList(provinceCode);
            } else if (index == 1) {
                cityCode = adapter.getData(position).getDistrict_id();
                city = adapter.getData(position).getDistrict_name();
                index = 2;
                getPCAList(cityCode);
            } else if (index == 2) {
                Intent intent = new Intent();
                intent.putExtra("areaName", adapter.getData(position).getDistrict_name());
                intent.putExtra("proviceName", province);
                intent.putExtra("cityName", city);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (maxLevel == 4) {
            if (index == 0) {
                provinceCode = adapter.getData(position).getDistrict_id();
                province = adapter.getData(position).getDistrict_name();
                index = 1;
                getPCAList(provinceCode);
            } else if (index == 1) {
                cityCode = adapter.getData(position).getDistrict_id();
                city = adapter.getData(position).getDistrict_name();
                index = 2;
                getPCAList(cityCode);
            } else if (index == 2) {
                areaCode = adapter.getData(position).getDistrict_id();
                area = adapter.getData(position).getDistrict_name();
                index = 3;
                getPCAList(areaCode);
            } else if (index == 3) {
                // Area and city come from the fields, set either by earlier taps or by getPCAId
                // from the saved location; the street's name and id come from the tapped item.
                Intent intent = new Intent();
                intent.putExtra("areaName", area);
                intent.putExtra("proviceName", province);
                intent.putExtra("cityName", city);
                intent.putExtra("streetName", adapter.getData(position).getDistrict_name());
                intent.putExtra("streetId", adapter.getData(position).getDistrict_id());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back at a deeper level climbs one level and consumes the key. For example, with maxLevel
        // 4 at index 3 it goes to index 2 and reloads the areas of cityCode. At index 0 the key
        // falls through to the inherited handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (maxLevel == 2) {
                if (index == 1) {
                    index = 0;
                    getPCAList("0");
                    return true;
                }
            } else if (maxLevel == 3) {
                if (index == 2) {
                    index = 1;
                    getPCAList(provinceCode);
                    return true;
                } else if (index == 1) {
                    index = 0;
                    getPCAList("0");
                    return true;
                }
            } else if (maxLevel == 4) {
                if (index == 3) {
                    index = 2;
                    getPCAList(cityCode);
                    return true;
                } else if (index == 2) {
                    index = 1;
                    getPCAList(provinceCode);
                    return true;
                } else if (index == 1) {
                    index = 0;
                    getPCAList("0");
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
