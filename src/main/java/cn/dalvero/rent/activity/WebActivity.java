/*
 * Opens a URL in a WebView with JavaScript and DOM storage on, and gives page scripts a
 * WebJsBridge under the name JS_NAME. The toolbar shows the title passed to start, or the page's
 * own title when none was given. The back key steps back through the WebView history before it
 * leaves the screen.
 */
package cn.dalvero.rent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.dalvero.rent.R;

/**
 * 显示H5页面，页面里的脚本经 {@link WebJsBridge} 调用应用
 */
public class WebActivity extends ToolbarActivity {

    /**
     * 页面脚本里桥对象的名字，如 app.inviteFriend()
     */
    public static final String JS_NAME = "app";

    WebView webView;

    /**
     * @param url   页面地址
     * @param title 标题，为空时显示页面自己的标题
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // Starting an activity from a context that isn't an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept final so the chrome client below can check it each time a page reports its title.
        final String title = getIntent().getStringExtra("title");
        // ToolbarActivity copies the title into toolbar_title in setContentView.
        setTitle(title);
        setContentView(R.layout.activity_web);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With a client set, links open in this WebView instead of the browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Null or empty both count as no title, and then every new page title replaces the
                // toolbar text.
                if (TextUtils.isEmpty(title)) {
                    ((TextView) getToolbar().findViewById(R.id.toolbar_title)).setText(pageTitle);
                }
            }
        });
        // The bridge is added before loadUrl, so it is already there when the first page's scripts
        // run.
        webView.addJavascriptInterface(new WebJsBridge(this), JS_NAME);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is used up only when the WebView has history. Otherwise it falls through and closes
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
