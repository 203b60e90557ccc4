/*
 * Binds question rows as a title plus copy and person buttons.
 */
package com.peltelix.gmaster.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.gmaster.R;
import com.peltelix.gmaster.entity.Question;

import java.util.List;

public class QuestionAdapter extends BaseQuickAdapter<Question.MessageJsonBean, BaseViewHolder> {

    public QuestionAdapter(@Nullable List data) {
        super(R.layout.item_rv_question, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Question.MessageJsonBean item) {
        bindQuestion(helper, item);
    }

    protected void bindQuestion(BaseViewHolder helper, Question.MessageJsonBean item) {
        helper.setText(R.id.tv_name_item_question, item.getTitle());
        // Registering these children routes their clicks to the adapter's item-child click
        // listener, where the handling lives. Without this, taps on the two buttons reach no
        // listener.
        helper.addOnClickListener(R.id.tv_copy_item_question);
        helper.addOnClickListener(R.id.tv_person_item_question);
    }
}
