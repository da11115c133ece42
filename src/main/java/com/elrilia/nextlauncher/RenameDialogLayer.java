/*
 * A rename dialog overlay for folders and item labels. It inflates rename_dialog into itself,
 * sizes the box for the screen class, registers with LauncherApplication, and opens when message 1
 * arrives with the current name and the ids to reply to. Save sends the edited name and the item
 * id through LauncherApplication.dispatchEventWithArgs, but only when the trimmed text is not
 * empty; cancel and back just close. Opening brings up the soft keyboard and each close path hides
 * it. animState blocks clicks and back while an animation runs, and clicks and dismissIfIdle tell
 * the launcher activity that layout updating is off.
 */
package com.elrilia.nextlauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrilia.framework.EventDispatcher;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.animations.FadeScaleAnimation;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.theme.ThemeManager;
import com.elrilia.nextlauncher.theme.bean.RenameDialogTheme;
import com.elrilia.util.DensityUtil;

public class RenameDialogLayer extends RelativeLayout implements View.OnClickListener,
        Animation.AnimationListener, EventDispatcher {

    private LinearLayout dialogBg;

    private TextView saveButton;

    private TextView cancelButton;

    private TextView line1;

    private TextView line2;

    private TextView line3;

    private TextView titleView;

    /**
     * viewId, messageId and itemId are set by showRename and read on save; itemId goes back as the
     * second callback value.
     */
    int viewId;

    int messageId;

    long itemId;

    /**
     * Rebuilt on each non-blank save as the untrimmed name followed by the item id boxed as a
     * Long.
     */
    private Object[] callbackArgs;

    /**
     * Returned to 0 when each animation ends, including the opening one.
     */
    int animState = 0; // 0 is idle, 1 is showing, 2 is dismissing

    private View rootView = null;

    /** 当前的编辑框 */
    EditText nameInput;

    public RenameDialogLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.rename_dialog, null);
        addView(rootView, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        initViews();
        LauncherApplication.registerCallback(this);
    }

    private void initViews() {
        dialogBg = (LinearLayout) rootView.findViewById(R.id.rename_diglog_bg);
        // DensityUtil is initialised here, before its isLargeScreen flag and dipToPx are used
        // below.
        DensityUtil.init(getContext());
        int width;
        // The box is 300 dp wide, or 500 dp on large screens, converted to pixels by dipToPx.
        if (!DensityUtil.isLargeScreen) {
            width = DensityUtil.dipToPx(300.0f);
        } else {
            width = DensityUtil.dipToPx(500.0f);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 10 dp side margins and a 40 dp top margin; these params replace the ones the layout gave
        // the box.
        params.setMargins(DensityUtil.dipToPx(10.0f), DensityUtil.dipToPx(40.0f),
                DensityUtil.dipToPx(10.0f), 0);
        dialogBg.setLayoutParams(params);
        titleView = (TextView) rootView.findViewById(R.id.isshowText);
        titleView.setText(getResources().getString(R.string.rename_folder));
        nameInput = (EditText) rootView.findViewById(R.id.dialogEdit);
        line1 = (TextView) rootView.findViewById(R.id.rename_line1);
        line2 = (TextView) rootView.findViewById(R.id.rename_line2);
        line3 = (TextView) rootView.findViewById(R.id.rename_line3);
        saveButton = (TextView) rootView.findViewById(R.id.searchbuttonsave);
        cancelButton = (TextView) rootView.findViewById(R.id.searchbuttoncancle);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Key presses in the input go to RenameKeyListener, which is handed this layer.
        nameInput.setOnKeyListener(new RenameKeyListener(this));
    }

    /**
     * isFolder picks the title. The whole original name is selected and focused, so typing
     * replaces it.
     */
    public void showRename(boolean isFolder, String orgininame, int viewId, int messageId,
            long itemId) {
        if (isFolder) {
            titleView.setText(getResources().getString(R.string.rename_folder));
        } else {
            titleView.setText(getResources().getString(R.string.rename_folder_label));
        }
        nameInput.setText(orgininame);
        nameInput.selectAll();
        nameInput.requestFocus();
        this.viewId = viewId;
        this.messageId = messageId;
        this.itemId = itemId;

        setVisibility(View.VISIBLE);
        animateDialog(false);
    }

    @Override
    public void onClick(View v) {
        // Taps during an animation return here, so setLayoutUpdating(false) after the switch is
        // skipped for them.
        if (animState != 0) {
            return;
        }
        switch (v.getId()) {
            case R.id.searchbuttonsave:
                // Trimming only decides whether the name is blank; the text that is sent is read
                // again untrimmed, so surrounding spaces are kept.
                String finalfoldername = nameInput.getText().toString().trim();
                if (finalfoldername.length() > 0) {
                    finalfoldername = nameInput.getText().toString();
                    callbackArgs = new Object[] {
                            finalfoldername, itemId
                    };

                    LauncherApplication.dispatchEventWithArgs(viewId, this, messageId, 0,
                            callbackArgs);
                }
                // The dialog closes whether or not a name was sent; a blank name sends nothing.
                animateDialog(true);
                break;
            case R.id.searchbuttoncancle: {
                animateDialog(true);
            }
                break;
        }
        ((LauncherActivity) (LauncherApplication.getInstance().getLauncherActivity()))
                .setLayoutUpdating(false);
    }

    /**
     * Opening scales from 0 to 1 and fades in. Closing fades out but only scales down to a
     * quarter. Both take 300 ms and fill after, so the layer keeps its final state until it is
     * hidden.
     */
    public void animateDialog(boolean shrink) {

        float from;
        float to;

        if (shrink) {
            from = 1.0f;
        } else {
            from = 0.0f;
        }

        if (shrink) {
            to = 0.0f;
        } else {
            to = 1.0f;
        }
        ScaleAnimation scaleAnim = null;
        if (shrink) {
            scaleAnim = new ScaleAnimation(1.0f, 0.25f, 1.0f, 0.25f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            scaleAnim = new ScaleAnimation(from, to, from, to,
                    Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        scaleAnim.setDuration(300);
        scaleAnim.setFillAfter(true);

        AlphaAnimation alphaAnim = new AlphaAnimation(from, to);
        alphaAnim.setDuration(300);
        alphaAnim.setFillAfter(true);

        // Closing hides the soft keyboard for this window, while opening toggles it with the
        // HIDE_NOT_ALWAYS flag.
        if (shrink) {
            animState = 2;
            ((InputMethodManager) (LauncherApplication.getInstance().getApplicationContext()
                    .getSystemService(LauncherApplication.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(getWindowToken(), 0);
        } else {
            animState = 1;
            ((InputMethodManager) (LauncherApplication.getInstance().getApplicationContext()
                    .getSystemService(LauncherApplication.INPUT_METHOD_SERVICE))).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // Only the alpha animation carries the listener, so onAnimationEnd runs once per open or
        // close.
        alphaAnim.setAnimationListener(this);

        // The box scales while the whole root view fades.
        dialogBg.startAnimation(scaleAnim);
        rootView.startAnimation(alphaAnim);

    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        // No reply is sent here; a save has already dispatched its result from onClick.
        if (animState == 2) {
            animState = 0;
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
        ((LauncherActivity) (LauncherApplication.getInstance().getLauncherActivity()))
                .setLayoutUpdating(false);
        // This check runs after setLayoutUpdating(false), so the launcher is told even when the
        // method returns false without closing.
        if (animState != 0) {
            return false;
        }
        animateDialog(true);
        return true;
    }

    public boolean handleKeyEvent(KeyEvent vEvent) {
        // Only the first back press counts. Repeats are ignored, and false is returned in every
        // case.
        if (KeyEvent.KEYCODE_BACK == vEvent.getKeyCode() && vEvent.getRepeatCount() == 0) {
            dismissIfIdle();
        }
        return false;
    }

    @Override
    public boolean dispatch(Object sender, int messageID, int msg, Object... values) {
        switch (messageID) {
            case 1:
                // Values are read in order: the name as a String, the reply view id and reply
                // message id as Integers, and the item id as a Long.
                if (values != null && values.length > 0) {
                    // msg: 0文件夹，1文件
                    showRename(msg == 0, (String) values[0], (Integer) values[1],
                            (Integer) values[2], (Long) values[3]);
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onFinishInflate() {
        // Unlike the popup layer, the theme is applied once inflation finishes, not in the
        // constructor.
        super.onFinishInflate();
        applyTheme();
    }

    @Override
    public long getDispatcherId() {
        // Fixed id 22 for this dispatcher; the popup layer returns 21.
        return 22L;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes any touch, so it does not reach views behind the overlay.
        return true;
    }

    /**
     * Hides the keyboard first, then hides the layer at once or after a FadeScaleAnimation whose
     * end goes to IconEditClickListener. No rename is sent, and false is always returned.
     */
    public boolean dismissLayer(boolean animate) {
        ((InputMethodManager) (LauncherApplication.getInstance().getApplicationContext()
                .getSystemService(LauncherApplication.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(getWindowToken(), 0);
        if (!animate) {
            setVisibility(View.GONE);
            animState = 0;
        } else {
            // State 2 makes onClick and dismissIfIdle refuse input.
            animState = 2;
            FadeScaleAnimation anim = new FadeScaleAnimation(this, false);
            anim.setAnimationListener(new IconEditClickListener(this));
            dialogBg.startAnimation(anim);
        }
        return false;
    }

    public void applyTheme() {
        // Values come from the shared theme's statusBean field, which is typed as
        // RenameDialogTheme.
        RenameDialogTheme renameDialogTheme = ThemeManager.getInstance().shareTheme.statusBean;
        dialogBg.setBackgroundDrawable(renameDialogTheme.getRenameBox().getDrawable());
        titleView.setTextColor((Integer) renameDialogTheme.getTitleColor().value);
        nameInput.setBackgroundDrawable(renameDialogTheme.getRenameEditSelector().getDrawable());
        nameInput.setTextColor((Integer) renameDialogTheme.getFontColor().value);
        // All three divider lines share one colour.
        line1.setBackgroundColor((Integer) renameDialogTheme.getRenameLine().value);
        line2.setBackgroundColor((Integer) renameDialogTheme.getRenameLine().value);
        line3.setBackgroundColor((Integer) renameDialogTheme.getRenameLine().value);
        // Save and cancel share one background drawable and one text colour.
        saveButton.setBackgroundDrawable(renameDialogTheme.getRenameEnterBackground().getDrawable());
        cancelButton.setBackgroundDrawable(renameDialogTheme.getRenameEnterBackground().getDrawable());
        saveButton.setTextColor((Integer) renameDialogTheme.getButtonColor().value);
        cancelButton.setTextColor((Integer) renameDialogTheme.getButtonColor().value);
    }
}
