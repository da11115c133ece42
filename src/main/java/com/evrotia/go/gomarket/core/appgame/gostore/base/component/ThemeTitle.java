/*
 * Title bar inflated from XML that looks up its children by id once they exist, and gives the back
 * text an arrow and a click listener. When the channel config asks for it, the entrance text and
 * the right icon are made visible.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.utils.config.ChannelConfig;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;

/**
 * 主题首页分类标题
 */
public class ThemeTitle extends LinearLayout {

    /**
     * 标题中的icon
     */
    private ImageView leftIcon = null;
    private ImageView middleIcon = null;
    private ImageView rightIcon = null;

    /**
     * 标题文本
     */
    private TextView titleText = null;

    /**
     * 返回
     */
    private TextView backText = null;

    /**
     * 标题描述文本
     */
    private TextView subtitleText = null;

    /**
     * more文本
     */
    private TextView moreText = null;

    /**
     * 标题入口文本
     */
    TextView entranceText = null;

    /**
     * This is the only constructor and it takes XML attributes, so the bar is meant to be
     * inflated, which is what makes onFinishInflate and initViews run.
     */
    public ThemeTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * 初始化相关的view控件
     */
    private void initViews() {
        this.backText = (TextView) findViewById(IdRes.titleBack);
        // A lookup returns null when the layout lacks that id, so each view changed here is
        // checked first.
        if (backText != null) {
            backText.setOnClickListener(new ThemeTitleClickListener(this));
            backText.setCompoundDrawablesWithIntrinsicBounds(DrawableIds2.titleBackArrow, 0, 0, 0);
            // These padding values are raw pixels, not dp.
            backText.setCompoundDrawablePadding(10);
            backText.setPadding(10, 0, 0, 0);
        }
        leftIcon = (ImageView) findViewById(IdRes.titleLeftIcon);
        middleIcon = (ImageView) findViewById(IdRes.titleMiddleIcon);
        rightIcon = (ImageView) findViewById(IdRes.titleRightIcon);
        entranceText = (TextView) findViewById(IdRes.titleEntrance);
        titleText = (TextView) findViewById(IdRes.titleText);
        subtitleText = (TextView) findViewById(IdRes.titleSubtext);
        moreText = (TextView) findViewById(IdRes.titleMore);
        ChannelConfig cc = ChannelConfig.getInstance(this.getContext());
        // A null config leaves the entrance hidden.
        if (null != cc&& cc.isAddAppGoStoreTitleEntrance()) {
            showEntrance();
        }
    }

    /**
     * 显示标题入口
     */
    public void showEntrance() {
        // Public so callers can show the entrance later; each call installs a new touch listener.
        if (entranceText != null) {
            entranceText.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds2.titleEntranceIcon, 0, 0);
            entranceText.setVisibility(VISIBLE);
            entranceText.setOnTouchListener(new ThemeTitleTouchListener(this));
        }
        if (rightIcon != null) {
            rightIcon.setVisibility(View.VISIBLE);
        }
    }

}
