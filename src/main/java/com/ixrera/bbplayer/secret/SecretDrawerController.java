/*
 * Turns a two-finger downward drag on the home screen into opening the secret page.
 * onInterceptTouchEvent claims only two-pointer events, and onTouchEvent records the tracked
 * pointer's Y, switches to dragging on its first move, then shifts the home list and fades in the
 * welcome panel by the travel times dragFactor. On release, the travel decides between sliding the
 * home content away and running OpenSecretPageTask, or sliding everything back with
 * ResetBackgroundTask. open() and the click handler slide the home content back into place and
 * disable secret-page focus when done.
 */
package com.ixrera.bbplayer.secret;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.ixrera.bbplayer.EmptyHolder;
import com.ixrera.bbplayer.MainActivity;
import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.WelcomeGuideManager;
import com.ixrera.bbplayer.home.HomePage;
import com.ixrera.bbplayer.home.view.TouchInterceptor;
import com.ixrera.bbplayer.service.SettingsFacade;
import com.tencent.mtt.uifw2.base.ui.animation.view.QBViewPropertyAnimator;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewCompat;

public class SecretDrawerController extends EmptyHolder implements android.view.View.OnClickListener, TouchInterceptor {

    public SecretDrawerController(MainActivity qb) {
        super();
        mDragState = 0;
        dragFactor = 0.4F;
        mLastTouchY = 0;
        mInitialTouchY = 0;
        mScrollPointerId = 0;
        dragStarted = false;
        activity = qb;
        // The dp_20 dimension becomes the slop in pixels that a finger must pass before a drag
        // starts. dragFactor 0.4 means 100 px of finger travel moves the list 40 px.
        mTouchSlop = activity.getResources().getDimensionPixelSize(R.dimen.dp_20);
    }

    final ViewGroup getContentView()
    {
        return activity.getHomeContainer();
    }

    final HomePage getHomePage()
    {
        return activity.getHomePage();
    }

    final SecretPage getSecretPage()
    {
        return activity.getSecretPage();
    }

    /**
     * This is the welcome group that animatePanel slides and fades.
     */
    private View getPanelView()
    {
        return activity.getSecretWelcomeGroup();
    }

    /**
     * With flag set, places the panel at min(i, half the container height) with alpha min(1, i /
     * half); for a 1000 px container, i = 250 gives 250 px at alpha 0.5. If flag1 is also set and
     * alpha is below 1, it animates to half height and full alpha over 350 ms, runs the runnable
     * at the end and returns true. Otherwise it returns false without running the runnable, so
     * callers pass it elsewhere. With flag clear, it slides the panel up by dp_153 and fades it
     * out over 250 ms.
     */
    private boolean animatePanel(boolean flag, boolean flag1, int i, Runnable runnable)
    {
        if(flag){
            float f = activity.getHomeContainer().getHeight() / 2;
            float f1 = (float)Math.min(1.0D, i / f);
            float f2 = Math.min(i, f);
            getPanelView().setAlpha(f1);
            ViewCompat.setTranslationY(getPanelView(), f2);
            if(flag1 && f1 < 1.0F)
            {
                QBViewPropertyAnimator.animate(getPanelView()).translationY(f).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(350L).start();
                QBViewPropertyAnimator.animate(getPanelView()).alpha(1.0F).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(350L).withEndAction(runnable).start();
                return true;
            }
        }else{
            QBViewPropertyAnimator.animate(getPanelView()).setInterpolator(new DecelerateInterpolator()).translationY(-activity.getResources().getDimensionPixelSize(R.dimen.dp_153)).setDuration(250L).start();
            QBViewPropertyAnimator.animate(getPanelView()).alpha(0.0F).setInterpolator(new DecelerateInterpolator()).setDuration(250L).start();
        }
        return false;
    }

    /**
     * With flag set, returns the list, content and footer to translation 0 and the top bar to full
     * alpha over 250 ms. With flag clear, it pushes the content down by its own height, dims the
     * top bar to half and drops the footer by its height. Either way the runnable, which may be
     * null, runs when the content animation ends.
     */
    private void animateHomeContent(boolean flag, Runnable runnable)
    {
        View view = getHomePage().getHomeContent();
        if(flag)
        {
            QBViewPropertyAnimator.animate(getHomePage().getListView()).translationY(0.0F).setDuration(250L).setInterpolator(new DecelerateInterpolator()).start();
            QBViewPropertyAnimator.animate(view).translationY(0.0F).setDuration(250L).setInterpolator(new DecelerateInterpolator()).withEndAction(runnable).start();
            QBViewPropertyAnimator.animate(getHomePage().getTopbar()).alpha(1.0F).setDuration(250L).start();
            QBViewPropertyAnimator.animate(getHomePage().getFooter()).translationY(0.0F).setDuration(250L).start();
            return;
        }
        QBViewPropertyAnimator.animate(view).translationY(view.getHeight()).setInterpolator(new DecelerateInterpolator()).setDuration(250L).withEndAction(runnable).start();
        QBViewPropertyAnimator.animate(getHomePage().getTopbar()).alpha(0.5F).setDuration(250L).start();
        QBViewPropertyAnimator.animate(getHomePage().getFooter()).translationY(getHomePage().getFooter().getHeight()).setDuration(250L).start();
    }

    /**
     * Focus is enabled before the chosen view is inflated. The view is linked to the page before
     * its number panel is shown.
     */
    final void openSecretView()
    {
        getSecretPage().enableFocus();
        Object obj;
        // Without a stored code the setup view is shown, otherwise the sign-in view
        if(TextUtils.isEmpty(SettingsFacade.getInstance().getSecretCode()))
        {
            obj = (SecretPageInputView)LayoutInflater.from(activity).inflate(R.layout.secret_page_input_view, null);
            getSecretPage().showInputView(((SecretPageInputView) (obj)), new SecretSetupController(((SecretPageInputView) (obj))));
        } else
        {
            obj = (SecretPageSignInView)LayoutInflater.from(activity).inflate(R.layout.secret_page_sign_in_view, null);
            getSecretPage().showInputView(((SecretPageInputView) (obj)), new SecretSignInController(((SecretPageInputView) (obj))));
        }
        ((SecretPageInputView) (obj)).setSecretPage(getSecretPage());
        ((SecretPageInputView) (obj)).showPanelNumbers();
    }

    public void open()
    {
        getContentView().setVisibility(View.VISIBLE);
        animateHomeContent(true, new ShowSecretPageTask(this));
    }

    /**
     * Either button id slides the home content back through open(); other ids do nothing.
     */
    public void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.secret_topbar_text_button_id_left:
            case R.id.sliding_setting_page_id_text_button:
                open();
                return;
            default:
                view.getId();
        }
    }

    // Only two-finger gestures are taken over
    public boolean onInterceptTouchEvent(MotionEvent motionevent)
    {
        boolean flag = false;
        if(motionevent.getPointerCount() == 2)
            flag = true;
        return flag;
    }

    /**
     * Returns true only while mDragState is 2, so the rest of the gesture is consumed here. In the
     * tracking branch it always returns false.
     */
    public boolean onTouchEvent(MotionEvent motionevent)
    {
        if(mDragState == 2)
        {
            // Action codes are MotionEvent's: 0 down, 1 up, 2 move, 3 cancel, 5 pointer down.
            switch (motionevent.getAction()) {
                case 0:
                default:
                    break;

                case 3:
                case 1: // '\001'
                    // Clearing the state sends the next gesture's events to the tracking branch
                    // again.
                    mDragState = 0;
                    dragStarted = false;
                    // Travel is measured from mLastTouchY, which holds the Y of the move that
                    // began dragging. For example, 300 then an up at 900 gives (900 - 300) * 0.4 =
                    // 240, which opens the page in a 1000 px container because 240 > 200.
                    int i1 = (int)((float)((int)(0.5F + motionevent.getY()) - mLastTouchY) * dragFactor);
                    // Releasing past a fifth of the container height opens the secret page; a
                    // cancelled drag always puts the list back.
                    if (motionevent.getAction() == 1 && (double)i1 > (double) getContentView().getHeight() * 0.2D) {
                        WelcomeGuideManager.getInstance().onDragFinished(true);
                        OpenSecretPageTask openSecretPageTask = new OpenSecretPageTask(this);
                        // When the panel animates itself, its end action opens the page and the
                        // home content only slides away. If the panel was already fully shown, the
                        // home slide runs the task instead, so it runs once either way.
                        if (animatePanel(true, true, i1, openSecretPageTask)) {
                            animateHomeContent(false, null);
                        } else {
                            animateHomeContent(false, openSecretPageTask);
                        }
                    } else {
                        WelcomeGuideManager.getInstance().onDragFinished(false);
                        // The panel slides up and out. The background is restored only after the
                        // home content is back.
                        animatePanel(false, true, 0, null);
                        animateHomeContent(true, new ResetBackgroundTask(this));
                    }
                    break;
                case 2:
                    // Only the pointer recorded earlier is followed; if it is gone, the event is
                    // not consumed.
                    int j = motionevent.findPointerIndex(mScrollPointerId);
                    if (j >= 0) {
                        int componenty = (int)(0.5F + motionevent.getY(j));
                        // The slop is checked against mInitialTouchY, so nothing moves until the
                        // finger has travelled more than mTouchSlop pixels from where it started.
                        if (!dragStarted && Math.abs(componenty - mInitialTouchY) > mTouchSlop)
                            dragStarted = true;
                        if (dragStarted) {
                            int k = componenty - mLastTouchY;
                            // Only downward travel moves anything. Colour 0 makes the home
                            // background transparent so the panel shows, and the list and panel
                            // follow k * dragFactor directly, without animation.
                            if (k > 0) {
                                getHomePage().setBackgroundColor(0);
                                ViewCompat.setTranslationY(getHomePage().getListView(), (int) ((float) k * dragFactor));
                                animatePanel(true, false, (int) ((float) k * dragFactor), null);
                            }
                        }
                    } else {
                        return false;
                    }
                    break;
            }
        }else {
            int actionindex = motionevent.getActionIndex();
            switch (motionevent.getAction()) {
                // A down records pointer 0 and its rounded Y as both the start and the last
                // position.
                case 0:
                    mScrollPointerId = motionevent.getPointerId(0);
                    int componentx = (int) (0.5F + motionevent.getY());
                    mLastTouchY = componentx;
                    mInitialTouchY = componentx;
                    break;
                // The first move of the tracked pointer switches to dragging, starts the welcome
                // guide, and stores this Y as the base for drag travel.
                case 2:
                    int i = motionevent.findPointerIndex(mScrollPointerId);
                    if (i >= 0) {
                        WelcomeGuideManager.getInstance().startGuide();
                        int l = (int) (0.5F + motionevent.getY(i));
                        if (mDragState != 2)
                            mDragState = 2;
                        mLastTouchY = l;
                    }
                    break;
                // getAction() keeps the pointer-index bits, so this case matches only a
                // pointer-down at index 0. That new finger then resets the tracked pointer and
                // both Y positions.
                case 5:
                    mScrollPointerId = motionevent.getPointerId(0);
                    int j = (int)(0.5F + motionevent.getY(actionindex));
                    mLastTouchY = j;
                    mInitialTouchY = j;
                    break;
                default:
                    break;
            }
            return false;
        }

        return  true;
    }

    /**
     * These are the values of mDragState; this class assigns only 0 and 2.
     */
    public static final int DRAG_STATE_DRAGGING = 2;
    public static final int DRAG_STATE_DROPPING = 1;
    public static final int DRAG_STATE_IDLE = 0;
    MainActivity activity;
    /**
     * This factor scales finger travel into list and panel offset, and into the release distance.
     */
    public float dragFactor;
    private boolean dragStarted;
    private int mInitialTouchY;
    private int mLastTouchY;
    public int mDragState;
    private int mScrollPointerId;
    public int mTouchSlop;

}
