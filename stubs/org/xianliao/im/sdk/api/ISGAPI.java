/*
 * Stand-in for the Xianliao SDK's API (the Xianliao app is a host that is not here).
 */
package org.xianliao.im.sdk.api;

import android.content.Intent;

import org.xianliao.im.sdk.modelbase.BaseReq;

public interface ISGAPI {

    boolean isSGAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, ISGAPIEventHandler handler);
}
