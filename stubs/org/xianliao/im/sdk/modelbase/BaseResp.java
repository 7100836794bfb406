/*
 * Stand-in for the Xianliao SDK's response (the Xianliao app is not here).
 */
package org.xianliao.im.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    public abstract int getType();
}
