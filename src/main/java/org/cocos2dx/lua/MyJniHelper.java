/*
 * Every event goes out through callLua, which appends each value in order with '|' between them
 * and passes the string to the Lua global of the given name through the cocos2d-x bridge. The call
 * runs on whatever thread invoked the event method, because nothing here posts it elsewhere.
 */
package org.cocos2dx.lua;

import android.os.Handler;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Hands the app's events to Lua: each method calls the Lua global function of its own name, with
 * its values in order in one string, separated by "|".
 */
public class MyJniHelper {

    private static Handler mHandler;

    public static void init(Handler handler) {
        mHandler = handler;
    }

    public static void clear() {
        mHandler = null;
    }

    /**
     * Example: the values false, 10001 and "x" give "false|10001|x". A double prints as Java shows
     * it, so 114.0 stays "114.0"; a null value becomes "null"; no values give an empty string. A
     * '|' inside a value is sent unchanged, so the receiver sees one field more.
     */
    private static void callLua(String function, Object... values) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                builder.append('|');
            }
            builder.append(values[i]);
        }
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(function, builder.toString());
    }

    public static void onLocationReturn(String address, double latitude, double longitude) {
        callLua("onLocationReturn", address, latitude, longitude);
    }

    public static void onNetWorkChange(int netState) {
        callLua("onNetWorkChange", netState);
    }

    public static void onPayFinished(int payResultState, String resultMemo, String payResultInfo) {
        callLua("onPayFinished", payResultState, resultMemo, payResultInfo);
    }

    public static void WXWebFinished(boolean isSucc) {
        callLua("WXWebFinished", isSucc);
    }

    public static void loginWx(String wxCode) {
        callLua("loginWx", wxCode);
    }

    public static void onCancelWxLogin(boolean isSucc) {
        callLua("onCancelWxLogin", isSucc);
    }

    public static void onshareToWeiXinFinished(boolean isSucc) {
        callLua("onshareToWeiXinFinished", isSucc);
    }

    public static void onshareToDingDingFinished(boolean isSucc) {
        callLua("onshareToDingDingFinished", isSucc);
    }

    public static void onshareToXianLiaoFinished(boolean isSucc) {
        callLua("onshareToXianLiaoFinished", isSucc);
    }

    public static void onXGCallBack(boolean isSucc, int code, String msg) {
        callLua("onXGCallBack", isSucc, code, msg);
    }
}
