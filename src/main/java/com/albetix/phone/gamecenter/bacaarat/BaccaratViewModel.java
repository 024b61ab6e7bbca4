package com.albetix.phone.gamecenter.bacaarat;

import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;

/**
 * Baccarat: the base's round, options, trend and records as they are.
 */
public class BaccaratViewModel extends BaseGameCenterOldStyleViewModel {
}
