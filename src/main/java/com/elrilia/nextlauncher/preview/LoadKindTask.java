/*
 * Loads the owner's kind once, marks it loaded and dispatches it; cancel sets a flag that run
 * reads before and after the query.
 */
package com.elrilia.nextlauncher.preview;

class LoadKindTask implements Runnable {
	final PreviewKindStore owner;
	private boolean cancelled;

	LoadKindTask(PreviewKindStore owner) {
		this.owner = owner;
		cancelled = false;
	}

	public void cancel() {
		synchronized (this) {
			cancelled = true;
			notify();
		}
	}

	public void run() {
		if (!cancelled) {
			if (!owner.loaded) {
				owner.queryKind();
			}

			// A cancel during the query skips both the loaded flag and the dispatch, while a
			// cancel before run still dispatches the kind already held.
			if (cancelled) {
				return;
			}

			owner.loaded = true;
		}

		owner.dispatchKind();
	}
}
