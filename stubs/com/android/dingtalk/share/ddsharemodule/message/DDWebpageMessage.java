/*
 * Stand-in for the DingTalk share SDK's web page (the DingTalk app is not here).
 */
package com.android.dingtalk.share.ddsharemodule.message;

import android.content.Intent;

public class DDWebpageMessage implements DDMediaMessage.IMediaObject {

    public String mUrl;

    @Override
    public void toIntent(Intent intent) {
        intent.putExtra("url", mUrl);
    }
}
