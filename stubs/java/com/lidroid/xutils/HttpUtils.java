// Stands in for xUtils 2.6 HttpUtils (com.lidroid.xutils): a small real HTTP client on java.net.HttpURLConnection; every request goes to the backend stand-in at System property tennis.server (default 127.0.0.1:7011), keeping path and query.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new java.util.concurrent.ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xutils-standin");
            t.setDaemon(true);
            return t;
        }
    });
    private int soTimeout = 15000;

    public HttpUtils() {
    }

    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        return this; // replies are never cached here
    }

    public HttpUtils configSoTimeout(int timeout) {
        soTimeout = timeout;
        return this;
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * Unlike xUtils, whose send returns an HttpHandler that can cancel the request and reports
     * progress through onLoading, this returns nothing and never calls onLoading; onStart,
     * onSuccess and onFailure are all posted to the main looper.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params, final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            public void run() {
                callBack.onStart();
            }
        });
        POOL.execute(new Runnable() {
            public void run() {
                try {
                    @SuppressWarnings("unchecked")
                    final ResponseInfo<T> info = new ResponseInfo<T>((T) request(method, url, params));
                    main.post(new Runnable() {
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (final HttpException e) {
                    main.post(new Runnable() {
                        public void run() {
                            callBack.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        });
    }

    /** The URL with its scheme and host:port replaced by the local backend stand-in. */
    public static String target(String url) {
        String server = System.getProperty("tennis.server");
        if (server == null || server.isEmpty()) server = "127.0.0.1:7011";
        int scheme = url.indexOf("://");
        int slash = url.indexOf('/', scheme < 0 ? 0 : scheme + 3);
        String rest = slash < 0 ? "/" : url.substring(slash);
        StringBuilder b = new StringBuilder("http://").append(server);
        for (byte c : rest.getBytes(StandardCharsets.UTF_8)) {
            int ch = c & 0xff;
            if (ch > 32 && ch < 127 && "\"<>\\^`{|}".indexOf(ch) < 0) b.append((char) ch);
            else b.append('%').append(String.format("%02X", ch)); // raw spaces, quotes and non-ASCII in the caller's query
        }
        return b.toString();
    }

    private String request(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
        HttpURLConnection c = null;
        try {
            String target = target(url);
            String query = params == null ? "" : params.queryString();
            if (method == HttpRequest.HttpMethod.GET && params != null && !params.isMultipart()) {
                String form = params.formBody();
                if (!form.isEmpty()) query = query.isEmpty() ? form : query + "&" + form;
            }
            if (!query.isEmpty()) target += (target.contains("?") ? "&" : "?") + query;
            // One attempt only: xUtils retries a failed request through its retry handler, three
            // times by default, while here any I/O error becomes an HttpException at once.
            c = (HttpURLConnection) new URL(target).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(soTimeout);
            c.setRequestMethod(method.name());
            if (method != HttpRequest.HttpMethod.GET && params != null) {
                byte[] body;
                if (params.isMultipart()) {
                    String boundary = "----xutilsstandin" + Long.toHexString(System.nanoTime());
                    body = params.multipartBody(boundary);
                    c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                } else {
                    body = params.formBody().getBytes(StandardCharsets.UTF_8);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                }
                c.setDoOutput(true);
                c.setFixedLengthStreamingMode(body.length);
                OutputStream o = c.getOutputStream();
                o.write(body);
                o.close();
            }
            int status = c.getResponseCode();
            if (status >= 300) {
                throw new HttpException(status, c.getResponseMessage());
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) b.write(buf, 0, n);
            in.close();
            return new String(b.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new HttpException(e);
        } finally {
            if (c != null) c.disconnect();
        }
    }
}
