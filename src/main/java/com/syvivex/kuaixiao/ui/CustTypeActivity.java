/*
 * Lets the user pick one value for a customer client (a customer type, grade or scale) from a list
 * fetched from the server, then returns the updated client to the caller. The "type" extra is
 * compared with three string resources in three places: to choose the request URL, to choose which
 * list and adapter to build, and to choose which client fields a click sets. onCreate starts a
 * task, onTask posts the user's ids, and onAfterTask fills the list only when the result code is
 * "000000". A click writes the chosen item into the client and finishes with RESULT_OK, carrying
 * the client back.
 */
package com.syvivex.kuaixiao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.CustGradeAdapter;
import com.syvivex.kuaixiao.adapter.CustScaleAdapter;
import com.syvivex.kuaixiao.adapter.CustTypeAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.model.CustType;
import com.syvivex.kuaixiao.model.Grade;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.model.Scale;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;

import java.util.HashMap;
import java.util.List;

public class CustTypeActivity extends EBaseActivity implements View.OnClickListener
{
	/**
	 * The client received from the caller; doOnItemClick changes it and it is returned as the
	 * "client" result extra.
	 */
	private CustClient client;
	private String type = "";
	/**
	 * Handed unchanged to whichever adapter doAfterTask builds.
	 */
	private String itemValue = "";
	/**
	 * 要显示的数据列表
	 */
	private ListView lv_storagelist;
	/**
	 * Only the list and adapter matching type are ever filled; the other two pairs stay null.
	 */
	private List<CustType> custTypesList;
	private CustTypeAdapter custTypeAdapter;
	private List<Grade> gradeList;
	private CustGradeAdapter custGradeAdapter;
	private CustScaleAdapter custScaleAdapter;
	private List<Scale> scaleList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		lv_storagelist = findListViewById(R.id.lv_storagelist);
		Intent intent = getIntent();
		// initTopBar reads these same extras again from the same intent, so both reads yield the
		// same values.
		client = (CustClient) intent.getSerializableExtra("client");
		type = intent.getStringExtra("type");
		itemValue = intent.getStringExtra("itemValue");
		// The clicked position indexes into the list that doAfterTask filled for this type, so a
		// click only works after a successful load.
		lv_storagelist.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The choice must be written into client before client is put into the result
				// intent.
				doOnItemClick(type, position);
				Intent intent = new Intent();
				intent.putExtra("client", client);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
		task.execute();
	}

	/**
	 * For a scale the stored name joins two parts with a dash, e.g. names "10" and "50" give
	 * "10-50"; an unknown type changes nothing.
	 */
	public void doOnItemClick(String type, int postion)
	{
		if(getString(R.string.client_cust_type).equals(type))
		{
			CustType custType = custTypesList.get(postion);
			client.setcust_type_ids(custType.getCust_type_id());
			client.setcust_type_names(custType.getCust_type_name());
		}
		else if(getString(R.string.client_cust_grade).equals(type))
		{
			Grade grade = gradeList.get(postion);
			client.setcust_grade_id(grade.getGrade_id());
			client.setCust_grade_name(grade.getGrade_name());
		}
		else if(getString(R.string.client_scale_size).equals(type))
		{
			Scale scale = scaleList.get(postion);
			client.setscale_id(scale.getScale_id());
			client.setscale_name(scale.getScale_name1()+"-"+scale.getScale_name2());
		}
		
	}

	/**
	 * Returns an empty string when type matches none of the three resources.
	 */
	private String getURLByType(String type)
	{
		String result = "";
		if(getString(R.string.client_cust_type).equals(type))
		{
			result = Constant.APIURL.GET_CUST_TYPE;
		}
		else if(getString(R.string.client_cust_grade).equals(type))
		{
			result = Constant.APIURL.GET_CUST_GRADE;
		}
		else if(getString(R.string.client_scale_size).equals(type))
		{
			result = Constant.APIURL.GET_CUST_SCALE;
		}
		return result;
	}

	@Override
	public Object onTask(Context context, int taskId, Object... params) throws Exception
	{
		Result result = new Result();
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		// Every type sends the same two ids; only the URL differs.
		hashMap.put("cust_id",user.getJs_cust_id());
		hashMap.put("salesman_id", user.getSalesman_id());
		result = httpClient.post(getURLByType(type), hashMap, Result.class);	
		return result;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object res)
	{
		if(res != null)
		{
			Result result = (Result) res;
			// A null result or any other code leaves the list empty and shows no message.
			if(result.getCode().equals("000000"))
			{
				doAfterTask(result);
			}
		}
	}

	private void doAfterTask(Result result)
	{
		if(getString(R.string.client_cust_type).equals(type))
		{
			// The anonymous TypeToken subclass keeps the generic List<CustType> type so the result
			// can be read as that list.
			custTypesList = result.getResult(new TypeToken<List<CustType>>()
			{
			});			
			custTypeAdapter = new CustTypeAdapter(this, custTypesList, itemValue);
			lv_storagelist.setAdapter(custTypeAdapter);
		}
		else if(getString(R.string.client_cust_grade).equals(type))
		{
			gradeList = result.getResult(new TypeToken<List<Grade>>()
			{
			});			
			custGradeAdapter = new CustGradeAdapter(this, gradeList,itemValue);
			lv_storagelist.setAdapter(custGradeAdapter);
		}
		else if(getString(R.string.client_scale_size).equals(type))
		{
			scaleList = result.getResult(new TypeToken<List<Scale>>()
			{
			});			
			custScaleAdapter = new CustScaleAdapter(this, scaleList,itemValue);
			lv_storagelist.setAdapter(custScaleAdapter);
		}
	}

	@Override
	public int setLayout()
	{
		return R.layout.activity_storage;
	}

	@Override
	public void initTopBar()
	{
		mTopBar = (TopBar) findViewById(R.id.topbar_storage);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		Intent intent = getIntent();
		client = (CustClient) intent.getSerializableExtra("client");
		type = intent.getStringExtra("type");
		// The raw type text becomes part of the title, e.g. type "X" gives "选择X".
		mTopBar.setTitelText("选择"+type);
		mTopBar.setLeftButtonOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		// Only the top bar's left button is handled; it closes without setting a result.
		case R.id.btn_topbar_let:
			finish();
			break;
		default:
			break;
		}
	}

}
