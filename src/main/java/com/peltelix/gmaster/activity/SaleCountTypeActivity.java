/*
 * Shows a two-entry menu for sales counts: the hospital row opens SaleCountShopActivity and the
 * product row opens SaleCountProductActivity, each titled with the text of the row that was
 * tapped.
 */
package com.peltelix.gmaster.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltelix.gmaster.R;
import com.peltelix.gmaster.cusview.TitleBuilder;

public class SaleCountTypeActivity extends BaseActivity {

    private RelativeLayout hospitalLayout;
    private RelativeLayout productLayout;
    private TextView hospitalText;
    private TextView productText;
    private int appType;
    private int color;

    public static void start(Context context, String title){
        Intent intent = new Intent(context,SaleCountTypeActivity.class);
        intent.putExtra("title",title);
        context.startActivity(intent);

    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_salecounttype;
    }

    @Override
    protected void initViews() {
        // Reads the apptype and color extras, using 0 when they are absent; start() puts only the
        // title.
        appType = getIntent().getIntExtra("apptype", 0);
        color = getIntent().getIntExtra("color", 0);
        new TitleBuilder(this).setTitleText(getIntent().getStringExtra("title")).build();
        hospitalLayout = findViewById(R.id.rl_hospital_salecounttype);
        productLayout = findViewById(R.id.rl_product_salecounttype);
        hospitalText = findViewById(R.id.tv_hospital_salecounttype);
        productText = findViewById(R.id.tv_product_salecounttype);
        hospitalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's visible text is passed as the title, so the next screen's title
                // matches the entry that was tapped.
                SaleCountShopActivity.start(SaleCountTypeActivity.this,hospitalText.getText().toString());
            }
        });
        productLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaleCountProductActivity.start(SaleCountTypeActivity.this,productText.getText().toString());
            }
        });
    }

    /**
     * Click handlers are attached in initViews, so nothing is left to wire here.
     */
    @Override
    protected void initListeners() {

    }
}
