/*
 * Hosts one old-style game screen, picked by the "type" string extra of the launching intent.
 * onCreate builds a bare FrameLayout as the container and maps the type to a pair of view model
 * and fragment. Unless the fragment manager restored one, it adds the fragment under the tag
 * "game". It then gives the view model the type and an empty live id and asks it to load. getIssue
 * reads the current issue from that view model, and setMoney pushes a new balance string into the
 * fragment on screen.
 */
package com.albetix.phone.gamecenter;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.albetix.phone.gamecenter.bacaarat.BaccaratFragment;
import com.albetix.phone.gamecenter.bacaarat.BaccaratViewModel;
import com.albetix.phone.gamecenter.dragon.DragonAndTigerFragment;
import com.albetix.phone.gamecenter.dragon.DragonAndTigerViewModel;
import com.albetix.phone.gamecenter.jinhua.JinHuaFragment;
import com.albetix.phone.gamecenter.jinhua.JinHuaViewModel;
import com.albetix.phone.gamecenter.marksix.MarkSixFragment;
import com.albetix.phone.gamecenter.marksix.MarkSixHkFragment;
import com.albetix.phone.gamecenter.marksix.MarkSixMcFragment;
import com.albetix.phone.gamecenter.marksix.MarkSixViewModel;
import com.albetix.phone.gamecenter.niuniu.NiuNiuFragment;
import com.albetix.phone.gamecenter.niuniu.NiuNiuViewModel;
import com.albetix.phone.gamecenter.onecar.OneCarFragment;
import com.albetix.phone.gamecenter.onecar.OneCarViewModel;
import com.albetix.phone.gamecenter.shishi.ShiShiFragment;
import com.albetix.phone.gamecenter.shishi.ShiShiViewModel;
import com.albetix.phone.gamecenter.shishithree.ShiShiThreeFragment;
import com.albetix.phone.gamecenter.sicbo.SicBoFragment;
import com.albetix.phone.gamecenter.sicbo.SicboViewModel;
import com.albetix.phone.gamecenter.sicbothree.SicBoThreeFragment;
import com.albetix.phone.gamecenter.wheel.WheelFragment;
import com.albetix.phone.gamecenter.wheel.WheelViewModel;

public class GameCenterOldStyleActivity extends AppCompatActivity {

    /**
     * Both fields are set together in onCreate and stay null when the type matched no game, in
     * which case the activity finishes at once.
     */
    private BaseGameCenterPOldStyleFragment mChildFragment;
    private BaseGameCenterOldStyleViewModel mViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout view = new FrameLayout(this);
        // A generated id gives the fragment transaction a container id that cannot clash with ids
        // from the app's resources. After a recreation the manager has brought the game fragment
        // back, and its container keeps that fragment's id.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("game");
        int id = restored != null ? restored.getId() : View.generateViewId();
        view.setId(id);
        setContentView(view);

        // Every game fragment gets the same arguments, with liveUid set to an empty string; the
        // same empty id goes to the view model below.
        Bundle bundle = new Bundle();
        bundle.putString("liveUid", "");
        BaseGameCenterPOldStyleFragment fragment = null;
        //  从跳转Intent中获取游戏类型
        String type = getIntent().getStringExtra("type");

        // The style flag is recorded as false before the type is checked, so it is stored even for
        // a type that ends in finish().
        GameCenterStyleResp.putIsNewStyle(false, type);
        // Each branch pairs one view model class with one fragment, and some types share a view
        // model class: SHISHI and SHISHI_THREE both use ShiShiViewModel, and the three mark-six
        // types share MarkSixViewModel. A null or unknown type matches no branch, since
        // String.equals returns false for null.
        if (GameType.BACAARAT.type.equals(type)) {
            // ViewModelProvider(this) keeps one instance per class for this activity, so after a
            // recreation the same view model and its state come back.
            mViewModel = new ViewModelProvider(this).get(BaccaratViewModel.class);
            fragment = new BaccaratFragment();
        } else if (GameType.WHEEL.type.equals(type)) {
            mViewModel = new ViewModelProvider(this).get(WheelViewModel.class);
            fragment = new WheelFragment();
        } else if (GameType.DRAGON_TIGER.type.equals(type)) {
            mViewModel = new ViewModelProvider(this).get(DragonAndTigerViewModel.class);
            fragment = new DragonAndTigerFragment();
        } else if (GameType.NIUNIU.type.equals(type)) {
            mViewModel = new ViewModelProvider(this).get(NiuNiuViewModel.class);
            fragment = new NiuNiuFragment();
        } else if (GameType.JINHUA.type.equals(type)) {
            mViewModel = new ViewModelProvider(this).get(JinHuaViewModel.class);
            fragment = new JinHuaFragment();
        } else if (GameType.ONE_CAR.type.equals(type)) {
            mViewModel = new ViewModelProvider(this).get(OneCarViewModel.class);
            fragment = new OneCarFragment();
        }else if (GameType.SHISHI.type.equals(type)) {
            mViewModel = new ViewModelProvider(this).get(ShiShiViewModel.class);
            fragment = new ShiShiFragment();
        }else if (GameType.SHISHI_THREE.type.equals(type)) {
            mViewModel = new ViewModelProvider(this).get(ShiShiViewModel.class);
            fragment = new ShiShiThreeFragment();
        }else if (GameType.MARK_SIX.type.equals(type)) {
            mViewModel = new ViewModelProvider(this).get(MarkSixViewModel.class);
            fragment = new MarkSixFragment();
        }else if (GameType.MARK_SIX_MC.type.equals(type)) {
            mViewModel = new ViewModelProvider(this).get(MarkSixViewModel.class);
            fragment = new MarkSixMcFragment();
        }else if (GameType.MARK_SIX_HK.type.equals(type)) {
            mViewModel = new ViewModelProvider(this).get(MarkSixViewModel.class);
            fragment = new MarkSixHkFragment();
        }else if (GameType.SIC_BO.type.equals(type)) {
            mViewModel = new ViewModelProvider(this).get(SicboViewModel.class);
            fragment = new SicBoFragment();
        }else if (GameType.SIC_BO_THREE.type.equals(type)) {
            mViewModel = new ViewModelProvider(this).get(SicboViewModel.class);
            fragment = new SicBoThreeFragment();
        }

        // fragment is null only when no branch matched.
        if (fragment != null) {
            // After a recreation the restored fragment is the one on screen, so it, not the fresh
            // instance, receives setMoney calls; the fresh one is then not added.
            mChildFragment = restored != null ? (BaseGameCenterPOldStyleFragment) restored : fragment;
            fragment.setArguments(bundle);
            // commitNow runs the transaction synchronously, so the fragment is attached before the
            // view model starts loading below.
            if (restored == null) getSupportFragmentManager().beginTransaction().add(id, fragment, "game").commitNow();
            mViewModel.setTypeAndLiveID(type, "");
            // The completion callback ignores success and errMsg and returns Boolean.TRUE in every
            // case.
            mViewModel.loadData(true, true, (success, errMsg) -> Boolean.TRUE);
        } else {
            // No game for this type: close at once, leaving both fields null.
            finish();
        }
    }

    /**
     * Delegates to the view model, so it needs onCreate to have picked one, as it does for every
     * type that did not finish the activity.
     */
    public String getIssue(){
        return mViewModel.getCurrentIssue();
    }

    @Override
    public void finish() {
        super.finish();
    }


    /**
     * Forwards the balance string to the fragment on screen; when no fragment was chosen the call
     * does nothing.
     */
    public void setMoney(String credit){
        if (mChildFragment != null) {
            mChildFragment.onMoneyChange(credit);
        }
    }


}
