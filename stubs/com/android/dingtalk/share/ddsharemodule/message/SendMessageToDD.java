/*
 * Stand-in for the DingTalk share SDK's share request (the DingTalk app is not here).
 */
package com.android.dingtalk.share.ddsharemodule.message;

import android.content.Intent;

public class SendMessageToDD {

    public static class Req extends BaseReq {

        public DDMediaMessage mMediaMessage;

        @Override
        public void toIntent(Intent intent) {
            mMediaMessage.toIntent(intent);
        }
    }
}
