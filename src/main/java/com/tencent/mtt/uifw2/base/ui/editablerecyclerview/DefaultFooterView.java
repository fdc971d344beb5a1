/*
 * Footer view for a recycler list that shows the load-more state as a text label next to a
 * spinning bitmap. The constructor builds it already in the loading look. Callers then drive its
 * text and spinner visibility through setLoadingStatus, passing one of the LOADING_STATUS
 * constants, which the view also records in mLoadingStatus. switchSkin reapplies the spinner
 * bitmap after a skin change.
 */
package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.mtt.uifw2.base.resource.QBResource;
import com.tencent.mtt.uifw2.base.resource.UIResourceDefine;
import com.tencent.mtt.uifw2.base.ui.widget.QBLoadingView;

public class DefaultFooterView extends QBLoadingView{

    PullToRefreshListener refreshListener;
    public final static int LOADING_STATUS_NONE=0;
    public final static int LOADING_STATUS_LOADING=1;
    public final static int LOADING_STATUS_FINISH=2;
    public final static int LOADING_STATUS_ERROR=3;
    public final static int LOADING_STATUS_ERROR_RETRY=4;
    public final static int LOADING_STATUS_ERROR_PULL_UP=5;
    public final static int LOADING_STATUS_NOMORE_CLICKBACKWARDS=6;
    public final static int LOADING_STATUS_BLANK=7;

    /**
     * Holds the last value passed to setLoadingStatus. It stays NONE after construction, even
     * though the view already shows the loading text.
     */
    public int mLoadingStatus=LOADING_STATUS_NONE;

    public DefaultFooterView(Context context,QBLoadingView.LayoutStyle style,boolean showLoadingBitmap) {
        super(context,style,showLoadingBitmap);

        setFocusable(true);

        setText("正在加载...");
        this.setTextColor("uifw_theme_recyclerview_refresh_text_color");
        Bitmap b =  QBResource.getBitmap("uifw_recycler_refresh_progress");
        this.setLoadingBitmap(b);
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                UIResourceDefine.dimen.uifw_list_loading_height));
        // The spinner starts here, so a freshly created footer animates before any status is set.
        startLoading();
        setFocusable(true);
    }

    public void setPullToRefreshListener(PullToRefreshListener listener) {
        refreshListener=listener;
    }
    public static interface PullToRefreshListener{
        public void onNeedPullToRefresh();
    }

    @Override
    public void switchSkin() {
        super.switchSkin();
        // The bitmap is fetched by resource name again, so the spinner follows the newly applied
        // skin rather than keeping the one loaded in the constructor.
        Bitmap b =  QBResource.getBitmap("uifw_recycler_refresh_progress");
        this.setLoadingBitmap(b);
    }

    public void setLoadingStatus(int status) {
        // The value is stored before branching. NONE or any unlisted value is kept in
        // mLoadingStatus but leaves the current text and icon untouched.
        mLoadingStatus=status;

        if(mLoadingStatus==LOADING_STATUS_LOADING){

            setText("正在加载...");
            setLoadingIconVisible(View.VISIBLE);
        } else if(mLoadingStatus==LOADING_STATUS_FINISH) {

            setText("没有更多");
            setLoadingIconVisible(View.GONE);
        } else if(mLoadingStatus==LOADING_STATUS_ERROR) {
            setText("加载失败");
            setLoadingIconVisible(View.GONE);
        } else if(mLoadingStatus==LOADING_STATUS_ERROR_RETRY) {
            setText("加载失败，点击重试");
            setLoadingIconVisible(View.GONE);
        } else if(mLoadingStatus==LOADING_STATUS_ERROR_PULL_UP) {
            setText("加载失败");
            setLoadingIconVisible(View.GONE);
            // Besides showing the failure text, this state queues a DelayedFooterRunnable for this
            // view, to run 500 ms later on the view's message queue.
            postDelayed(new DelayedFooterRunnable(this), 500);
        } else if(mLoadingStatus==LOADING_STATUS_NOMORE_CLICKBACKWARDS) {
            setText("回到顶部");
            setLoadingIconVisible(View.GONE);
        } else if(mLoadingStatus==LOADING_STATUS_BLANK) {
            setText("");
            setLoadingIconVisible(View.GONE);
        }
    }
}
