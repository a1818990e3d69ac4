/*
 * Wraps one shared OkHttp client for the app's requests. The synchronous get and post block on
 * execute and unwrap a JSON envelope. getAsync and postAsync enqueue the call and hand results to
 * a ResponseCallback on the main thread through a handler bound to the main looper. get, getAsync,
 * post and request send a version header and, when the stored access_token is not empty, a token
 * header. uploadFile sends that token as a bearer Authorization value instead. An envelope code of
 * 2003 is broadcast as a Reserved event on the default EventBus.
 */
package com.quavilio.network;

import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavilio.util.AppUtils;
import com.quavilio.util.CodeException;
import com.quavilio.util.Reserved;
import com.quavilio.util.SharedPrefs;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public final class HttpClient {
    /**
     * Marked volatile so the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile HttpClient instance;
    private OkHttpClient httpClient;
    private Handler mainHandler;

    public static HttpClient getInstance() {
        // The unlocked check skips synchronization once the instance exists, and the second check
        // inside the lock stops two threads that both saw null from creating two clients.
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    private HttpClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Headers (the token) and bodies (passwords) are logged only by a debuggable build.
        boolean debuggable = (AppUtils.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        logging.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        httpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .build();
        // The async callbacks post through this handler so ResponseCallback methods run on the UI
        // thread rather than on OkHttp's worker threads.
        mainHandler = new Handler(android.os.Looper.getMainLooper());
    }

    public String get(String uri, LinkedHashMap<String, String> params) throws Exception {
        // Builds uri?k1=v1&k2=v2 from the params in insertion order, URL-encoding each value as
        // UTF-8; for example, {page:"1", q:"a b"} gives uri?page=1&q=a+b.
        StringBuilder url = new StringBuilder(resolveUrl(uri));
        // Copying into a fresh map turns a null params map into an empty one.
        LinkedHashMap<String, String> temp = new LinkedHashMap<>();
        if (params != null && !params.isEmpty()) {
            temp.putAll(params);
        }
        Set<String> keys = temp.keySet();
        url.append("?");
        for (String key : keys) {
            String value = temp.get(key);
            try {
                value = URLEncoder.encode(value, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url.append(key).append('=').append(value).append('&');
        }
        // Only a trailing '&' is removed, so with no params the URL ends in '?'.
        int count = url.length();
        int last = url.lastIndexOf("&");
        if (last == count - 1) {
            url.delete(count - 1, count);
        }

        Request.Builder builder = new Request.Builder();
        builder.addHeader("version", AppUtils.getVersionName());
        String token = SharedPrefs.getString2("access_token");
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader("token", token);
        }
        builder.addHeader("Content-Type", "application/x-www-form-urlencoded");
        Request request = builder.url(url.toString()).build();
        // execute blocks the calling thread until the whole response arrives.
        Response response = httpClient.newCall(request).execute();
        String result = response.body().string();
        // Only HTTP 200 is parsed, as a JSON envelope with code, data and msg; code 0 means
        // success and data is returned as a string.
        if (response.code() == 200) {
            JSONObject json = new JSONObject(result);
            int code = json.getInt("code");
            if (code == 0) {
                return json.getString("data");
            }
            // Code 2003 posts a Reserved event and then is still thrown as a CodeException, like
            // any other non-zero code.
            if (code == 2003) {
                EventBus.getDefault().post(new Reserved());
            }
            throw new CodeException(code, json.getString("msg"));
        }
        // Any status other than 200 ends here, signalled as a NullPointerException carrying a
        // message rather than as a CodeException.
        throw new NullPointerException("data is exception");
    }

    /**
     * Sends a GET request asynchronously; the callback is invoked on the main thread.
     */
    public void getAsync(String uri, LinkedHashMap<String, String> params, final ResponseCallback callback) {

        // The uri is used as given, without resolveUrl; the query string is built the same way as
        // in get.
        StringBuilder url = new StringBuilder(uri);
        LinkedHashMap<String, String> temp = new LinkedHashMap<>();
        if (params != null && !params.isEmpty()) {
            temp.putAll(params);
        }
        String token = SharedPrefs.getString2("access_token");
        Set<String> keys = temp.keySet();
        url.append("?");
        for (String key : keys) {
            String value = temp.get(key);
            try {
                value = URLEncoder.encode(value, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url.append(key).append('=').append(value).append('&');
        }
        int count = url.length();
        int last = url.lastIndexOf("&");
        if (last == count - 1) {
            url.delete(count - 1, count);
        }

        Request.Builder builder = new Request.Builder();
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader("token", token);
        }
        builder.addHeader("version", AppUtils.getVersionName());
        builder.addHeader("Content-Type", "application/json;charset=utf-8");
        Request request = builder.url(url.toString()).build();
        // enqueue returns at once. OkHttp calls onFailure or onResponse on its own thread, and
        // each branch re-posts to mainHandler.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before posting, so the Runnable only parses the captured
                // string; a read that breaks off is reported as a failure.
                final String result;
                try {
                    result = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                if (response.code() == 200) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                try {
                                    JSONObject json = new JSONObject(result);
                                    int code = json.getInt("code");
                                    // Code 2003 is the only envelope code checked here: it posts
                                    // Reserved and the callback gets neither method, while every
                                    // other code, errors included, passes the whole raw body to
                                    // onSuccess.
                                    if (code == 2003) {
                                        EventBus.getDefault().post(new Reserved());
                                    } else {
                                        callback.onSuccess(result);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callback.onError(e);
                                }
                            }
                        }
                    });
                } else {
                    // A non-200 status gives onError an empty Exception that carries neither the
                    // status nor the body.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(new Exception());
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * Sends a form POST request synchronously and returns the "data" field of the response.
     */
    public String post(String uri, LinkedHashMap<String, String> params) throws Exception {
        // A non-null params map is used directly rather than copied as in get.
        LinkedHashMap<String, String> temp = new LinkedHashMap<>();
        if (params != null) {
            temp = params;
        }
        String token = SharedPrefs.getString2("access_token");
        RequestBody body = buildFormBody(temp);
        Request.Builder builder = new Request.Builder();
        builder.addHeader("version", AppUtils.getVersionName());
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader("token", token);
        }
        builder.addHeader("Content-Type", "application/x-www-form-urlencoded");
        Request request = builder.url(resolveUrl(uri)).post(body).build();
        Response response = httpClient.newCall(request).execute();
        String result = response.body().string();
        // Handles the envelope as get does: data on code 0, a Reserved event plus CodeException on
        // 2003, CodeException on other codes, and NullPointerException on a non-200 status.
        if (response.code() == 200) {
            JSONObject json = new JSONObject(result);
            int code = json.getInt("code");
            if (code == 0) {
                return json.getString("data");
            }
            if (code == 2003) {
                EventBus.getDefault().post(new Reserved());
            }
            throw new CodeException(code, json.getString("msg"));
        }
        throw new NullPointerException("data is exception");
    }

    public void postAsync(String uri, LinkedHashMap<String, String> params, final ResponseCallback callback) {
        // Method 0 selects a form body; postAsync is the only caller of request shown.
        request(0, resolveUrl(uri), params, callback);
    }

    /**
     * Sends the form POST asynchronously with the same headers as post and the same main-thread
     * delivery and 2003 handling as getAsync.
     */
    private void request(int method, String url, LinkedHashMap<String, String> params, final ResponseCallback callback) {
        LinkedHashMap<String, String> temp;
        if (params != null) {
            temp = params;
        } else {
            temp = new LinkedHashMap<>();
        }
        RequestBody body = null;
        Request.Builder builder = new Request.Builder();
        if (method == 0) {
            body = buildFormBody(temp);
        }
        String token = SharedPrefs.getString2("access_token");
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader("token", token);
        }
        builder.addHeader("version", AppUtils.getVersionName());
        builder.addHeader("Content-Type", "application/x-www-form-urlencoded");
        // The request is always built as a POST with body, which only method 0 fills in.
        Request request = builder.url(url).post(body).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseBody;
                try {
                    responseBody = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                if (response.code() == 200) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                try {
                                    JSONObject json = new JSONObject(responseBody);
                                    int code = json.getInt("code");
                                    if (code == 2003) {
                                        EventBus.getDefault().post(new Reserved());
                                    } else {
                                        callback.onSuccess(responseBody);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callback.onError(e);
                                }
                            }
                        }
                    });
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(new Exception());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Adds every entry in insertion order; a null or empty map yields an empty form body.
     */
    private RequestBody buildFormBody(LinkedHashMap<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null && !params.isEmpty()) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                String value = params.get(key);
                builder.add(key, value);
            }
        }
        return builder.build();
    }

    public String uploadFile(String uri, File file) throws Exception {
        String url = resolveUrl(uri);
        String token = SharedPrefs.getString2("access_token");
        if (!TextUtils.isEmpty(token)) {
            // The token goes out as a bearer Authorization header here, not as the token header
            // that the other requests use.
            token = "Bearer " + token;
        }
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The file part is always named files0 with filename file.jpg whatever the real file is,
        // sent as octet-stream, and a form field type of 1 goes with it.
        builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"files0\";filename=\"" + "file" + ".jpg\""), fileBody);
        builder.addFormDataPart("type", "1");
        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .addHeader("Authorization", token)
                .addHeader("Content-Type", "multipart/form-data")
                .build();

        Response response = httpClient.newCall(request).execute();
        String result = response.body().string();
        // No HTTP status or envelope code is checked: the first element of the data array is
        // returned, and a body without data throws a NullPointerException.
        JSONObject json = new JSONObject(result);
        if (json.has("data")) {
            JSONArray array = json.getJSONArray("data");
            return array.getString(0);
        }
        throw new NullPointerException();
    }

    /**
     * Returns the path unchanged; get, post, postAsync and uploadFile pass their uri through it.
     */
    private String resolveUrl(String path) {
        return path;
    }
}
