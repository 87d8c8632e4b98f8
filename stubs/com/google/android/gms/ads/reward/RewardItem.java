// Stand-in for AdMob's RewardItem (the ad network is not rebuilt here): the reward a watched video earns.
package com.google.android.gms.ads.reward;

/**
 * No getType or getAmount here, unlike AdMob.
 */
public interface RewardItem {
}
