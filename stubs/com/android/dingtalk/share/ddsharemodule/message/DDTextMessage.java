/*
 * Stand-in for the DingTalk share SDK's text (the DingTalk app is not here).
 */
package com.android.dingtalk.share.ddsharemodule.message;

import android.content.Intent;

public class DDTextMessage implements DDMediaMessage.IMediaObject {

    public String mText;

    @Override
    public void toIntent(Intent intent) {
        intent.putExtra("text", mText);
    }
}
