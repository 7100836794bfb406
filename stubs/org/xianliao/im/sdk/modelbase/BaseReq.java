/*
 * Stand-in for the Xianliao SDK's request (the Xianliao app is not here): it writes its fields into
 * the Intent that goes to the app.
 */
package org.xianliao.im.sdk.modelbase;

import android.content.Intent;

public abstract class BaseReq {

    public String transaction;

    public abstract void toIntent(Intent intent);
}
