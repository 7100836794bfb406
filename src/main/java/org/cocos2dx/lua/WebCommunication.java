/*
 * Collects named form fields from Lua, posts them to a server as a url-encoded form, and passes
 * the reply to a Lua callback. AddValue stores each field in a shared static map under its field
 * name, with a kind ("string" or "file") and a value. FormUpLoad later turns the whole map into a
 * form through AddAllFromValue and sends it asynchronously with OkHttp. Both public entry points
 * do their work on the UI thread, so fields added from one thread before an upload are in the map
 * when that upload reads it. The Lua callback runs on the GL thread with the response body, or
 * with an empty string on failure, and each outcome also shows a Toast.
 */
package org.cocos2dx.lua;

import android.annotation.SuppressLint;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class WebCommunication {
    /**
     * Maps each field name to a one-entry map of kind to value; entries stay after an upload, so a
     * later upload sends them again unless they are replaced.
     */
    private static ConcurrentHashMap<String, ConcurrentHashMap<String, String>> values = new ConcurrentHashMap<>();
    private static int luaFunction;

    /**
     * 上传文件
     */
    public static void FormUpLoad(String serverURL, int luaFunctionID) {
        AppActivity.GetInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The callbacks call this upload's own luaFunctionID, not the shared field that a
                // later upload overwrites.
                luaFunction = luaFunctionID;
                OkHttpClient okHttpClient = new OkHttpClient();
                FormBody.Builder builder = new FormBody.Builder();
                try {
                    AddAllFromValue(builder);
                } catch (IOException e) {
                    // A file field that cannot be read fails the upload as a network failure does,
                    // and nothing is sent.
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionID, "");
                    Toast.makeText(AppActivity.GetInstance().getBaseContext(), "文件上传失败", Toast.LENGTH_LONG).show();
                    return;
                }
                FormBody formBody = builder.build();
                Request.Builder requestBuilder = new Request.Builder()
                        .url(serverURL)
                        .post(formBody);
                // enqueue returns at once; exactly one of the two callbacks below runs later on an
                // OkHttp worker thread.
                okHttpClient.newCall(requestBuilder.build()).enqueue(new Callback() {
                    @SuppressLint("ShowToast")
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        AppActivity.GetInstance().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionID, "");
                            }
                        });

                        // OkHttp calls back on a worker thread with no Looper, and a Toast needs
                        // one, so it is shown on the UI thread and the worker returns.
                        AppActivity.GetInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AppActivity.GetInstance().getBaseContext(), "文件上传失败", Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @SuppressLint("ShowToast")
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read fully here on the worker thread, because string() does
                        // network reads and closes the body, so the GL runnable only receives the
                        // finished text.
                        final String jsonString = response.body().string();
                        AppActivity.GetInstance().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionID, jsonString);
                            }
                        });
                        AppActivity.GetInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AppActivity.GetInstance().getBaseContext(), "文件上传成功", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Replaces the whole entry for key, so a second call with the same key drops the earlier kind
     * and value; for example, AddValue("a","string","x") then AddValue("a","file","/p") leaves
     * only a file field "a".
     */
    public static void AddValue(String key, String type, String value) {
        AppActivity.GetInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConcurrentHashMap<String, String> concurrentHashMap = new ConcurrentHashMap<>();
                concurrentHashMap.put(type, value);
                values.put(key, concurrentHashMap);
            }
        });
    }

    public static void AddAllFromValue(FormBody.Builder builder) throws IOException {
        try {
            for (String tmpKey : values.keySet()) {
                ConcurrentHashMap<String, String> value = values.get(tmpKey);
                for (String tmpType : value.keySet()) {
                    // Kinds other than "string" and "file" are skipped without error, and their
                    // field is left out of the form.
                    switch (tmpType) {
                        case "string":
                            builder.add(tmpKey, Objects.requireNonNull(value.get(tmpType)));
                            break;
                        case "file":
                            File file = new File(Objects.requireNonNull(value.get(tmpType)));
                            FileInputStream fis = new FileInputStream(file);
                            byte[] b = new byte[fis.available()];
                            fis.read(b);
                            fis.close();
                            // The file's bytes are turned into text because FormBody only carries
                            // string fields.
                            builder.add(tmpKey, Base64.encode(b));
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Through precise rethrow, only IOException or unchecked exceptions reach here, so the
            // method still declares just IOException; an unchecked one, such as from
            // requireNonNull on a null value, is not caught by the caller's IOException catch.
            throw e;
        }
    }
}
