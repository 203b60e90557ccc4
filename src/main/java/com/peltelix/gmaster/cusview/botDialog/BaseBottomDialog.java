/*
 * A base DialogFragment that shows a subclass's layout as a title-less dialog docked at the
 * bottom, as wide as the screen and as tall as its content. onCreateView inflates getLayoutRes and
 * passes the root to bindView before returning it. onStart sizes the window once the dialog
 * exists.
 */
package com.peltelix.gmaster.cusview.botDialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 从底部弹出、与屏幕同宽的对话框；子类给出布局并绑定其中的控件
 */
public abstract class BaseBottomDialog extends DialogFragment {

    public abstract int getLayoutRes();

    public abstract void bindView(View v);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run in onCreate, before the dialog is created, for the no-title style to
        // apply; theme 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutRes(), container, false);
        bindView(v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog can be null, for example when the fragment is not shown as a dialog, and then
        // the window is left alone.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show(FragmentManager fragmentManager) {
        // The class's simple name serves as the fragment tag.
        show(fragmentManager, getClass().getSimpleName());
    }
}
