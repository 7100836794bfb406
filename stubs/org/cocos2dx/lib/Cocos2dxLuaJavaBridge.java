/*
 * Stand-in for the Cocos2d-x engine's Lua-Java bridge (no Lua runs here): each call is logged with
 * android.util.Log under the tag "Cocos2dxLuaJavaBridge", so a run shows what reached Lua.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    private static final String TAG = "Cocos2dxLuaJavaBridge";

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "function " + luaFunctionId + ": " + value);
        // Always 0 here, unlike the engine, which returns Lua's result.
        return 0;
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i(TAG, luaFunctionName + ": " + value);
        return 0;
    }
}
