/*
 * Shows a two-level goods category browser. The first RecyclerView lists top-level types, and the
 * second lists sub-types for the id held in EApplication.current_js_goods_type_id_1. initData
 * requests the top level; on success it shows the list and, if the list is non-empty, requests
 * sub-types using the id already stored. Clicking a top-level item stores that item's id and
 * requests sub-types again. A failed top-level request swaps the content for an error panel, and
 * clicking that panel repeats the request.
 */
package com.syvivex.shop.fragment;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.shop.adapter.BaseAdapter;
import com.syvivex.shop.adapter.CategoryAdapter;
import com.syvivex.shop.adapter.CategoryTwoAdapter;
import com.syvivex.shop.bean.Banner;
import com.syvivex.shop.bean.JsGoodsType;
import com.syvivex.shop.http.SpotsCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class CategoryFragment extends BaseFragment{
    @ViewInject(R.id.recyclerview_category)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.recyclerview_category2)
    private RecyclerView mRecyclerviewChild2;
    @ViewInject(R.id.ll_net_error)
    protected LinearLayout ll_net_error;
    @ViewInject(R.id.ll_content)
    private LinearLayout ll_content;
    private CategoryTwoAdapter mChildAdapter2;
    private CategoryAdapter mCategoryAdapter;
    private SliderLayout mSliderLayout;

    @Override
    public int setLayout() {
        return R.layout.fragment_category;
    }

    @Override
    public void initView() {
        // Runs from BaseFragment.onCreateView after view injection, so both RecyclerViews are
        // bound. getActivity is used because mContext is not yet set at this point.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerviewChild2.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerviewChild2.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void initData() {
        requestCategoryData();
    }

    /**
     * The error panel doubles as a retry control and re-runs the same top-level request.
     */
    @OnClick({R.id.ll_net_error})
    public void ll_net_errorClick(View view){
        requestCategoryData();
    }

    private void requestCategoryData() {
        // The callback is built with the activity. On failure, SpotsCallBack's own handling runs
        // first via super, then the views are switched.
        httpHelper.get(Constant.APIURL.QUERY_GET_GOODS_TYPE1, new SpotsCallBack<List<JsGoodsType>>(getActivity()) {

            @Override
            public void onSuccess(Response response, List<JsGoodsType> jsGoodsTypeDatas) {
                // Success hides the error panel and shows the content, undoing an earlier failure
                // after a retry.
                ll_net_error.setVisibility(View.GONE);
                ll_content.setVisibility(View.VISIBLE);
                showCategoryData(jsGoodsTypeDatas);
                // Sub-types are fetched only when at least one top-level type arrived. This first
                // fetch uses whatever id is already in EApplication, since this class sets that id
                // only on item clicks.
                if(jsGoodsTypeDatas!=null&&jsGoodsTypeDatas.size()>0){
                    requestChildCategory2();
                }
            }
            @Override
            public void onFailure(Request request, Exception error) {
                super.onFailure(request, error);
                ll_net_error.setVisibility(View.VISIBLE);
                ll_content.setVisibility(View.GONE);
            }
        });
    }

    private void requestBannerData(){
        String bannerUrl = "http://203.0.113.10:8081/course_api/banner/query?type=1";
        httpHelper.get(bannerUrl, new SpotsCallBack<List<Banner>>(getActivity()) {
            @Override
            public void onSuccess(Response response, List<Banner> bannerList) {
                showSliderViews(bannerList);
            }
        });
    }

    private void showCategoryData(List<JsGoodsType> data) {
        // A new adapter is created on each successful load, so the click listener is attached
        // again each time.
        mCategoryAdapter = new CategoryAdapter(getActivity(), data);
        mRecyclerView.setAdapter(mCategoryAdapter);
        mCategoryAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                JsGoodsType jsGoodsType = mCategoryAdapter.getItem(position);
                // Stored in EApplication because requestChildCategory2 reads the id from there
                // rather than taking a parameter. The whole list is then redrawn.
                EApplication.current_js_goods_type_id_1 = jsGoodsType.getGoods_type_id();
                mCategoryAdapter.notifyDataSetChanged();
                requestChildCategory2();
            }
        });
    }
    private void showSliderViews(List<Banner> bannerList) {
        if (bannerList != null) {
            for (Banner banner : bannerList) {
                DefaultSliderView sliderView = new DefaultSliderView(getActivity());
                sliderView.image(banner.getImgUrl());
                sliderView.description(banner.getName());
                sliderView.setScaleType(BaseSliderView.ScaleType.Fit);
                mSliderLayout.addSlider(sliderView);
            }
        }
        mSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mSliderLayout.setCustomAnimation(new DescriptionAnimation());
        mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        mSliderLayout.setDuration(3000);
    }

    private void requestChildCategory2() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Read at call time, so it reflects the most recent click.
        String current_js_goods_type_id_1 = EApplication.current_js_goods_type_id_1;
        params.put("goods_type_id",current_js_goods_type_id_1);
        // onFailure is not overridden here, so this fragment changes no views of its own when the
        // sub-type request fails.
        httpHelper.get(Constant.APIURL.QUERY_GET_GOODS_TYPE23, params, new SpotsCallBack<List<JsGoodsType>>(getActivity()) {
            @Override
            public void onSuccess(Response response, List<JsGoodsType> jsGoodsTypeDatas) {
                showChildCategory(jsGoodsTypeDatas);
            }
        });
    }

    private void showChildCategory(List<JsGoodsType> data) {
        // Each response replaces the second list's adapter entirely rather than updating the old
        // one.
        mChildAdapter2 = new CategoryTwoAdapter(getActivity(), data);
        mRecyclerviewChild2.setAdapter(mChildAdapter2);
    }

}
