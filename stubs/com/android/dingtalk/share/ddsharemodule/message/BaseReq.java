/*
 * Stand-in for the DingTalk share SDK's request (the DingTalk app is not here): it writes its fields
 * into the Intent that goes to the app.
 */
package com.android.dingtalk.share.ddsharemodule.message;

import android.content.Intent;

public abstract class BaseReq {

    public abstract void toIntent(Intent intent);
}
