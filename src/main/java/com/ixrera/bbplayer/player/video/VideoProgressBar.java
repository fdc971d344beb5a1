/*
 * Draws a determinate or indeterminate progress indicator from drawables, tracking a primary and a
 * secondary value between 0 and a maximum. Setters clamp the value, store it, then route it
 * through postProgressUpdate. On the thread that built the view the value is applied at once as a
 * drawable level. From other threads it is queued as pooled ProgressUpdate records and replayed on
 * the view's thread by PendingUpdatesRunnable or by onAttachedToWindow. In indeterminate mode the
 * indeterminate drawable is shown and either started as an Animatable or driven frame by frame
 * from an AlphaAnimation inside onDraw; the setters and the queued runnable both lock the view's
 * monitor.
 */
package com.ixrera.bbplayer.player.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.RemoteViews;

import java.util.ArrayList;

@RemoteViews.RemoteView
public class VideoProgressBar extends View {

    // delay in ms before progress is announced to accessibility services
    private static final int ACCESSIBILITY_DELAY_MS = 200;
    /**
     * Drawable levels run from 0 to this value; applyLevel and onDraw scale their fractions by the
     * same 10000.
     */
    private static final int MAX_LEVEL = 10000;
    private AccessibilityEventRunnable accessibilityRunnable;
    private boolean attachedToWindow;
    /**
     * Fetched once in the constructor; announceProgress schedules an event only when this manager
     * reports enabled.
     */
    AccessibilityManager accessibilityManager;
    Bitmap bitmap;
    /**
     * True while pendingUpdatesRunnable is posted and has not yet run, so a burst of background
     * updates posts it only once.
     */
    private boolean callbackScheduled;
    /**
     * Upper bound for both progress values; setMax never stores a negative value.
     */
    private int max;
    /**
     * Limits that onMeasure clamps the drawable's intrinsic size into; setProgressDrawable raises
     * maxHeight to fit a taller drawable.
     */
    int maxHeight;
    int maxWidth;
    int minHeight;
    int minWidth;
    private boolean indeterminate;
    /**
     * When set while indeterminate is also set, setIndeterminate refuses to leave that mode;
     * updateBounds keeps the indeterminate drawable's aspect ratio only when this is set.
     */
    private boolean onlyIndeterminate;
    /**
     * The drawable that onDraw, onMeasure and applyLevel use: the indeterminate one in
     * indeterminate mode, the progress one otherwise.
     */
    private Drawable currentDrawable;
    private Drawable indeterminateDrawable;
    private Drawable mProgressDrawable;
    /**
     * Kept within 0..max by setProgressInternal and setMax.
     */
    private int mProgress;
    private int secondaryProgressValue;
    private int mDuration;
    private Interpolator mInterpolator;
    /**
     * Updates posted from threads other than the constructing one, in arrival order; drained only
     * while holding the view's lock.
     */
    private final ArrayList<ProgressUpdate> pendingUpdates;
    private PendingUpdatesRunnable pendingUpdatesRunnable;
    boolean pendingLayout;
    /**
     * Set by startAnimation when the indeterminate drawable is Animatable; onDraw starts it on the
     * next draw and clears the flag.
     */
    private boolean animatableStarted;
    private int repeatMode;
    /**
     * When animating is true, onDraw samples alphaAnimation into transformation and uses the
     * alpha, 0 to 1, as the fraction of the drawable level.
     */
    private Transformation transformation;
    private AlphaAnimation alphaAnimation;
    private boolean animating;
    /**
     * When true, postInvalidate does nothing; the constructor sets it false.
     */
    private boolean invalidateDisabled;
    // set while onDraw changes the drawable level, so invalidateDrawable ignores it
    private boolean suppressInvalidate;
    /**
     * Id of the thread that ran the constructor; postProgressUpdate applies levels directly only
     * on this thread.
     */
    private long uiThreadId;

    /**
     * Posted with a delay by scheduleAccessibilityEvent, so rapid progress changes send one
     * accessibility event.
     */
    private class AccessibilityEventRunnable implements Runnable {
        @Override
        public void run() {
            sendAccessibilityEvent(4);
        }
    }

    /**
     * One queued change: the layer id, the value and the animate flag, reused through a small pool
     * so background updates need not allocate each time.
     */
    private static class ProgressUpdate {
        private static final int POOL_SIZE = 24;
        private static final ObjectPools.ObjectPool<ProgressUpdate> POOL = new ObjectPools.ObjectPool<>(24);
        public boolean animate;
        public int id;
        public int progress;

        /**
         * Takes a pooled instance, or allocates one when the pool yields null, then overwrites all
         * three fields so no stale value survives from an earlier use.
         */
        public static ProgressUpdate obtain(int id, int progress, boolean animate) {
            ProgressUpdate update = POOL.acquire();
            if (update == null) {
                update = new ProgressUpdate();
            }
            update.id = id;
            update.progress = progress;
            update.animate = animate;
            return update;
        }

        /**
         * Callers must not touch the instance afterwards, because obtain may hand it out again.
         */
        public void recycle() {
            POOL.release(this);
        }
    }

    private class PendingUpdatesRunnable implements Runnable {
        PendingUpdatesRunnable() {
        }

        @Override
        public void run() {
            // Applies each queued update in order as a user-facing change and recycles it, then
            // empties the list and clears callbackScheduled so the next background update posts
            // this runnable again.
            synchronized (VideoProgressBar.this) {
                int count = VideoProgressBar.this.pendingUpdates.size();
                for (int i = 0; i < count; i++) {
                    ProgressUpdate update = VideoProgressBar.this.pendingUpdates.get(i);
                    VideoProgressBar.this.applyLevel(update.id, update.progress, update.animate, true);
                    update.recycle();
                }
                VideoProgressBar.this.pendingUpdates.clear();
                VideoProgressBar.this.callbackScheduled = false;
            }
        }
    }

    /**
     * Carries both progress values across a save and restore; the parcel order, progress then
     * secondary, must match between writeToParcel and the Parcel constructor.
     */
    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
        int progress;
        int secondaryProgress;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.progress = in.readInt();
            this.secondaryProgress = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.progress);
            out.writeInt(this.secondaryProgress);
        }

        /**
         * Rebuilds a saved state from a parcel written by writeToParcel.
         */
        static class SavedStateCreator implements Parcelable.Creator<SavedState> {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        }
    }

    public VideoProgressBar(Context context) {
        this(context, null);
    }

    public VideoProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Records the constructing thread as the one on which progress updates are applied directly,
     * then loads the fixed defaults before any drawable is assigned.
     */
    public VideoProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        this.pendingUpdates = new ArrayList<>();
        this.pendingLayout = false;
        this.accessibilityManager = (AccessibilityManager) getContext().getSystemService("accessibility");
        this.uiThreadId = Thread.currentThread().getId();
        initDefaults();
        this.invalidateDisabled = false;
    }

    /**
     * Fixed starting values: range 0 to 100, both progress values zero, a 4000 ms animation cycle
     * and a measured size between 24 and 48 pixels each way.
     */
    private void initDefaults() {
        this.max = 100;
        this.mProgress = 0;
        this.secondaryProgressValue = 0;
        this.indeterminate = false;
        this.onlyIndeterminate = false;
        this.mDuration = 4000;
        this.repeatMode = 1;//RESTART
        this.minWidth = 24;
        this.maxWidth = 48;
        this.minHeight = 24;
        this.maxHeight = 48;
    }

    @ViewDebug.ExportedProperty(category = "progress")
    public synchronized boolean isIndeterminate() {
        return this.indeterminate;
    }

    /**
     * Does nothing when the mode is unchanged or when onlyIndeterminate locks the bar in
     * indeterminate mode; otherwise swaps currentDrawable and starts or stops the indeterminate
     * animation to match.
     */
    public synchronized void setIndeterminate(boolean indeterminate) {
        if ((!this.onlyIndeterminate || !this.indeterminate) && indeterminate != this.indeterminate) {
            this.indeterminate = indeterminate;
            if (indeterminate) {
                this.currentDrawable = this.indeterminateDrawable;
                startAnimation();
            } else {
                this.currentDrawable = this.mProgressDrawable;
                stopAnimation();
            }
        }
    }

    public Drawable getIndeterminateDrawable() {
        return this.indeterminateDrawable;
    }

    /**
     * Registering the view as callback lets the drawable's invalidations reach invalidateDrawable;
     * the drawable is shown at once only if the bar is already indeterminate.
     */
    public void setIndeterminateDrawable(Drawable d) {
        if (d != null) {
            d.setCallback(this);
        }
        this.indeterminateDrawable = d;
        if (this.indeterminate) {
            this.currentDrawable = d;
            postInvalidate();
        }
    }

    public Drawable getProgressDrawable() {
        return this.mProgressDrawable;
    }

    public void setProgressDrawable(Drawable d) {
        boolean needUpdate = false;
        // Detaching the old drawable's callback keeps it from invalidating this view after it is
        // replaced.
        if (this.mProgressDrawable != null && d != this.mProgressDrawable) {
            this.mProgressDrawable.setCallback(null);
            needUpdate = true;
        }
        if (d != null) {
            d.setCallback(this);
            int drawableHeight = d.getMinimumHeight();
            // A drawable taller than maxHeight raises maxHeight and requests layout so onMeasure
            // can give it room.
            if (this.maxHeight < drawableHeight) {
                this.maxHeight = drawableHeight;
                requestLayout();
            }
        }
        this.mProgressDrawable = d;
        if (!this.indeterminate) {
            this.currentDrawable = d;
            postInvalidate();
        }
        // Only when an earlier drawable was replaced: the new one is sized to the view, given the
        // current state and set to both stored levels without an announcement. A first assignment
        // skips this step.
        if (needUpdate) {
            updateBounds(getWidth(), getHeight());
            updateDrawableState();
            applyLevel(16908301, this.mProgress, false, false);
            applyLevel(16908303, this.secondaryProgressValue, false, false);
        }
    }

    Drawable getCurrentDrawable() {
        return this.currentDrawable;
    }

    /**
     * Accepts both owned drawables, so invalidation and animation callbacks from either are
     * honored even when it is not the one shown.
     */
    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == this.mProgressDrawable || who == this.indeterminateDrawable || super.verifyDrawable(who);
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (this.mProgressDrawable != null) {
            this.mProgressDrawable.jumpToCurrentState();
        }
        if (this.indeterminateDrawable != null) {
            this.indeterminateDrawable.jumpToCurrentState();
        }
    }

    @Override
    public void postInvalidate() {
        if (!this.invalidateDisabled) {
            super.postInvalidate();
        }
    }

    /**
     * Maps a value to the 0..10000 level by its share of max; with max 0 the level is 0. For a
     * LayerDrawable only the layer with the matching id changes, falling back to the whole
     * drawable when no such layer exists. With no drawable it just invalidates. Only changes with
     * the primary-progress id and fromUser set reach announceProgress.
     */
    private synchronized void applyLevel(int id, int progress, boolean animate, boolean fromUser) {
        float scale;
        if (this.max > 0) {
            scale = ((float) progress) / ((float) this.max);
        } else {
            scale = 0.0f;
        }
        Drawable d = this.currentDrawable;
        if (d != null) {
            Drawable progressDrawable = d;
            if (d instanceof LayerDrawable) {
                progressDrawable = ((LayerDrawable) d).findDrawableByLayerId(id);
            }
            // Example: progress 25 of max 100 gives scale 0.25 and level 2500; the cast truncates,
            // so 1 of 3 gives 3333.
            int level = (int) (10000.0f * scale);
            if (progressDrawable == null) {
                progressDrawable = d;
            }
            progressDrawable.setLevel(level);
        } else {
            invalidate();
        }
        if (fromUser && id == 16908301) {
            announceProgress(scale, animate);
        }
    }

    /**
     * Schedules a delayed accessibility event, and only when accessibility is enabled.
     */
    void announceProgress(float scale, boolean animate) {
        if (this.accessibilityManager.isEnabled()) {
            scheduleAccessibilityEvent();
        }
    }

    /**
     * On the constructing thread the level is applied at once. From any other thread the update is
     * queued, and the drain runnable is posted only if the view is attached and none is already
     * pending; updates queued while detached wait for onAttachedToWindow.
     */
    private synchronized void postProgressUpdate(int id, int progress, boolean animate) {
        if (this.uiThreadId == Thread.currentThread().getId()) {
            applyLevel(id, progress, animate, true);
        } else {
            if (this.pendingUpdatesRunnable == null) {
                this.pendingUpdatesRunnable = new PendingUpdatesRunnable();
            }
            ProgressUpdate update = ProgressUpdate.obtain(id, progress, animate);
            this.pendingUpdates.add(update);
            if (this.attachedToWindow && !this.callbackScheduled) {
                post(this.pendingUpdatesRunnable);
                this.callbackScheduled = true;
            }
        }
    }

    public synchronized void setProgress(int progress) {
        setProgressInternal(progress, false);
    }

    /**
     * Ignored in indeterminate mode. The value is clamped to 0..max, e.g. 150 with max 100 becomes
     * 100, and an unchanged value posts nothing.
     */
    synchronized void setProgressInternal(int progress, boolean animate) {
        if (!this.indeterminate) {
            if (progress < 0) {
                progress = 0;
            }
            if (progress > this.max) {
                progress = this.max;
            }
            if (progress != this.mProgress) {
                this.mProgress = progress;
                postProgressUpdate(16908301, this.mProgress, animate);
            }
        }
    }

    /**
     * Same rules as primary progress, but the update is always posted without animation.
     */
    public synchronized void setSecondaryProgress(int secondaryProgress) {
        if (this.indeterminate) {
            return;
        }
        if (secondaryProgress < 0) {
            secondaryProgress = 0;
        }
        if (secondaryProgress > this.max) {
            secondaryProgress = this.max;
        }
        if (secondaryProgress != this.secondaryProgressValue) {
            this.secondaryProgressValue = secondaryProgress;
            postProgressUpdate(16908303, this.secondaryProgressValue, false);
        }
    }

    /**
     * Reports 0 while indeterminate, though the stored value is kept for when the mode ends.
     */
    @ViewDebug.ExportedProperty(category = "progress")
    public synchronized int getProgress() {
        return this.indeterminate ? 0 : this.mProgress;
    }

    @ViewDebug.ExportedProperty(category = "progress")
    public synchronized int getSecondaryProgress() {
        return this.indeterminate ? 0 : this.secondaryProgressValue;
    }

    @ViewDebug.ExportedProperty(category = "progress")
    public synchronized int getMax() {
        return this.max;
    }

    /**
     * Negative values become 0. Lowering max below the current progress pulls progress down to it,
     * and the primary level is re-posted in every case because its ratio to max has changed.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            max = 0;
        }
        if (max != this.max) {
            this.max = max;
            postInvalidate();
            if (this.mProgress > max) {
                this.mProgress = max;
            }
            postProgressUpdate(16908301, this.mProgress, false);
        }
    }

    /**
     * Goes through setProgress, so the result is clamped: progress 95, diff 10 and max 100 end at
     * 100.
     */
    public final synchronized void incrementProgressBy(int diff) {
        setProgress(this.mProgress + diff);
    }

    public final synchronized void incrementSecondaryProgressBy(int diff) {
        setSecondaryProgress(this.secondaryProgressValue + diff);
    }

    /**
     * Acts only when getVisibility() returns 0. An Animatable indeterminate drawable is just
     * flagged for onDraw to start; any other drawable gets an endlessly repeating 0-to-1
     * AlphaAnimation, reset and timed from its first drawn frame (start time -1), whose value
     * onDraw turns into a level.
     */
    void startAnimation() {
        if (getVisibility() == 0) {
            if (this.indeterminateDrawable instanceof Animatable) {
                this.animatableStarted = true;
                this.animating = false;
            } else {
                this.animating = true;
                if (this.mInterpolator == null) {
                    this.mInterpolator = new LinearInterpolator();
                }
                if (this.transformation == null) {
                    this.transformation = new Transformation();
                } else {
                    this.transformation.clear();
                }
                if (this.alphaAnimation == null) {
                    this.alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                } else {
                    this.alphaAnimation.reset();
                }
                this.alphaAnimation.setRepeatMode(this.repeatMode);
                this.alphaAnimation.setRepeatCount(-1);
                this.alphaAnimation.setDuration((long) this.mDuration);
                this.alphaAnimation.setInterpolator(this.mInterpolator);
                this.alphaAnimation.setStartTime(-1);
            }
            postInvalidate();
        }
    }

    /**
     * Ends the frame-driven level updates and stops any running Animatable, then redraws so the
     * still frame appears.
     */
    void stopAnimation() {
        this.animating = false;
        if (this.indeterminateDrawable instanceof Animatable) {
            ((Animatable) this.indeterminateDrawable).stop();
            this.animatableStarted = false;
        }
        postInvalidate();
    }

    public void setInterpolator(Context context, int resID) {
        setInterpolator(AnimationUtils.loadInterpolator(context, resID));
    }

    /**
     * Takes effect the next time startAnimation runs, since only there is the interpolator handed
     * to the animation.
     */
    public void setInterpolator(Interpolator interpolator) {
        this.mInterpolator = interpolator;
    }

    public Interpolator getInterpolator() {
        return this.mInterpolator;
    }

    /**
     * Acts only on a real change; in indeterminate mode the values 8 and 4 stop the animation and
     * any other value starts it.
     */
    @Override
    public void setVisibility(int v) {
        if (getVisibility() != v) {
            super.setVisibility(v);
            if (this.indeterminate) {
                if (v == 8 || v == 4) {
                    stopAnimation();
                } else {
                    startAnimation();
                }
            }
        }
    }

    /**
     * Covers visibility changes of this view or its ancestors, with the same stop and start rule
     * as setVisibility.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (this.indeterminate) {
            if (visibility == 8 || visibility == 4) {
                stopAnimation();
            } else {
                startAnimation();
            }
        }
    }

    /**
     * For owned drawables only the drawable's bounds, shifted by the scroll offset, are redrawn.
     * Calls made while suppressInvalidate is set are dropped, since onDraw is already drawing and
     * schedules its own next frame.
     */
    @Override
    public void invalidateDrawable(Drawable dr) {
        if (!this.suppressInvalidate) {
            if (verifyDrawable(dr)) {
                Rect dirty = dr.getBounds();
                int scrollX = getScrollX();
                int scrollY = getScrollY();
                invalidate(dirty.left + scrollX, dirty.top + scrollY, dirty.right + scrollX, dirty.bottom + scrollY);
            } else {
                super.invalidateDrawable(dr);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateBounds(w, h);
    }

    /**
     * Both drawables fill the area inside the padding, e.g. width 200 with 10 padding on each side
     * gives right 180.
     */
    private void updateBounds(int w, int h) {
        int right = w - (getPaddingRight() + getPaddingLeft());
        int bottom = h - (getPaddingTop() + getPaddingBottom());
        if (this.indeterminateDrawable != null) {
            int left = 0;
            int top = 0;
            // keep the aspect ratio of a non-animated indeterminate drawable
            if (this.onlyIndeterminate && !(this.indeterminateDrawable instanceof AnimationDrawable)) {
                float intrinsicAspect = ((float) this.indeterminateDrawable.getIntrinsicWidth()) / ((float) this.indeterminateDrawable.getIntrinsicHeight());
                float boundAspect = ((float) right) / ((float) bottom);
                if (intrinsicAspect != boundAspect) {
                    // Example: a 100x50 drawable (aspect 2) in a 300x100 area has bound aspect 3,
                    // so width becomes 200 and left 50, centering it horizontally; a relatively
                    // taller area centers it vertically instead.
                    if (boundAspect > intrinsicAspect) {
                        int width = (int) (((float) bottom) * intrinsicAspect);
                        left = (right - width) / 2;
                        right = left + width;
                    } else {
                        int height = (int) (((float) right) * (1.0f / intrinsicAspect));
                        top = (bottom - height) / 2;
                        bottom = top + height;
                    }
                }
            }
            this.indeterminateDrawable.setBounds(left, top, right, bottom);
        }
        if (this.mProgressDrawable != null) {
            this.mProgressDrawable.setBounds(0, 0, right, bottom);
        }
    }

    /**
     * Draws the current drawable inside the padding. While animating, each frame sets the level
     * from the animation's alpha, e.g. alpha 0.5 gives level 5000, and requests another frame, so
     * the loop runs until stopAnimation clears animating. A flagged Animatable is started right
     * after it is first drawn.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable d = this.currentDrawable;
        if (d != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            long time = getDrawingTime();
            if (this.animating) {
                this.alphaAnimation.getTransformation(time, this.transformation);
                float scale = this.transformation.getAlpha();
                try {
                    this.suppressInvalidate = true;
                    d.setLevel((int) (10000.0f * scale));
                } finally {
                    this.suppressInvalidate = false;
                }
                postInvalidateOnAnimation();
            }
            d.draw(canvas);
            canvas.restore();
            if (this.animatableStarted && (d instanceof Animatable)) {
                ((Animatable) d).start();
                this.animatableStarted = false;
            }
        }

    }

    /**
     * The wanted size is the drawable's intrinsic size clamped to the min and max limits plus
     * padding, e.g. intrinsic width 100 with limits 24..48 gives 48; with no drawable only padding
     * counts. resolveSizeAndState then fits this to the parent's constraints.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dw = 0;
        int dh = 0;
        Drawable d = this.currentDrawable;
        if (d != null) {
            dw = Math.max(this.minWidth, Math.min(this.maxWidth, d.getIntrinsicWidth()));
            dh = Math.max(this.minHeight, Math.min(this.maxHeight, d.getIntrinsicHeight()));
        }
        updateDrawableState();
        dw += getPaddingLeft() + getPaddingRight();
        dh += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSizeAndState(dw, widthMeasureSpec, 0), resolveSizeAndState(dh, heightMeasureSpec, 0));
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        updateDrawableState();
    }

    /**
     * Pushes the view's drawable state to each stateful drawable, shown or not, so switching modes
     * shows a drawable already in the right state.
     */
    private void updateDrawableState() {
        int[] state = getDrawableState();
        if (this.mProgressDrawable != null && this.mProgressDrawable.isStateful()) {
            this.mProgressDrawable.setState(state);
        }
        if (this.indeterminateDrawable != null && this.indeterminateDrawable.isStateful()) {
            this.indeterminateDrawable.setState(state);
        }
    }

    /**
     * Saves the two progress values only, so on restore they are clamped against whatever max is
     * set at that time.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        SavedState ss = new SavedState(super.onSaveInstanceState());
        ss.progress = this.mProgress;
        ss.secondaryProgress = this.secondaryProgressValue;
        return ss;
    }

    /**
     * Restores through the normal setters, so the values are clamped to the current max and
     * ignored while indeterminate.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setProgress(ss.progress);
        setSecondaryProgress(ss.secondaryProgress);
    }

    /**
     * Applies updates queued while detached directly and in order, and only then marks the view
     * attached, after which background updates are posted as a runnable instead.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.indeterminate) {
            startAnimation();
        }
        if (this.pendingUpdates != null) {
            synchronized (this) {
                int count = this.pendingUpdates.size();
                for (int i = 0; i < count; i++) {
                    ProgressUpdate update = this.pendingUpdates.get(i);
                    applyLevel(update.id, update.progress, update.animate, true);
                    update.recycle();
                }
                this.pendingUpdates.clear();
            }
        }
        this.attachedToWindow = true;
    }

    /**
     * Cancels the posted drain and accessibility runnables and stops the indeterminate animation;
     * entries still in pendingUpdates stay queued and are applied on the next attach.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (this.indeterminate) {
            stopAnimation();
        }
        if (this.pendingUpdatesRunnable != null) {
            removeCallbacks(this.pendingUpdatesRunnable);
        }
        if (this.pendingUpdatesRunnable != null && this.callbackScheduled) {
            removeCallbacks(this.pendingUpdatesRunnable);
            this.callbackScheduled = false;
        }
        if (this.accessibilityRunnable != null) {
            removeCallbacks(this.accessibilityRunnable);
        }
        super.onDetachedFromWindow();
        this.attachedToWindow = false;
    }
    /**
     * Reports max as the item count and progress as the current index, so accessibility services
     * can read the position.
     */
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(VideoProgressBar.class.getName());
        event.setItemCount(this.max);
        event.setCurrentItemIndex(this.mProgress);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(VideoProgressBar.class.getName());
    }

    /**
     * Cancels any pending event before reposting with a 200 ms delay, so a run of changes closer
     * together than that yields one event, sent after the last.
     */
    private void scheduleAccessibilityEvent() {
        if (this.accessibilityRunnable == null) {
            this.accessibilityRunnable = new AccessibilityEventRunnable();
        } else {
            removeCallbacks(this.accessibilityRunnable);
        }
        postDelayed(this.accessibilityRunnable, 200);
    }

}
