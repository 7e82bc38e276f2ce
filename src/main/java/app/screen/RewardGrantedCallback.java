/*
 * When the ad handler's cancel hook fires, marks the daily ad as watched and sets the owning
 * reward screen's rewarded flag.
 */
package app.screen;

import app.ads.AdResponseHandler;
import app.main.AdPurchaseManager;

public final class RewardGrantedCallback extends AdResponseHandler {
   final VideoRewardScreen screen;

   RewardGrantedCallback(VideoRewardScreen screen) {
      this.screen = screen;
   }

   @Override
   public void cancel() {
      AdPurchaseManager.INSTANCE.setDailyAdWatched(true);
      VideoRewardScreen.setRewarded(this.screen, true);
   }
}
