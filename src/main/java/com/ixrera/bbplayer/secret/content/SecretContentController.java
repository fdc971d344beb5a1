/*
 * Coordinates the secret space page. It loads the secret video list through a fetcher whose
 * results come back via FileLoadCallback and mHandler. Footer clicks open either the video set
 * page or a confirm dialog for restore or delete. Videos checked on the video set page are moved
 * into secret space. Sliding menu events link the two pages: closing registers a new typed fetcher
 * with the video set page, and opening rescans the store unless the last add had an empty
 * selection. The small listener and runnable classes in this package reach back into this
 * controller's page, contentView and mHandler fields.
 */
package com.ixrera.bbplayer.secret.content;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.home.SlidingMenuItemClickListener;
import com.ixrera.bbplayer.home.file.BaseFileItem;
import com.ixrera.bbplayer.home.file.EditModeListener;
import com.ixrera.bbplayer.home.file.FileOperationManager;
import com.ixrera.bbplayer.home.view.CustomDialog;
import com.ixrera.bbplayer.home.view.FooterEditListener;
import com.ixrera.bbplayer.secret.SecretPage;
import com.ixrera.third.qb.resource.ResourceCache;
import com.ixrera.third.qb.file.FileRunnableManager;
import com.ixrera.third.qb.file.store.FileStore;

import java.util.List;

public class SecretContentController implements View.OnClickListener, SlidingMenu.OnClosedListener,
		SlidingMenu.OnOpenedListener, EditModeListener, SlidingMenuItemClickListener,
		FooterEditListener, FileStore.StoreListener{

	/**
	 * Written by onItemsDelete from the checked list; read by onOpened to skip the rescan.
	 */
	private boolean noneChecked = false;
	SecretContentView contentView;
    SecretPage page;
    /**
     * The handler binds to the looper of the thread that builds the controller, so posted load
     * results run there.
     */
    Handler mHandler = new Handler();
    public SecretContentController(SecretPage page, SecretContentView secretContentView) {
    	this.contentView = secretContentView;
    	this.page = page;
    }
	 /**
     * 加载视频
     * */
    public void loadFiles(){
		// The listener is set before the fetcher is queued, so a result is never delivered to an
		// empty listener.
		MrtFileFetcher fetcher = new MrtFileFetcher();
        fetcher.listener = new FileLoadCallback(this);
        FileRunnableManager.getInstance().enqueue(fetcher);
    }
    
	@Override
	public void onClick(View v) {
		// Only the normal footer's wrapper view opens the video set page; clicks from any other
		// view are ignored.
		if(v.getId() == R.id.secret_footer_normal_view_id_wrapper){
			page.showVideoSetPage();
		}
	}

	@Override
	public void onEnterEditMode() {
	}

	@Override
	public void onExitEditMode() {
		// The sliding menu may be absent, so it is shown only if it exists; the content view then
		// becomes the current page either way.
		if(page.getSlidingMenu()!=null){
			page.getSlidingMenu().showMenu();
		}
		page.setCurrentPage(contentView);
	}

	@Override
	public void setAllChecked(boolean allBack) {
		// Select-all is passed on to the video set page, and is dropped while that page does not
		// exist.
		if(page.getVideoSetPage()!=null){
			page.getVideoSetPage().setAllChecked(allBack);
	    }
	}

	@Override
	public void onItemsDelete(View v) {
		// The items come from the video set page's checked list, not from this view. A null list
		// skips the move entirely. An empty list still starts the move and sets noneChecked to
		// true.
		List<BaseFileItem> lists = page.getVideoSetPage().getEditableListViewGroup().getCheckedItems();
		if(lists!=null){
			noneChecked = lists.isEmpty();
			page.getVideoSetPage().setTitle(contentView.getContext().getString(R.string.string_title_secret_adding));
			// After the move finishes, CloseMenuRunnable shows the sliding menu again.
			FileOperationManager.getInstance().moveToSecretSpace(
					lists, new CloseMenuRunnable(this));
		}
	}

	@Override
	public void onExtraClick(View v) {
		// The footer button's id picks the dialog: remove leads to a restore out of secret space,
		// delete to erasing the files, and any other id does nothing.
		if(v.getId()==R.id.secret_footer_edit_view_id_remove){
			showConfirmDialog(contentView.getContext().getString(R.string.string_msg_secret_remove),
					contentView.getContext().getString(R.string.string_title_secret_remove), new RemoveConfirmListener(this));
		}else if(v.getId() ==R.id.secret_footer_edit_view_id_delete){
			showConfirmDialog(contentView.getContext().getString(R.string.string_msg_delete),
					contentView.getContext().getString(R.string.string_value_delete), new DeleteConfirmListener(this));
		}
	}
	/**
	 * Builds a message dialog padded 28dp top and bottom. Its cancel button only dismisses the
	 * dialog, and its positive button, labelled with check, runs confirmListener.
	 */
	private void showConfirmDialog(String message, String check, DialogInterface.OnClickListener confirmListener) {
        CustomDialog dialog = CustomDialog.create(contentView.getContext(), message);
        dialog.setPadding(0, ResourceCache.getDimensionPixelSize(R.dimen.dp_28), 0,
                ResourceCache.getDimensionPixelSize(R.dimen.dp_28));
        dialog.setNegativeButton(contentView.getContext().getString(R.string.string_value_cancel),new CancelListener(this))
                .setPositiveButton(check, confirmListener).show();
    }

	@Override
	public void onItemClick(View v) {
	}
	@Override
	public void onScanComplete() {
		
	}
	@Override
	public void onMediaStateChanged(boolean available) {
		// Any change in media availability, whether the media became available or not, reloads the
		// secret list from scratch.
		loadFiles();
	}
	@Override
	public void onStoreChanged(boolean addFile) {
	}
	@Override
	public void onOpened() {
		// rescan unless the last add had nothing selected
		if(!noneChecked){
			FileStore.getInstance().rescan();
		}
	}
	@Override
	public void onClosed() {
		// Without a video set page there is nothing to feed. Otherwise a new TypedFileFetcher that
		// reports to the page is registered with it.
		if(page.getVideoSetPage()!=null){
			TypedFileFetcher fetcher = new TypedFileFetcher();
	        fetcher.listener = page;
	        page.getVideoSetPage().registerLoadCallback(fetcher);
		}
	}
}
