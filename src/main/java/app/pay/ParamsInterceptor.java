/*
 * Rewrites each outgoing request URL by appending screen, device, app, locale, network and
 * identifier query parameters, plus a timestamp and an MD5 signature, then passes the rewritten
 * request on. The constructor gathers the values that stay fixed: the context, version code and
 * name, and channel. It also starts an asynchronous OAID lookup whose callback later fills the
 * oaid field, so requests sent before it arrives carry an empty oaid. The operator field is filled
 * lazily on the first request and reused after that. Parameters are added with addQueryParameter,
 * so any the caller already set are kept alongside them.
 */
package app.pay;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import app.device.OaidListener;
import app.device.DeviceIds;
import app.download.DeviceUtils;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds device and app parameters and a request signature to every request URL.
 */
public final class ParamsInterceptor implements Interceptor {
    public final Context context;
    public final String appVersion;
    public final String versionName;
    public String channel = "";
    public String oaid = "";
    public String operator = "";

    public ParamsInterceptor() {
        context = AppContextProvider.getAppContext();
        // AppInfo.versionCode is a static cache shared by every instance. It is read from the
        // package only while it is still null, and it is set to "" if the lookup throws, so later
        // constructions skip the lookup.
        if (AppInfo.versionCode == null && context != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                AppInfo.versionCode = String.valueOf(packInfo.versionCode);
            } catch (Throwable e) {
                e.printStackTrace();
                AppInfo.versionCode = "";
            }
        }
        appVersion = AppInfo.versionCode;
        versionName = AppInfo.getVersionName(context);
        channel = AppInfo.getChannel(context);
        // Oaid
        DeviceIds.requestOaid(context, new OaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                // This runs whenever the OAID arrives, which may be after some requests have
                // already gone out with the initial empty value.
                ParamsInterceptor.this.oaid = oaid;
            }
        });
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        final HttpUrl.Builder builder = request.url().newBuilder();
        final String deviceToken = DeviceUtils.getDeviceId(context);
        final String packageName = context.getPackageName();
        // An empty language falls back to "cn", and an empty country falls back to "CN" further
        // down. The language also feeds the signature.
        String language = java.util.Locale.getDefault().getLanguage();
        if (TextUtils.isEmpty(language)) {
            language = "cn";
        }
        // One millisecond timestamp is used both for the ts parameter and inside the signature, so
        // the two always agree.
        final long timestamp = System.currentTimeMillis();
        String sign = "";
        final String timestampStr = timestamp + "";
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        builder.addQueryParameter("w", displayMetrics.widthPixels + "");
        builder.addQueryParameter("h", displayMetrics.heightPixels + "");
        builder.addQueryParameter("model", Build.MODEL);
        builder.addQueryParameter("vendor", Build.MANUFACTURER);
        builder.addQueryParameter("brand", Build.BRAND);
        builder.addQueryParameter("sdk", Build.VERSION.SDK_INT + "");
        builder.addQueryParameter("dpi", displayMetrics.densityDpi + "");
        builder.addQueryParameter("pkg", packageName);
        builder.addQueryParameter("v", String.valueOf(appVersion));
        builder.addQueryParameter("vn", versionName);
        builder.addQueryParameter("lang", language);
        builder.addQueryParameter("os", "android");
        // The network operator is looked up once and then reused
        if (TextUtils.isEmpty(operator)) {
            String networkOperator;
            if (context != null) {
                try {
                    TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephony != null) {
                        networkOperator = telephony.getNetworkOperator();
                    } else {
                        networkOperator = "";
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    networkOperator = "";
                }
            } else {
                networkOperator = "";
            }
            // Only a non-empty result stays cached. When there is no telephony service or the
            // lookup fails, operator stays empty and the lookup runs again on the next request.
            operator = networkOperator;
        }
        builder.addQueryParameter("op", operator);
        String country = java.util.Locale.getDefault().getCountry();
        if (TextUtils.isEmpty(country)) {
            country = "CN";
        }
        builder.addQueryParameter("locale", country);
        StringBuilder networkTypeText = new StringBuilder();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType;
        if (telephonyManager != null) {
            boolean hasPhoneStatePermission = true;
            // On API 23 and later, the runtime permission is checked through a reflective call to
            // Context.checkSelfPermission, and any failure of that call counts as no permission.
            // Earlier versions use PackageManager.checkPermission instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    Class<?> contextClass = Class.forName("android.content.Context");
                    Class[] parameterTypes = new Class[1];
                    parameterTypes[0] = String.class;
                    if (((Integer) contextClass.getMethod("checkSelfPermission", parameterTypes)
                            .invoke(context, Manifest.permission.READ_PHONE_STATE)).intValue() != PackageManager.PERMISSION_GRANTED) {
                        hasPhoneStatePermission = false;
                    }
                } catch (Throwable e) {
                    hasPhoneStatePermission = false;
                }
            } else if (context.getPackageManager()
                    .checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                hasPhoneStatePermission = false;
            }
            if (hasPhoneStatePermission) {
                // API 24 and later read getDataNetworkType, while older versions read
                // getNetworkType. Without the permission or a telephony service, the value is
                // NETWORK_TYPE_UNKNOWN, which is 0.
                networkType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? telephonyManager.getDataNetworkType() : telephonyManager.getNetworkType();
            } else {
                networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
            }
        } else {
            networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
        // ntt carries the network type's integer code as decimal text, for example 13 for LTE.
        builder.addQueryParameter("ntt", networkTypeText.append(networkType).append("").toString());
        builder.addQueryParameter("ts", timestampStr);
        builder.addQueryParameter("tk", deviceToken);
        // The signature input is the device token, package name, version name, language and
        // timestamp joined without separators, followed by a fixed suffix.
        String signSource = deviceToken + packageName + versionName + language + timestampStr
                + "YOUR_SIGN_KEY";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            digest.update(signSource.getBytes());
            byte[] hash = digest.digest();
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // (b & 0xff) | 0xffffff00 always gives eight hex digits, and substring(6) keeps
                // the last two, producing a zero-padded lowercase byte. For example, 0x0a becomes
                // ffffff0a and then 0a, and -1 becomes ffffffff and then ff.
                hex.append(Integer.toHexString(b & 0xff | 0xffffff00).substring(6));
            }
            sign = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        builder.addQueryParameter("vc", sign);
        builder.addQueryParameter("oaid", oaid);
        builder.addQueryParameter("anid", DeviceIds.getAnid(context));
        builder.addQueryParameter("channel", channel);
        // The original method, headers and body are kept; only the URL is replaced.
        final Request newRequest = request.newBuilder().url(builder.build()).build();
        return chain.proceed(newRequest);
    }
}
