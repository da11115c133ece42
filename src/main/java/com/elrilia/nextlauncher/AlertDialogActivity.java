/*
 * Shows a confirmation message as a full activity whose dialog box scales and fades in on
 * creation, then scales and fades out on OK, cancel or back. The message text comes from the
 * launching intent's extras. animState makes clicks and back presses do nothing while either
 * animation runs. When the closing animation ends the activity finishes, and only a confirmed
 * close is passed on to LauncherApplication.
 */
package com.elrilia.nextlauncher;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.language.widget.DeskActivity;
import com.elrilia.nextlauncher.os.R;

public class AlertDialogActivity extends DeskActivity implements View.OnClickListener,
        Animation.AnimationListener {

    /**
     * Set by whichever button started the closing animation and read only when that animation
     * ends; back always leaves it false.
     */
    private boolean confirmed = false;

    private LinearLayout dialogBg;

    private TextView okButton;

    private TextView cancelButton;

    private TextView messageView;

    private int viewId;

    private int messageId;

    /**
     * Reset to 0 when either animation ends, so a close can start only after the opening animation
     * has finished.
     */
    private int animState = 0; // 0 is idle, 1 is showing, 2 is dismissing

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);
        initViews();
    }

    private void initViews() {
        dialogBg = (LinearLayout) findViewById(R.id.diglog_bg);
        okButton = (TextView) findViewById(R.id.okbutton);
        cancelButton = (TextView) findViewById(R.id.canclebutton);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        messageView = (TextView) findViewById(R.id.showText);
        // Without extras the message text is left unset and both ids stay 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String alertmes = extras.getString("alert_message");
            messageView.setText(alertmes);
            viewId = extras.getInt("viewid");
            messageId = extras.getInt("messageid");
        }
        // The opening animation starts right away, so the buttons do nothing until it ends.
        animateDialog(false);
    }

    /**
     * shrink true runs from 1 to 0 (closing) and false from 0 to 1 (opening); scale and alpha use
     * the same pair, and the scale is centred on the box.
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
        // Passing true makes both children share the set's interpolator, and the set's 500 ms
        // duration is pushed to both of them.
        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(alphaAnim);
        animSet.addAnimation(scaleAnim);
        animSet.setDuration(500);
        if (shrink) {
            animState = 2;
        } else {
            animState = 1;
        }
        // onAnimationEnd reads the animState set just above to tell a close from an open.
        animSet.setAnimationListener(this);

        dialogBg.startAnimation(animSet);

    }

    @Override
    public void onClick(View v) {
        // Taps during an animation are dropped, so a second tap cannot start another close.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event counts; key repeats fall through to the final return false.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (animState != 0) {
                // Back is not consumed while an animation runs.
                return false;
            }
            confirmed = false;
            animateDialog(true);
            return true;
        }
        return false;
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        // Only the end of a closing animation finishes the activity; the end of an opening
        // animation just returns to idle.
        if (animState == 2) {
            animState = 0;
            // LauncherApplication.refreshUnion(true) runs after finish() has been requested, and
            // only when OK was pressed.
            finish();
            if (confirmed) {
                LauncherApplication.refreshUnion(true);
            }
        } else {
            animState = 0;
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
