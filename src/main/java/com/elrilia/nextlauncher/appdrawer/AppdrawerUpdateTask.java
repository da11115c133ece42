/*
 * Runnable that keeps the animated and forceUpdate values given at construction and later passes
 * them to switchDockMode, with false as the middle argument.
 */
package com.elrilia.nextlauncher.appdrawer;

	class AppdrawerUpdateTask implements Runnable {
	    
	    final Appdrawer appdrawer;
	    
	    private boolean animated;
	    
	    private boolean forceUpdate;
	    
	    AppdrawerUpdateTask(Appdrawer appdrawer, boolean animated, boolean forceUpdate) {
	    	this.appdrawer = appdrawer;
	    	this.animated = animated;
	    	this.forceUpdate = forceUpdate;
	    }
	    
		public void run() {
			appdrawer.switchDockMode(animated, false, forceUpdate);
		}
		
	}
