/*
 * Stand-in for the Xianliao SDK's share request and response (the Xianliao app is not here).
 */
package org.xianliao.im.sdk.modelmsg;

import android.content.Intent;

import org.xianliao.im.sdk.modelbase.BaseReq;
import org.xianliao.im.sdk.modelbase.BaseResp;

public class SendMessageToSG {

    public static class Req extends BaseReq {

        public SGMediaMessage mediaMessage;
        public int scene;

        @Override
        public void toIntent(Intent intent) {
            intent.putExtra("transaction", transaction).putExtra("scene", scene);
            mediaMessage.mediaObject.toIntent(intent);
        }
    }

    public static class Resp extends BaseResp {

        public static final int TYPE = 10001;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
