/*
 * Stand-in for the Xianliao SDK's image (the Xianliao app is not here): the bitmap as PNG bytes.
 */
package org.xianliao.im.sdk.modelmsg;

import android.content.Intent;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class SGImageObject implements SGMediaMessage.IMediaObject {

    private final byte[] imageData;

    public SGImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        imageData = out.toByteArray();
    }

    @Override
    public void toIntent(Intent intent) {
        intent.putExtra("image", imageData);
    }
}
