/*
 * Shows a fixed agreement text in a rounded white dialog 85% of the screen wide, reusing
 * GeneralDialog.setUp for window setup and GeneralDialog.dp for sizes. The constructor builds the
 * whole view tree once: a title, the text inside a ScrollView, a separator line and one agree
 * button. Nothing in this class records that the button was pressed.
 */
package com.renvato.killaxiao.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 用户协议弹窗：标题、协议正文，点“同意”关闭。
 */
public class ProteclDialog extends Dialog {

    /**
     * Paragraphs are separated by blank lines (\n\n), which the TextView renders as they are.
     */
    private static final String AGREEMENT =
            "欢迎使用本应用。使用前请仔细阅读本协议。\n\n"
            + "1. 本应用提供足球赛事的比分、数据分析、资讯和推荐，这些内容仅供参考，不保证准确。\n\n"
            + "2. 应用里的投注都是模拟投注，只用于娱乐和交流，不涉及真实金钱：不能充值、购彩、兑换或提现，"
            + "模拟奖金没有任何价值。\n\n"
            + "3. 注册时我们会保存您的手机号和您填写的资料，只用于登录和账号服务，不会提供给他人。\n\n"
            + "4. 请遵守法律法规，不得利用本应用从事赌博等违法活动。\n\n"
            + "继续使用本应用，即表示您已阅读并同意本协议。";

    public ProteclDialog(Context context) {
        super(context);
        // build must run before setUp, which passes its result to setContentView.
        GeneralDialog.setUp(this, build(context), 0.85f);
    }

    private View build(Context context) {
        int p = GeneralDialog.dp(context, 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(GeneralDialog.dp(context, 8));
        root.setBackground(bg);

        TextView title = new TextView(context);
        title.setText("用户协议");
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        // The title's bottom padding and the text's top padding are each p / 2, so the gap between
        // them totals 16dp, the same as the outer padding.
        title.setPadding(p, p, p, p / 2);
        root.addView(title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scroll = new ScrollView(context);
        TextView text = new TextView(context);
        text.setText(AGREEMENT);
        text.setTextColor(Color.parseColor("#666666"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setPadding(p, p / 2, p, p);
        scroll.addView(text);
        // The scroll area gets a fixed height of half the screen, for example 960px on a
        // 1920px-tall screen, so long text scrolls inside the dialog and cannot push the agree
        // button off screen.
        int maxHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.5f);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight, 1));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TextView agree = new TextView(context);
        agree.setText("同意");
        agree.setTextColor(Color.parseColor("#FF8503"));
        agree.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        agree.setGravity(Gravity.CENTER);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; no answer is returned or stored here.
                dismiss();
            }
        });
        root.addView(agree, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, GeneralDialog.dp(context, 48)));
        return root;
    }
}
