/*
 * Receives callbacks from the IWXAPI SDK after a login, share or mini-program launch and reports
 * the outcome to static methods on AppActivity. onCreate and onNewIntent both give the incoming
 * intent to the api client, which then calls onReq or onResp. onResp sorts responses first by
 * errCode and then, on success, by command type, while onReq does nothing except close the
 * activity.
 */
package com.melrofen.xmq.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.lua.AppActivity;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate before any intent is handled, and onNewIntent reuses it.
     */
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
        // A denied response and a cancelled one both call onCancelWxLogin(false), so the game side
        // cannot tell them apart.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.v("WeiChatLogin", "login----ERR_AUTH_DENIED-");
                AppActivity.onCancelWxLogin(false);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.v("WeiChatLogin", "login----ERR_USER_CANCEL-");
                AppActivity.onCancelWxLogin(false);
                break;
            case BaseResp.ErrCode.ERR_OK:
                // A login's auth code goes to the game side.
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    Log.v("", "this is WXLogin callBack .... ");
                    String strCode = ((SendAuth.Resp) resp).code;
                    AppActivity.loginWx(strCode);
                }
                //微信分享回调
                else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    Log.v("", "this is share callBack .... ");
                    AppActivity.onshareToWeiXinFinished(true);
                } else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                    Log.v("", "this is WX Applets CallBack...");

                    WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
                    String extraData = launchMiniProResp.extMsg;

                }
                finish();
                break;
            // Any other errCode, such as a failed send, is only logged and never reaches
            // AppActivity.
            default:
                Log.v("WeiChatLogin", "login--unknown---");
                break;
        }
        // Runs for every errCode, so the activity always closes after a response.
        finish();
    }
}
