/*
 * Stand-in for the XG push SDK (the push server is not here). registerPush answers through the
 * callback: a failure for an empty account, otherwise a device token made from the app's package and
 * the account. The account is kept until unregisterPush, and its tags under "tags:" and the
 * account's name, in the app's SharedPreferences "XGPush".
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {

    private static final String ACCOUNT = "account";
    private static final int ERROR_EMPTY_ACCOUNT = 10001;

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        if (account == null || account.isEmpty()) {
            callback.onFail("", ERROR_EMPTY_ACCOUNT, "account is empty");
            return;
        }
        prefs(context).edit().putString(ACCOUNT, account).apply();
        // The same package and account always give the same token here, unlike XG, whose token
        // comes from the push server.
        String token = UUID.nameUUIDFromBytes((context.getPackageName() + "/" + account).getBytes()).toString();
        if (XGPushConfig.debug) {
            Log.d("XGPush", "registered " + account + ": " + token);
        }
        callback.onSuccess(token, 0);
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().remove(ACCOUNT).apply();
    }

    public static void setTag(Context context, String tag) {
        changeTags(context, tag, true);
    }

    public static void deleteTag(Context context, String tag) {
        changeTags(context, tag, false);
    }

    private static void changeTags(Context context, String tag, boolean add) {
        SharedPreferences prefs = prefs(context);
        String account = prefs.getString(ACCOUNT, null);
        if (account == null) {
            return;
        }
        Set<String> tags = new HashSet<>(prefs.getStringSet("tags:" + account, new HashSet<String>()));
        if (add) {
            tags.add(tag);
        } else {
            tags.remove(tag);
        }
        prefs.edit().putStringSet("tags:" + account, tags).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("XGPush", Context.MODE_PRIVATE);
    }
}
