/*
 * Shows web content in a WebView chosen by the integer extra type: 1 with a pagetype extra, 2 with
 * a url, 3 with an HTML string. initViews reads the extras and the title, initListeners builds and
 * configures the WebView, and onCreate then loads content by type after the base onCreate.
 * onCreate therefore depends on type and webView already being set by that point. A progress bar
 * tracks loading, and after each page finishes a script makes every image open a preview when
 * tapped.
 */
package com.peltelix.gmaster.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.peltelix.gmaster.R;
import com.peltelix.gmaster.app.MyApplication;
import com.peltelix.gmaster.cusview.TitleBuilder;
import com.peltelix.gmaster.helper.DisplayUtils;

public class WebViewActivity extends BaseActivity{

    private String TAG = "WebViewActivity";
    private String title, htmlStr, pageType,url;
    private int type;
    private RelativeLayout container;// WebView的容器
    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Always opens in mode 2 with the given url.
     */
    public static void start(Context context,String title,String url){
        Intent intent = new Intent(context,WebViewActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("type",2);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initViews() {
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type",0);
        if (type == 1) {
            pageType = getIntent().getStringExtra("pagetype");
        } else if (type == 2){
            url = getIntent().getStringExtra("url");
        } else if (type == 3) {
            htmlStr = getIntent().getStringExtra("htmlstr");
        }

        TitleBuilder titleBuilder = new TitleBuilder(this);
        titleBuilder.setLeftImage(R.drawable.ic_back).setTitleText(title).build();

        container = findViewById(R.id.rl_main_webview);
        progressBar = findViewById(R.id.pb_content_webview);
    }

    @Override
    protected void initListeners() {
        // Built from the application context and added to container in code rather than declared
        // in the layout; onDestroy detaches and destroys it.
        webView = new WebView(MyApplication.getInstance().getApplicationContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        container.addView(webView, params);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(false);
        webSettings.setDatabaseEnabled(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setBuiltInZoomControls(true);//启用内置缩放
        webSettings.setDisplayZoomControls(false);//隐藏缩放按钮
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式

        // WebView的图片显示设置
        DisplayUtils.addWebImageShow(WebViewActivity.this, webView);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String webUrl) {
                // Every link loads inside this WebView instead of leaving the screen; returning
                // true tells WebView the URL has been handled.
                view.loadUrl(webUrl);
                return true;
            }
            /**
             * 页面加载完成
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                // The injected script collects every img src into picArr and gives each image an
                // onclick that passes the whole array and the tapped src to
                // window.mWebViewImageListener.showImageArrPreview. That name must match the
                // JavaScript interface exposed to the page, or the tap does nothing.
                super.onPageFinished(view, url);
                // Pairs with showProgress in onCreate for type 2; for type 3 no progress dialog
                // was shown.
                dismissProgress();
                // 获取本页面所有图片的地址
                // 用javascript设置方法，让图片添加监听事件
                view.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        "var picArr = new Array();" +
                        "for(var i=0;i<objs.length;i++)  " +
                        "{" +
                        "picArr[i] = objs[i].src;" +
                        "    objs[i].onclick=function()  " +
                        "    {  " +
                        "        window.mWebViewImageListener.showImageArrPreview(picArr,this.src);  " +
                        "    }  " +
                        "}" +
                        "})()");
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hidden at 100 and shown with the current value otherwise, so each new load makes
                // it appear again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (checkNetwork()) {
            // Nothing loads when checkNetwork fails. Type 3 renders htmlStr as UTF-8 HTML with a
            // null base URL.
            if (type == 1) {
                loadPageType();
            } else if (type == 2) {
                showProgress();
                webView.loadUrl(url);
            } else if (type == 3){
                webView.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
            }
        }
    }

    private void loadPageType(){
    }

    @Override
    protected void onDestroy() {
        // Removing the view from its parent before destroy detaches it from the window; the null
        // check covers a destroy that happens before initListeners ran.
        if (webView != null){
            ((ViewGroup)webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
