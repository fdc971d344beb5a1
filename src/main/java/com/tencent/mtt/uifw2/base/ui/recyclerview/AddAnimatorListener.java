/*
 * Listener for one item-add animation of a DefaultItemAnimator. Cancelling puts the item view back
 * at full opacity. Ending reports the add as finished, drops the holder from mAddAnimations, and
 * lets the animator check whether everything is done.
 */
package com.tencent.mtt.uifw2.base.ui.recyclerview;

import android.view.View;

import com.tencent.mtt.uifw2.base.ui.animation.QBAnimator;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewCompat;

class AddAnimatorListener extends DefaultItemAnimator.EmptyAnimatorListener {
	final DefaultItemAnimator animator;
	final View itemView;
	final RecyclerView.ViewHolder holder;

	AddAnimatorListener(DefaultItemAnimator animator, View itemView, RecyclerView.ViewHolder holder) {
		this.animator = animator;
		this.itemView = itemView;
		this.holder = holder;
	}

	@Override
	public void onAnimationStart(QBAnimator animation) {
		super.onAnimationStart(animation);
	}

	@Override
	public void onAnimationCancel(QBAnimator animation) {
		ViewCompat.setAlpha(itemView, 1.0F);
	}

	@Override
	public void onAnimationEnd(QBAnimator animation) {
		animator.dispatchAddFinished(holder);
		// The holder leaves mAddAnimations before dispatchFinishedWhenDone runs, so that call sees
		// the animator's state without this animation.
		animator.mAddAnimations.remove(holder);
		animator.dispatchFinishedWhenDone();
	}
}
