/*
 * Starts the add animation for every holder queued in mAdditions, then empties that queue so no
 * holder is started twice.
 */
package com.tencent.mtt.uifw2.base.ui.recyclerview;

class PendingAdditionsRunnable implements Runnable {
	final DefaultItemAnimator animator;

	PendingAdditionsRunnable(DefaultItemAnimator animator) {
		this.animator = animator;
	}

	@Override
	public void run() {
		for (RecyclerView.ViewHolder item : animator.mAdditions) {
			animator.animateAddImpl(item);
		}
		animator.mAdditions.clear();

	}
}
