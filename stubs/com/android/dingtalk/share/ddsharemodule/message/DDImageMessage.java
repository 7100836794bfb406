/*
 * Stand-in for the DingTalk share SDK's image (the DingTalk app is not here): a local file's path.
 */
package com.android.dingtalk.share.ddsharemodule.message;

import android.content.Intent;

public class DDImageMessage implements DDMediaMessage.IMediaObject {

    public String mImagePath;

    @Override
    public void toIntent(Intent intent) {
        intent.putExtra("image_path", mImagePath);
    }
}
