/*
 * Stand-in for the Xianliao SDK's message (the Xianliao app is not here): one media object.
 */
package org.xianliao.im.sdk.modelmsg;

import android.content.Intent;

public class SGMediaMessage {

    public interface IMediaObject {
        void toIntent(Intent intent);
    }

    public IMediaObject mediaObject;
}
