/*
 * Lets the user apply to become a client of the customer whose id arrives in the "js_cust_id"
 * intent extra. initData fills the name field from the logged-in user and requests that customer's
 * grade list. On success, initPickView builds a grade picker, and picking a grade sets grade_id
 * and the label text. btn_applyClick reads that shared state, so a grade must be picked before
 * submitting. A successful post returns RESULT_OK to the calling activity and closes this screen.
 */
package com.syvivex.shop;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.Grade;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.utils.OnSingleClickListener;
import com.syvivex.shop.utils.ToastUtils;
import com.syvivex.shop.weiget.CnToolbar;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * 类描述：  申请新客户页面
 */

public class ShopApplyCustClient extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private CnToolbar mToolBar;
    @ViewInject(R.id.etxt_apply_name)
    private EditText etxt_apply_name;
    @ViewInject(R.id.txt_grade_name)
    private TextView txt_grade_name;
    @ViewInject(R.id.etxt_cust_telephone)
    private EditText etxt_cust_telephone;
    @ViewInject(R.id.btn_apply)
    private Button btn_apply;
    /**
     * Null until the grade request succeeds and initPickView builds it.
     */
    private OptionsPickerView<String> mCityPikerView;
    /**
     * Set only by the picker's select listener; while it is null or empty, btn_applyClick refuses
     * to submit.
     */
    private String grade_id;
    /**
     * Kept index-aligned with the Grade list handed to initPickView, so a picker position maps
     * straight back to a grade id.
     */
    private ArrayList<String> optionsItems;//客户等级
    /**
     * Read once in initData, then sent both with the grade query and with the application post.
     */
    private String js_cust_id;
    @Override
    public int setLayout() {
        return R.layout.activity_shop_apply_cust_client;
    }

    @Override
    public void initToolBar() {
        mToolBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        etxt_apply_name.setText(user.getCust_name());
        js_cust_id = getIntent().getStringExtra("js_cust_id");
        HashMap<String, String> params = new HashMap<>();
        params.put("js_cust_id", js_cust_id);
        // Grades are fetched per js_cust_id, so the picker offers only that customer's grades.
        httpHelper.get(Constant.APIURL.QUERY_GET_CUST_GRADE, params, new SpotsCallBack<List<Grade>>(mContext) {
            @Override
            public void onSuccess(Response response, List<Grade> list) {
                initPickView(list);
            }
        });
        // Submission goes through OnSingleClickListener rather than a plain View.OnClickListener.
        btn_apply.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                btn_applyClick();
            }
        });
    }

    /**
     * Checks run in order, and only the first failing check shows a toast. An empty name is
     * reported even when no grade is picked; a request is sent only when both checks pass.
     */
    public void btn_applyClick() {
        String client_name = etxt_apply_name.getText().toString().trim();
        String salesman_teltphone = etxt_cust_telephone.getText().toString().trim();
        String grade_name = txt_grade_name.getText().toString().trim();
        if (TextUtils.isEmpty(client_name)) {
            ToastUtils.show(mContext, "客户名称不能为空");
        } else if ("选择客户等级".equals(grade_name) || TextUtils.isEmpty(grade_id)) {
            ToastUtils.show(mContext, "请先选择客户等级");
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("js_cust_id", js_cust_id);
            params.put("crm_cust_client_name", client_name);//联系人名称
            params.put("cust_id", user.getCust_id());
            params.put("cust_grade_id", grade_id);//等级ID
            // This is the logged-in user's own number; the salesman number typed into the form is
            // sent under a separate key.
            params.put("telephone", user.getCust_telephone());//我的手机号
            // The optional phone key is left out entirely when the field is blank, rather than
            // sent empty.
            if (!TextUtils.isEmpty(salesman_teltphone)) {
                params.put("salseman_telephone", salesman_teltphone);//业务电话
            }
            httpHelper.post(Constant.APIURL.ADD_APPLY_CUST_CLIENT, params, new SpotsCallBack<String>(mContext, "正在提交...") {
                @Override
                public void onSuccess(Response response, String s) {
                    // Reports success to the activity that started this one for a result.
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    @OnClick(R.id.txt_grade_name)
    public void txt_grade_nameClick(View view) {
        if (mCityPikerView != null) {
            mCityPikerView.show();
        }
    }

    /**
     * @describe 初始化客户等级选择器
     */
    private void initPickView(final List<Grade> list) {
        // The picker exists only after the grade request succeeds; until then a tap on the grade
        // label does nothing.
        mCityPikerView = new OptionsPickerView<>(this);
        mCityPikerView.setTitle("选择客户等级");
        optionsItems = new ArrayList<String>();
        // Names are added in server order, so index i in optionsItems matches list.get(i).
        for (int i = 0; i < list.size(); i++) {
            optionsItems.add(list.get(i).getGrade_name());
        }
        mCityPikerView.setPicker(optionsItems);
        //监听确定选择按钮
        mCityPikerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // 返回的分别是三个级别的选中位置
                if (optionsItems.size() > 0) {
                    // With grades [A id "3", B id "7"], confirming position 1 sets grade_id to "7"
                    // and the label to "B". With an empty list, the size check leaves both
                    // unchanged.
                    grade_id = list.get(options1).getGrade_id();
                    txt_grade_name.setText(optionsItems.get(options1));
                }
            }
        });
    }
}
