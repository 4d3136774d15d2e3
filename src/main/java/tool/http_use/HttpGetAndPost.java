/*
 * Sends HTTP requests through one shared xUtils HttpUtils instance and hands each reply to an
 * Android Handler as a Message. Each of the three send methods appends vertype=cdwx to the URL,
 * turns off caching and sets a 60-second socket timeout before sending. Success posts the body
 * under the caller's what code and failure posts code 99. A static count of consecutive failures
 * is shared by all requests: any success resets it to zero, and each failure raises it and calls
 * FailedCallback, which may show a dialog on AppWord.MainActivity.
 */
package tool.http_use;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syraren.tennis.AppWord;

import tool.MyDialogStyle;

public class HttpGetAndPost {
    /**
     * One client serves every call, so the cache and timeout settings each method applies are set
     * on this shared object and hold for every request sent after them.
     */
    private static HttpUtils http = new HttpUtils();
    /**
     * Counts failures since the last success of any request, not per URL. Only the failure
     * callbacks raise it and only the success callbacks reset it.
     */
    private static int failcount = 0;

    public HttpGetAndPost() {
    }

    public static void httpNoParams(String url, HttpRequest.HttpMethod postorget, final Handler hander, final int what, final int columns) {
        http.configCurrentHttpCacheExpiry(0L);
        http.configSoTimeout(60000);
        String fullUrl;
        // Picks the separator for the version marker: "a/list" becomes "a/list?vertype=cdwx",
        // while "a/list?page=2" becomes "a/list?page=2&vertype=cdwx".
        if(url.contains("?")) {
            fullUrl = url + "&vertype=cdwx";
        } else {
            fullUrl = url + "?vertype=cdwx";
        }

        http.send(postorget, fullUrl, new RequestCallBack<String>() {
            public void onStart() {
            }

            public void onLoading(long total, long current, boolean isUploading) {
            }

            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Any success clears the streak, so the exit dialog needs more than five failures
                // in a row across all callers.
                HttpGetAndPost.failcount = 0;
                Message msg = new Message();
                // what echoes the caller's code so one handler can tell replies apart. arg1 carries
                // columns.
                msg.what = what;
                msg.arg1 = columns;
                msg.obj = responseInfo.result;
                hander.sendMessage(msg);
            }

            public void onFailure(HttpException error, String msg) {
                // Incremented before FailedCallback runs, so the check sees a count that includes
                // this failure; the sixth failure in a row is the first to reach the exit branch.
                ++HttpGetAndPost.failcount;
                HttpGetAndPost.FailedCallback();

                try {
                    Message msgs = new Message();
                    // Failures reach the handler as what 99 with the error text as obj. Callers
                    // should not use 99 as their own code, and the failed request's what is not sent.
                    msgs.what = 99;
                    msgs.obj = msg;
                    hander.sendMessage(msgs);
                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * Chooses a dialog from the shared failure count. With the count above 5, the exit dialog is
     * shown only while MyDialogStyle.mbuilder is null; otherwise nothing is shown from that
     * branch.
     */
    public static void FailedCallback() {
        if(failcount > 2 && failcount < 2) {
            MyDialogStyle.dialog_Second_Notarize(AppWord.MainActivity, "我们正在加紧修复，或检查您的网络是否正常？", "确认", "取消");
        } else if(failcount > 5 && MyDialogStyle.mbuilder == null) {
            MyDialogStyle.NETEXITAPP(AppWord.MainActivity, "网络或服务异常。", "退出", "");
        }

    }

    /**
     * Same flow as the five-argument overload, except that arg1 is left at the Message default of
     * 0.
     */
    public static void httpNoParams(String url, HttpRequest.HttpMethod postorget, final Handler hander, final int what) {
        String fullUrl;
        if(url.contains("?")) {
            fullUrl = url + "&vertype=cdwx";
        } else {
            fullUrl = url + "?vertype=cdwx";
        }

        http.configCurrentHttpCacheExpiry(0L);
        http.configSoTimeout(60000);
        http.send(postorget, fullUrl, new RequestCallBack<String>() {
            public void onStart() {
            }

            public void onLoading(long total, long current, boolean isUploading) {
            }

            public void onSuccess(ResponseInfo<String> responseInfo) {
                HttpGetAndPost.failcount = 0;
                Message msg = new Message();
                msg.what = what;
                msg.obj = responseInfo.result;
                hander.sendMessage(msg);
            }

            public void onFailure(HttpException error, String msg) {
                ++HttpGetAndPost.failcount;
                HttpGetAndPost.FailedCallback();

                try {
                    Message msgs = new Message();
                    msgs.what = 99;
                    msgs.obj = msg;
                    hander.sendMessage(msgs);
                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * Same flow, but params are passed to the send call with the URL.
     */
    public static void httpHasParams(String url, RequestParams params, HttpRequest.HttpMethod postorget, final Handler hander, final int what) {
        http.configCurrentHttpCacheExpiry(0L);
        http.configSoTimeout(60000);
        String fullUrl;
        if(url.contains("?")) {
            fullUrl = url + "&vertype=cdwx";
        } else {
            fullUrl = url + "?vertype=cdwx";
        }

        // Logged at error level under the tag "TAG", so each URL sent by this method shows in
        // logcat.
        Log.e("TAG", fullUrl);
        http.send(postorget, fullUrl, params, new RequestCallBack<String>() {
            public void onStart() {
            }

            public void onLoading(long total, long current, boolean isUploading) {
            }

            public void onSuccess(ResponseInfo<String> responseInfo) {
                HttpGetAndPost.failcount = 0;
                Message msg = new Message();
                msg.what = what;
                msg.obj = responseInfo.result;
                hander.sendMessage(msg);
            }

            public void onFailure(HttpException error, String msg) {
                ++HttpGetAndPost.failcount;
                HttpGetAndPost.FailedCallback();

                try {
                    Message msgs = new Message();
                    msgs.what = 99;
                    msgs.obj = msg;
                    hander.sendMessage(msgs);
                } catch (Exception e) {
                }

            }
        });
    }

}
