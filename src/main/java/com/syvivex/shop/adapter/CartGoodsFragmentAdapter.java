/*
 * Binds the goods rows of one customer group in the cart and keeps the row checkboxes, the group
 * checkbox and the shared total in step. Quantity changes from the plus/minus control or from the
 * edit dialog go to the fragment's addCart. Each call carries a signed change and the new count.
 * Toggling a row flips that goods' checked flag and recomputes the group flag in checkListen, then
 * asks the parent customer adapter to sync its own checkbox and redraw the total. The group
 * checkbox works the other way and pushes its state down to every row through checkAll_None.
 */
package com.syvivex.shop.adapter;

import com.syvivex.kuaixiao.app.Constant;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.kuaixiao.util.DensityUtil;
import com.syvivex.shop.bean.Cart;
import com.syvivex.shop.bean.ShoppingCart;
import com.syvivex.shop.fragment.ShopCartFragment;
import com.syvivex.shop.weiget.NumberAddSubSamllView;
import com.syvivex.shop.weiget.NumberAddSubView;

import java.util.Iterator;
import java.util.List;

public class CartGoodsFragmentAdapter extends SimpleAdapter<GoodsInfo>{

    public static final String TAG = "CartAdapter";
    private CartCustFragmentAdapter custAdapter;
    private ShopCartFragment cartFragment;
    private CheckBox checkBoxCust;
    private Cart cart;

    /**
     * The context and fragment come from the parent adapter. The group checkbox listener is
     * installed here, so it is rebound whenever an adapter is built for a group, and the total is
     * refreshed at once.
     */
    public CartGoodsFragmentAdapter(CartCustFragmentAdapter carCustAdapter, List<GoodsInfo> datas,Cart cart,CheckBox checkBoxCust){
        super(carCustAdapter.mContext,datas,R.layout.template_cart_goods_list);
        this.checkBoxCust=checkBoxCust;
        this.custAdapter =carCustAdapter;
        this.cart=cart;
        cartFragment=carCustAdapter.mFragment;
        setCheckBox();
        // Passes null as the item click listener; taps are handled by the listeners that bindData
        // sets on the row's own views.
        setOnItemClickListener(null);
        custAdapter.showTotalPrice();

    }

    @Override
    public void bindData(BaseViewHolder viewHoder, final GoodsInfo goodsInfo) {
        // The position is captured at bind time and reused later by the row listeners for
        // notifyItemChanged and for the quantity dialog.
        final int position=viewHoder.getPosition();
        viewHoder.getTextView(R.id.text_title).setText(goodsInfo.getGoods_name());
        // Goods type "1" shows the unit price per unit and type "2" the whole price per whole
        // unit. Any other type sets no price text here.
        if("1".equals(goodsInfo.getGoods_type())){
            viewHoder.getTextView(R.id.text_price).setText("￥"+goodsInfo.getPrice()+"/"+goodsInfo.getUnit());
        }else if("2".equals(goodsInfo.getGoods_type())){
            viewHoder.getTextView(R.id.text_price).setText("￥"+goodsInfo.getWhole_price()+"/"+goodsInfo.getWhole_unit());
        }

        SimpleDraweeView draweeView = (SimpleDraweeView)viewHoder.getView(R.id.drawee_view);
        // The image is loaded only for a non-empty path. Otherwise the view's image is cleared.
        if(!TextUtils.isEmpty(goodsInfo.getImg_details_big())){
            String url = Constant.PICTURE_SERVER+goodsInfo.getImg_details_big();
            draweeView.setImageURI(Uri.parse(url));
        } else {
            draweeView.setImageURI((Uri) null);
        }

        final CheckBox checkBoxItem = (CheckBox) viewHoder.getView(R.id.checkbox);
        LinearLayout ll_checkbox=(LinearLayout)viewHoder.getView(R.id.ll_checkbox);
        checkBoxItem.setChecked(goodsInfo.isChecked());

        final NumberAddSubSamllView numberAddSubView = (NumberAddSubSamllView) viewHoder.getView(R.id.num_control);
        // goods_count is stored as a string and parsed here, so a non-numeric count throws
        // NumberFormatException.
        numberAddSubView.setValue(Integer.parseInt(goodsInfo.getGoods_count()));

        Button subButton = numberAddSubView.getSubButton();
        Button addButton = numberAddSubView.getAddButton();
        final TextView textView = numberAddSubView.getTextView();
        ViewGroup.LayoutParams subParams = subButton.getLayoutParams();
        ViewGroup.LayoutParams addParams = addButton.getLayoutParams();
        ViewGroup.LayoutParams textParams = textView.getLayoutParams();

        // The control's buttons and text box get fixed dp sizes converted to pixels for the screen
        // density, e.g. 40 dp wide and 30 dp high for each button.
        subParams.width = DensityUtil.dip2px(mContext,40);
        subParams.height = DensityUtil.dip2px(mContext,30);
        addParams.width = DensityUtil.dip2px(mContext,40);
        addParams.height = DensityUtil.dip2px(mContext,30);
        textParams.width = DensityUtil.dip2px(mContext,50);
        textParams.height = DensityUtil.dip2px(mContext,30);

        numberAddSubView.setOnButtonClickListener(new NumberAddSubSamllView.OnButtonClickListener() {
            @Override
            public void onButtonAddClick(View view, int value) {
                int oldValue = Integer.parseInt(goodsInfo.getGoods_count());
                // An add tap sends a change of "1" together with the new value the control
                // reports.
                cartFragment.addCart(goodsInfo,"1",String.valueOf(value));
            }

            @Override
            public void onButtonSubClick(View view, int value) {

                // A subtract tap reaches the fragment only while the stored count is not 1, so the
                // count stops at 1; at a count of 1 the tap sends nothing.
                if(Integer.parseInt(goodsInfo.getGoods_count())!=1){
                    cartFragment.addCart(goodsInfo,"-1",String.valueOf(value));
                }

            }

        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the number opens the edit dialog, seeded with the value the control
                // currently shows.
                showGoodsCountChangeWindow(goodsInfo,String.valueOf(numberAddSubView.getValue()),position);
            }
        });

        ll_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters: flip the flag, redraw this row, recompute the group flag from
                // all rows, then let the parent sync its checkbox and recompute the total.
                goodsInfo.setChecked(!goodsInfo.isChecked());

                notifyItemChanged(position);
                checkListen();
                custAdapter.checkBoxCustClick();
                custAdapter.showTotalPrice();

            }
        });

    }


    /**
     * On confirm, sends the difference between the chosen value and the count the dialog opened
     * with, plus the chosen value. For example, opening at 3 and choosing 5 sends "2" and "5", and
     * choosing 1 sends "-2" and "1". Cancel does nothing.
     */
    public void showGoodsCountChangeWindow(final GoodsInfo goodsInfo,final String count,final int position){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("修改购买数量");

        View view = View.inflate(mContext, R.layout.alert_number_add_sub_edite,null);
        final NumberAddSubView numberAddSubView = (NumberAddSubView) view.findViewById(R.id.num_control);
        numberAddSubView.setValue(Integer.parseInt(count));
        builder.setView(view).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                int current_value = numberAddSubView.getValue();
                int distance=current_value-Integer.parseInt(count);
                cartFragment.addCart(goodsInfo,String.valueOf(distance),String.valueOf(current_value));
            }
        });
        builder.create().show();
    }



    /**
     * Returns true only when the list is non-null and holds at least one goods.
     */
    private boolean isNull() {
        if (mDatas!=null && mDatas.size()>0) {
            return true;
        }
        return false;
    }
    /**
     * Counts checked goods from the start and stops at the first unchecked one; the group is
     * checked only when the count reaches the list size. With three goods all checked, aa becomes
     * 3, which equals size, so the group is checked. An empty list gives 0 == 0, which is also
     * checked.
     */
    private void checkListen() {
        if (mDatas!=null) {
            int index=mDatas.size();
            int aa=0;
            Iterator<GoodsInfo> iterator = mDatas.iterator();
            while(iterator.hasNext()){
                final GoodsInfo goods = iterator.next();
                if (!goods.isChecked()) {
                    goods.setChecked(false);
                    break;
                }else{
                    aa=aa+1;
                }
            }
            if (index==aa) {
                cart.isChecked=true;
                checkBoxCust.setChecked(true);
            }else{
                cart.isChecked=false;
                checkBoxCust.setChecked(false);
            }
        }
    }
    /**
     * 全选或全不选
     */
    public void checkAll_None(boolean isChecked) {
        // The for-each loop has no index, so i tracks each goods' position for notifyItemChanged.
        int i=0;
        if (isNull()) {
            for (GoodsInfo goods : mDatas) {
                goods.setChecked(isChecked);
                notifyItemChanged(i);
                i++;
            }
        }
    }


    /**
     * 删除集合中的数据
     */
    public void delCart() {
        // Removes each checked goods through the iterator, taking its index just before removal so
        // that notifyItemRemoved reports its current position. With four goods and those at 1 and
        // 2 checked, the first is removed at 1, the second then moves to 1 and is reported there.
        if (isNull()) {
            Iterator it = mDatas.iterator();
            while (it.hasNext()) {
                GoodsInfo cart = (GoodsInfo) it.next();
                if (cart.isChecked()) {
                    int position=mDatas.indexOf(cart);
                    it.remove();
                    notifyItemRemoved(position);
                }
            }
        }
    }

    /**
     * 门店复选框点击时，其下商品全选或全不选，并刷新总价
     */
    public void setCheckBox() {
        // By the time the click fires the checkbox has already toggled. Its new state is applied
        // to every goods and to the cart flag, then the parent syncs and redraws the total.
        checkBoxCust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAll_None(checkBoxCust.isChecked());
                cart.isChecked=checkBoxCust.isChecked();
                custAdapter.checkBoxCustClick();
                custAdapter.showTotalPrice();
            }
        });
    }
}
