/*
 * Stand-in for the DingTalk share SDK (the DingTalk app is a host that is not here). The app counts
 * as installed, and as supporting the API, when the PackageManager knows its package. sendReq and
 * sendReqToDing hand the request to that package as an Intent of the action SEND_ACTION, its
 * fields as extras ("to_ding" tells the two apart), and return false when it is not installed.
 * handleIntent reads a response back out of an Intent's extras "err_code" and "err_str".
 */
package com.android.dingtalk.share.ddsharemodule;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

public class DDShareApiFactory {

    public static final String DD_PACKAGE = "com.alibaba.android.rimet";
    public static final String SEND_ACTION = "com.android.dingtalk.share.SEND";

    public static IDDShareApi createDDShareApi(final Context context, final String appId, boolean checkSignature) {
        return new IDDShareApi() {
            @Override
            public boolean isDDAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(DD_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isDDSupportAPI() {
                return isDDAppInstalled();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return send(req, false);
            }

            @Override
            public boolean sendReqToDing(BaseReq req) {
                return send(req, true);
            }

            private boolean send(BaseReq req, boolean toDing) {
                if (!isDDAppInstalled()) {
                    return false;
                }
                Intent intent = new Intent(SEND_ACTION).setPackage(DD_PACKAGE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("app_id", appId).putExtra("to_ding", toDing);
                req.toIntent(intent);
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("err_code")) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.mErrCode = intent.getIntExtra("err_code", BaseResp.ErrCode.ERR_OK);
                resp.mErrStr = intent.getStringExtra("err_str");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
