package com.albetix.phone.gamecenter.wheel;

import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;

/**
 * Wheel: the base's round, options, trend and records as they are.
 */
public class WheelViewModel extends BaseGameCenterOldStyleViewModel {
}
