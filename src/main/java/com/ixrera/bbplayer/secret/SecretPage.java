/*
 * Hosts the secret video space: a sliding menu whose menu side is the content view, plus a
 * full-screen code-entry view laid over it when needed. bindViews builds the menu and a
 * SecretContentController that it shares with the content view, the file store and the menu's open
 * and close events. showInputView, showContentPage and showVideoSetPage switch what is on screen
 * and record it in currentPage, which the back key uses to choose between leaving edit mode and
 * opening the drawer. Loaded file lists arrive through onContentLoaded and are posted to this
 * view's handler before they reach the video set page.
 */
package com.ixrera.bbplayer.secret;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.home.ContentLoadListener;
import com.ixrera.bbplayer.home.HomeFooterEditView;
import com.ixrera.bbplayer.home.HomePage;
import com.ixrera.bbplayer.secret.content.SecretContentController;
import com.ixrera.bbplayer.secret.content.SecretContentView;
import com.ixrera.third.qb.file.store.FileStore;

/**
 * 视频秘密空间，整体框架
 */
public class SecretPage extends RelativeLayout implements ContentLoadListener{

    private SlidingMenu slidingMenu;
    private SecretContentView contentView;
    /**
     * Built lazily by showVideoSetPage, and package-visible so PostDataRunnable can fill it;
     * onContentLoaded drops lists while it is still null.
     */
    HomePage videoSetPage;
    private SecretPageInputView inputView;
    private View.OnClickListener externalClickListener;
    private SecretContentController contentController;

    /**
     * The page most recently put in front; only onKeyUp reads it.
     */
    private View currentPage;

    /**
     * Created along with the view, so posted work runs on the looper of the thread that built it,
     * normally the UI thread.
     */
    private Handler mHandler = new Handler();

    public SecretPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SecretPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecretPage(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private SlidingMenu createSlidingMenu(){
        SlidingMenu menu =  new SlidingMenu(getContext());
        if (menu != null) {
            menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        }
        return menu;
    }

    private void bindViews(){
        slidingMenu = createSlidingMenu();
        if (slidingMenu != null) {
            addView(slidingMenu, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            contentView = new SecretContentView(getContext());
            slidingMenu.setMenu(contentView);
            // The menu side is opened first, so the content view is what shows at start.
            slidingMenu.showMenu();
            contentController = new SecretContentController(this,contentView);
            // File-store events and the menu's open and close events all reach the same controller
            // that the content view uses.
            FileStore.getInstance().addListener(contentController);
            contentView.setContentController(contentController);
            slidingMenu.setOnClosedListener(contentController);
            slidingMenu.setOnOpenedListener(contentController);
        }
    }

    public void showVideoSetPage(){
        if (videoSetPage == null) {
            videoSetPage = new HomePage(getContext());
            // The header is inflated without a parent, and the same controller handles its edit
            // footer, the menu item clicks and the edit-mode changes.
            HomeFooterEditView headerTopBarView = (HomeFooterEditView) LayoutInflater.from(getContext()).inflate(R.layout.bottom_group_view_delete_item,null);
            headerTopBarView.setTitle(getContext().getString(R.string.string_title_secret_add));
            headerTopBarView.setOnFooterEditListener(contentController);
            videoSetPage.setOnSlidingMenuItemClickListener(contentController);
            videoSetPage.setHeaderView(headerTopBarView);
            videoSetPage.getEditableFooter().setClickable(false);
            videoSetPage.getEditableListViewGroup().getTopbar().setEditableModeListener(contentController);
        }
        if (videoSetPage != null) {
            // Checks are cleared every time the page is shown, so earlier selections do not carry
            // over.
            contentController.setAllChecked(false);
            slidingMenu.setContent(videoSetPage);
            slidingMenu.showContent();
        }
        // The title is reset to the scanning hint on every show, not only the first.
        videoSetPage.setTitle(getContext().getString(R.string.string_hint_scanning));
        setCurrentPage(videoSetPage);
    }

    public SlidingMenu getSlidingMenu(){
        return slidingMenu;
    }

    public HomePage getVideoSetPage(){
        return videoSetPage;
    }

    /**
     * Starts a file reload, then drops any code-entry overlay.
     */
    public void showContentPage(){
        if (contentController != null) {
            contentController.loadFiles();
        }
        setCurrentPage(contentView);
        removeInputView();
    }

    public void setCurrentPage(View currentPage) {
        this.currentPage = currentPage;
    }

    public void removeInputView(){
        if (inputView != null && inputView.getParent() != null) {
            ((ViewGroup)inputView.getParent()).removeView(inputView);
        }
    }

    /**
     * Any earlier input view is removed first, so at most one overlay is attached. It is added
     * last and at full size, so it draws over the sliding menu, and the same controller gets both
     * page events and digit presses. Only the external click listener set before this call reaches
     * the view; a later setOnExternalClickListener does not update an overlay already shown.
     */
    public void showInputView(final SecretPageInputView inputView,SecretInputController controller){
        if (inputView != null) {
            removeInputView();
            this.inputView = inputView;
            this.inputView.setOnExternalClickListener(externalClickListener);
            addView(this.inputView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            inputView.setSecretPageController(controller);
            inputView.setOnNumberInputListener(controller);
        }
        setCurrentPage(this.inputView);
    }

    public void setOnExternalClickListener(OnClickListener listener) {
        externalClickListener = listener;
        if (contentView != null) {
            contentView.setOnExternalClickListener(listener);
        }
    }

    /**
     * The page must hold focus to receive onKeyUp for the back key.
     */
    public void enableFocus() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }
    
    public void disableFocus(){
        setFocusable(false);
        setFocusableInTouchMode(false);
        clearFocus();
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is always consumed. On the video set page it leaves edit mode; elsewhere it opens
        // the drawer when the external listener is a SecretDrawerController.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(currentPage instanceof HomePage && currentPage == videoSetPage){
                contentController.onExitEditMode();
            }else{
                if(externalClickListener instanceof SecretDrawerController)
                    ((SecretDrawerController) externalClickListener).open();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

	/**
	 * Posting through mHandler moves the update onto the handler's thread, whichever thread
	 * reports the load.
	 */
	@Override
	public void onContentLoaded(int loaded_count, Object list) {
        if (videoSetPage != null) {
        	mHandler.post(new PostDataRunnable(this,list));
		}
	}

	@Override
	public void onLoadFinished() {
		
	}
}
