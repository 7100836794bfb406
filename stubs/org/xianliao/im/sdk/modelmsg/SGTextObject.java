/*
 * Stand-in for the Xianliao SDK's text (the Xianliao app is not here).
 */
package org.xianliao.im.sdk.modelmsg;

import android.content.Intent;

public class SGTextObject implements SGMediaMessage.IMediaObject {

    public String text;

    @Override
    public void toIntent(Intent intent) {
        intent.putExtra("text", text);
    }
}
