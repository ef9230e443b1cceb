/*
 * Base for every screen, giving subclasses toast, slide-in navigation, status bar colouring and
 * window dimming helpers. onCreate asks the isOccupyStatusBar hook once, right after
 * super.onCreate, and a subclass opts into a transparent status bar by overriding that hook. Both
 * navigation helpers start the activity first and only then set the transition.
 */
package com.renvato.killaxiao.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.renvato.killaxiao.R;

/**
 * 所有页面的基类：提示、带动画的跳转、状态栏颜色和弹窗时的背景变暗。
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isOccupyStatusBar()) {
            occupyStatusBar();
        }
    }

    /**
     * 返回 true 时内容延伸到透明的状态栏下面。
     */
    protected boolean isOccupyStatusBar() {
        return false;
    }

    private void occupyStatusBar() {
        // setStatusBarColor exists only from Lollipop on, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Unless the translucent flag is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
            // added, setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE keeps
            // the insets fixed while the bars change.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 设置状态栏颜色（ARGB）。
     */
    public void setStatusBar(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * toast
     * @param pText
     */
    public void showToast(String pText) {
        Toast.makeText(this, pText, Toast.LENGTH_SHORT).show();
    }

    /**
     * 跳页面
     * @param pIntent
     */
    public void toActivity(Intent pIntent) {
        startActivity(pIntent);
        animIn();
    }

    /**
     * 跳页面并等待结果，结果回到 onActivityResult
     * @param pIntent
     * @param requestCode
     */
    public void toActivityByResult(Intent pIntent, int requestCode) {
        startActivityForResult(pIntent, requestCode);
        animIn();
    }

    private void animIn() {
        // Must run right after startActivity, because overridePendingTransition applies to the
        // transition just requested.
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.transition_out);
    }

    /**
     * 设置背景阴影
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets the whole window's opacity, where 1f is fully opaque. The value persists, so a
        // popup that lowers it must set it back to 1f when dismissed.
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
}
