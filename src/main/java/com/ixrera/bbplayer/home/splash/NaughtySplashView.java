/*
 * Splash view with an animated logo and a download button. Each time the view itself becomes
 * visible, it blocks the button and runs a two-step pop-in: the icon grows from 0.01x to 1.1x in
 * 500 ms, and NaughtyScaleInAction settles it to 1.0x in 300 ms. NaughtyScaleEndAction then
 * re-enables the button and calls the finish listener. The animating flag, downloadButton and
 * logoIcon are package fields shared with those actions.
 */
package com.ixrera.bbplayer.home.splash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.home.view.DrawableUtils;
import com.tencent.mtt.uifw2.base.ui.animation.view.QBViewPropertyAnimator;

import java.util.List;

public class NaughtySplashView extends LinearLayout {
    /**
     * Not clickable while the pop-in runs; NaughtyScaleEndAction makes it clickable again.
     */
    Button               downloadButton;
    ImageView            logoIcon;
    private ViewGroup    logoGroup;
    public Runnable      finishListener;
    boolean              animating = false;

    public NaughtySplashView(final Context context) {
        super(context);
    }

    public NaughtySplashView(final Context context, final AttributeSet attributes) {
        super(context, attributes);
    }

    public NaughtySplashView(final Context context, final AttributeSet attributes, final int defStyle) {
        super(context, attributes, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        logoGroup = (ViewGroup) findViewById(R.id.splash_naughty_id_logo_group);
        downloadButton = (Button) findViewById(R.id.splash_naughty_id_download);

        // The pressed background and the click listener are attached only when the layout contains
        // the button.
        if (downloadButton != null) {
            downloadButton.setBackgroundDrawable(DrawableUtils.createPressedDrawable(getContext(), R.drawable.bg_large_button_white, true));
            downloadButton.setOnClickListener(new NaughtyDownloadClickListener(this));
        }

        logoIcon = (ImageView) findViewById(R.id.splash_naughty_id_logo_group_icon);
    }

    @Override
    protected void onVisibilityChanged(final View changedView, final int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Ancestors' visibility changes also arrive here with changedView set to them. Only this
        // view's own change to VISIBLE starts the pop-in, and each such change restarts it from
        // the beginning.
        if (changedView == this && visibility == View.VISIBLE) {
            animating = true;
            downloadButton.setClickable(false);
            // Resets the scale so every showing starts from nearly invisible, whatever scale a
            // previous run left behind.
            logoIcon.setScaleX(0.01F);
            logoIcon.setScaleY(0.01F);
            QBViewPropertyAnimator.animate(logoIcon).scaleX(1.1F).scaleY(1.1F).setDuration(500).setInterpolator(new DecelerateInterpolator()).withEndAction(new NaughtyScaleInAction(this)).start();
        }
    }

    /**
     * Scans every installed package and compares names without regard to case. Returns false when
     * the list is null or empty.
     */
    boolean isPackageInstalled(final Context context, final String pkg) {
        final List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (final PackageInfo info : packages) {
                if (info.packageName.equalsIgnoreCase(pkg)) {
                    return true;
                }
            }
        }

        return false;
    }
}
