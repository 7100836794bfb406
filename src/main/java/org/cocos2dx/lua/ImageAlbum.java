/*
 * Picking an image takes two static calls. OpenAlbum saves the Lua callback id and starts the
 * system picker through the activity held by the singleton, and the host activity's results have
 * to be passed on to onActivityResult here, which ignores other request codes. The picked content
 * is streamed into a new cache file named by the current time, and the saved callback then gets
 * that file's path, or an empty string when the pick was cancelled or the copy failed.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the player pick an image from the system picker; the picked image is copied into the app's
 * cache and its path handed to Lua.
 */
public class ImageAlbum {

    private static final int REQUEST_PICK_IMAGE = 0x1A1B;

    private static ImageAlbum instance;
    private static int luaFunction;

    /**
     * Must be set before OpenAlbum runs or a result arrives; both read it without a null check.
     */
    public Activity appActivityContent;

    public static ImageAlbum GetInstance() {
        if (instance == null) {
            instance = new ImageAlbum();
        }
        return instance;
    }

    public static void OpenAlbum(int luaFunctionId) {
        luaFunction = luaFunctionId;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        GetInstance().appActivityContent.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE) {
            return;
        }
        String path = "";
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Activity activity = GetInstance().appActivityContent;
            File file = new File(activity.getCacheDir(), "album_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int len; (len = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, len);
                }
                path = file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LuaJavaFunctions.CallLuaFunction(luaFunction, path);
    }
}
