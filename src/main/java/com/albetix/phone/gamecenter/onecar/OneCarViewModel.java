package com.albetix.phone.gamecenter.onecar;

import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;

/**
 * One car: the base's round, options, trend and records as they are.
 */
public class OneCarViewModel extends BaseGameCenterOldStyleViewModel {
}
