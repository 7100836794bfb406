/*
 * Stand-in for the Xianliao SDK's login response (the Xianliao app is not here).
 */
package org.xianliao.im.sdk.modelmsg;

import org.xianliao.im.sdk.modelbase.BaseResp;

public class SendAuth {

    public static class Resp extends BaseResp {

        public static final int TYPE = 10002;

        public String code;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
