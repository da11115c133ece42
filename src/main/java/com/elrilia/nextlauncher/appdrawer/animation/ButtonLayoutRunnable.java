/*
 * Posted follow-up of the button bar slide: it hides a bar that slid away, clears the drawer's
 * button-layout animating flag and refreshes the folder state.
 */
package com.elrilia.nextlauncher.appdrawer.animation;

import com.elrilia.nextlauncher.appdrawer.NewAppdrawer3D;

class ButtonLayoutRunnable implements Runnable {
	final ButtonLayoutEndListener listener;

	ButtonLayoutRunnable(ButtonLayoutEndListener listener) {
		this.listener = listener;
	}

	public void run() {
		if (listener.isVisible) {
			// INVISIBLE
			listener.bar.setVisibility(4);
		}
		((NewAppdrawer3D) listener.appdrawer).setButtonLayoutAnimating(false);
		listener.appdrawer.updateFolderState(true);
	}
}
