/*
 * Each animate* call only queues its holder in mRemovals, mMoves or mAdditions, and
 * runPendingAnimations turns the queues into QBValueAnimators whose start is delayed so the three
 * phases follow one another. Once an animator is built, its holder moves into the matching running
 * list (mRemoveAnimations, mMoveAnimations, mAddAnimations, or mScaleAnimations for lifts).
 * isRunning reports true while any queue or running list holds a holder. endAnimations only
 * settles what is still queued.
 */
package com.tencent.mtt.uifw2.base.ui.recyclerview;

import android.view.View;

import com.tencent.mtt.uifw2.base.ui.animation.QBAnimator;
import com.tencent.mtt.uifw2.base.ui.animation.QBAnimatorListenerAdapter;
import com.tencent.mtt.uifw2.base.ui.animation.QBValueAnimator;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewCompat;

import java.util.ArrayList;

/**
 * Fades items in and out, slides moved items from their old slot to the new one (staggered by
 * the list's mTimeGap when three or more move) and lifts a dragged item by scaling it. Requests
 * are queued and started by runPendingAnimations: removals first, then moves, then additions.
 */
public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
    /**
     * Used both as the length of every fade and as the wait before moves and additions when
     * removals run.
     */
    private static final long FADE_DURATION = 120;
    /**
     * A lifted view grows to 1.1 times its size, 10% larger.
     */
    private static final float LIFT_SCALE = 1.1f;

    /**
     * Pending requests, filled by the animate* calls and emptied by runPendingAnimations or
     * endAnimations.
     */
    ArrayList<RecyclerView.ViewHolder> mRemovals = new ArrayList<RecyclerView.ViewHolder>();
    ArrayList<RecyclerView.ViewHolder> mAdditions = new ArrayList<RecyclerView.ViewHolder>();
    ArrayList<MoveInfo> mMoves = new ArrayList<MoveInfo>();

    /**
     * Holders whose animators have been built, each added before its start; isRunning checks them,
     * and animateMoveImpl uses the size of the move list to work out the stagger.
     */
    ArrayList<RecyclerView.ViewHolder> mAddAnimations = new ArrayList<RecyclerView.ViewHolder>();
    ArrayList<RecyclerView.ViewHolder> mMoveAnimations = new ArrayList<RecyclerView.ViewHolder>();
    ArrayList<RecyclerView.ViewHolder> mRemoveAnimations = new ArrayList<RecyclerView.ViewHolder>();
    ArrayList<RecyclerView.ViewHolder> mScaleAnimations = new ArrayList<RecyclerView.ViewHolder>();

    public DefaultItemAnimator(RecyclerView parentView) {
        mParentView = parentView;
    }

    /**
     * Only queued; the fade-out begins in runPendingAnimations.
     */
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        mRemovals.add(holder);
        return true;
    }

    /**
     * Hidden at once because additions start last, after any removal and move delay; otherwise the
     * new view would show at full opacity until its fade-in.
     */
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        ViewCompat.setAlpha(holder.itemView, 0f);
        mAdditions.add(holder);
        return true;
    }

    /**
     * The view already stands at (toX, toY); it is shifted back to where it was and slides home.
     */
    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        final View view = holder.itemView;
        // Adding the current translation makes an interrupted slide start from where the view is
        // drawn now, e.g. fromY 100 with translationY 20 gives 120.
        fromX += (int) ViewCompat.getTranslationX(view);
        fromY += (int) ViewCompat.getTranslationY(view);
        // No distance to cover: the move ends at once and is not queued.
        if (fromX == toX && fromY == toY) {
            dispatchMoveFinished(holder);
            return false;
        }
        // E.g. from (0, 300) to (0, 100) sets translationY to 200, so the view is still drawn in
        // its old slot.
        ViewCompat.setTranslationX(view, fromX - toX);
        ViewCompat.setTranslationY(view, fromY - toY);
        mMoves.add(new MoveInfo(holder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public void animateLift(RecyclerView.ViewHolder holder, boolean lift) {
        final View view = holder.itemView;
        // Lifting goes 1 to 1.1; dropping goes 1.1 back to 1.
        final float from = lift ? 1f : LIFT_SCALE;
        final float to = lift ? LIFT_SCALE : 1f;
        QBValueAnimator animator = QBValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(new ViewAnimationUpdater(view, ViewAnimationUpdater.SCALE, 0, 0));
        animator.addListener(new ScaleAnimatorListener(this, holder));
        animator.setDuration(getLiftDuration());
        mScaleAnimations.add(holder);
        animator.start();
    }

    @Override
    public void runPendingAnimations() {
        // These flags are read before mRemovals is cleared, because the later delays depend on
        // whether removals existed.
        final boolean removals = !mRemovals.isEmpty();
        final boolean moves = !mMoves.isEmpty();
        final boolean additions = !mAdditions.isEmpty();
        for (RecyclerView.ViewHolder holder : mRemovals) {
            animateRemoveImpl(holder);
        }
        mRemovals.clear();
        if (moves) {
            PendingMovesRunnable mover = new PendingMovesRunnable(this);
            if (removals) {
                mParentView.postDelayed(mover, FADE_DURATION);
            } else {
                mover.run();
            }
        }
        if (additions) {
            PendingAdditionsRunnable adder = new PendingAdditionsRunnable(this);
            // E.g. with removals and moves, additions wait 120 ms plus the move duration; with
            // only moves, just the move duration.
            long delay = (removals ? FADE_DURATION : 0) + (moves ? getMoveDuration() : 0);
            if (delay > 0) {
                mParentView.postDelayed(adder, delay);
            } else {
                adder.run();
            }
        }
    }

    private void animateRemoveImpl(RecyclerView.ViewHolder holder) {
        QBValueAnimator animator = QBValueAnimator.ofFloat(1f, 0f);
        animator.addUpdateListener(new ViewAnimationUpdater(holder.itemView, ViewAnimationUpdater.ALPHA, 0, 0));
        animator.addListener(new RemoveAnimatorListener(this, holder));
        animator.setDuration(FADE_DURATION);
        mRemoveAnimations.add(holder);
        animator.start();
    }

    void animateAddImpl(RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        QBValueAnimator animator = QBValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ViewAnimationUpdater(view, ViewAnimationUpdater.ALPHA, 0, 0));
        animator.addListener(new AddAnimatorListener(this, view, holder));
        animator.setDuration(FADE_DURATION);
        mAddAnimations.add(holder);
        animator.start();
    }

    /**
     * Slides the view's translation from the old slot to 0. Unless startNow, the start waits
     * mTimeGap ms for each move already running, which staggers a group of moves.
     */
    void animateMoveImpl(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY, boolean startNow) {
        final View view = holder.itemView;
        // The fraction runs from 1 to 0 and the updater multiplies the offset by it, so the
        // translation shrinks from (fromX - toX, fromY - toY) to zero.
        final QBValueAnimator animator = QBValueAnimator.ofFloat(1f, 0f);
        animator.addUpdateListener(new ViewAnimationUpdater(view, ViewAnimationUpdater.TRANSLATION, fromX - toX, fromY - toY));
        animator.addListener(new MoveAnimatorListener(this, holder));
        animator.setDuration(getMoveDuration());
        // The count is taken before this holder is added, so the first move waits 0; e.g. with
        // mTimeGap 30 and two moves already running, the third waits 60 ms. Moves still running
        // from an earlier batch count too.
        final long delay = startNow ? 0 : (long) mParentView.mTimeGap * mMoveAnimations.size();
        mMoveAnimations.add(holder);
        if (delay > 0) {
            // The delayed start goes through the view's own message queue.
            view.postDelayed(new AnimatorStarter(animator), delay);
        } else {
            animator.start();
        }
    }

    /**
     * Starts the queued moves one mTimeGap after another.
     */
    void hierarchicalMove(ArrayList<MoveInfo> moves) {
        for (MoveInfo move : moves) {
            animateMoveImpl(move.holder, move.fromX, move.fromY, move.toX, move.toY, false);
        }
        // The caller's list is emptied, so the same moves are not started twice.
        moves.clear();
    }

    @Override
    public boolean isRunning() {
        return !mMoves.isEmpty() || !mAdditions.isEmpty() || !mRemovals.isEmpty()
                || !mMoveAnimations.isEmpty() || !mAddAnimations.isEmpty()
                || !mRemoveAnimations.isEmpty() || !mScaleAnimations.isEmpty();
    }

    /**
     * Puts every queued view where its animation would have left it.
     */
    @Override
    public void endAnimations() {
        // Animators already running are left alone; only queued moves are snapped to their final
        // slot.
        for (MoveInfo move : mMoves) {
            ViewCompat.setTranslationX(move.holder.itemView, 0f);
            ViewCompat.setTranslationY(move.holder.itemView, 0f);
        }
        mMoves.clear();
        for (RecyclerView.ViewHolder holder : mAdditions) {
            ViewCompat.setAlpha(holder.itemView, 1f);
        }
        mAdditions.clear();
        // Queued removals end transparent, as if their fade had finished.
        for (RecyclerView.ViewHolder holder : mRemovals) {
            dispatchRemoveFinished(holder);
        }
        mRemovals.clear();
    }

    void dispatchAddFinished(RecyclerView.ViewHolder holder) {
        ViewCompat.setAlpha(holder.itemView, 1f);
    }

    /**
     * A removed view stays transparent until it is bound again.
     */
    void dispatchRemoveFinished(RecyclerView.ViewHolder holder) {
        ViewCompat.setAlpha(holder.itemView, 0f);
    }

    void dispatchMoveFinished(RecyclerView.ViewHolder holder) {
        ViewCompat.setTranslationX(holder.itemView, 0f);
        ViewCompat.setTranslationY(holder.itemView, 0f);
    }

    void dispatceScaleFinished(RecyclerView.ViewHolder holder) {
        // The view currently being dragged keeps its lifted scale; any other view returns to
        // normal size.
        if (holder.itemView != mParentView.mDraggedView) {
            holder.itemView.setScaleX(1f);
            holder.itemView.setScaleY(1f);
        }
    }

    /**
     * Once nothing runs or waits, the list redraws without the animation offsets.
     */
    void dispatchFinishedWhenDone() {
        if (!isRunning() && mParentView != null) {
            mParentView.invalidate();
        }
    }

    /**
     * No-op listener for the animation callbacks a subclass does not need.
     */
    public static class EmptyAnimatorListener extends QBAnimatorListenerAdapter {
    }

    static class MoveInfo {
        public RecyclerView.ViewHolder holder;
        public int fromX, fromY, toX, toY;

        MoveInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    /**
     * Applies the animated fraction to a view as alpha, scale, or a translation of (dx, dy)
     * times the fraction.
     */
    private static class ViewAnimationUpdater implements QBValueAnimator.AnimatorUpdateListener {
        static final int ALPHA = 0;
        static final int SCALE = 1;
        static final int TRANSLATION = 2;
        private final View view;
        private final int property;
        private final int dx, dy;

        ViewAnimationUpdater(View view, int property, int dx, int dy) {
            this.view = view;
            this.property = property;
            this.dx = dx;
            this.dy = dy;
        }

        @Override
        public void onAnimationUpdate(QBValueAnimator animation) {
            // Every animator here is built with ofFloat, so the value is always a Float.
            final float value = (Float) animation.getAnimatedValue();
            if (property == ALPHA) {
                ViewCompat.setAlpha(view, value);
            } else if (property == SCALE) {
                view.setScaleX(value);
                view.setScaleY(value);
            } else {
                // E.g. dy 200 at value 0.5 gives translationY 100.
                ViewCompat.setTranslationX(view, dx * value);
                ViewCompat.setTranslationY(view, dy * value);
            }
        }
    }

    private static class AnimatorStarter implements Runnable {
        private final QBValueAnimator animator;

        AnimatorStarter(QBValueAnimator animator) {
            this.animator = animator;
        }

        @Override
        public void run() {
            animator.start();
        }
    }
}
