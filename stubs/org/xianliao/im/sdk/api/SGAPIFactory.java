/*
 * Stand-in for the Xianliao SDK (the Xianliao app is a host that is not here). The app counts as
 * installed when the PackageManager knows its package. sendReq hands the request to that package as
 * an Intent of the action SEND_ACTION, its fields as extras, and returns false when it is not
 * installed. handleIntent reads a response back out of an Intent's extras: "type" (share 10001,
 * login 10002, invitation 10003), "err_code", and "code", "room_id", "room_token", "open_id".
 */
package org.xianliao.im.sdk.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.xianliao.im.sdk.modelbase.BaseReq;
import org.xianliao.im.sdk.modelbase.BaseResp;
import org.xianliao.im.sdk.modelmsg.InvitationResp;
import org.xianliao.im.sdk.modelmsg.SendAuth;
import org.xianliao.im.sdk.modelmsg.SendMessageToSG;

public class SGAPIFactory {

    public static final String SG_PACKAGE = "org.xianliao";
    public static final String SEND_ACTION = "org.xianliao.im.sdk.SEND";

    public static ISGAPI createSGAPI(final Context context, final String appId) {
        return new ISGAPI() {
            @Override
            public boolean isSGAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(SG_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!isSGAppInstalled()) {
                    return false;
                }
                Intent intent = new Intent(SEND_ACTION).setPackage(SG_PACKAGE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("app_id", appId);
                req.toIntent(intent);
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean handleIntent(Intent intent, ISGAPIEventHandler handler) {
                if (intent == null) {
                    return false;
                }
                BaseResp resp;
                switch (intent.getIntExtra("type", 0)) {
                    case SendMessageToSG.Resp.TYPE:
                        resp = new SendMessageToSG.Resp();
                        break;
                    case SendAuth.Resp.TYPE:
                        SendAuth.Resp auth = new SendAuth.Resp();
                        auth.code = intent.getStringExtra("code");
                        resp = auth;
                        break;
                    case InvitationResp.TYPE:
                        InvitationResp invitation = new InvitationResp();
                        invitation.roomId = intent.getStringExtra("room_id");
                        invitation.roomToken = intent.getStringExtra("room_token");
                        invitation.openId = intent.getStringExtra("open_id");
                        resp = invitation;
                        break;
                    default:
                        return false;
                }
                resp.errCode = intent.getIntExtra("err_code", 0);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
