package com.albetix.phone.gamecenter.marksix;

import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;

/**
 * Mark Six and its Macau and Hong Kong draws: the base's round, options, trend and records as they are.
 */
public class MarkSixViewModel extends BaseGameCenterOldStyleViewModel {
}
