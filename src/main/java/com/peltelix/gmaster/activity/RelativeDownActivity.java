/*
 * Shows a fixed layout under a title bar with a back arrow. The title text comes from the extra
 * passed to start, and the screen adds no listeners and loads no data.
 */
package com.peltelix.gmaster.activity;

import android.content.Context;
import android.content.Intent;

import com.peltelix.gmaster.R;
import com.peltelix.gmaster.cusview.TitleBuilder;

public class RelativeDownActivity extends BaseActivity{

    /**
     * The title argument travels as the "title" extra that initViews shows.
     */
    public static void start(Context context, String title){
        Intent intent = new Intent(context, RelativeDownActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_relativedown;
    }

    @Override
    protected void initViews() {
        new TitleBuilder(this).setLeftImage(R.drawable.ic_back).setTitleText(getIntent().getStringExtra("title")).build();

    }

    @Override
    protected void initListeners() {
    }
}
