/*
 * Builds a title bar in code at construction time: a back text on the left that finishes the
 * hosting Activity, a single-line centred title, and on the right either a text action or an
 * image, both hidden at first. The two right-side views share one click listener that forwards to
 * the current OnClick. setOnClick and setOnImgClick each show one of these views and hide the
 * other, so the later call decides what is shown. The title text is read once during init, so
 * changing contentDescription afterwards does not update the title.
 */
package com.renvato.killaxiao.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 页面标题栏：左边返回（关闭所在的 Activity），中间标题，右边一个操作。
 * 标题取布局里的 android:contentDescription。右边的文字“提交”在 setOnClick 之后出现，
 * 图片在 setOnImgClick 之后出现，点击都调用 OnClick.post()。
 */
public class TitleLayout extends RelativeLayout {

    public interface OnClick {
        void post();
    }

    private TextView back;
    private TextView title;
    private TextView action;
    private ImageView image;
    /**
     * Shared by the action text and the image; each setter replaces it, and clicks before any
     * setter do nothing.
     */
    private OnClick onClick;

    public TitleLayout(Context context) {
        this(context, null);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init runs after super has applied the XML attributes, so getContentDescription and
        // getBackground already return the layout's values.
        init(context);
    }

    private void init(Context context) {
        int padding = dp(12);
        setMinimumHeight(dp(48));
        // A background given in the layout is kept; only a bar without one is painted white.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        back = new TextView(context);
        back.setText("<");
        back.setContentDescription("返回");
        back.setTextColor(Color.parseColor("#333333"));
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        back.setGravity(Gravity.CENTER);
        back.setPadding(padding + dp(4), 0, padding + dp(4), 0);
        LayoutParams backLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backLp.addRule(ALIGN_PARENT_LEFT);
        backLp.addRule(CENTER_VERTICAL);
        addView(back, backLp);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context may be a wrapper around the Activity, so the Activity is
                // found by unwrapping. If none is found, back does nothing.
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        title = new TextView(context);
        CharSequence text = getContentDescription();
        // Without a contentDescription the title is set to an empty string.
        title.setText(TextUtils.isEmpty(text) ? "" : text);
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        // 64dp of padding on both sides keeps a long title, cut with an ellipsis, clear of the
        // back and right-side views while the text stays centred.
        title.setPadding(dp(64), 0, dp(64), 0);
        LayoutParams titleLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        titleLp.addRule(CENTER_IN_PARENT);
        addView(title, titleLp);
        // 标题压在返回键上面时会挡住点击，所以把返回键放到最上层。
        back.bringToFront();

        action = new TextView(context);
        action.setText("提交");
        action.setTextColor(Color.parseColor("#FF8503"));
        action.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        action.setGravity(Gravity.CENTER);
        action.setPadding(padding, 0, padding + dp(4), 0);
        action.setVisibility(GONE);
        LayoutParams actionLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        actionLp.addRule(ALIGN_PARENT_RIGHT);
        actionLp.addRule(CENTER_VERTICAL);
        addView(action, actionLp);
        // One listener object serves both the text action and the image, so whichever is visible
        // calls the same onClick.
        View.OnClickListener post = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.post();
                }
            }
        };
        action.setOnClickListener(post);

        image = new ImageView(context);
        image.setContentDescription("筛选");
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        image.setPadding(padding, padding, padding + dp(4), padding);
        image.setVisibility(GONE);
        // The image sits in the same right-aligned spot as the action text at a fixed 52dp width;
        // the setters make sure only one of them is visible.
        LayoutParams imageLp = new LayoutParams(dp(52), LayoutParams.MATCH_PARENT);
        imageLp.addRule(ALIGN_PARENT_RIGHT);
        imageLp.addRule(CENTER_VERTICAL);
        addView(image, imageLp);
        image.setOnClickListener(post);
    }

    /**
     * 显示右边的“提交”，点击时调用 onClick.post()。
     */
    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
        action.setVisibility(VISIBLE);
        image.setVisibility(GONE);
    }

    /**
     * 在右边显示图片 drawableRes，点击时调用 onClick.post()。
     */
    public void setOnImgClick(OnClick onClick, int drawableRes) {
        this.onClick = onClick;
        image.setImageResource(drawableRes);
        image.setVisibility(VISIBLE);
        action.setVisibility(GONE);
    }

    private static Activity findActivity(Context context) {
        // Walks down through base contexts until it finds an Activity. Activity is itself a
        // ContextWrapper, so the check inside the loop catches it; a context that is not a wrapper
        // ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Same rounding as GeneralDialog.dp: 12dp at density 1.5 is 18 + 0.5, truncated to 18px.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
