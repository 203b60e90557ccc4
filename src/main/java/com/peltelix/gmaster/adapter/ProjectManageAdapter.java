/*
 * Binds each project row as its product code and name.
 */
package com.peltelix.gmaster.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.gmaster.R;
import com.peltelix.gmaster.entity.ProjectManage;

import java.util.List;

public class ProjectManageAdapter extends BaseQuickAdapter<ProjectManage.MessageJsonBean, BaseViewHolder> {

    /**
     * The list is raw and unchecked, so entries that are not ProjectManage.MessageJsonBean would
     * fail in convert.
     */
    public ProjectManageAdapter(@Nullable List data) {
        super(R.layout.item_rv_projectmanage, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectManage.MessageJsonBean item) {
        bindProjectManage(helper, item);
    }

    protected void bindProjectManage(BaseViewHolder helper, ProjectManage.MessageJsonBean item) {
        // The product code is shown in the number slot of the row.
        helper.setText(R.id.tv_number_item_projectmanage, item.getProductCode());
        helper.setText(R.id.tv_name_item_projectmanage, item.getName());
    }
}
