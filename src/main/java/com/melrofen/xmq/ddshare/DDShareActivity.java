/*
 * The DingTalk API object, created in every onCreate, decodes the launching intent and calls back
 * onReq or onResp on this activity; onNewIntent does the same for an intent delivered to an
 * instance that already exists. Only responses count: onResp reports success to AppActivity only
 * when the error code is ERR_OK and then finishes, while requests do nothing.
 */
package com.melrofen.xmq.ddshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

import org.cocos2dx.lua.AppActivity;

/**
 * Receives DingTalk share results, hands them to the game and closes itself.
 */
public class DDShareActivity extends Activity implements IDDAPIEventHandler {

    private IDDShareApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = DDShareApiFactory.createDDShareApi(this, "YOUR_DINGTALK_APP_ID", false);

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        AppActivity.onshareToDingDingFinished(resp.mErrCode == BaseResp.ErrCode.ERR_OK);
        finish();
    }
}
