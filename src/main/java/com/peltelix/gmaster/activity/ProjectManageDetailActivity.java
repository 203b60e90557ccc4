/*
 * Shows one project's details on two tabs: a label/value list and an HTML description in a
 * WebView. start puts the project id in the "id" extra. onCreate posts the id to the
 * project-detail URL, and the success callback fills the list rows and loads the returned HTML
 * into the WebView. The tab listeners only switch which view is visible. The performClick at the
 * end of initListeners makes the list tab the starting one.
 */
package com.peltelix.gmaster.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peltelix.gmaster.R;
import com.peltelix.gmaster.api.ApiUrls;
import com.peltelix.gmaster.adapter.NameInfoAdapter;
import com.peltelix.gmaster.cusview.TitleBuilder;
import com.peltelix.gmaster.cusview.TopTextBotViewLayout;
import com.peltelix.gmaster.entity.NameInfoItem;
import com.peltelix.gmaster.entity.ProjectManageDetail;
import com.peltelix.gmaster.helper.DisplayUtils;
import com.peltelix.gmaster.helper.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectManageDetailActivity extends BaseActivity {

    private String tag = "ProjectManageDetailActivity";

    /**
     * Read from the "id" extra in initViews and sent as the "Id" request parameter.
     */
    private String projectId;

    private TopTextBotViewLayout detailTab, descTab;
    private RecyclerView recyclerView;
    private WebView webView;

    private List<NameInfoItem> items;
    private NameInfoAdapter adapter;

    public static void start(Context context, String projectId) {
        Intent intent = new Intent(context, ProjectManageDetailActivity.class);
        intent.putExtra("id", projectId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_projectmanagedetail;
    }

    @Override
    protected void initViews() {
        projectId = getIntent().getStringExtra("id");

        new TitleBuilder(this).setLeftImage(R.drawable.ic_back).setTitleText("项目详情").build();

        detailTab = findViewById(R.id.c_detail_projectmanagedetail);
        descTab = findViewById(R.id.c_dec_projectmanagedetail);
        recyclerView = findViewById(R.id.rv_projectmanagedetail);

        items = new ArrayList<>();
        adapter = new NameInfoAdapter(this, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

        webView = findViewById(R.id.wv_projectmanagedetail);
    }

    @Override
    protected void initListeners() {
        // Each tab selects itself, deselects the other and shows only its own view; content
        // already loaded into the hidden view stays in place.
        detailTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailTab.setSelected(true);
                descTab.setSelected(false);

                recyclerView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        });
        descTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailTab.setSelected(false);
                descTab.setSelected(true);

                recyclerView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        });
        // JavaScript is needed by the image-click script injected in onPageFinished; DOM storage,
        // database and app cache are switched off.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);// 设置支持Javascript
        settings.setDomStorageEnabled(false);
        settings.setDatabaseEnabled(false);
        settings.setAppCacheEnabled(false);
        settings.setSupportZoom(true);// 支持缩放
        settings.setBuiltInZoomControls(true);// 启用内置缩放装置
        settings.setDisplayZoomControls(false);// 界面上是否显示缩放控件
        settings.setDefaultTextEncodingName("utf-8");// 设置字符编码

        DisplayUtils.addWebImageShow(ProjectManageDetailActivity.this, webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After the progress dialog is dismissed, the script collects the src of every img
                // into one array. It gives each image a click handler that passes that array and
                // the image's own src to window.mWebViewImageListener.showImageArrPreview.
                dismissProgress();
                // Make every image open a preview of all images on the page
                view.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        "var picArr = new Array();" +
                        "for(var i=0;i<objs.length;i++)  " +
                        "{" +
                        "picArr[i] = objs[i].src;" +
                        "    objs[i].onclick=function()  " +
                        "    {  " +
                        "        window.mWebViewImageListener.showImageArrPreview(picArr,this.src);" +
                        "      }  " +
                        "}" +
                        "})()");
            }
        });
        // This client only passes progress changes on to the default handling.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // Simulates a tap so the list tab starts selected and the WebView starts hidden; it must
        // run after the tab listeners above are set.
        detailTab.performClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is made only when checkNetwork reports a connection; otherwise both tabs
        // stay empty.
        if (checkNetwork()) {
            loadDetail();
        }
    }

    private void loadDetail() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("Id", projectId);

        NetUtils.post(this, 506, ApiUrls.getProjectDetailUrl(), params, this, new NetUtils.NetCallback() {
            @Override
            public void onSuccess(String rawStr) {
                ProjectManageDetail projectManageDetail = parseResponse(rawStr, ProjectManageDetail.class);
                if (projectManageDetail != null) {
                    saveToken(projectManageDetail.getToken());
                    ProjectManageDetail.MessageJsonBean pro = projectManageDetail.getMessageJson();
                    // Five fixed rows in this order, followed by a single list refresh.
                    items.add(new NameInfoItem("项目名称", pro.getName()));
                    items.add(new NameInfoItem("取样方式", pro.getSampleType()));
                    items.add(new NameInfoItem("项目编号", pro.getProductCode()));
                    items.add(new NameInfoItem("基因公司", pro.getCompanyName()));
                    items.add(new NameInfoItem("备注", pro.getRemark()));
                    adapter.notifyDataSetChanged();


                    // With a null base URL, relative links in the returned HTML have no base to
                    // resolve against; when this page finishes loading, onPageFinished injects the
                    // image script.
                    webView.loadDataWithBaseURL(null, pro.getDetail(), "text/html", "utf-8", null);
                }
            }

            @Override
            public void onFinish() {
                dismissProgress();
            }

            @Override
            public void onFailure(Exception e, int errCode) {
                handleError(e, errCode);
            }
        });
    }
}
