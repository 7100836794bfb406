/*
 * Stand-in for the DingTalk share SDK's response (the DingTalk app is not here).
 */
package com.android.dingtalk.share.ddsharemodule.message;

public class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int mErrCode;
    public String mErrStr;
}
