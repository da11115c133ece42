/*
 * A confirmation dialog drawn as an overlay inside the launcher window instead of as an activity.
 * It inflates the alert_dialog layout into itself, registers with LauncherApplication as an event
 * dispatcher, and opens when message 1 arrives with a message resource and the view and message
 * ids to reply to. OK, cancel, back or dismissLayer close it and send the confirmed flag back
 * through LauncherApplication.dispatchEventWithArgs to those stored ids. animState blocks input
 * while an open or close animation runs, and the layer consumes any touch it receives.
 */
package com.elrilia.nextlauncher;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrilia.framework.EventDispatcher;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.animations.FadeScaleAnimation;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.PreferenceDataManager;
import com.elrilia.nextlauncher.theme.ThemeManager;
import com.elrilia.nextlauncher.theme.bean.PopupDialogBean;
import com.elrilia.theme.bean.StateListBean;
import com.elrilia.theme.bean.TypedValueBean;

public class PopupDialogLayer extends RelativeLayout implements View.OnClickListener,
        Animation.AnimationListener, EventDispatcher {

    /**
     * Sent as the only callback argument when the dialog closes.
     */
    private boolean confirmed = false;

    private LinearLayout dialogBg;

    private TextView okButton;

    private TextView cancelButton;

    private TextView messageView;

    /**
     * Reply target, set by showMessage and used both by onAnimationEnd and by dismissLayer.
     */
    private int viewId;

    private int messageId;

    /**
     * Returned to 0 when each animation ends, including the opening one.
     */
    int animState = 0; // 0 is idle, 1 is showing, 2 is dismissing

    private View rootView = null;

    public PopupDialogLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then added with fill-parent params, so the dialog covers
        // this whole layer.
        rootView = layoutInflater.inflate(R.layout.alert_dialog, null);
        addView(rootView, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        initViews();
        LauncherApplication.registerCallback(this);
    }

    private void initViews() {
        dialogBg = (LinearLayout) rootView.findViewById(R.id.diglog_bg);
        messageView = (TextView) rootView.findViewById(R.id.showText);
        okButton = (TextView) rootView.findViewById(R.id.okbutton);
        cancelButton = (TextView) rootView.findViewById(R.id.canclebutton);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Theme values are applied only here, at construction; a later theme change needs another
        // applyTheme call.
        applyTheme();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        PreferenceDataManager pm = PreferenceDataManager.getInstance(getContext());
        if (pm != null && pm.getLayoutSettings() != null) {
            // In landscape (orientation setting 2), the dialog width becomes 60% of the longer screen side. For
            // example, on a 1280x720 display, 1280 * 0.6 gives 768 px.
            if (pm.getLayoutSettings().getOrientation() == 2) {
                DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
                int largest = Math.max(metrics.widthPixels, metrics.heightPixels);
                // Edits the existing params in place and sets them back so the new width takes
                // effect at the next layout.
                ViewGroup.LayoutParams params = dialogBg.getLayoutParams();
                params.width = (int) (largest * 0.6f);
                dialogBg.setLayoutParams(params);
            }
        }
    }

    /**
     * msgResid is a string resource id. confirmed is cleared so the reply defaults to not
     * confirmed.
     */
    public void showMessage(int msgResid, int viewId, int messageId) {
        messageView.setText(msgResid);
        this.viewId = viewId;
        this.messageId = messageId;
        confirmed = false;
        setVisibility(View.VISIBLE);
        animateDialog(false);
    }

    @Override
    public void onClick(View v) {
        // Taps during an animation are dropped, so one showing can send only one reply.
        if (animState != 0) {
            return;
        }
        switch (v.getId()) {
            case R.id.okbutton:
                confirmed = true;
                animateDialog(true);
                break;
            case R.id.canclebutton:
                confirmed = false;
                animateDialog(true);
                break;
        }
    }

    /**
     * Opening goes from 0 to 1 and closing from 1 to 0 in both scale and alpha, each lasting 500
     * ms.
     */
    public void animateDialog(boolean shrink) {

        float to = 0f;
        float from;

        if (shrink) {
            from = 1.0f;
        } else {
            from = 0.0f;
        }

        if (!shrink) {
            to = 1.0f;
        }

        ScaleAnimation scaleAnim = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnim = new AlphaAnimation(from, to);
        alphaAnim.setDuration(500);
        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(alphaAnim);
        animSet.addAnimation(scaleAnim);
        animSet.setDuration(500);
        if (shrink) {
            animState = 2;
        } else {
            animState = 1;
        }
        // Only the set carries the listener, so onAnimationEnd fires once per open or close even
        // though alphaAnim also runs on rootView.
        animSet.setAnimationListener(this);

        dialogBg.startAnimation(animSet);
        // The same alpha animation also runs alone on the root view, so the whole layer fades
        // while the box scales.
        rootView.startAnimation(alphaAnim);

    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        // The reply goes out before the layer hides, with confirmed boxed as a Boolean in a
        // one-element array.
        if (animState == 2) {
            animState = 0;
            LauncherApplication.dispatchEventWithArgs(viewId, this, messageId, 0,
                    new Object[] { confirmed });
            setVisibility(View.GONE);
        } else {
            animState = 0;
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Dismisses the dialog if no animation is running.
     */
    public boolean dismissIfIdle() {
        // Returns false and does nothing while animating; otherwise it closes as a cancel and
        // returns true.
        if (animState != 0) {
            return false;
        }
        confirmed = false;
        animateDialog(true);
        return true;
    }

    public boolean handleKeyEvent(KeyEvent vEvent) {
        // Key repeats are not filtered here, and false is returned either way, so back is never
        // reported as consumed.
        if (KeyEvent.KEYCODE_BACK == vEvent.getKeyCode()) {
            dismissIfIdle();
        }
        return false;
    }

    @Override
    public boolean dispatch(Object sender, int messageID, int msg, Object... values) {
        // Message 1 expects exactly three Integer values: the message resource, the reply view id
        // and the reply message id; any other count is ignored.
        switch (messageID) {
            case 1:
                if (values != null && values.length == 3) {
                    showMessage((Integer) values[0], (Integer) values[1], (Integer) values[2]);
                }
            default:
                break;
        }
        return false;
    }

    @Override
    public long getDispatcherId() {
        // Fixed id 21 for this dispatcher; the rename layer returns 22.
        return 21L;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch keeps taps from reaching views behind the layer while it is shown.
        return true;
    }

    /**
     * Sends the not-confirmed reply at once, before any animation, then hides either immediately
     * or after a FadeScaleAnimation; it always returns false.
     */
    public boolean dismissLayer(boolean animate) {
        confirmed = false;
        LauncherApplication.dispatchEventWithArgs(viewId, this, messageId, 0,
                new Object[] { confirmed });
        if (!animate) {
            setVisibility(View.GONE);
            animState = 0;
        } else {
            // State 2 makes onClick and dismissIfIdle refuse input until the anonymous listener
            // resets it. That listener does not send a second reply, unlike onAnimationEnd.
            animState = 2;
            FadeScaleAnimation anim = new FadeScaleAnimation(this, false);
            anim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    setVisibility(View.GONE);
                    animState = 0;
                }
            });
            dialogBg.startAnimation(anim);
        }
        return false;
    }

    public void applyTheme() {
        // Drawables and colours all come from the popup bean of the shared theme.
        PopupDialogBean mBean = ThemeManager.getInstance().shareTheme.popupDialogBean;
        dialogBg.setBackgroundDrawable(mBean.getBackground().getDrawable());
        okButton.setBackgroundDrawable(mBean.getConfirmSelector().getDrawable());
        cancelButton.setBackgroundDrawable(mBean.getCancelSelector().getDrawable());
        messageView.setTextColor((Integer) ((TypedValueBean) mBean.getContentFontColor()).value);
        // Pressed must come before normal, because a ColorStateList uses the first state set that
        // matches.
        int[][] states = new int[][] {
                StateListBean.PRESSED_STATE, StateListBean.NORMAL_STATE
        };
        int[] colors = new int[] {
                (Integer) ((TypedValueBean) mBean.getButtonFontColorPressed()).value,
                (Integer) ((TypedValueBean) mBean.getButtonFontColorNormal()).value
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        okButton.setTextColor(colorStateList);
        cancelButton.setTextColor(colorStateList);
        // findViewById on this layer also searches the inflated root view, so the divider lines
        // are found there.
        View line1 = findViewById(R.id.button_line1);
        View line2 = findViewById(R.id.button_line2);
        TypedValueBean lineColorBean = (TypedValueBean) mBean.getLineColor();
        // The divider lines are hidden only when a non-default theme gives no line colour; the
        // default theme always shows them with whatever value the bean holds.
        if (!lineColorBean.hasValue && !ThemeManager.getInstance().isDefaultTheme()) {
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        } else {
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            line1.setBackgroundColor((Integer) lineColorBean.value);
            line2.setBackgroundColor((Integer) lineColorBean.value);
        }
    }

}
