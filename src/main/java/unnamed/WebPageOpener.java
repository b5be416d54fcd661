/*
 * Each call creates a new full-screen, title-less Dialog whose only content is a new WebView
 * loading the URL.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

/**
 * Shows a page in a full-screen web view over the activity.
 */
public class WebPageOpener {

    private final Activity activity;

    public WebPageOpener(Activity activity) {
        this.activity = activity;
    }

    public void open(String url) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        WebView webView = new WebView(activity);
        webView.loadUrl(url);
        dialog.setContentView(webView);
        dialog.show();
    }
}
