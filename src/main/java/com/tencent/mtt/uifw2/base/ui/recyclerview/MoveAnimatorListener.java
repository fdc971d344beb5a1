/*
 * Listener for one item-move animation. On end it reports the move as finished, removes the holder
 * from mMoveAnimations, and then lets the animator check whether all animations are done. Starting
 * does nothing.
 */
package com.tencent.mtt.uifw2.base.ui.recyclerview;

import com.tencent.mtt.uifw2.base.ui.animation.QBAnimator;

class MoveAnimatorListener extends DefaultItemAnimator.EmptyAnimatorListener {
	final DefaultItemAnimator animator;
	final RecyclerView.ViewHolder holder;

	MoveAnimatorListener(DefaultItemAnimator animator, RecyclerView.ViewHolder holder) {
		this.animator = animator;
		this.holder = holder;
	}

	@Override
	public void onAnimationStart(QBAnimator animation) {
	}

	@Override
	public void onAnimationEnd(QBAnimator animation) {
		animator.dispatchMoveFinished(holder);
		animator.mMoveAnimations.remove(holder);
		animator.dispatchFinishedWhenDone();
	}
}
