/*
 * Shows a web page in a full-screen WebView under an AIToolBar title. Callers go through the
 * companion's start, which packs URL, title and two boolean flags into intent extras. onCreate
 * reads them, optionally tunes the WebView settings and installs BrowserClient, always installs
 * BrowserChromeClient and loads the page. Both clients report back through listener lambdas that
 * set or clear the shared loadError flag, and back presses step through page history before
 * closing.
 */
package com.telvotor.identify.base.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.drasabex.lens.R
import base.BaseActivity
import databinding.WebviewActivityBinding

class WebViewActivity : BaseActivity() {

    // 加载页面错误
    private var loadError = false

    private lateinit var viewBinding: WebviewActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = WebviewActivityBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        val url = intent.getStringExtra("url")

        // isEmpty covers both a missing extra and "", so the activity closes before any toolbar or
        // WebView setup.
        if (TextUtils.isEmpty(url)) {
            finish()
            return
        }

        val titleString: String? = intent.getStringExtra("title_string")

        viewBinding.toolBar.setTitleColor(Color.BLACK)
        viewBinding.toolBar.setTitle(titleString)
        viewBinding.toolBar.initStatusBarHeight()

        // Without the extras JavaScript stays off and the client is installed; start always sends
        // true for both.
        val enableJs = intent.getBooleanExtra("enable_js", false)
        val enableClient = intent.getBooleanExtra("enable_client", true)

        val client = BrowserClient()
        // Only the start signal (true) matters here: it clears the error flag, while the false
        // sent on finish or error leaves it as it is.
        client.loadingListener = {
            if (it) {
                loadError = false

            }
        }
        client.errorListener = {
            loadError = true
        }
        // When this is false the settings keep their defaults and no BrowserClient is set, so
        // loadError can then only become true through the title check.
        if (enableClient) {
            val webSettings: WebSettings = viewBinding.webView.settings
            webSettings.setSaveFormData(false)
            // Always fetches from the network, never from cache.
            webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
            webSettings.savePassword = false
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            webSettings.setSupportZoom(false)
            webSettings.javaScriptEnabled = enableJs
            viewBinding.webView.webViewClient = client
        }

        val chromeClient = BrowserChromeClient(this)
        chromeClient.titleErrorListener = {
            loadError = true
        }
        viewBinding.webView.webChromeClient = chromeClient
        // url is already known to be non-empty here; orEmpty only satisfies the nullable type.
        viewBinding.webView.loadUrl(url.orEmpty())
        "url:${url}".log("webView")
    }

    override fun onBackPressed() {
        if (viewBinding.webView != null) {
            // Goes back one page while the WebView has history; only when none is left does the
            // activity handle the back press.
            if (viewBinding.webView.canGoBack()) {
                viewBinding.webView.goBack()
                return
            }
        }
        super.onBackPressed()
    }

    companion object WebViewNavigator {
        const val DEFAULT_INT = 0

        fun openUserAgreement(context: ContextWrapper) {
            val url: String = context.getString(R.string.user_agreement_url)
            val originTitle: String = context.getString(R.string.ai_user_agreement_uac)
            val titleBuilder = StringBuilder()
            // Drops the 《 and 》 brackets, so a title "《Terms》" becomes "Terms".
            originTitle.forEach {
                if (it != '《' && it != '》') {
                    titleBuilder.append(it)
                }
            }
            val title = titleBuilder.toString()
            start(context, url, title)

        }

        fun openPrivacyPolicy(context: ContextWrapper) {
            val url: String = context.getString(R.string.privacy_policy_url)
            val originTitle: String = context.getString(R.string.ai_privacy_policy_uac)
            val titleBuilder = StringBuilder()
            originTitle.forEach {
                if (it != '《' && it != '》') {
                    titleBuilder.append(it)
                }
            }
            val title = titleBuilder.toString()
            start(context, url, title)
        }

        fun start(context: ContextWrapper, url: String?, titleString: String?) {
            val intent = Intent(context, WebViewActivity::class.java).apply {
                putExtra("url", url)
                putExtra("title_string", titleString)
                putExtra("enable_js", true)
                putExtra("enable_client", true)
                // A context that is not an Activity has no task to start into, so the new activity
                // must open in a new task.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }
    }

    class BrowserChromeClient(mContext: Context) : WebChromeClient() {
        var titleErrorListener: (() -> Unit)? = null

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            if (!title.isNullOrEmpty()) {
                // Case-sensitive: a title "Page error" fires the listener, "Error 404" does not.
                if (title.contains("error")) {
                    titleErrorListener?.invoke()
                }
            }
        }
    }

    class BrowserClient : WebViewClient() {
        var loadingListener: ((loading: Boolean) -> Unit)? = null

        var errorListener: (() -> Unit)? = null

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            "onPageFinished:".log("webView")
            // 加载完成
            loadingListener?.invoke(false)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            "onPageStarted:".log("webView")
            //开始加载
            loadingListener?.invoke(true)
            super.onPageStarted(view, url, favicon)
        }

        override fun onReceivedError(
            view: WebView?, request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            "onReceivedError:${error?.toString()}".log("webView")
            // Reports the load as ended before flagging the error, so the activity ends up with
            // loadError true.
            loadingListener?.invoke(false)
            errorListener?.invoke()
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // Signals a load start before deciding, so every navigation clears loadError in the
            // activity.
            loadingListener?.invoke(true)
            if (request == null || request.url == null || request.url.scheme == null) {
                return super.shouldOverrideUrlLoading(view, request)
            }
            "shouldOverrideUrlLoading url:${request.url}".log("webView")
            val scheme = request.url.scheme!!
            // "https" matches in any letter case, "http" and "file" only in lowercase; any other
            // scheme, such as mailto, is handed to an external app.
            if (!scheme.equals("https", true) && !"http".equals(scheme) && !"file".equals(scheme)) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.data = request.url
                    val context = view?.context
                    if (context != null) {
                        if (intent.resolveActivity(context.packageManager) != null) {
                            context.startActivity(intent)
                        }
                        // 返回true表示拦截url，防止ERR_UNKNOWN_URL_SCHEME这类的异常
                        loadingListener?.invoke(false)
                        // Returned even when no app resolves the intent, so the WebView never
                        // tries to load that scheme itself.
                        return true
                    }
                } catch (ignore: Exception) {
                    loadingListener?.invoke(false)
                    // 捕获异常防止一些
                    // android.content.ActivityNotFoundException: No Activity found to handle
                    // Intent { act=android.intent.action.VIEW dat=weixin://wap/pay?
                }
            }
            // Web and file URLs, and non-web ones whose launch threw or that had no view context,
            // fall through to the default handling.
            return super.shouldOverrideUrlLoading(view, request)
        }
    }
}
