package com.albetix.phone.gamecenter.jinhua;

import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;

/**
 * JinHua: the base's round, options, trend and records as they are.
 */
public class JinHuaViewModel extends BaseGameCenterOldStyleViewModel {
}
