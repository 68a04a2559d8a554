/*
 * setDefault adds a 96-pixel round view at the activity's top-start corner; show, hide and
 * destoryFloat toggle or remove it.
 */
package com.qiyao.webviewsdklib.floatmenu;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the WebView SDK's floating menu: a plain round view in the activity's top corner.
 */
public class FloatLogoMenu {

    public final View view;

    FloatLogoMenu(Activity activity) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(0xFFE6A01E);
        view = new View(activity);
        view.setBackground(shape);
        activity.addContentView(view, new FrameLayout.LayoutParams(96, 96, Gravity.TOP | Gravity.START));
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    public void destoryFloat() {
        ((ViewGroup) view.getParent()).removeView(view);
    }

    public static class Builder {

        public FloatLogoMenu setDefault(Activity activity) {
            return new FloatLogoMenu(activity);
        }
    }
}
