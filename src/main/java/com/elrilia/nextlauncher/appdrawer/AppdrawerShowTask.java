/*
 * Runnable that enables the drawer's allAppsView when it runs.
 */
package com.elrilia.nextlauncher.appdrawer;

class AppdrawerShowTask implements Runnable {

    final Appdrawer appdrawer;
    
    AppdrawerShowTask(Appdrawer appdrawer) {
    	this.appdrawer = appdrawer;
    }
    
	public void run() {
		//直接设置为可用
		appdrawer.allAppsView.setEnabled(true);
	}
	
}
