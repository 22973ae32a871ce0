package com.syvivex.kuaixiao.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.mirinia.imageloader.ImageLoader;
import com.syvivex.kuaixiao.http.EBaseHttpClient;
import com.syvivex.kuaixiao.util.Logger;
import com.syvivex.kuaixiao.util.SharePreferenceUtil;
import com.syvivex.shop.service.LocationService;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.litepal.LitePalApplication;

public class EApplication extends LitePalApplication
{

	public static final String TAG = "EApplication";

	private static EBaseHttpClient httpClient;

	private static SharePreferenceUtil sharePreferenceUtil;

	// 按类名保存Activity的弱引用
	HashMap<String, WeakReference<Activity>> activities = new HashMap<String, WeakReference<Activity>>();

	private static ImageLoader imageLoader;

	private static Bitmap headImage;

	// 登录后要跳转的目标界面
	private static Intent targetIntent;

	// 商城分类页当前选中的一级商品类别
	public static String current_js_goods_type_id_1;

	/**
	 * The Application class loads before any component, so the native methods in Constant are
	 * bound before its URL fields are computed.
	 */
	static
	{
		// 加载so库
		System.loadLibrary("constance");
	}

	public static Bitmap getHeadImage()
	{
		return headImage;
	}

	public static void setHeadImage(Bitmap headImage)
	{
		EApplication.headImage = headImage;
	}

	public static ImageLoader getImageLoader()
	{
		return imageLoader;
	}

	/**
	 * Keeps the screen a logged-out user asked for, to be opened once the login succeeds.
	 */
	public static void putIntent(Intent intent)
	{
		targetIntent = intent;
	}

	public static Intent getIntent()
	{
		return targetIntent;
	}

	/**
	 * Opens the kept screen and forgets it.
	 */
	public static void jumpToTargetActivity(Context context)
	{
		if (targetIntent != null)
		{
			context.startActivity(targetIntent);
			targetIntent = null;
		}
	}

	public static SharePreferenceUtil getSharePreferenceUtil()
	{
		return sharePreferenceUtil;
	}

	public static EBaseHttpClient getHttpClient()
	{
		return httpClient;
	}

	public synchronized void putActivity(String clzName, Activity activity)
	{
		WeakReference<Activity> rf = new WeakReference<Activity>(activity);
		// Registering under an existing name replaces the earlier activity.
		activities.put(clzName, rf);
	}

	// 百度地图sdk
	public BMapManager manager = null;

	// 定位服务
	public LocationService locationService;

	@Override
	public void onCreate()
	{
		// Runs first so LitePal is set up before any helper below might touch the database.
		super.onCreate();

		// The static getters return null until onCreate has run.
		httpClient = new EBaseHttpClient();

		sharePreferenceUtil = new SharePreferenceUtil(this);

		imageLoader = new ImageLoader(this);

		// The goods pictures of both apps are SimpleDraweeViews.
		Fresco.initialize(this);

		locationService = new LocationService(getApplicationContext());
		
		checkKey(this);
	}

	/**
	 * @Description: 百度地图检验初始化
	 * @param context
	 */
	public BMapManager checkKey(Context context)
	{
		if (manager == null)
		{
			manager = new BMapManager(context);
		}
		// init runs on every call, even when the manager is reused.
		manager.init(Constant.BAIDU_MAP_KEY, new MKGeneralListener()
		{
			public void onGetNetworkState(int iError)
			{
				if (iError == 300)
				{
					Logger.e(TAG, "授权验证失败");
				}
			}

			public void onGetPermissionState(int iError)
			{
				if (iError == 2)
				{
					Logger.e(TAG, "没有网络");
				}
			}
		});
		return manager;
	}
	
	

	@Override
	public void onTerminate()
	{
		if (manager != null)
		{
			manager.destroy();
			// Cleared so a later checkKey builds a new manager instead of reusing a destroyed one.
			manager = null;
		}
		super.onTerminate();
	}

	public synchronized Activity getActivity(String clzName)
	{
		WeakReference<Activity> rf = activities.get(clzName);
		if (rf == null)
		{
			// Null both when the name was never registered and when its activity was collected.
			return null;
		}
		Activity activity = rf.get();
		if (activity == null)
		{
			activities.remove(clzName);
		}
		return activity;
	}
}
