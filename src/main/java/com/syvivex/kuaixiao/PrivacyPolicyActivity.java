/*
 * Activity that shows a privacy notice before the shop's main screen. It marks the policy title
 * between 《 and 》 in red and makes it tappable, opening the policy page in a browser. Agreeing
 * records consent in shared preferences, opens ShopMainActivity and closes this screen. Declining
 * only closes it.
 */
package com.syvivex.kuaixiao;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.shop.ShopMainActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class PrivacyPolicyActivity extends EBaseActivity {
    @ViewInject(R.id.tv_content)
    private TextView tv_content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String content = "　　欢迎使用示例商城客户端软件，示例商城APP由示例软件工作室开发、拥有、运营的电子商务应用。客户端使用完全免费，在使用过程中产生流量费，资费标准请咨询当地运营商。\n";
        content += "　　您需要注册成为示例商城会员方可使用本软件的购物功能，在您注册前您人可以浏览本软件的商品和服务内容。\n";
        content += "　　为了保障客户端的正常运行以及能够给您提供更全面的功能服务，我们可能向系统申请以下权限：" +
                "存储卡（相册），用于头像设置等；摄像头权限，用于手机拍照功能；申请手机设备信息，包括IMEI、（IMSI）、MAC等，用于数据统计，通知消息等；" +
                "申请语音权限，用于您语音搜索浏览的商品；申请访问通讯录权限，用于收货地址快速读取联系人；申请位置权限，为您推荐所在城市可售商品；以上权限都是系统公开权限。\n";
        content += "　　如果您想开启或者关闭相关权限，可在手机设置--应用程序管理--示例商城--权限管理中更改状态（各厂商机型设置路径可能不一致，您可参考厂商设置说明）\n";
        content += "　　关于个人信息的问题，详见《示例商城隐私政策》全文，请您认真阅读并充分理解。如您同意我们的政策内容，请同意并继续使用本软件。";

        tv_content.setText(content);
        // indexOf finds the first 《 and 》, so the span covers the title including both brackets
        // (end is one past 》). If either bracket were removed from the text, indexOf would return
        // -1 and setSpan would throw.
        int start = content.indexOf('《');
        int end = content.indexOf('》') + 1;

        SpannableStringBuilder style = new SpannableStringBuilder(content);
        // SPAN_EXCLUSIVE_INCLUSIVE would let text inserted at the span's end take the color, but
        // the text is not edited afterwards.
        style.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan = new ClickSpannable(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://m.shop.example/mobile_app/privacy_policy.html");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        });
        style.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置文本的可点击区域
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpan.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());// 设置TextView可点击
        tv_content.setText(style);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    public void initTopBar() {

    }

    @OnClick(R.id.btn_yes_allow)
    public void btn_yes_allowClick(View v){
        // Consent is stored before leaving. finish() removes this screen, so Back from the main
        // screen does not return here.
        saveSharedPreferences("is_allow_privacy_policy",true);
        Intent intent = new Intent(this, ShopMainActivity.class);
        startActivity(intent);
        finish();
    }
    @OnClick(R.id.btn_no_allow)
    public void btn_no_allowClick(View v){
        // Declining stores nothing and only closes this screen.
        finish();
    }

    /**
     * Adapts an OnClickListener to a ClickableSpan by forwarding span clicks to the wrapped
     * listener, which must be non-null.
     */
    private class ClickSpannable extends ClickableSpan implements OnClickListener {
        private OnClickListener onClickListener;
        public ClickSpannable(OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        @Override
        public void onClick(View widget) {
            this.onClickListener.onClick(widget);
        }
    }
}
