/*
 * Delegates to android.util.Base64; NO_WRAP is the only flag, so '=' padding stays in the output.
 */
package org.cocos2dx.lua;

public class Base64 {

    /**
     * The bytes as standard Base64 text on one line.
     */
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
