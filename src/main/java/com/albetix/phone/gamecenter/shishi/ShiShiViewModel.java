package com.albetix.phone.gamecenter.shishi;

import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;

/**
 * ShiShi and ShiShi three: the base's round, options, trend and records as they are.
 */
public class ShiShiViewModel extends BaseGameCenterOldStyleViewModel {
}
