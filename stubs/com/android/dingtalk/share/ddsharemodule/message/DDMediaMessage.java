/*
 * Stand-in for the DingTalk share SDK's message (the DingTalk app is not here): a title, a text, a
 * PNG thumbnail and one media object, written as Intent extras.
 */
package com.android.dingtalk.share.ddsharemodule.message;

import android.content.Intent;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class DDMediaMessage {

    public interface IMediaObject {
        void toIntent(Intent intent);
    }

    public IMediaObject mMediaObject;
    public String mTitle;
    public String mContent;
    public byte[] mThumbData;

    public void setThumbImage(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        mThumbData = out.toByteArray();
    }

    void toIntent(Intent intent) {
        intent.putExtra("title", mTitle).putExtra("content", mContent).putExtra("thumb", mThumbData);
        mMediaObject.toIntent(intent);
    }
}
