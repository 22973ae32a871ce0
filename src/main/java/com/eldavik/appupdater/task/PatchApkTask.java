/*
 * Runs an incremental app update off the main thread. It shows a progress dialog, finds the
 * installed APK of package com.syvivex.kuaixiao, and applies a patch file to it with a native call
 * to produce a new APK. It then compares the new APK's signature with the installed one.
 * doInBackground reduces each outcome to one of four integer codes. onPostExecute, back on the UI
 * thread, dismisses the dialog, shows a toast, and either installs the new APK or opens the
 * full-package download URL from ApkInfo in a browser.
 */
package com.eldavik.appupdater.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.eldavik.appupdater.model.ApkInfo;
import com.eldavik.appupdater.util.ApkUtil;
import com.eldavik.appupdater.util.PatchUtils;
import com.eldavik.appupdater.util.SignUtils;

class PatchApkTask extends AsyncTask<String, Void, Integer> {

    /**
     * Result codes passed from doInBackground to onPostExecute: only 1 leads to installation, and
     * each negative code falls back to the browser download.
     */
    private static final int WHAT_SUCCESS = 1;
    private static final int WHAT_FAIL_SING = -1;
    private static final int WHAT_FAIL_ERROR = -2;
    private static final int WHAT_FAIL_GET_SOURCE = -3;

    private Context mContext = null;

    private ProgressDialog mProgressDialog;
    /**
     * Output path for the patched APK, written by the native patch and then read for the signature
     * check and the install.
     */
    private String new_apk_path;
    private String patch_path;
    private ApkInfo apkInfo;


    public PatchApkTask(ProgressDialog progressDialog, String new_apk_path, String patch_path, Context context, ApkInfo apkInfo) {
        this.mProgressDialog = progressDialog;
        this.new_apk_path = new_apk_path;
        this.patch_path = patch_path;
        this.mContext = context;
        this.apkInfo = apkInfo;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog must be non-null here, since it is shown unconditionally; onPostExecute
        // dismisses it.
        mProgressDialog.show();
    }

    @Override
    protected Integer doInBackground(String... params) {
        // The varargs params are ignored; every input comes from the constructor fields.
        try {
            String oldApkSource = ApkUtil.getSourceApkPath(mContext, "com.syvivex.kuaixiao");
            //首先查找是否存在当前应用的原始安装包
            if (!TextUtils.isEmpty(oldApkSource)) {
                //执行合成，将差分包合成一个新的apk
                int patchToApk = PatchUtils.patch(oldApkSource, new_apk_path, patch_path);
                // Any nonzero result from the native patch skips the signature check and maps to
                // the generic error code.
                if (patchToApk == 0) {
                    //开始验证所合成的apk的签名是否正确
                    String signNewApk = SignUtils.getUninstallApkSignature(mContext, new_apk_path);
                    String signOldApk = SignUtils.getInstalledApkSignature(mContext, "com.syvivex.kuaixiao");
                    // An empty signature on either side counts as a mismatch, so a patched file
                    // whose signature cannot be read is never installed.
                    if (!TextUtils.isEmpty(signNewApk) && !TextUtils.isEmpty(signOldApk)) {
                        if (signNewApk.equals(signOldApk)) {
                            return WHAT_SUCCESS;
                        } else {
                            return WHAT_FAIL_SING;
                        }
                    } else {
                        return WHAT_FAIL_SING;
                    }
                } else {
                    return WHAT_FAIL_ERROR;
                }
            } else {
                return WHAT_FAIL_GET_SOURCE;
            }
        } catch (Exception e) {
            // Any exception from the lookup, the patch or the signature reads is mapped to the
            // generic error, so onPostExecute always receives one of the four codes.
            e.printStackTrace();

            return WHAT_FAIL_ERROR;
        }
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);

        // The dialog may already have been dismissed elsewhere, so it is dismissed only while
        // still showing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        switch (integer) {
            case WHAT_SUCCESS:
                showShortToast("新apk已合成成功");
                //进行新apk的安装
                ApkUtil.installApk(mContext, new_apk_path);
                break;
            case WHAT_FAIL_SING:
                String info = "新apk已合成失败，签名不一致";
                showShortToast(info);
                downApkFromBrowser();
                break;
            case WHAT_FAIL_ERROR:
                String info1 = "新apk已合成失败";
                showShortToast(info1);
                downApkFromBrowser();
                break;
            case WHAT_FAIL_GET_SOURCE:
                String info2 = "无法获取packageName为com.jscy.kuaixiao的源apk文件，只能整包更新了！";
                showShortToast(info2);
                downApkFromBrowser();
                break;

        }
    }

    /**
     * 直接从浏览器进行下载
     */
    private void downApkFromBrowser() {
        // If the ApkInfo has no download URL, the failure paths end after the toast with no
        // fallback.
        String webPackageUrl = apkInfo.getDownloadUrl();
        if (!TextUtils.isEmpty(webPackageUrl)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(webPackageUrl));
            // mContext need not be an Activity, and starting an activity from a non-Activity
            // context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    private void showShortToast(String info) {
        Toast.makeText(mContext, info, Toast.LENGTH_LONG).show();

    }
}
