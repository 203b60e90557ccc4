/*
 * Binds each answer record as five labelled lines: sharer, answerer, company, contact and score.
 */
package com.peltelix.gmaster.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.gmaster.R;
import com.peltelix.gmaster.entity.QuestionPerson;

import java.util.List;

public class QuestionPersonAdapter extends BaseQuickAdapter<QuestionPerson.MessageJsonBean, BaseViewHolder> {


    public QuestionPersonAdapter(@Nullable List data) {
        super(R.layout.item_rv_questionperson, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionPerson.MessageJsonBean item) {
        bindQuestionPerson(helper, item);
    }

    protected void bindQuestionPerson(BaseViewHolder helper, QuestionPerson.MessageJsonBean item) {
        // Each line is a fixed label joined with the field by string concatenation, which also
        // turns a non-text value such as the score into text.
        helper.setText(R.id.tv_sharing_item_questionperson, "分享人    ：" + item.getShareStaffName());
        helper.setText(R.id.tv_name_item_questionperson, "答题人    ：" + item.getAttendName());
        helper.setText(R.id.tv_company_item_questionperson, "所在公司：" + item.getAttendCompanyName());
        helper.setText(R.id.tv_contact_item_questionperson, "联系方式：" + item.getAttendPhone());
        // The score uses a shorter label with no padding, unlike the person lines above it.
        helper.setText(R.id.tv_fraction_item_questionperson, "分数：" + item.getFraction());
    }
}
