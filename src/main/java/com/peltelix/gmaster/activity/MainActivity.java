/*
 * Drives the home screen: a banner carousel, a four-column grid of function tiles and a short list
 * of latest articles. Each part is shown first from its PrefsUtils cache and then refreshed from
 * the server. Loading is one chain: the banner request finishes into loadFunctions, whose request
 * finishes into loadArticles, which closes the shared progress dialog, so the three requests run
 * one after another. Pull to refresh restarts the chain with only the banner cache skipped.
 * Tapping a tile maps its function code to the screen that handles it, and leaving needs two back
 * presses within two seconds.
 */
package com.peltelix.gmaster.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.bugly.crashreport.CrashReport;
import com.peltelix.gmaster.R;
import com.peltelix.gmaster.api.ApiUrls;
import com.peltelix.gmaster.adapter.ArticleAdapter;
import com.peltelix.gmaster.adapter.FunctionAdapter;
import com.peltelix.gmaster.helper.NetUtils;
import com.peltelix.gmaster.helper.PrefsUtils;
import com.peltelix.gmaster.helper.StringUtils;
import com.peltelix.gmaster.helper.DisplayUtils;
import com.peltelix.gmaster.cusview.banner.BannerLayout;
import com.peltelix.gmaster.cusview.banner.GlideImageLoader;
import com.peltelix.gmaster.entity.Article;
import com.peltelix.gmaster.entity.Banner;
import com.peltelix.gmaster.entity.Function;
import com.peltelix.gmaster.entity.IndexFunction;
import com.peltelix.gmaster.tools.MainGridItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with the swipe layout in initViews, so pull-to-refresh calls onRefresh here.
 */
public class MainActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refreshLayout;
    private LinearLayout topLayout;
    private TextView companyNameText;

    private BannerLayout bannerLayout;//Banner图

    RecyclerView functionRecycler;//功能列表
    /**
     * Every matched tile from the last successful function response, in server order, with no cap
     * on how many.
     */
    List<Function> functions;
    /**
     * The tiles actually shown and cached: at most twelve, and the twelfth becomes a more tile
     * when functions holds over twelve.
     */
    List<Function> displayFunctions;
    FunctionAdapter functionAdapter;


    private RelativeLayout moreLayout;
    private TextView articleTypeText;//文章来源
    private RecyclerView articleRecycler;//文章列表
    private ArticleAdapter articleAdapter;

    private String tag = "MainActivity";
    /**
     * Time in milliseconds of the last back press that showed the exit prompt; it starts at zero,
     * so the first press always prompts.
     */
    private long lastExitClickTime;//标记上次退出时间

    /**
     * Opens the home screen from any context, with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        refreshLayout = findViewById(R.id.srl_main);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        refreshLayout.setOnRefreshListener(this);

        topLayout = findViewById(R.id.ll_top_main);
        companyNameText = findViewById(R.id.tv_comandname_main);


        //轮播
        bannerLayout = findViewById(R.id.banner);
        // The banner spans the screen width with a 2.5:1 ratio; on a screen 1080 pixels wide it is
        // 1080 by 432, and the cast drops any fraction.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtils.getScreenWidth(), (int) (DisplayUtils.getScreenWidth() / 2.5));
        bannerLayout.setLayoutParams(lp);

        /**                  设置功能列表布局                */

        functionRecycler = findViewById(R.id.rv_function_main);
        functions = new ArrayList<>();
        displayFunctions = new ArrayList<>();
        // Both adapters start with no data; setNewData later fills them from the cache or the
        // server.
        functionAdapter = new FunctionAdapter(this, null);
        functionRecycler.setAdapter(functionAdapter);
        // Four columns, so the twelve tiles the screen shows at most make three rows.
        functionRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        MainGridItemDecoration divider = new MainGridItemDecoration(this, 1,
                R.color.gray_light);
        divider.setShowBorder(true);
        functionRecycler.addItemDecoration(divider);
        functionRecycler.setNestedScrollingEnabled(false);//禁止rv自己滑动

        moreLayout = findViewById(R.id.rl_more_main);
        articleTypeText = findViewById(R.id.tv_articletype_main);
        articleRecycler = findViewById(R.id.rv_article_main);
        articleAdapter = new ArticleAdapter(this, null);

        articleRecycler.setLayoutManager(new LinearLayoutManager(this));
        articleRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        articleRecycler.setAdapter(articleAdapter);
        articleRecycler.setNestedScrollingEnabled(false);//禁止rv自己滚动
    }

    @Override
    protected void initListeners() {
        //设置轮播图 图片加载引擎
        bannerLayout.setImageLoader(new GlideImageLoader());
        // A banner opens a web view only with a non-empty URL and a pageJump of 1; the blank
        // placeholder loadBanner adds has pageJump 0, so tapping it does nothing.
        bannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(Banner.MessageJsonBean banner) {
                if (!StringUtils.isEmpty(banner.getUrl()) && banner.getPageJump() == 1) {//跳转到webview
                    WebViewActivity.start(MainActivity.this, banner.getTitle(), banner.getUrl());
                }
            }
        });
        //用户信息
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalActivity.start(MainActivity.this);
            }
        });

        /** 点击查看功能 */
        functionAdapter.setOnItemClickListener(new FunctionClickListener());


        //点击查看更多消息
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The article list page gets whatever source label the header text shows at that
                // moment.
                ArticleActivity.launch(MainActivity.this, articleTypeText.getText().toString());
            }
        });
        //查看详细消息
        articleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter holds Article.MessageJsonBean items, as loadArticles sets them, so
                // the cast matches its data.
                Article.MessageJsonBean bean = (Article.MessageJsonBean) adapter.getData().get(position);
                WebViewActivity.start(MainActivity.this, bean.getTitle(), bean.getUrl());
            }
        });
        // The first load starts once the listeners are set; false keeps the banner cache step, so
        // cached content shows before any request returns.
        loadBanner(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the stored user name and phone code to crash reports under the keys userkey and
        // usercode.
        CrashReport.putUserData(this, "userkey", PrefsUtils.getUserName(this));
        CrashReport.putUserData(this, "usercode", PrefsUtils.getPhoneCode(this));
        showUserInfo();//显示用户信息
    }

    //加载轮播图片
    private void loadBanner(boolean remote) {
        //先从缓存加载banner
        if (!remote) bannerLayout.setViewUrls(PrefsUtils.getBanners(this));

        // Without a network the chain goes on from the caches alone: each step shows its cache and
        // hands on to the next, and the last one closes the progress.
        if (!checkNetwork()) {//无网络
            loadFunctions(false);
            return;
        }
        // This progress stays up across all three requests. Only loadArticles dismisses it, when
        // its request ends or when it finds no network.
        showProgress();
        // Banner request with code 503 and no parameters; onFinish, not onSuccess, starts
        // loadFunctions, so the chain goes on even when the response does not parse.
        NetUtils.post(this, 503, ApiUrls.getBannerUrl(),
                null, this, new NetUtils.NetCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Banner banner = parseResponse(response, Banner.class);
                        // A null result from parseResponse leaves the carousel and its cache as
                        // they were.
                        if(banner != null) {
                            saveToken(banner.getToken());
                            List<Banner.MessageJsonBean> bs = new ArrayList<Banner.MessageJsonBean>();
                            //没有数据时添加一个空的占位
                            if (banner.getMessageJson().size() != 0) bs.addAll(banner.getMessageJson());
                            else {
                                // An empty banner list is replaced by one blank item, so the cache
                                // and the carousel get a single empty slide rather than nothing.
                                Banner.MessageJsonBean bean = new Banner.MessageJsonBean();
                                bean.setUrl("");
                                bean.setId("");
                                bean.setTitle("");
                                bean.setPageJump(0);
                                bean.setTitleImage("");
                                bs.add(bean);
                            }
                            //保存到缓存
                            PrefsUtils.saveBanners(MainActivity.this, bs);
                            //更新轮播图
                            bannerLayout.setViewUrls(bs);
                        }
                    }

                    @Override
                    public void onFinish() {
                        loadFunctions(false);//加载功能
                    }

                    @Override
                    public void onFailure(Exception ex, int code) {
                        handleError(ex, code);
                    }
                });
    }

    /**
     * Icons in step with the R.array.code_function_main resource: a code matched at index j gets
     * functionIcons[j], so both must keep the same order, and a match at index twelve or beyond
     * would fall outside this array.
     */
    public static int[] functionIcons = {R.drawable.ic_waitblood, R.drawable.ic_selfandstationorder, R.drawable.ic_waithandle,
            R.drawable.ic_inhandle, R.drawable.ic_finshedorder, R.drawable.ic_projectmanage,
            R.drawable.ic_stationmanage, R.drawable.ic_clinicsalecount, R.drawable.ic_salecount_green,
            R.drawable.ic_bloodstatictics, R.drawable.ic_contactus, R.drawable.ic_relativedown};

    //加载功能列表
    private void loadFunctions(boolean remote) {
        //首先从缓存加载
        if (!remote) {
            // Cached tiles show first so the grid is filled before the request returns; a refresh
            // passes through here too, since loadBanner always calls loadFunctions(false).
            functionAdapter.setNewData(PrefsUtils.getFunctions(this));
        }
        if (checkNetwork()) {
            NetUtils.post(this, 517, ApiUrls.getFunctionUrl(),
                    null, this, new NetUtils.NetCallback() {
                        @Override
                        public void onSuccess(String response) {
                            IndexFunction f = parseResponse(response, IndexFunction.class);
                            if (f != null) {
                                saveToken(f.getToken());

                                // Both lists are rebuilt from scratch on each parsed response, so
                                // a tile the server no longer sends disappears.
                                functions.clear();
                                displayFunctions.clear();
                                List<Integer> codes = new ArrayList<Integer>();
                                List<String> names = new ArrayList<String>();
                                if (!f.getMessageJson().isEmpty()) {
                                    // Codes the app knows, in icon order; a server code matching
                                    // none of them is skipped and gets no tile.
                                    int [] all = getResources().getIntArray(R.array.code_function_main);
                                    for (int i = 0; i < f.getMessageJson().size(); i++) {
                                        codes.add(f.getMessageJson().get(i).getId());
                                        names.add(f.getMessageJson().get(i).getName());
                                    }

                                    /**           按功能码匹配图标                  **/
                                    for (int i = 0; i < codes.size(); i++) {
                                        // For each server code in server order, the first equal
                                        // known code decides the icon, and a code the server sends
                                        // twice yields two tiles.
                                        for (int j = 0; j < all.length; j++) {
                                            if (codes.get(i) == all[j]) {
                                                Function function = new Function(codes.get(i), functionIcons[j],
                                                        names.get(i));
                                                functions.add(function);
                                                //主页面只显示12个
                                                if (displayFunctions.size() < 12)displayFunctions.add(function);
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Example: fifteen matched codes leave displayFunctions with the
                                // first twelve, then the twelfth is replaced by the more tile, so
                                // eleven real tiles show; with exactly twelve no more tile is
                                // added.
                                if(functions.size() > 12) {//多于12个时最后一个换成更多
                                    Function function = new Function(getResources().getInteger(R.integer.code_more),
                                            R.drawable.ic_about, "更多");
                                    displayFunctions.set(displayFunctions.size() - 1, function);
                                }
                                //保存到缓存
                                PrefsUtils.saveFunctions(MainActivity.this, displayFunctions);
                                // An empty server list still reaches here, so the grid and its
                                // cache are both emptied.
                                functionAdapter.setNewData(displayFunctions);
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Like the banner step, the article load starts from onFinish, so it
                            // follows the function request whatever that request returned.
                            loadArticles(false);//加载最新资讯
                        }

                        @Override
                        public void onFailure(Exception ex, int code) {
                            handleError(ex, code);
                        }
                    });
        } else {
            // Without a network only the cached tiles show, and the chain still goes on so
            // loadArticles can close the progress.
            loadArticles(false);
        }
    }

    //加载最新资讯
    private void loadArticles(boolean remote) {
        if (!remote) {//从缓存加载
            articleAdapter.setNewData(PrefsUtils.getArticles(this));
        }
        if (checkNetwork()) {
            Map<String, String> params = new HashMap<String, String>();
            // Always the first page of five rows; the home list is never paged.
            params.put("PageIndex", "1");
            params.put("PageRows", "5");
            NetUtils.post(this, 504, ApiUrls.getArticleUrl(), params,
                    this, new NetUtils.NetCallback() {
                        @Override
                        public void onSuccess(String response) {
                            Article article = parseResponse(response, Article.class);
                            if (article != null) {
                                saveToken(article.getToken());
                                //保存
                                PrefsUtils.saveArticles(MainActivity.this, article.getMessageJson());
                                articleAdapter.setNewData(article.getMessageJson());
                            }
                        }

                        @Override
                        public void onFinish() {
                            dismissProgress();
                        }

                        @Override
                        public void onFailure(Exception ex, int code) {
                            handleError(ex, code);
                        }
                    });
        } else {
            dismissProgress();
        }
    }

    @Override
    public void onRefresh() {
        // The spinner stops at once; the progress dialog that loadBanner shows stands in for it
        // during the reload.
        refreshLayout.setRefreshing(false);
        if (checkNetwork())  {
            // true skips only the banner cache; the function and article steps still show their
            // caches before their requests.
            loadBanner(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 with RESULT_OK replaces the grid with the parcelable list under the bean
        // extra; only the adapter changes, not functions, displayFunctions or the cache, so the
        // next function load shows the server's tiles again.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            functionAdapter.setNewData(data.getParcelableArrayListExtra("bean"));
        }
    }


    //显示用户信息
    private void showUserInfo() {
        String companyName = PrefsUtils.getCompanyName(this);
        String userName = PrefsUtils.getName(this);
        // Company name and person name are joined by two spaces in the header.
        companyNameText.setText(companyName + "  " + userName);
    }

    //再按一次退出

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back key-downs are handled here; every other key goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

            // Example: a press at time t shows the prompt and stores t; another press before t
            // plus 2000 ms finishes the activity, while a later one prompts again and restarts the
            // window.
            if ((System.currentTimeMillis() - lastExitClickTime) > 2000) {
                showMessage("再按一次退出程序");
                lastExitClickTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes the back press, so the default back handling never runs for
            // it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    //点击查看功能，
    private class FunctionClickListener implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The adapter holds Function items whether they came from the cache, the server or
            // onActivityResult.
            Function function = (Function) adapter.getData().get(position);
            String title = function.getName();
            // Each branch compares against a code from the integer resources; a code matching none
            // of them, such as code_more of the more tile, opens nothing.
            int code = function.getCode();
            Intent intent = new Intent();
            intent.putExtra("title", title);
            //判断功能码并跳转到相应功能
            if (code == getResources().getInteger(R.integer.code_waitblood)) {//待取血
                // The five order-status tiles all open the order list, passing types 1 to 5, which
                // that screen sends to the server as the order status.
                OrderManageActivity.start(MainActivity.this, title, 1);
            } else if (code == getResources().getInteger(R.integer.code_waitpost)) {//待邮寄
                OrderManageActivity.start(MainActivity.this, title, 2);
            } else if (code == getResources().getInteger(R.integer.code_waithandle)) {//待处理
                OrderManageActivity.start(MainActivity.this, title, 3);
            } else if (code == getResources().getInteger(R.integer.code_inhandle)) {//正在处理
                OrderManageActivity.start(MainActivity.this, title, 4);
            } else if (code == getResources().getInteger(R.integer.code_finished)) {//已完成
                OrderManageActivity.start(MainActivity.this, title, 5);
            } else if (code == getResources().getInteger(R.integer.code_product)) {//产品管理
                ProjectManageActivity.start(MainActivity.this, title);
            } else if (code == getResources().getInteger(R.integer.code_station)) {//站点库存管理
                StationManageActivity.start(MainActivity.this, title);
            } else if (code == getResources().getInteger(R.integer.code_hstatistics)) {//医院统计
                HStatisticsActivity.start(MainActivity.this, title);
            } else if (code == getResources().getInteger(R.integer.code_shopstatistics)) {//店铺统计
                SaleCountTypeActivity.start(MainActivity.this, title);
            } else if (code == getResources().getInteger(R.integer.code_bloodstatistics)) {//血册统计
                BloodStatisticsActivity.start(MainActivity.this, title);
            } else if (code == getResources().getInteger(R.integer.code_contact)) {//联系我们
                ContactUsActivity.start(MainActivity.this, title);
            } else if (code == getResources().getInteger(R.integer.code_relativedown)) {//相关下载
                RelativeDownActivity.start(MainActivity.this, title);
            }
        }
    }
}
