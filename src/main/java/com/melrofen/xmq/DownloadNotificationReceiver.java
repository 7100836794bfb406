/*
 * Acts on one action only: an intent whose action is "DownloadContinue" calls UpdateService's
 * static DownloadContinue, and any other or null action is ignored, because equals is called on
 * the constant.
 */
package com.melrofen.xmq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.lua.UpdateService;

/**
 * Restarts the self-update's download when its notification is tapped.
 */
public class DownloadNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("DownloadContinue".equals(intent.getAction())) {
            UpdateService.DownloadContinue();
        }
    }
}
