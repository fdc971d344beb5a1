/*
 * Forces a loading view to measure and lay out again at its current bounds, using the measure
 * specs stored on that view, and then redraws it.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

class LoadingViewLayoutRunnable implements Runnable
{
    final QBLoadingView loadingView;

    LoadingViewLayoutRunnable(QBLoadingView view)
    {
        loadingView = view;
    }

    public void run()
    {
        loadingView.forceLayout();
        loadingView.measure(loadingView.mWidthMeasurespec, loadingView.mHeightMeasurespec);
        loadingView.layout(loadingView.getLeft(), loadingView.getTop()
            , loadingView.getRight(), loadingView.getBottom());
        loadingView.invalidate();
    }
}
