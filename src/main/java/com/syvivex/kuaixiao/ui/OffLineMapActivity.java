/*
 * Shows a map view for offline maps and forwards the activity's resume, pause and destroy to it.
 * setLayout makes sure the application's map manager exists before the layout holding the map is
 * inflated.
 */
package com.syvivex.kuaixiao.ui;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;

/**
 * 离线地图：侧滑菜单"离线地图"打开的地图界面
 */
public class OffLineMapActivity extends EBaseActivity {

	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mapView = (MapView) findViewById(R.id.offline_map_view);
	}

	@Override
	public int setLayout() {
		// 地图控件创建前需要先初始化地图管理器
		EApplication app = (EApplication) getApplication();
		// checkKey is called only while the manager is still null.
		if (app.manager == null) {
			app.checkKey(this);
		}
		return R.layout.activity_off_line_map;
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar);
		mTopBar.setTitelText(getString(R.string.menu_offline));
		mTopBar.setLeftButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		// The map view follows the activity only through these forwarded calls.
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.destroy();
		super.onDestroy();
	}
}
