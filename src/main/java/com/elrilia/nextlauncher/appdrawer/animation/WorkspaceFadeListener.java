/*
 * Ends one workspace child's animation by clearing it from the view. For the child flagged as last
 * on the way in, it also tells the workspace to finish the transition with the stored removeLayers
 * and updateWallpaper flags.
 */
package com.elrilia.nextlauncher.appdrawer.animation;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.view.GLView;
import com.elrilia.nextlauncher.workspace.Workspace;

class WorkspaceFadeListener extends AnimationListenerAdapter{

	final AppDrawerTransition owner;
	
	final GLView view;
	final boolean lastChild;
	final boolean in;
	final Workspace workspace;
	final boolean removeLayers;
	final boolean updateWallpaper;
	
	WorkspaceFadeListener(AppDrawerTransition owner,GLView view,boolean lastChild, boolean in,Workspace workspace,
			boolean removeLayers,boolean updateWallpaper) {
	
		this.owner=owner;
		this.view=view;
		this.lastChild=lastChild;
		this.in=in;
		this.workspace=workspace;
		this.removeLayers=removeLayers;
		this.updateWallpaper=updateWallpaper;
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		// Going out never finishes here.
		if (lastChild && in) {
			workspace.finishTransition(removeLayers, updateWallpaper);
		}
	} 

}
