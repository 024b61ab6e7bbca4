package com.albetix.phone.gamecenter.sicbo;

import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;

/**
 * Sic bo and sic bo three: the base's round, options, trend and records as they are.
 */
public class SicboViewModel extends BaseGameCenterOldStyleViewModel {
}
