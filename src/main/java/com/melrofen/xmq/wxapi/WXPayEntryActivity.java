/*
 * The WeChat API object decodes each incoming intent, whether it comes through onCreate or through
 * onNewIntent on a running instance, and calls onReq or onResp here. Any request just closes the
 * activity; a response closes it too, but reaches AppActivity.payWXFinished only when its type is
 * the pay command.
 */
package com.melrofen.xmq.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.lua.AppActivity;

/**
 * Receives WeChat pay results, hands them to the game and closes itself.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The type check guards the cast: only then is the response treated as a PayResp,
            // whose prepayId goes along with the error code and text.
            AppActivity.payWXFinished(resp.errCode, resp.errStr, ((PayResp) resp).prepayId);
        }
        finish();
    }
}
