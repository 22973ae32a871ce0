/*
 * Lets the user type or speak a goods search term, keeps a recent-search history in preferences,
 * and hands the term on. Text from the toolbar's search view goes through searchGoods, which saves
 * the term and then either returns it to the calling screen or opens the goods list. Voice input
 * uses the speech recognizer, with or without its dialog depending on a preference. Partial
 * results are joined in a LinkedHashMap and shown in the search view, and the final result starts
 * the same search when it is not empty. History is stored under one preference key as
 * comma-separated "name:type" entries, newest first, capped at ten.
 */
package com.syvivex.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.util.DensityUtil;
import com.syvivex.shop.utils.JsonParserIatUtil;
import com.syvivex.shop.utils.ToastUtils;
import com.syvivex.shop.weiget.CnToolbar;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopSearchHistoryActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private CnToolbar mToolbar;

    @ViewInject(R.id.iv_delete)
    private ImageView iv_delete;

    @ViewInject(R.id.iv_voice)
    private ImageView iv_voice;

    private LayoutInflater mInflater;
    private String[] mVals = null;

    @Override
    public int setLayout() {
        return R.layout.activity_shop_search_history;
    }

    @Override
    public void initToolBar() {
        // The toolbar's message button is reused as the search trigger, and the search view is
        // laid out between the back button and it.
        mToolbar.showSearchView();
        mToolbar.getLeftButton().setVisibility(View.VISIBLE);
        mToolbar.getSearchView().setBackgroundColor(getResources().getColor(R.color.bg_color));
        Button messageButton = mToolbar.getMessageButton();
        messageButton.setVisibility(View.VISIBLE);
        messageButton.setText("搜索");
        messageButton.setTextColor(Color.BLACK);
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchGoods();
            }
        });

        // The existing layout params are edited in place, with a 5 dp right margin and rules
        // anchoring the search view between the two buttons.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mToolbar.getSearchView().getLayoutParams();
        layoutParams.rightMargin = DensityUtil.dip2px(mContext,5);
        layoutParams.addRule(RelativeLayout.LEFT_OF, messageButton.getId());
        layoutParams.addRule(RelativeLayout.RIGHT_OF, mToolbar.getLeftButton().getId());
        mToolbar.getSearchView().setLayoutParams(layoutParams);
        mToolbar.getSearchView().setGravity(Gravity.LEFT);
        mToolbar.getSearchView().setCompoundDrawablePadding(DensityUtil.dip2px(mContext, 5));
    }

    private boolean isFromGoodsTypeList;
    private boolean isFromShopList;

    @Override
    public void initData() {
        // These extras decide whether a term is returned with setResult or opens a new list
        // screen; both default to false.
        isFromGoodsTypeList = getIntent().getBooleanExtra("isFromGoodsTypeList", false);
        isFromShopList = getIntent().getBooleanExtra("isFromShopList", false);
        // The stored history is checked for its format before it is read into mVals.
        initSearchDB();
        mVals = getSearchNames();
        initVoice();
    }

    private void initVoice() {
        // The recognizer and the dialog share mInitListener, so a failed start of either shows its
        // error code.
        mIat = SpeechRecognizer.createRecognizer(mContext, mInitListener);
        mIatDialog = new RecognizerDialog(mContext, mInitListener);
    }

    public void searchGoods() {
        String search = mToolbar.getSearchView().getText().toString().trim();
        // The term is saved before navigating; saveSearchName ignores empty terms, but an empty
        // term is still opened.
        saveSearchName(search);
        openSearchResult(search);
    }

    private void openSearchResult(String search) {
        // The search type is fixed to goods here, so the goods branch below decides the result.
        String currentSearchType = "商品";
        if ("商品".equals(currentSearchType)) {
            // When opened from the goods type list, the term goes back under "goods_name" and this
            // screen closes.
            if (isFromGoodsTypeList) {
                Intent intent = new Intent();
                intent.putExtra("goods_name", search);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // Otherwise the goods list opens with the term and this screen finishes, so going
                // back skips the history screen.
                Intent intent = new Intent(mContext, ShopGoodsListActivity.class);
                intent.putExtra("goods_name", search);
                startActivity(intent);
                finish();
            }
        } else {
            if (isFromShopList) {
                Intent intent = new Intent();
                intent.putExtra("shop_name", search);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Intent intent = new Intent(mContext, ShopStoreListActivity.class);
                intent.putExtra("shop_name", search);
                startActivity(intent);
                finish();
            }
        }
    }

    @OnClick({R.id.iv_delete})
    public void iv_deleteClick(View view) {
        // Clearing the stored string empties the history, and mVals is emptied to match.
        sharePreferenceUtil.saveSharedPreferences("search_goods_name_key", "");
        mVals = new String[0];
    }

    @OnClick({R.id.iv_voice})
    public void iv_voiceClick(View view) {
        FlowerCollector.onEvent(mContext, "iat_recognize");
        // 移动数据分析，收集开始听写事件
        mToolbar.getSearchView().setText(null);// 清空显示内容
        // Earlier fragments are dropped so the new dictation does not append to the last one.
        mIatResults.clear();
        // 设置参数
        setParam();
        // The dialog is shown unless the preference is set to false; without it, startListening
        // returns a status code, and a value other than SUCCESS is shown as an error.
        boolean isShowDialog = sharePreferenceUtil.loadBooleanSharedPreference(getString(R.string.pref_key_iat_show), true);
        if (isShowDialog) {
            // 显示听写对话框
            mIatDialog.setListener(mRecognizerDialogListener);
            mIatDialog.show();
            ToastUtils.show(mContext, getString(R.string.text_begin));
        } else {
            // 不显示听写对话框
            ret = mIat.startListening(mRecognizerListener);
            if (ret != ErrorCode.SUCCESS) {
                ToastUtils.show(mContext, "听写失败,错误码：" + ret);
            } else {
                ToastUtils.show(mContext, getString(R.string.text_begin));
            }
        }
    }

    /**
     * 用HashMap存储听写结果
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();

    /**
     * 听写监听器
     */
    int ret = 0;
    /**
     * Receives results when dictating without the dialog; on the last one it searches whatever
     * text has built up in the search view.
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            ToastUtils.show(mContext, "开始说话");
        }

        @Override
        public void onError(SpeechError error) {
            ToastUtils.show(mContext, error.getPlainDescription(true));

        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            ToastUtils.show(mContext, "结束说话");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Every fragment, partial or final, is merged into the displayed text before the final
            // check.
            printResult(results);
            if (isLast) {
                // 最后的结果
                String search = mToolbar.getSearchView().getText().toString().trim();
                if (!TextUtils.isEmpty(search)) {
                    searchGoods();
                }
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    private String mEngineType = "cloud";
    /**
     * Reports a failed start of the recognizer engine as a toast with its error code.
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            if (code != ErrorCode.SUCCESS) {
                ToastUtils.show(mContext, "初始化失败，错误码：" + code);
            }
        }
    };

    /**
     * 听写UI监听器
     */
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            printResult(results);
            if (isLast) {
                // 最后的结果
                String search = mToolbar.getSearchView().getText().toString().trim();
                if (!TextUtils.isEmpty(search)) {
                    searchGoods();
                }
            }
        }

        /**
         * 识别回调错误.
         */
        @Override
        public void onError(SpeechError error) {
            ToastUtils.show(mContext, error.getPlainDescription(true));
        }

    };

    private SpeechRecognizer mIat;
    private RecognizerDialog mIatDialog;

    /**
     * 显示听写结果
     *
     * @param results
     */
    private void printResult(RecognizerResult results) {
        // JsonParserIatUtil pulls the recognized text out of the result JSON; the same JSON is
        // parsed again below only for its sn field.
        String text = JsonParserIatUtil.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            // sn stays null if the JSON cannot be parsed, and optString gives an empty string when
            // the field is absent; LinkedHashMap accepts both as keys.
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A fragment with an sn already seen replaces that text but keeps its place, since
        // LinkedHashMap order does not change on re-insertion.
        mIatResults.put(sn, text);

        // Joins all fragments in the order their sn was first seen, so with fragments keyed 1 and
        // 2 the view shows text1 then text2.
        StringBuffer resultBuffer = new StringBuffer();
        Iterator<String> iterator = mIatResults.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            resultBuffer.append(mIatResults.get(key));
        }
        mToolbar.getSearchView().setText(resultBuffer.toString());
        mToolbar.getSearchView().setSelection(mToolbar.getSearchView().length());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mIat is created in initData; the check keeps destroy from failing if that never ran.
        if (null != mIat) {
            // 退出时释放连接
            mIat.cancel();
            mIat.destroy();
        }
    }

    /**
     * Parameters are cleared first and then set again on each dictation, so changed preferences
     * take effect the next time.
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");

        // The language preference defaults to "mandarin", which is sent as the accent under
        // Chinese.
        String lag = sharePreferenceUtil.loadStringSharedPreference("iat_language_preference", "mandarin");
        // Only "en_us" switches to English with no accent; any other value is treated as an accent
        // under zh_cn.
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
            mIat.setParameter(SpeechConstant.ACCENT, null);
        } else {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            // 设置语言区域
            mIat.setParameter(SpeechConstant.ACCENT, lag);
        }

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS, sharePreferenceUtil.loadStringSharedPreference("iat_vadbos_preference", "4000"));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS, sharePreferenceUtil.loadStringSharedPreference("iat_vadeos_preference", "1000"));

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, sharePreferenceUtil.loadStringSharedPreference("iat_punc_preference", "0"));
    }

    /**
     * Stores the term as "term:type" at the front of the list, so the newest entry comes first.
     */
    private void saveSearchName(String search) {
        if (!TextUtils.isEmpty(search)) {
            String currentSearchType = "商品";
            String names = sharePreferenceUtil.loadStringSharedPreference("search_goods_name_key", "");
            String result = names;
            if (!TextUtils.isEmpty(names)) {
                String[] split = names.split(",");
                boolean isExitst = false;
                // Only the name before ":" is compared, so a term already saved is left where it
                // is rather than moved to the front.
                for (String s : split) {
                    String[] split1 = s.split(":");
                    String goods_name = split1[0];
                    if (goods_name.equals(search)) {
                        isExitst = true;
                        break;
                    }
                }
                if (!isExitst) {
                    result = search + ":" + currentSearchType + "," + names;
                }
            } else {
                // The first entry has no comma, which the split below treats as a list of one.
                result = search + ":" + currentSearchType;
            }
            // Keep at most 10 entries by dropping the oldest one
            String[] split = result.split(",");
            // At most one entry is added per call, so cutting at the last comma is enough: with 11
            // entries the eleventh, the oldest, is dropped and 10 remain.
            if (split.length > 10) {
                result = result.substring(0, result.lastIndexOf(","));
            }
            sharePreferenceUtil.saveSharedPreferences("search_goods_name_key", result);
        }
    }

    private String[] getSearchNames() {
        // Returns only the names, newest first, with the ":type" part removed; an empty store
        // gives an empty array.
        String names = sharePreferenceUtil.loadStringSharedPreference("search_goods_name_key", "");
        String[] val;
        if (!TextUtils.isEmpty(names)) {
            String[] split = names.split(",");
            val = new String[split.length];
            for (int i = 0; i < split.length; i++) {
                val[i] = split[i].split(":")[0];
            }
        } else {
            val = new String[0];
        }
        return val;
    }

    // Clears history stored in an old format without the ":type" suffix
    private void initSearchDB() {
        String names = sharePreferenceUtil.loadStringSharedPreference("search_goods_name_key", "");
        // A non-empty string with no ":" has no type on any entry, so the whole history is cleared
        // rather than read with the wrong layout.
        if (!TextUtils.isEmpty(names) && names.indexOf(":") < 0) {
            sharePreferenceUtil.saveSharedPreferences("search_goods_name_key", "");
        }
    }


}
