/*
 * Stand-in for the Xianliao SDK's room invitation (the Xianliao app is not here).
 */
package org.xianliao.im.sdk.modelmsg;

import org.xianliao.im.sdk.modelbase.BaseResp;

public class InvitationResp extends BaseResp {

    public static final int TYPE = 10003;

    public String roomId;
    public String roomToken;
    public String openId;

    @Override
    public int getType() {
        return TYPE;
    }
}
