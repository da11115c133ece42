/*
 * After layout, scales the child at the removed folder's position from 0 to 1 on both axes over
 * 200 ms and keeps the final scale. When the owner has model icons and that child is a visible
 * shortcut, it also sets the child's multi-model icon to model index 0.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.ScaleAnimation;
import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;
import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.gl.widget.ext.GLModel3DMultiView;
import com.elrilia.nextlauncher.os.R;

class FolderScaleInRunnable implements LayoutListener {
    final FolderRemoveAnimationListener listener;

    FolderScaleInRunnable(FolderRemoveAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLayoutChanged(GLView sender) {
        GLView v = listener.owner.getChildView(listener.position);
        // Arguments are x from 0 to 1, y from 0 to 1, and pivot type 1 with value 0.5 on each
        // axis.
        ScaleAnimation anim = new ScaleAnimation(0, 1, 0, 1, 1, 0.5f, 1, 0.5f);
        anim.setDuration(200);
        anim.setFillAfter(true);
        v.startAnimation(anim);
        if (listener.owner.hasModelIcons()) {
            GLModel3DMultiView icon = (GLModel3DMultiView) v.findViewById(R.id.multmodel);
            ItemInfo tag = (ItemInfo) v.getTag();
            // Hidden shortcuts and non-shortcut tags leave the icon's model untouched.
            if (tag instanceof ShortcutInfo && !((ShortcutInfo) tag).hidden) {
                if (icon != null) {
                    icon.setModelIndex(0);
                }
            }
        }
    }
}
