/*
 * Gives a fixed set of controller buttons press feedback by dimming them to half opacity on touch
 * down and restoring full opacity on touch up. Views whose id isn't in the list are left as they
 * are.
 */
package com.ixrera.bbplayer.player.video;

import android.view.MotionEvent;
import android.view.View;

import com.ixrera.bbplayer.R;

class ButtonAlphaTouchListener implements View.OnTouchListener {
    final H5MediaControllerView controller;

    ButtonAlphaTouchListener(H5MediaControllerView controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only DOWN and UP change alpha; any other action, such as MOVE, leaves the current alpha
        // in place.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (view.getId()) {
                case R.id.video_rl_close:
                case R.id.video_topbar_menu_item_switch_win:
                case R.id.video_topbar_menu_dlna:
                case R.id.video_rl_float_play:
                case R.id.video_rl_float_next:
                case R.id.video_rl_float_fast_reverse:
                case R.id.video_rl_float_fast_forward:
                case R.id.video_rl_float_playlist:
                case R.id.video_rl_float_ratio:
                case R.id.video_rl_float_language:
                case R.id.video_rl_float_subtitle:
                case R.id.video_rl_small_close:
                case R.id.video_rl_unlock:
                case R.id.video_rl_small_fullscreen:
                case R.id.video_rl_mid_play:
                case R.id.video_play_speed_fast:
                case R.id.video_play_speed_slow:
                    // The id list here must match the UP list below, or a button could stay dimmed
                    // after release.
                    view.setAlpha(0.5f);
                    break;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Restores full opacity for the same ids that were dimmed on DOWN.
            switch (view.getId()) {
                case R.id.video_rl_close:
                case R.id.video_topbar_menu_item_switch_win:
                case R.id.video_topbar_menu_dlna:
                case R.id.video_rl_float_play:
                case R.id.video_rl_float_next:
                case R.id.video_rl_float_fast_reverse:
                case R.id.video_rl_float_fast_forward:
                case R.id.video_rl_float_playlist:
                case R.id.video_rl_float_ratio:
                case R.id.video_rl_float_language:
                case R.id.video_rl_float_subtitle:
                case R.id.video_rl_small_close:
                case R.id.video_rl_unlock:
                case R.id.video_rl_small_fullscreen:
                case R.id.video_rl_mid_play:
                case R.id.video_play_speed_fast:
                case R.id.video_play_speed_slow:
                    view.setAlpha(1.0f);
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs after the alpha change.
        return false;
    }
}
