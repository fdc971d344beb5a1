/*
 * Listener for one item-remove animation. On end it reports the removal as finished, takes the
 * holder out of mRemoveAnimations, and then lets the animator test whether every running animation
 * has completed.
 */
package com.tencent.mtt.uifw2.base.ui.recyclerview;

import com.tencent.mtt.uifw2.base.ui.animation.QBAnimator;

class RemoveAnimatorListener extends DefaultItemAnimator.EmptyAnimatorListener {
	final DefaultItemAnimator animator;
	final RecyclerView.ViewHolder holder;

	RemoveAnimatorListener(DefaultItemAnimator animator, RecyclerView.ViewHolder holder) {
		this.animator = animator;
		this.holder = holder;
	}

	@Override
	public void onAnimationStart(QBAnimator animation) {
		super.onAnimationStart(animation);
	}

	@Override
	public void onAnimationEnd(QBAnimator animation) {
		animator.dispatchRemoveFinished(holder);
		animator.mRemoveAnimations.remove(holder);
		animator.dispatchFinishedWhenDone();
	}
}
