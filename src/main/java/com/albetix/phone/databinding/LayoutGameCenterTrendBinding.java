/*
 * Binds the trend section of the game screen. It has only bind, which is called with the include's
 * root and finds six required children by ID. It returns a binding, or throws with the first
 * missing ID. FragmentGameCenterOldBaseBinding calls it while binding the whole screen.
 */
package com.albetix.phone.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albetix.phone.R;

/**
 * Binding for layout_game_center_trend, included by the game screen. loTrend is the included root itself.
 */
public final class LayoutGameCenterTrendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout as rootView and needs no lookup of its own.
   */
  @NonNull
  public final LinearLayout loTrend;

  @NonNull
  public final LinearLayout loTrendCondition;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTrend;

  @NonNull
  public final TextView tvTrendCondition1;

  @NonNull
  public final TextView tvTrendCondition2;

  @NonNull
  public final TextView tvTrendCondition3;

  private LayoutGameCenterTrendBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout loTrendCondition, @NonNull RecyclerView recyclerView, @NonNull TextView tvTrend, @NonNull TextView tvTrendCondition1, @NonNull TextView tvTrendCondition2, @NonNull TextView tvTrendCondition3) {
    this.rootView = rootView;
    // loTrend is set from rootView, so both fields always point at one view, and a change made
    // through either shows in the other.
    this.loTrend = rootView;
    this.loTrendCondition = loTrendCondition;
    this.recyclerView = recyclerView;
    this.tvTrend = tvTrend;
    this.tvTrendCondition1 = tvTrendCondition1;
    this.tvTrendCondition2 = tvTrendCondition2;
    this.tvTrendCondition3 = tvTrendCondition3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Takes the include's root, not the screen's root, and the IDs below are searched under that
   * root.
   */
  @NonNull
  public static LayoutGameCenterTrendBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this block to the error path. Success cannot fall through,
    // because the block ends in a return.
    missingId: {
      id = R.id.loTrendCondition;
      LinearLayout loTrendCondition = ViewBindings.findChildViewById(rootView, id);
      if (loTrendCondition == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvTrend;
      TextView tvTrend = ViewBindings.findChildViewById(rootView, id);
      if (tvTrend == null) {
        break missingId;
      }

      id = R.id.tvTrendCondition1;
      TextView tvTrendCondition1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTrendCondition1 == null) {
        break missingId;
      }

      id = R.id.tvTrendCondition2;
      TextView tvTrendCondition2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTrendCondition2 == null) {
        break missingId;
      }

      id = R.id.tvTrendCondition3;
      TextView tvTrendCondition3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTrendCondition3 == null) {
        break missingId;
      }

      // The cast requires the include's root to be a LinearLayout, which then serves as both
      // rootView and loTrend.
      return new LayoutGameCenterTrendBinding((LinearLayout) rootView, loTrendCondition, recyclerView, tvTrend, tvTrendCondition1, tvTrendCondition2, tvTrendCondition3);
    }
    // id holds the last ID tried, which is the one whose lookup came back null. For example, it is
    // tvTrendCondition3 when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
