/*
 * Builds a rounded white dialog entirely in code: a centred message above a row holding a grey
 * cancel button and an orange confirm button, split by 1px lines. The constructor first builds the
 * view tree, keeping the message, cancel button and divider in fields so setContent and
 * setCancelShow can change them later. It then passes the tree to setUp, which ProteclDialog also
 * uses, together with dp. Button clicks read the listener only at click time.
 */
package com.renvato.killaxiao.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用提示框：一段内容，下面“取消”“确定”两个按钮。点按钮只通知 DialogListener，关不关由调用方决定；
 * 没有设置监听时点按钮直接关闭。
 */
public class GeneralDialog extends Dialog {

    /**
     * Callbacks for the two buttons: cancel() runs for the left button and submit() for the right
     * one.
     */
    public interface DialogListener {
        void cancel();

        void submit();
    }

    /**
     * Assigned in build, which runs inside the constructor, so setContent and setCancelShow never
     * find these null.
     */
    private TextView content;
    private TextView cancel;
    private View divider;
    /**
     * Read on each click rather than captured in build, so setDialogListener works whether it is
     * called before or after show().
     */
    private DialogListener listener;

    public GeneralDialog(Context context) {
        super(context);
        // build must run first because setUp hands its result to setContentView and reads the
        // screen width through its resources; 0.8 of a 1080px-wide screen gives an 864px window.
        setUp(this, build(context), 0.8f);
    }

    /**
     * 无标题、透明背景、宽度为屏幕的 widthRatio 的对话框。
     */
    static void setUp(Dialog dialog, View content, float widthRatio) {
        // requestWindowFeature has to come before setContentView, because the platform refuses
        // feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the content's own rounded corners show instead
            // of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The width is truncated to int: 0.85 of 1080px is 918px. The height wraps the
            // content.
            window.setLayout((int) (content.getResources().getDisplayMetrics().widthPixels * widthRatio),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Returns the root view and, as a side effect, fills the content, cancel and divider fields
     * that the public setters depend on.
     */
    private View build(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 8));
        root.setBackground(bg);

        content = new TextView(context);
        content.setTextColor(Color.parseColor("#333333"));
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        content.setGravity(Gravity.CENTER);
        // The 96dp minimum height keeps a one-line message from producing a cramped box.
        content.setMinHeight(dp(context, 96));
        int p = dp(context, 20);
        content.setPadding(p, p, p, p);
        root.addView(content, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // The separator is 1 raw pixel high, not 1dp, so it stays a hairline on every density.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 48)));

        cancel = button(context, "取消", "#999999");
        // Width 0 with weight 1 on both buttons splits the row equally around the 1px divider.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // Kept in a field so setCancelShow can hide it together with the cancel button.
        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView submit = button(context, "确定", "#FF8503");
        buttons.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the click is only forwarded and the dialog stays open until
                // the caller dismisses it.
                if (listener != null) {
                    listener.cancel();
                } else {
                    dismiss();
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.submit();
                } else {
                    dismiss();
                }
            }
        });
        return root;
    }

    private static TextView button(Context context, String text, String color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.parseColor(color));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    public void setContent(String text) {
        content.setText(text);
    }

    /**
     * false 时只留“确定”。
     */
    public void setCancelShow(boolean show) {
        // GONE rather than INVISIBLE frees the space, so the weighted confirm button stretches
        // across the whole row.
        cancel.setVisibility(show ? View.VISIBLE : View.GONE);
        divider.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncating: 5dp at
     * density 1.5 is 7.5 + 0.5 = 8px. It is package-visible so ProteclDialog sizes its views the
     * same way.
     */
    static int dp(Context context, int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
