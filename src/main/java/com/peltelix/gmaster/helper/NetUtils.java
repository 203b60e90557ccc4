/*
 * Sends every request as a JSON POST through OkGo. post, postWithoutParams and postPublic all call
 * request, which adds an Authorization header, may merge saved user fields into the body, and
 * passes OkGo's callbacks on to a NetCallback. Callers hand success bodies to parseResponse and
 * failure codes to handleError. The header digest and the common fields are read from PrefsUtils
 * at call time, so they follow the login info saved at that moment.
 */
package com.peltelix.gmaster.helper;

import okhttp3.Call;
import okhttp3.Response;

import android.content.Context;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.peltelix.gmaster.R;

import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络访问工具类，简单封装了OkGo的POST请求
 */
public class NetUtils {
    public static String TAG = "NewNetUtils";

    /**
     * UserName and EnterpriseId come from the saved user record, and PhoneCode from its own key.
     */
    public static Map<String, String> getCommonParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("UserName", PrefsUtils.getUserName(context));
        params.put("PhoneCode", PrefsUtils.getPhoneCode(context));
        params.put("EnterpriseId", PrefsUtils.getEnterpriseId(context));
        return params;
    }

    /**
     * The three wrappers differ only in two flags. post hashes the token and adds common fields,
     * postWithoutParams hashes the token only, and postPublic does neither.
     */
    public static void post(Context context, int reqSign, String url, Map<String, String> params, Context tag, NetCallback callback) {
        request(context, reqSign, url, params, true, true, tag, callback);
    }

    public static void postWithoutParams(Context context, int reqSign, String url, Map<String, String> params, Context tag, NetCallback callback) {
        request(context, reqSign, url, params, true, false, tag, callback);
    }

    public static void postPublic(Context context, int reqSign, String url, Map<String, String> params, Context tag, NetCallback callback) {
        request(context, reqSign, url, params, false, false, tag, callback);
    }

    /**
     * 以POST方式发起网络请求
     */
    public static void request(Context context, final int reqSign, String url, Map<String, String> params, boolean needToken, boolean needCommonParams, Context tag, final NetCallback callback) {
        PostRequest request = OkGo.post(url);
        // The header is always set. needToken only decides whether the token is part of the
        // hashed input.
        request.headers("Authorization", getAuthHeader(context, needToken, reqSign));
        if (params == null) {
            params = new HashMap<>();
        }
        // putAll writes into the caller's map. On a duplicate key the saved value replaces the
        // caller's, e.g. a passed UserName is overwritten.
        if (needCommonParams) {
            params.putAll(getCommonParams(context));
        }
        // The map is sent as a JSON request body, not as form fields.
        request.upJson(JsonUtils.toJson(params));
        // With a Context tag, cancelRequests on that same Context cancels the request.
        if (tag != null) {
            request.tag(tag);
        }
        // onSuccess forwards the body to callback.onSuccess. onAfter, which OkGo calls after
        // success or error, forwards to callback.onFinish, so onFinish follows either outcome.
        request.execute(new StringCallback() {
            @Override
            public void onAfter(String response, Exception e) {
                deliverFinish(response, e);
            }

            public void onSuccess(String body, Call call, Response response) {
                deliverSuccess(body, call, response);
            }

            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }


            public void deliverSuccess(String response, Call call, Response httpResponse) {
                if (callback != null) {
                    callback.onSuccess(response);
                }

            }

            public void deliverFinish(String response, Exception e) {
                super.onAfter(response, e);
                if (callback != null) {
                    callback.onFinish();
                }
            }

            //请求失败调用
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Log.e(TAG, "net error:" + (e == null ? "exception is null" : e.toString()));
                // With no HTTP response, as on a timeout, the code passed on is 0, and handleError
                // then decides by exception type.
                if(response!= null){
                    callback.onFailure(e, response.code());
                }else{
                    callback.onFailure(e, 0);
                }

            }
        });
    }

    public interface NetCallback {
        public void onSuccess(String result);

        public void onFinish();

        public void onFailure(Exception e, int code);
    }


    /**
     * Checks run in order. 400 shows the identity-error text and logs out, and 500 shows the
     * server-error text. A SocketTimeoutException shows a timeout message, and anything else, code
     * 0 included, shows the data-error text.
     */
    public static void handleError(Context context, int code, Exception exception) {
        if (code == 400) {
            ToastUtils.showText(context.getText(R.string.net_error_identify));
            ActivityStack.getInstance().logout(context);
        } else if (code == 500) {
            ToastUtils.showText(context.getText(R.string.net_error_server));
        } else if (exception != null && (exception instanceof SocketTimeoutException)) {
            ToastUtils.showText("请求超时，请稍后再试");
        } else {
            ToastUtils.showText(context.getText(R.string.net_error_data));
        }
    }

    /**
     * 解析网络访问返回的json数据，有错误回提示并返回null,其它情况返回相应的实现类
     */
    public static <T> T parseResponse(Context context, String json, Class<T> clazz) {
        // Only a body with status 1 is mapped, as a whole, onto clazz. Any other status, a missing
        // status or bad JSON shows a toast and returns null. Example: {"status":0,"message":"x"}
        // shows "x".
        T bean = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("status")) {
                int status = jsonObject.getInt("status");
                if (status == 1) {
                    bean = JsonUtils.fromJson(json, clazz);
                } else if (jsonObject.has("message")) {
                    ToastUtils.showText(jsonObject.getString("message"));
                } else {
                    ToastUtils.showText(context.getText(R.string.net_error_data));
                    Log.e(TAG, "NoMessageError");
                }
            } else {
                ToastUtils.showText(context.getText(R.string.net_error_data));
                Log.e(TAG, "NoStatusError");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showText(context.getText(R.string.net_error_data));
            Log.e(TAG, "json parseError:" + e.toString());
        }
        return bean;
    }

    public static void cancelRequests(Context context) {
        OkGo.getInstance().cancelTag(context);
    }

    /**
     * The hash input is phone code, then token (or nothing), then a fixed suffix. reqSign is
     * appended after the hex digest and is not hashed, e.g. a digest ending "…9f" with reqSign 3
     * ends "…9f3".
     */
    public static String getAuthHeader(Context context, boolean needToken, int reqSign) {
        return md5(PrefsUtils.getPhoneCode(context) + (needToken ? PrefsUtils.getToken(context) : "") + "<AUTH_SALT>") + reqSign;
    }


    /**
     * Returns the MD5 digest as 32 lowercase hex characters, two per byte. getBytes uses the
     * platform default charset, which is UTF-8 on Android.
     */
    public static String md5(String string) {
        try {
            byte buffer[] = string.getBytes();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(buffer);
            byte bytes[] = md5.digest();
            StringBuffer result = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                int val = bytes[i] & 0xFF;
                // toHexString drops leading zeros, so a byte of 10 gives "a", and this padding
                // makes it "0a".
                if (val < 16) result.append("0");
                result.append(Integer.toHexString(val));
            }
            return result.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
