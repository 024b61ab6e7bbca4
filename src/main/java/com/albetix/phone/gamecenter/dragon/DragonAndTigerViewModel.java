package com.albetix.phone.gamecenter.dragon;

import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;

/**
 * Dragon and tiger: the base's round, options, trend and records as they are.
 */
public class DragonAndTigerViewModel extends BaseGameCenterOldStyleViewModel {
}
