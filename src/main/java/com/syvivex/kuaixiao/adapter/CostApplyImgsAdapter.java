/*
 * Binds the voucher images of a cost application. Each ImageInfo row shows a name, a size and a
 * thumbnail, loaded from a local file when is_local_image is "1" and from a remote path otherwise.
 * Only local images show the delete icon and the size. A delete tap is handed to whichever of four
 * host activities holds the list, and a preview tap opens ShowBigImageDialogActivity with the
 * image path and the local flag.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.ImageInfo;
import com.syvivex.kuaixiao.ui.AddCostApplyActivity;
import com.syvivex.kuaixiao.ui.CostApplyDetailActivity;
import com.syvivex.kuaixiao.ui.GetMoneyTypeActivity;
import com.syvivex.kuaixiao.ui.ShowBigImageDialogActivity;
import com.syvivex.kuaixiao.ui.WaitSureMarketOrderDetailActivity;
import com.syvivex.kuaixiao.util.FrescoUtils;
import com.syvivex.shop.adapter.BaseViewHolder;
import com.syvivex.shop.adapter.SimpleAdapter;

import java.util.List;

/**
 * 费用申请凭证
 */
public class CostApplyImgsAdapter extends SimpleAdapter<ImageInfo> {

	public CostApplyImgsAdapter(Context context, List<ImageInfo> datas) {
		super(context, datas, R.layout.template_cost_apply_imgs);
	}

	@Override
	public void bindData(BaseViewHolder holder,final ImageInfo data) {
        
		TextView txt_image_size = holder.getTextView(R.id.txt_image_size);
		TextView txt_image_name = holder.getTextView(R.id.txt_image_name);
		SimpleDraweeView sdv = (SimpleDraweeView) holder.getView(R.id.drawee_view);
		
		txt_image_size.setText(data.getImage_size());
		txt_image_name.setText(data.getImage_name());
		
		String is_local_image = data.getIs_local_image();
		
		if("1".equals(is_local_image)){//本地加载
			FrescoUtils.showThumbLocal(sdv,data.getImage_path());
			holder.getImageView(R.id.iv_delete).setVisibility(View.VISIBLE);
			txt_image_size.setVisibility(View.VISIBLE);
		}else{//网络加载
			// No thumbnail is requested when a remote path is empty.
			if(!TextUtils.isEmpty(data.getImage_path())){
				FrescoUtils.showThumb(sdv,data.getImage_path(),60,60);
			}
			
			// The delete icon is hidden for remote images, so those rows offer no delete tap.
			holder.getImageView(R.id.iv_delete).setVisibility(View.GONE);
			txt_image_size.setVisibility(View.GONE);
		}
		
		//删除凭证图片
		holder.getImageView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {//删除
					// The position is read when the tap happens, not captured at bind time, so the
					// host acts on the item currently in that row. Under any other host context
					// the tap does nothing.
					if(mContext instanceof AddCostApplyActivity){
						((AddCostApplyActivity)mContext).deleteItemImage(holder.getPosition());
					}else if(mContext instanceof CostApplyDetailActivity){
						((CostApplyDetailActivity)mContext).deleteItemImage(holder.getPosition());
					}else if(mContext instanceof GetMoneyTypeActivity){
						((GetMoneyTypeActivity)mContext).deleteItemImage(holder.getPosition());
					}else if(mContext instanceof WaitSureMarketOrderDetailActivity){
						((WaitSureMarketOrderDetailActivity)mContext).deleteItemImage(holder.getPosition());
					}
			}
		});
		
		//预览
		holder.getTextView(R.id.txt_preview).setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(mContext,ShowBigImageDialogActivity.class);
				intent.putExtra("image_path", data.getImage_path());
				intent.putExtra("is_local_image", data.getIs_local_image());
				mContext.startActivity(intent); 
			}
		});
	}

}
