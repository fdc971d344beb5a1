/*
 * Runs the animator's queued moves. With fewer than three moves or a zero mTimeGap, each move
 * starts at once and the queue is cleared.
 */
package com.tencent.mtt.uifw2.base.ui.recyclerview;

class PendingMovesRunnable implements Runnable {
	final DefaultItemAnimator animator;

	PendingMovesRunnable(DefaultItemAnimator animator) {
		this.animator = animator;
	}

	@Override
	public void run() {
		// 数量小于3或者动画时间设为0时，不走分级动画
		if (animator.mMoves.size() < 3 || animator.mParentView.mTimeGap == 0) {
			for (DefaultItemAnimator.MoveInfo item : animator.mMoves) {
				animator.animateMoveImpl(item.holder, item.fromX, item.fromY, item.toX, item.toY, true);
			}
			animator.mMoves.clear();
		} else {
			// Otherwise the whole live list goes to hierarchicalMove, and this method does not
			// clear it.
			animator.hierarchicalMove(animator.mMoves);
		}
	}
}
