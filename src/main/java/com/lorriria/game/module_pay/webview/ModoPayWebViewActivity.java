package com.lorriria.game.module_pay.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The pay page of the "platform_webview" module. It loads the pay URL that ModoPaySDK.webviewPay
 * builds. When the payment ends the page calls
 * {@code window.ModoPay.finish(JSON.stringify({orderStatus, orderName, orderId, payType, orderAmount}))};
 * the JSON goes to ModoSdkPayEntry.payByWebviewFinish (by reflection: module_pay does not depend
 * on the SDK) and the page closes.
 */
public class ModoPayWebViewActivity extends Activity {
    private static final String TAG = "ModoPayWebViewActivity";
    private static final String EXTRA_URL = "url";
    /** Name of the JavaScript object the page calls. */
    public static final String JS_OBJECT = "ModoPay";

    private WebView mWebView;

    public static void show(Context context, String url) {
        Intent intent = new Intent(context, ModoPayWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        setContentView(mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.addJavascriptInterface(new PayJsInterface(), JS_OBJECT);
        String url = getIntent().getStringExtra(EXTRA_URL);
        Log.d(TAG, "load: " + url);
        mWebView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.removeJavascriptInterface(JS_OBJECT);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    private void onPayFinish(String json) {
        Log.d(TAG, "finish: " + json);
        try {
            Class.forName("com.lorriria.game.module_modo_sdk.ModoSdkPayEntry")
                    .getMethod("payByWebviewFinish", String.class)
                    .invoke(null, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Called by the page's script (on a WebView thread); the result is handled on the main thread.
     */
    public class PayJsInterface {
        @JavascriptInterface
        public void finish(String json) {
            runOnUiThread(() -> onPayFinish(json));
        }
    }
}
