/*
 * Shows one cost application, fetched by the "crm_cost_apply_id" intent extra, and lets the user
 * act on it according to the "is_check" extra and the application's state. onCreate starts two
 * requests: one for the detail and one for the approval log. When the detail arrives it fills the
 * form, asks whether the current salesman is the top approver, and loads the allowance for the
 * cost type. Camera and gallery images are compressed on a worker thread and handed back to the
 * main thread through mHandler. Each action button opens a confirm dialog, which calls submit with
 * a state code; submit either posts an approval decision or delegates to resubmit for a multipart
 * re-submission. The form fields, images and payment choices live in shared fields that these
 * callbacks fill in turn.
 */
package com.syvivex.kuaixiao.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.picpopupwindow.SelectPicPopupWindow;
import com.mirinia.topbar.TopBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.CostApplyImgsAdapter;
import com.syvivex.kuaixiao.adapter.CostCheckStatusAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.handler.UploadImageHandler;
import com.syvivex.kuaixiao.im_tools.DialogCreator;
import com.syvivex.kuaixiao.model.AccountInfo;
import com.syvivex.kuaixiao.model.CostApply;
import com.syvivex.kuaixiao.model.CostApplyLog;
import com.syvivex.kuaixiao.model.CostType;
import com.syvivex.kuaixiao.model.ImageInfo;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.BitmapUtils;
import com.syvivex.kuaixiao.util.ImageUtil;
import com.syvivex.kuaixiao.util.NumberUtil;
import com.syvivex.kuaixiao.util.StringUtil;
import com.syvivex.kuaixiao.util.WindowUtil;
import com.syvivex.shop.adapter.decoration.DividerItemDecoration2;
import com.syvivex.shop.adapter.layoutmanager.FullyLinearLayoutManager;
import com.syvivex.shop.http.SimpleCallback;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.utils.SingleClick;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

public class CostApplyDetailActivity extends EBaseActivity implements
		OnClickListener {

	@ViewInject(R.id.iv_add_image)
	private ImageView iv_add_image;
	@ViewInject(R.id.et_remark)
	private EditText et_remark;
	@ViewInject(R.id.tv_submit)
	private TextView tv_submit;
	@ViewInject(R.id.et_check_remark)
	private EditText et_check_remark;
	@ViewInject(R.id.ll_submit)
	private LinearLayout ll_submit;
	@ViewInject(R.id.ll_resubmit_clear)
	private LinearLayout ll_resubmit_clear;
	@ViewInject(R.id.ll_operate)
	private LinearLayout ll_operate;
	@ViewInject(R.id.ll_not_pass)
	private LinearLayout ll_not_pass;
	@ViewInject(R.id.ll_yes_pass)
	private LinearLayout ll_yes_pass;
	@ViewInject(R.id.ll_clear)
	private LinearLayout ll_clear;
	@ViewInject(R.id.ll_submit_operate)
	private LinearLayout ll_submit_operate;
	@ViewInject(R.id.rl_pay_status)
	private RelativeLayout rl_pay_status;
	@ViewInject(R.id.rl_pay_account)
	private RelativeLayout rl_pay_account;
	@ViewInject(R.id.tv_pay_status)
	private TextView tv_pay_status;
	@ViewInject(R.id.tv_pay_account)
	private TextView tv_pay_account;
	@ViewInject(R.id.et_apply_money)
	private EditText et_apply_money;
	@ViewInject(R.id.et_apply_num)
	private EditText et_apply_num;
	@ViewInject(R.id.tv_apply_salesman)
	private TextView tv_apply_salesman;
	@ViewInject(R.id.tv_account_number)
	private TextView tv_account_number;
	@ViewInject(R.id.tv_cost_type_name)
	private TextView tv_cost_type_name;
	@ViewInject(R.id.tv_allow_cost)
	private TextView tv_allow_cost;
	@ViewInject(R.id.tv_note)
	private TextView tv_note;
	@ViewInject(R.id.tv_apply_num)
	private TextView tv_apply_num;
	/**
	 * Filled only by requestApplyDetail's success callback and null before that.
	 * requestSalesmanInfo, reqeustAllowCost, the account branch of onActivityResult and submit's
	 * balance check all read it.
	 */
	private CostApply apply;
	private CostApplyImgsAdapter imageAdapter;
	@ViewInject(R.id.recycler_view)
	private HotFixRecyclerView mRecyclerView;
	/**
	 * Backs imageAdapter and mixes server images (is_local_image "0", path prefixed with
	 * PICTURE_SERVER) with compressed local ones ("1"). resubmit uploads only the "1" entries but
	 * reports the full size as image_count.
	 */
	private List<ImageInfo> imageInfoList;
	/**
	 * Kept as strings and parsed with Double.parseDouble in showNoteString and resubmit. They
	 * start at "0" so parsing works before reqeustAllowCost answers. A positive average value is
	 * what makes the quantity required.
	 */
	private String allowCostMoney = "0";
	private String cost_average_value = "0";
	private String crm_cost_apply_id = "";
	/**
	 * Set to true only when QUERY_COST_SALES_TOP answers "1". It decides whether submit demands a
	 * payment source when approving.
	 */
	private boolean isTopCheckSalesman = false; // 是否顶级审批人
	/**
	 * Replaced wholesale by the approval-log response, which may be null. The log dialog hands
	 * this same list to its adapter.
	 */
	private List<CostApplyLog> logList = null;
	private SpotsDialog dialog;

	/**
	 * Must stay "0" or "1", because showPayTypeDailog passes Integer.parseInt(pay_type) as the
	 * preselected index of a two-item list.
	 */
	private String pay_type = "0";// 0:内部资金账户 1：余额支付
	private AccountInfo accountInfo;
	/**
	 * Request codes that select the branch taken in onActivityResult.
	 */
	private static int REQUEST_ACCOUNT = 91;
	private static int CAMERA_REQUEST = 999;
	private static int GALLERY_REQUEST = 998;
	private static int REQUEST_COST_TYPE = 985;
	private SelectPicPopupWindow menuWindow; // 选择图片弹出框
	/**
	 * Written by takePhoto before the camera starts and read back when CAMERA_REQUEST returns OK,
	 * so the camera writes its output to exactly this file.
	 */
	private String capturePath;
	private CostType costType = null;// 费用类型
	/**
	 * onRequestPermissionsResult matches the literal 127, so changing this value needs the same
	 * change there.
	 */
	private final int SDK_PERMISSION_REQUEST = 127;
	/**
	 * Refreshed by requestCustBalance each time the pay-account row is tapped. It is shown in the
	 * pay-type dialog and compared against the cost money in submit.
	 */
	private String cust_balance = "0";
	@ViewInject(R.id.ll_cost_num)
	private LinearLayout ll_cost_num;
	/**
	 * The current confirm dialog; its click listener cancels it through this field.
	 */
	private Dialog mDialog;
	private Dialog imageDialog;
	private SimpleDraweeView mImageView;

	// 为弹出窗口实现监听类
	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				takePhoto(); // 跳到拍照界面
				break;
			case R.id.btn_pick_photo:
				picPhoto(); // 跳转到从相册中选择界面
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The injected views (mRecyclerView, the edit texts) are used right after this call, so
		// they must already be bound when it returns.
		super.onCreate(savedInstanceState);
		logList = new ArrayList<>();
		crm_cost_apply_id = getIntent().getStringExtra("crm_cost_apply_id");
		menuWindow = new SelectPicPopupWindow(CostApplyDetailActivity.this,
				itemsOnClick);

		imageInfoList = new ArrayList<ImageInfo>();
		imageAdapter = new CostApplyImgsAdapter(mContext, imageInfoList);
		FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(
				mContext);

		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.setAdapter(imageAdapter);

		// The two requests run independently and their callbacks may arrive in either order. Only
		// the detail callback touches apply.
		requestApplyDetail();
		requestApplyCheckLog();
		// When focus leaves the money or quantity field, the warning note is recomputed against
		// the current allowance.
		et_apply_money.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					showNoteString();
				}
			}
		});
		et_apply_num.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					showNoteString();
				}
			}
		});
		// A full-screen preview dialog; tapping the image inside it closes the dialog.
		imageDialog = new Dialog(this, R.style.default_dialog_style);
		mImageView = new SimpleDraweeView(mContext);
		mImageView
				.setLayoutParams(new RelativeLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
		mImageView.setPadding(5, 5, 5, 5);
		mImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imageDialog != null && imageDialog.isShowing()) {
					imageDialog.dismiss();
				}
			}
		});

	}

	/**
	 * Removes by adapter position and redraws. The position must be inside imageInfoList,
	 * otherwise remove throws IndexOutOfBoundsException.
	 */
	public void deleteItemImage(final int position) {
		imageInfoList.remove(position);
		imageAdapter.refreshData2(imageInfoList);
	}

	/** 点击照相 */
	public void takePhoto() {
		// Creates the picture directory if needed and picks a timestamped .png path. From Android
		// 6.0 on, the camera opens only after the runtime permission check.
		String out_file_path = Constant.IM_PIC_DIR;
		File dir = new File(out_file_path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		capturePath = Constant.IM_PIC_DIR + System.currentTimeMillis() + ".png";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getPersimmions(); // 兼容android6.0
		} else {
			openCamera();
		}

	}

	/**
	 * 兼容android6.0
	 * */
	@TargetApi(23)
	private void getPersimmions() {
		// Only the camera permission is checked. If it is already granted the camera opens at
		// once; otherwise the answer comes back through onRequestPermissionsResult.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			ArrayList<String> permissions = new ArrayList<String>();
			if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.CAMERA);
			}
			if (permissions.size() > 0) {
				requestPermissions(permissions.toArray(new String[permissions
						.size()]), SDK_PERMISSION_REQUEST);
			} else {
				openCamera(); // 调用相机
			}
		}
	}

	/**
	 * 调用相机
	 * */
	public void openCamera() {
		if (Build.VERSION.SDK_INT >= 24) {
			File rawPhoto = new File(capturePath);
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			Uri imageUri = FileProvider.getUriForFile(CostApplyDetailActivity.this,
					getPackageName() + ".fileProvider",
					rawPhoto);
			cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

			// 将拍照结果保存至capturePath对应的Uri中
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(cameraIntent, CAMERA_REQUEST);
		} else {
			// Older versions pass a plain file Uri as EXTRA_OUTPUT.
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(capturePath)));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, CAMERA_REQUEST);
		}

	}

	/** 处理回调 **/
	@Override
	@TargetApi(23)
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first grant result is checked, because getPersimmions asks for at most one
		// permission.
		switch (requestCode) {
		case 127: // 权限回调
			// 允许权限，调用拍照方法
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				openCamera(); // 调用相机
			} else {
				Toast.makeText(getApplicationContext(), "获取相机权限失败，请手动开启",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/** 从相册中选择 */
	public void picPhoto() {
		// If the helper returns no intent, nothing is started and no image is added.
		Intent intent = UploadImageHandler.selectImageFromLocal(mContext);
		if (intent != null) {
			startActivityForResult(intent, GALLERY_REQUEST);
		}

	}

	private void requestApplyCheckLog() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Asks for the approval log of this application. The status line is updated only when at
		// least one entry comes back.
		params.put("crm_cost_apply_id", crm_cost_apply_id);
		params.put("js_cust_id", user.getJs_cust_id());
		httpHelper.get(Constant.APIURL.QUERY_COST_SALES_CHECK_LOG_LIST,
				params, new SpotsCallBack<List<CostApplyLog>>(mContext) {
					@Override
					public void onSuccess(Response response,
							List<CostApplyLog> datas) {
						logList = datas;
						if (datas != null && datas.size() > 0) {
							getApplyLastCheckStr();
						}
					}
				});
	}

	/**
	 * 获取审核记录最后一条审核状态
	 */
	private void getApplyLastCheckStr() {
		// Walks the log in order and stops at the first entry with an empty create_time, so the
		// last timed entry before it wins. For example, with entries [A state "1" timed, B state
		// "2" timed, C untimed], the line reads "B" plus the reject label. If the first entry is
		// untimed, the line becomes just a space.
		String check_state = "";
		String check_sales_name = "";
		for (int i = 0; i < logList.size(); i++) {
			String create_time = logList.get(i).getCreate_time();
			if (TextUtils.isEmpty(create_time)) {
				break;
			}
			check_sales_name = logList.get(i).getCheck_sales_name();
			check_state = logList.get(i).getCheck_state();
		}
		String result = getCheckStatusString(check_state);
		tv_pay_status.setText(check_sales_name + " " + result);
	}

	private String getCheckStatusString(String status) {
		// "1" gives approved, "2" rejected and "4" voided; any other value, including "0" or null,
		// gives an empty string.
		return "1".equals(status) ? "审核通过" : "2".equals(status) ? "驳回"
				: "4".equals(status) ? "作废" : "";
	}

	/**
	 * 费用申请详情
	 */
	private void requestApplyDetail() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("crm_cost_apply_id", crm_cost_apply_id);
		httpHelper.get(Constant.APIURL.QUERY_SALES_COST_APPLY_DETAIL, params,
				new SpotsCallBack<CostApply>(mContext) {
					@Override
					public void onSuccess(Response response, CostApply datas) {
						// apply is assigned before requestSalesmanInfo and reqeustAllowCost run,
						// since both read it. The allowance is first loaded for the application's
						// own cost_type_id.
						apply = datas;
						showData();
						requestSalesmanInfo(apply
								.getCrm_cost_process_set_id());

						// 默认查询该费用类型可用额度
						reqeustAllowCost(apply.getCost_type_id());
					}
				});
	}

	@OnClick({ R.id.rl_cost_type })
	public void rl_cost_typeClick(View view) {
		// 费用类型
		Intent intent = new Intent(mContext, CostTypeSelectActivity.class);
		// The chosen type comes back in the REQUEST_COST_TYPE branch of onActivityResult.
		startActivityForResult(intent, REQUEST_COST_TYPE);

	}

	@OnClick({ R.id.ll_yes_pass })
	public void ll_yes_passClick(View view) {
		// 审核通过
		if (SingleClick.isSingle()) {
			// Each action button opens the confirm dialog with the apply_state code it will send:
			// "1" approve, "2" reject, "0" resubmit, "4" void. SingleClick.isSingle guards against
			// repeated taps.
			showConfirmDialog("1", "确定通过审核吗？");
		}
	}

	@OnClick({ R.id.ll_not_pass })
	public void ll_not_passClick(View view) {
		// 驳回
		if (SingleClick.isSingle()) {
			showConfirmDialog("2", "确定要驳回该申请吗？");
		}
	}

	@OnClick({ R.id.ll_submit })
	public void ll_submitClick(View view) {
		// 重新提交
		if (SingleClick.isSingle()) {
			showConfirmDialog("0", "确定重新提交吗？");
		}

	}

	/**
	 * Both void buttons, one in the approval bar and one in the resubmit bar, send "4".
	 */
	@OnClick({ R.id.ll_clear, R.id.ll_resubmit_clear })
	public void ll_clearClick(View view) {
		// 作废
		if (SingleClick.isSingle()) {
			showConfirmDialog("4", "确定作废该申请吗？");
		}
	}

	@OnClick({ R.id.rl_img_1 })
	public void rl_img_1Click(View view) {
		showPictureWindow();
	}

	private void showPictureWindow() {
		// The popup is anchored to the bottom of the ll_main root view.
		menuWindow.showAtLocation((View) findViewById(R.id.ll_main), Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * apply_state is captured by the listener. On commit, submit runs before the dialog is
	 * cancelled, so the dialog also closes when submit stops with a validation toast.
	 */
	private void showConfirmDialog(final String apply_state, String title) {
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.cancel_btn:
					mDialog.cancel();
					break;
				case R.id.commit_btn:
					submit(apply_state);
					mDialog.cancel();
					break;
				default:
					break;
				}
			}
		};
		mDialog = DialogCreator.createDeleteMessageDialog(
				mContext, title, listener);
		mDialog.show();
		// The width is set to 80% of the window after show().
		mDialog.getWindow().setLayout(
				(int) (0.8 * WindowUtil.getWindowWidth(mContext)),
				LayoutParams.WRAP_CONTENT);

	}

	@OnClick({ R.id.rl_pay_status })
	public void rl_pay_statusClick(View view) {
		// Reuses the activity_dept_list layout with its top bar hidden to list logList. The local
		// mRecyclerView shadows the field of the same name.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext,
				R.style.default_dialog_style);
		builder.setTitle("审核记录");
		View dialogView = View
				.inflate(CostApplyDetailActivity.this,
						R.layout.activity_dept_list, null);
		dialogView.findViewById(R.id.topbar_storage).setVisibility(View.GONE);
		HotFixRecyclerView mRecyclerView = (HotFixRecyclerView) dialogView
				.findViewById(R.id.recycler_view);
		DividerItemDecoration2 listDecoration = new DividerItemDecoration2(
				CostApplyDetailActivity.this,
				1, 10, R.color.bg_color);
		mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(
				CostApplyDetailActivity.this));
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.addItemDecoration(listDecoration);

		CostCheckStatusAdapter mAdapter = new CostCheckStatusAdapter(mContext,
				logList);

		mRecyclerView.setAdapter(mAdapter);
		builder.setView(dialogView);
		builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 请求审批人信息
	 */
	private void requestSalesmanInfo(String crm_cost_process_set_id) {
		// Asks whether the current salesman is the top approver for this process set. Only the
		// answer "1" sets the flag and shows the pay-account row; any other answer leaves both
		// unchanged.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("js_cust_id", user.getJs_cust_id());
		params.put("sales_id", user.getSalesman_id());
		params.put("crm_cost_process_set_id", crm_cost_process_set_id);
		params.put("crm_cost_apply_id", apply.getCrm_cost_apply_id());
		httpHelper.get(Constant.APIURL.QUERY_COST_SALES_TOP, params,
				new SpotsCallBack<String>(mContext) {
					@Override
					public void onSuccess(Response response, String result) {
						if ("1".equals(result)) {
							isTopCheckSalesman = true;
							rl_pay_account.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	@OnClick({ R.id.rl_pay_account })
	public void rl_pay_accountClick(View view) {
		// The balance is fetched first, and only its success callback opens the pay-type dialog,
		// so the dialog always shows a fresh balance.
		requestCustBalance(user.getJs_cust_id());
	}

	/**
	 * 显示支付账户类型
	 */
	private void showPayTypeDailog() {
		// The current pay_type is preselected. Picking index 1 just shows the balance text.
		// Picking index 0 sets pay_type to "0" at once and opens the account picker, so
		// accountInfo stays null until a valid account comes back, and submit checks for that.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("选择账户类型");
		builder.setIcon(R.drawable.icon_jskx);
		final String[] single_account_list = { "内部资金账户", "余额支付["
				+ cust_balance + "]" };
		builder.setSingleChoiceItems(single_account_list,
				Integer.parseInt(pay_type), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pay_type = which + "";
						if (which == 1) {
							tv_pay_account.setText("余额支付[" + cust_balance
									+ "]");
						} else {
							Intent intent = new Intent(mContext,
									GetMoneyAccountSelectActivity.class);
							intent.putExtra("activity_flag",
									"CostApplyDetailActivity");
							startActivityForResult(intent, REQUEST_ACCOUNT);

						}
						dialog.dismiss();
					}
				});
		builder.create().show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picked account is rejected when its balance is below the application's cost money. For
		// example, cost 500 and balance 300 show a toast and clear accountInfo.
		if (requestCode == REQUEST_ACCOUNT) {
			if (resultCode == RESULT_OK) {
				accountInfo = (AccountInfo) data
						.getSerializableExtra("accountInfo");
				if (Double.parseDouble(apply.getCost_money()) > Double
						.parseDouble(accountInfo.balance)) {
					showToastMsg("账户余额不足，请重新选择");
					accountInfo = null;
				} else {
					tv_pay_account.setText(accountInfo.account_name);
				}
			}
		} else if (requestCode == REQUEST_COST_TYPE) {
			if (resultCode == RESULT_OK) {
				// A new cost type replaces the shown name and reloads the allowance for that
				// type's id. It is also sent by submit and resubmit.
				costType = (CostType) data.getSerializableExtra("cost_type");
				tv_cost_type_name.setText(costType.getCost_name());
				reqeustAllowCost(costType.getCrm_cost_name_set_id());
			}
		} else if (requestCode == CAMERA_REQUEST) {
			// 处理拍照图片
			if (resultCode == RESULT_OK) {
				// The camera wrote to capturePath, so that file is compressed and added.
				addItemImage(capturePath);
			}
		} else if (requestCode == GALLERY_REQUEST) {
			// 处理相册图片
			if (data != null) {
				Uri uri = data.getData();
				// The gallery returns a content Uri, which ImageUtil resolves to a file path
				// before compression.
				String picturePath = ImageUtil.getPath(this, uri);
				addItemImage(picturePath);
			}
		} else if (requestCode == REQUEST_COST_TYPE) {
			if (resultCode == RESULT_OK) {
				costType = (CostType) data.getSerializableExtra("cost_type");
				tv_cost_type_name.setText(costType.getCost_name());
				reqeustAllowCost(costType.getCrm_cost_name_set_id());
			}
		}

	}

	private void requestCustBalance(String js_cust_id) {
		// With an empty customer id, nothing is requested and no dialog appears.
		if (TextUtils.isEmpty(js_cust_id)) {
			return;
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("js_cust_id", js_cust_id);
		httpHelper.post(Constant.APIURL.QUERY_CUST_LAST_BALANCE, params,
				new SimpleCallback<String>(mContext) {
					@Override
					public void onSuccess(Response response, String datas) {
						cust_balance = datas;
						showPayTypeDailog();
					}
				});
	}

	private void addItemImage(final String picturePath) {

		// Compression runs off the main thread; arg1 = 1 marks the message that mHandler acts on.
		// The spinner is shown after the thread starts and is dismissed by mHandler.
		new Thread(new Runnable() {
			public void run() {
				String newPath = BitmapUtils
						.compressScaleImageUpload(picturePath);
				Message msg = new Message();
				msg.arg1 = 1;
				msg.obj = newPath;
				mHandler.sendMessage(msg);
			}
		}).start();
		dialog = new SpotsDialog(mContext, "图片处理中...");
		dialog.show();
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and can touch
	 * the adapter and dialog. It builds a local ImageInfo (is_local_image "1") from the compressed
	 * file's name and size.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				ImageInfo imageInfo = new ImageInfo();
				String newPath = msg.obj.toString();
				imageInfo.setImage_path(newPath);
				File imageFile = new File(newPath);
				imageInfo.setImage_name(imageFile.getName());
				imageInfo.setImage_size(NumberUtil.toFileSize(imageFile.length()));
				imageInfo.setIs_local_image("1");
				imageInfoList.add(imageInfo);
				imageAdapter.refreshData2(imageInfoList);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}

	};

	/**
	 * 提交
	 */
	private void resubmit() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Money must be non-empty and non-zero; "0.00", for example, parses to 0 and is refused. A
		// quantity is required only when the allowance reply gave a positive average value.
		String cost_money = et_apply_money.getText().toString().trim();
		if (TextUtils.isEmpty(cost_money)) {
			showToastMsg("费用金额不能为空!");
			return;
		}
		if (Double.parseDouble(cost_money) == 0) {
			showToastMsg("费用金额不能为0!");
			return;
		}
		if (Double.parseDouble(cost_average_value) > 0) {
			String cost_num = et_apply_num.getText().toString().trim();
			if (TextUtils.isEmpty(cost_num)) {
				showToastMsg("费用数量不能为空!");
				return;
			}
			params.put("cost_num", cost_num);
		}
		params.put("js_cust_id", user.getJs_cust_id());
		params.put("cost_money", cost_money);
		params.put("crm_cost_apply_id", crm_cost_apply_id);
		// Resubmission always sends apply_state "0". Cost-type fields are sent only if the user
		// picked a new type.
		params.put("apply_state", "0");
		params.put("remark", et_remark.getText().toString().trim());
		if (costType != null) { // 费用类型
			params.put("cost_type_id", costType.getCrm_cost_name_set_id());
			params.put("cost_type_name", costType.getCost_name());
			params.put("cost_type_num", costType.getCost_num());
		}
		List<File> fileList = new ArrayList<File>();
		for (int i = 0; i < imageInfoList.size(); i++) {
			String path = imageInfoList.get(i).getImage_path();
			String is_local_image = imageInfoList.get(i).getIs_local_image();
			if ("1".equals(is_local_image)) {
				File file = new File(path);
				fileList.add(file);
			}
		}
		params.put("image_count", imageInfoList.size() + "");

		// Local files go as multipart parts; server images are not re-sent. On success, RESULT_OK
		// is returned to the caller and the screen closes.
		httpHelper.postMultipart(Constant.APIURL.EXECUTE_COST_APPLY_CHECK,
				params, fileList, new SpotsCallBack<String>(mContext, "提交中...") {
					@Override
					public void onSuccess(Response response, String datas) {
						setResult(RESULT_OK);
						finish();
					}
				});
	}

	/**
	 * 审核
	 * 
	 * @param apply_state
	 *            申请状态 2 驳回 1 通过 4 作废
	 */
	private void submit(String apply_state) {
		// "0" is handled entirely by resubmit.
		if ("0".equals(apply_state)) { // 重新提交
			resubmit();
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		// Only a top approver who approves must name a payment source. Internal account ("0")
		// needs accountInfo; balance ("1") needs cust_balance ≥ cost money. For example, balance
		// "200" against cost "350" stops with a toast. Reject and void skip these checks.
		if (isTopCheckSalesman) { // 顶级审批人
			if (apply_state.equals("1")) {
				if (TextUtils.isEmpty(pay_type)) {
					showToastMsg("请选择付款账户");
					return;
				} else if ("0".equals(pay_type)) {
					if (accountInfo == null) {
						showToastMsg("请选择付款账户");
						return;
					}
					params.put("transfer_account_id",
							accountInfo.contact_account_id);
					params.put("transfer_account_name", accountInfo.account_name);
					params.put("transfer_account_code", accountInfo.account_code);
				}

				if ("1".equals(pay_type)) {
					if (Double.parseDouble(cust_balance) < Double
							.parseDouble(apply.getCost_money())) {
						showToastMsg("余额不足，请先后台充值！");
						return;
					}
				}
			}

		}
		params.put("js_cust_id", user.getJs_cust_id());
		params.put("crm_cost_apply_id", crm_cost_apply_id);
		params.put("check_sales_id", user.getSalesman_id());
		params.put("apply_state", apply_state);
		// pay_type is sent on every decision, including when the approver is not top and for
		// reject and void.
		params.put("pay_type", pay_type);
		params.put("check_remark", et_check_remark.getText().toString().trim());
		if (costType != null) { // 费用类型
			params.put("cost_type_id", costType.getCrm_cost_name_set_id());
			params.put("cost_type_name", costType.getCost_name());
			params.put("cost_type_num", costType.getCost_num());
		}
		httpHelper.post(Constant.APIURL.EXECUTE_COST_APPLY_CHECK, params,
				new SpotsCallBack<String>(mContext, "提交中...") {
					@Override
					public void onSuccess(Response response, String datas) {
						setResult(RESULT_OK);
						finish();
					}
				});
	}

	/**
	 * 显示申请数据
	 */
	private void showData() {
		// Fills the form, then locks editing and hides all submit controls by default. Only the
		// branches below reopen them.
		tv_apply_salesman.setText(apply.getDept_name() + "  "
				+ apply.getSalesman_real_name());
		tv_cost_type_name.setText(apply.getCost_type_name());
		tv_account_number.setText(apply.getApply_account_num());
		et_apply_money.setText(apply.getCost_money());
		tv_apply_num.setText(StringUtil.nvl(apply.getApply_num()));

		et_apply_money.setEnabled(false);
		et_apply_num.setEnabled(false);

		et_remark.setText(apply.getRemark());
		et_remark.setEnabled(false);
		et_apply_num.setText(apply.getCost_num());
		String is_check = getIntent().getStringExtra("is_check");
		ll_submit.setVisibility(View.GONE);
		ll_submit_operate.setVisibility(View.GONE);
		iv_add_image.setVisibility(View.GONE);
		rl_pay_status.setVisibility(View.VISIBLE);

		// 显示图片
		if (!TextUtils.isEmpty(apply.getImgs_str())) {
			ImageInfo imageInfo;
			String[] imgs_str_arry = apply.getImgs_str().split("@");
			for (int i = 0; i < imgs_str_arry.length; i++) {
				imageInfo = new ImageInfo();
				String imagePath = imgs_str_arry[i];
				String fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
				imageInfo.setImage_name(fileName);
				imageInfo.setImage_path(Constant.PICTURE_SERVER + imagePath);
				imageInfo.setIs_local_image("0");
				imageInfo.setImage_size("0");
				imageInfoList.add(imageInfo);
			}
		}
		if (imageInfoList.size() > 0) {
			imageAdapter.refreshData2(imageInfoList);
		}

		// With is_check "1", the approval bar and check remark are shown. Otherwise, only a
		// rejected application (state "2") becomes editable with resubmit and void buttons.
		if ("1".equals(is_check)) {
			ll_operate.setVisibility(View.VISIBLE);
			et_check_remark.setVisibility(View.VISIBLE);
			ll_clear.setVisibility(View.VISIBLE);
		} else {
			ll_operate.setVisibility(View.GONE);
			ll_submit_operate.setVisibility(View.GONE);
			et_check_remark.setVisibility(View.GONE);
			if ("2".equals(apply.getApply_state())) { // 已驳回，允许重新提交
				iv_add_image.setVisibility(View.VISIBLE);
				ll_submit_operate.setVisibility(View.VISIBLE);
				ll_submit.setVisibility(View.VISIBLE);
				ll_resubmit_clear.setVisibility(View.VISIBLE);
				tv_submit.setText("重新提交");
				et_apply_money.setEnabled(true);
				et_apply_num.setEnabled(true);
				et_remark.setEnabled(true);
			}
		}
	}

	/**
	 * 对比申请金额和申请数量是否超过
	 */
	private void showNoteString() {
		// Builds the warning text. An empty money field counts as 0. For example, allowance
		// "1000", money "1200", average "100" and quantity "10" give 1200/10 = 120 > 100, so both
		// warnings show.
		String result = "";
		String cost_money = et_apply_money.getText().toString().trim();
		if (TextUtils.isEmpty(cost_money)) {
			cost_money = "0";
		}
		if (Double.parseDouble(cost_money) > Double.parseDouble(allowCostMoney)) {
			result += "费用已超可用额度【" + allowCostMoney + "】";
		}
		if (Double.parseDouble(cost_average_value) > 0) { // 需要校验费用平均值
			String cost_num = et_apply_num.getText().toString().trim();
			// Both values must be positive before dividing, which keeps the division away from a
			// zero quantity.
			if (!TextUtils.isEmpty(cost_num)
					&& Double.parseDouble(cost_num) > 0
					&& Double.parseDouble(cost_money) > 0) {
				Double temp = Double.parseDouble(cost_money)
						/ Double.parseDouble(cost_num);
				if (temp > Double.parseDouble(cost_average_value)) {
					result += ",已超过费用平均值【" + cost_average_value + "】";
				}
			}
		}
		if (!TextUtils.isEmpty(result)) { // 提示
			tv_note.setText("提示：" + result);
			tv_note.setVisibility(View.VISIBLE);
		} else {
			tv_note.setVisibility(View.GONE);
		}
	}

	/**
	 * 费用类型可用额度
	 */
	private void reqeustAllowCost(String crm_cost_name_set_id) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Queries with the application's customer id, not the logged-in user's.
		params.put("js_cust_id", apply.getCust_id());
		params.put("crm_cost_name_set_id", crm_cost_name_set_id);
		httpHelper.get(Constant.APIURL.QUERY_SALES_ALLOW_COST_MONEY, params,
				new SpotsCallBack<String>(mContext) {
					@Override
					public void onSuccess(Response response, String datas) {
						// The reply is "allowance,average"; both parts are needed. A positive
						// average shows the quantity row, and the note is refreshed against the
						// new limits.
						String[] array = datas.split(",");
						allowCostMoney = array[0];
						cost_average_value = array[1];
						if (Double.parseDouble(cost_average_value) > 0) {
							ll_cost_num.setVisibility(View.VISIBLE);
						} else {
							ll_cost_num.setVisibility(View.GONE);
						}
						tv_allow_cost.setText(allowCostMoney + "元");
						showNoteString();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Only the top bar's left button is handled; it closes the screen.
		switch (v.getId()) {
		case R.id.btn_topbar_let:
			finish();
			break;
		}
	}

	@Override
	public int setLayout() {
		// The layout that the base activity inflates for this screen.
		return R.layout.activity_add_cost_apply;
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setLeftButtonOnClickListener(this);
		String is_check = getIntent().getStringExtra("is_check");
		if ("1".equals(is_check)) {
			mTopBar.setTitelText("费用审核");
		} else {
			mTopBar.setTitelText("费用查看");
		}
	}

}
