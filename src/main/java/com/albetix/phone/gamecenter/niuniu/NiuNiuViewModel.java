package com.albetix.phone.gamecenter.niuniu;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;

import java.util.List;

/**
 * NiuNiu: its draw records go to niuniuData, which the record view shows with each round's winner.
 */
public class NiuNiuViewModel extends BaseGameCenterOldStyleViewModel {

    @Override
    protected MutableLiveData<List<JSONObject>> lotteryRecords() {
        return niuniuData;
    }
}
