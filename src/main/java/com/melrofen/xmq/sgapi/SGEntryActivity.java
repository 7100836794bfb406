/*
 * Receives the result of a share, login or invitation from the SG SDK and passes it to the game
 * side through static methods on AppActivity. onCreate builds the api client and gives it the
 * launching intent, while onNewIntent does the same for intents sent to an instance that is
 * already running. Either way the SDK calls back into onResp, which picks a branch by response
 * type and then closes the activity.
 */
package com.melrofen.xmq.sgapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import org.cocos2dx.lua.AppActivity;
import org.xianliao.im.sdk.api.ISGAPI;
import org.xianliao.im.sdk.api.ISGAPIEventHandler;
import org.xianliao.im.sdk.api.SGAPIFactory;
import org.xianliao.im.sdk.modelbase.BaseReq;
import org.xianliao.im.sdk.modelbase.BaseResp;
import org.xianliao.im.sdk.modelmsg.InvitationResp;
import org.xianliao.im.sdk.modelmsg.SendAuth;

public class SGEntryActivity extends Activity implements ISGAPIEventHandler {

    /**
     * These codes are matched against resp.getType() in onResp; a type matching none of them falls
     * to the default case, and the activity only closes.
     */
    private static final int RETURN_MSG_TYPE_SHARE = 10001;
    private static final int RETURN_MSG_TYPE_LOGIN = 10002;
    private static final int RETURN_MSG_TYPE_INVITATION = 10003;

    /**
     * Set in onCreate, and onNewIntent depends on it already being there.
     */
    ISGAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = SGAPIFactory.createSGAPI(this, "YOUR_SG_APP_ID");

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() pointing at the newest intent rather than the one that first started
        // the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.getType()) {
            case RETURN_MSG_TYPE_SHARE: {
                // Only errCode 0 reports success to the game side; -2 and -4 show a toast, and any
                // other code does nothing visible.
                if (resp.errCode == 0) {
                    AppActivity.onshareToXianLiaoFinished(true);
                    finish();
                } else if (resp.errCode == -2) {
                    //用户取消
                    Toast toast = Toast.makeText(this, "分享取消！" + resp.errCode, Toast.LENGTH_SHORT);
                    toast.show();
                } else if (resp.errCode == -4) {
                    //用户授权被拒绝
                    Toast toast = Toast.makeText(this, "分享失败！" + resp.errCode, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
            break;
            case RETURN_MSG_TYPE_LOGIN:
                // The cast depends on a login-type response being a SendAuth.Resp; any other class
                // would throw ClassCastException here.
                SendAuth.Resp sendResp = (SendAuth.Resp) resp;

                if (resp.errCode == 0) {
                    Toast toast = Toast.makeText(this, "授权登录成功！" + resp.errCode + "\ncode: " + sendResp.code, Toast.LENGTH_SHORT);
                    toast.show();

                    Log.v("", "this is WXLogin callBack .... ");
                    String strCode = sendResp.code;
                    // The auth code from the response is handed to the game's login flow.
                    AppActivity.loginWx(strCode);

                    finish();
                } else if (resp.errCode == -2) {
                    //用户取消
                    Toast toast = Toast.makeText(this, "授权登录取消！" + resp.errCode, Toast.LENGTH_SHORT);
                    toast.show();
                } else if (resp.errCode == -4) {
                    //用户授权被拒绝
                    Toast toast = Toast.makeText(this, "授权登录失败！" + resp.errCode, Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;
            case RETURN_MSG_TYPE_INVITATION:
                InvitationResp ivtResp = (InvitationResp) resp;
                Toast.makeText(this, "邀请进入: roomId: " + ivtResp.roomId + " roomToken: " + ivtResp.roomToken, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(this, AppActivity.class);
                // CLEAR_TOP brings an existing AppActivity forward and removes activities above it
                // rather than stacking a second copy; NEW_TASK lets it start in a task if none
                // holds it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The invitation's room data travels as extras under these three keys.
                intent.putExtra("roomId", ivtResp.roomId);
                intent.putExtra("roomToken", ivtResp.roomToken);
                intent.putExtra("openId", ivtResp.openId);
                startActivity(intent);
                break;
            default:
                break;
        }
        // Reached after every branch, so the activity closes even after a cancel or failure toast
        // or an unknown response type.
        finish();
    }
}
