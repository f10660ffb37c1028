/*
 * Inflates the web page screen and exposes its toolbar and the WebView for the activity to set up
 * and load.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.drasabex.lens.R;
import com.telvotor.identify.base.ui.AIToolBar;

/**
 * Binding of ai_webview_activity.
 */
public final class WebviewActivityBinding {
    private final LinearLayout root;
    public final AIToolBar toolBar;
    public final WebView webView;

    private WebviewActivityBinding(LinearLayout root) {
        this.root = root;
        toolBar = root.findViewById(R.id.toolbar);
        // Null if the layout has no webView id.
        webView = root.findViewById(R.id.webView);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static WebviewActivityBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent; the root must be a LinearLayout.
        return new WebviewActivityBinding((LinearLayout) inflater.inflate(R.layout.ai_webview_activity, null, false));
    }
}
