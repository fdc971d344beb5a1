/*
 * Plays one frame of the empty guide's head animation. It sets the next drawable as the head
 * background, advances the shared frame index and schedules itself again. It stops once the index
 * passes the last frame.
 */
package com.ixrera.bbplayer.secret.content;

import com.ixrera.bbplayer.device.DeviceUtils;

class GuideAnimator implements Runnable{
	final SecretContentEmptyGuideView guideView;

	GuideAnimator(SecretContentEmptyGuideView view) {
		guideView = view;
	}

	@Override
	public void run() {
		if(guideView.frameIndex< guideView.headDrawables.size()){
			// setBackground exists only from API level 16; older devices take the deprecated
			// setBackgroundDrawable branch.
			if(DeviceUtils.getSdkVersion()>=16){
				 guideView.headView.setBackground(guideView.headDrawables.get(guideView.frameIndex++));
			}else{
				 guideView.headView.setBackgroundDrawable(guideView.headDrawables.get(guideView.frameIndex++));
			}
			guideView.scheduleFrame();
		}
	}
}
