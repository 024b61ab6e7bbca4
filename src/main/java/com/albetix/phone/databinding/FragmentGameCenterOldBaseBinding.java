/*
 * Binds fragment_game_center_old_base to typed fields for its thirteen required children. inflate
 * builds the tree and passes its root to bind. bind looks up each child by ID and hands the trend
 * include's root to LayoutGameCenterTrendBinding.bind. It builds the binding only if every lookup
 * succeeds. A missing ID ends in a NullPointerException that names it, so a partial binding is
 * never returned.
 */
package com.albetix.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albetix.phone.R;
import com.albetix.phone.gamecenter.GameCenterTitleBar;
import com.albetix.phone.gamecenter.GameRecordView;

/**
 * Binding for fragment_game_center_old_base, the old-style game screen. The trend section is an include, bound through its own binding.
 */
public final class FragmentGameCenterOldBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnMyBet;

  @NonNull
  public final ImageView ivGameLogo;

  @NonNull
  public final RecyclerView recyclerViewChip;

  /**
   * A GameRecordView, not a RecyclerView, even though its ID starts with rv; the same holds for
   * rvLotteryResult.
   */
  @NonNull
  public final GameRecordView rvBettingRecord;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final RecyclerView rvLastResult;

  @NonNull
  public final GameRecordView rvLotteryResult;

  @NonNull
  public final GameCenterTitleBar titleBar;

  /**
   * Not a view but the nested binding of the trend include. Its own fields reach the include's
   * children, and its getRoot gives the include's root.
   */
  @NonNull
  public final LayoutGameCenterTrendBinding trendRootLayout;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvCountdownTime;

  @NonNull
  public final TextView tvGameName;

  @NonNull
  public final TextView tvIssue;

  private FragmentGameCenterOldBaseBinding(@NonNull LinearLayout rootView, @NonNull Button btnMyBet, @NonNull ImageView ivGameLogo, @NonNull RecyclerView recyclerViewChip, @NonNull GameRecordView rvBettingRecord, @NonNull RecyclerView rvContent, @NonNull RecyclerView rvLastResult, @NonNull GameRecordView rvLotteryResult, @NonNull GameCenterTitleBar titleBar, @NonNull LayoutGameCenterTrendBinding trendRootLayout, @NonNull TextView tvBalance, @NonNull TextView tvCountdownTime, @NonNull TextView tvGameName, @NonNull TextView tvIssue) {
    this.rootView = rootView;
    this.btnMyBet = btnMyBet;
    this.ivGameLogo = ivGameLogo;
    this.recyclerViewChip = recyclerViewChip;
    this.rvBettingRecord = rvBettingRecord;
    this.rvContent = rvContent;
    this.rvLastResult = rvLastResult;
    this.rvLotteryResult = rvLotteryResult;
    this.titleBar = titleBar;
    this.trendRootLayout = trendRootLayout;
    this.tvBalance = tvBalance;
    this.tvCountdownTime = tvCountdownTime;
    this.tvGameName = tvGameName;
    this.tvIssue = tvIssue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGameCenterOldBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGameCenterOldBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root's layout params be resolved against it. Attaching is done
    // by hand below, so bind always receives the layout's own root. An attachToParent of true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_game_center_old_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGameCenterOldBaseBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // This labeled block lets any failed lookup jump straight to the error path below with a
    // single break.
    missingId: {
      id = R.id.btnMyBet;
      Button btnMyBet = ViewBindings.findChildViewById(rootView, id);
      if (btnMyBet == null) {
        break missingId;
      }

      id = R.id.ivGameLogo;
      ImageView ivGameLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivGameLogo == null) {
        break missingId;
      }

      id = R.id.recyclerViewChip;
      RecyclerView recyclerViewChip = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewChip == null) {
        break missingId;
      }

      id = R.id.rvBettingRecord;
      GameRecordView rvBettingRecord = ViewBindings.findChildViewById(rootView, id);
      if (rvBettingRecord == null) {
        break missingId;
      }

      id = R.id.rvContent;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.rvLastResult;
      RecyclerView rvLastResult = ViewBindings.findChildViewById(rootView, id);
      if (rvLastResult == null) {
        break missingId;
      }

      id = R.id.rvLotteryResult;
      GameRecordView rvLotteryResult = ViewBindings.findChildViewById(rootView, id);
      if (rvLotteryResult == null) {
        break missingId;
      }

      id = R.id.titleBar;
      GameCenterTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.trendRootLayout;
      View trendRootLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (trendRootLayoutView == null) {
        break missingId;
      }
      // Binding the include can throw on its own, and then it names a missing child of the trend
      // layout rather than an ID of this layout. In that case the lookups after this one are not
      // reached.
      LayoutGameCenterTrendBinding trendRootLayout = LayoutGameCenterTrendBinding.bind(trendRootLayoutView);

      id = R.id.tvBalance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tvCountdownTime;
      TextView tvCountdownTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownTime == null) {
        break missingId;
      }

      id = R.id.tvGameName;
      TextView tvGameName = ViewBindings.findChildViewById(rootView, id);
      if (tvGameName == null) {
        break missingId;
      }

      id = R.id.tvIssue;
      TextView tvIssue = ViewBindings.findChildViewById(rootView, id);
      if (tvIssue == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The cast requires the layout's root to
      // be a LinearLayout.
      return new FragmentGameCenterOldBaseBinding((LinearLayout) rootView, btnMyBet, ivGameLogo, recyclerViewChip, rvBettingRecord, rvContent, rvLastResult, rvLotteryResult, titleBar, trendRootLayout, tvBalance, tvCountdownTime, tvGameName, tvIssue);
    }
    // id still holds the ID whose lookup broke out of the block. For example, when only tvIssue is
    // absent, the message carries tvIssue's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
