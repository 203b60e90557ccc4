/*
 * Shows a questionnaire or its results in a WebView, loading the URL passed in the launching
 * intent. The type extra picks the screen: 1 adds a share action that shares the copy text as a
 * web page, other values get a plain results title, and 0 shows an error message and loads
 * nothing. initViews reads the extras and finds the views, and initListeners then configures those
 * fields and starts the page load.
 */
package com.peltelix.gmaster.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.peltelix.gmaster.R;
import com.peltelix.gmaster.cusview.TitleBuilder;
import com.peltelix.gmaster.cusview.botDialog.ShareBottomDialog;
import com.peltelix.gmaster.helper.PrefsUtils;
import com.peltelix.gmaster.helper.ShareUtils;

public class QuestionDetailActivity extends BaseActivity{

    private WebView webView;
    private ProgressBar progressBar;

    private int type;
    private String title;
    private String url;
    private String copyText;

    private String tag = "QuestionDetailActivity";

    /**
     * Puts the four arguments into the extras that initViews reads back. In this code the
     * questionnaire list passes type 1 and the respondent list passes type 2.
     */
    public static void start(Context context, int type, String title, String url, String copyText){
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("url", url);
        intent.putExtra("copy", copyText);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_questiondetail;
    }

    @Override
    protected void initViews() {
        title = getIntent().getStringExtra("title");
        // A missing type extra defaults to 0, the error case.
        type = getIntent().getIntExtra("type", 0);
        url = getIntent().getStringExtra("url");
        copyText = getIntent().getStringExtra("copy");

        // Only type 1 gets a share button and the "问卷详情" title; every other type gets "调查结果".
        if (type == 1){
            new TitleBuilder(this).setTitleText("问卷详情").setRightText("分享").setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareBottomDialog dialog = new ShareBottomDialog();
                    dialog.setShareClickListener(new ShareBottomDialog.onShareClickListener() {
                        @Override
                        public void onWxShareClick() {
                            // copyText is the share URL built by the questionnaire list, so it is
                            // shared as the page link.
                            ShareUtils.shareWebpage(QuestionDetailActivity.this, false, title, PrefsUtils.getCompanyName(QuestionDetailActivity.this) + "调查问卷", copyText);
                        }

                        @Override
                        public void onWxTimeLineShareClick() {
                            ShareUtils.shareWebpage(QuestionDetailActivity.this, true, title, PrefsUtils.getCompanyName(QuestionDetailActivity.this) + "调查问卷", copyText);
                        }
                    });
                    dialog.show(getSupportFragmentManager());
                }
            }).build();
        }else {
            new TitleBuilder(this).setTitleText("调查结果").build();
        }

        // Views are looked up only for non-zero types, so for type 0 webView and progressBar stay
        // null.
        if (type == 0){
            showMessage("数据有误");
        }else {
            progressBar = findViewById(R.id.pb_questiondetail);
            webView = findViewById(R.id.wv_questiondetail);
        }
    }

    @Override
    protected void initListeners() {
        // Type 0 has no page: initViews only reports the bad data.
        if (type == 0){
            return;
        }
        WebSettings webSettings = webView.getSettings();
        // JavaScript is on for the page; DOM storage, database and app cache are off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(false);
        webSettings.setDatabaseEnabled(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setBuiltInZoomControls(true);//显示缩放工具
        webSettings.setDisplayZoomControls(false);//不显示缩放按钮

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading each link in this same WebView keeps navigation on this screen.
                // Returning true tells WebView the URL has been handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // dismissProgress closes the activity's progress display; the inline ProgressBar
                // is handled separately in onProgressChanged.
                dismissProgress();
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Any lower value shows it at that level, so 40 shows it 40
                // percent full.
                if(newProgress == 100){
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                }else{
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // The load starts only after both clients are set, so the first page's callbacks reach
        // them.
        webView.loadUrl(url);
    }
}
