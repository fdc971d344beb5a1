/*
 * Listener for one item-scale animation. On end it reports the scale as finished through
 * dispatceScaleFinished, removes the holder from mScaleAnimations, and then lets the animator
 * check whether all animations are done.
 */
package com.tencent.mtt.uifw2.base.ui.recyclerview;

import com.tencent.mtt.uifw2.base.ui.animation.QBAnimator;

class ScaleAnimatorListener extends DefaultItemAnimator.EmptyAnimatorListener {
	final DefaultItemAnimator animator;
	final RecyclerView.ViewHolder holder;

	ScaleAnimatorListener(DefaultItemAnimator animator, RecyclerView.ViewHolder holder) {
		this.animator = animator;
		this.holder = holder;
	}

	@Override
	public void onAnimationStart(QBAnimator animation) {
		super.onAnimationStart(animation);
	}

	@Override
	public void onAnimationEnd(QBAnimator animation) {
		animator.dispatceScaleFinished(holder);
		animator.mScaleAnimations.remove(holder);
		animator.dispatchFinishedWhenDone();
	}
}
