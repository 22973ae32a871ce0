/*
 * Base for shop fragments. It inflates the subclass's layout, binds annotated views, then loads
 * the preference helper, HTTP helper and logged-in user before the toolbar and data hooks run.
 * Because of this order, initView runs before mContext, httpHelper and user are set, while
 * initToolBar and initData can use all three. startActivity with checked true opens the shop login
 * screen instead when no user is stored.
 */
package com.syvivex.shop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.kuaixiao.model.Users;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.kuaixiao.util.SharePreferenceUtil;
import com.syvivex.shop.ShopLoginActivity;
import com.syvivex.shop.http.OkHttpHelper;
import com.lidroid.xutils.ViewUtils;

public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected OkHttpHelper httpHelper;
    protected Users user;
    protected SharePreferenceUtil sharePreferenceUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, because the fragment framework adds the
        // returned view itself.
        View v = inflater.inflate(setLayout(),container, false);
        // Injection happens before initView, so the @ViewInject fields of subclasses are already
        // bound there.
        ViewUtils.inject(this, v);
        initView();
        mContext = getActivity();
        sharePreferenceUtil = EApplication.getSharePreferenceUtil();
        httpHelper = OkHttpHelper.getInstance();
        initUser();
        initToolBar();
        initData();
        return v;
    }

    /**
     * Reloads the user from the 'users' preference on each call. A missing or empty value leaves
     * user null, which startActivity treats as not logged in.
     */
    public void initUser() {
        user = null;
        String usersJson = sharePreferenceUtil.loadStringSharedPreference("users", "");
        if(usersJson!=null&&!"".equals(usersJson)){
            user = JSONUtil.fromJson(usersJson, Users.class);
        }
    }
    public void  initToolBar(){
    }

    public abstract int setLayout();
    public abstract void initData();
    public void initView(){}

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Routed through the host activity, so the result is delivered to the activity's
        // onActivityResult.
        getActivity().startActivityForResult(intent, requestCode);
    }

    public void startActivity(Intent intent, boolean checked) {
        if (checked) {
            if (user == null) {
                // The requested intent is stored in EApplication, and only the login screen is
                // started here.
                EApplication.putIntent(intent);
                Intent intentIn = new Intent(getActivity(), ShopLoginActivity.class);
                super.startActivity(intentIn);
            } else {
                super.startActivity(intent);
            }
        } else {
            super.startActivity(intent);
        }
    }
}
