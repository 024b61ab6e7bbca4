/*
 * Binds view_game_center_title_bar to seven TextView fields. inflate builds the tree and passes
 * its root to bind. bind finds each required child by ID and constructs the binding only when all
 * of them are present. Otherwise it throws with the first missing ID's resource name.
 */
package com.albetix.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albetix.phone.R;

/**
 * Binding for view_game_center_title_bar, the game screen's tabs and buttons.
 */
public final class ViewGameCenterTitleBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A plain TextView, like the other four lo-prefixed fields.
   */
  @NonNull
  public final TextView loKJJL;

  @NonNull
  public final TextView loLSTZ;

  @NonNull
  public final TextView loTZJL;

  @NonNull
  public final TextView loWFSM;

  @NonNull
  public final TextView loZST;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvGameCenter;

  /**
   * Only bind calls this, and only after every view was found, so no field is ever null.
   */
  private ViewGameCenterTitleBarBinding(@NonNull LinearLayout rootView, @NonNull TextView loKJJL, @NonNull TextView loLSTZ, @NonNull TextView loTZJL, @NonNull TextView loWFSM, @NonNull TextView loZST, @NonNull TextView tvClose, @NonNull TextView tvGameCenter) {
    this.rootView = rootView;
    this.loKJJL = loKJJL;
    this.loLSTZ = loLSTZ;
    this.loTZJL = loTZJL;
    this.loWFSM = loWFSM;
    this.loZST = loZST;
    this.tvClose = tvClose;
    this.tvGameCenter = tvGameCenter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGameCenterTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGameCenterTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve the root's layout params. The root is attached by hand
    // below, so bind gets the layout's own root. An attachToParent of true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_game_center_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGameCenterTitleBarBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Each lookup stores its ID in id first, so a break leaves the absent view's ID there for the
    // message below.
    missingId: {
      id = R.id.loKJJL;
      TextView loKJJL = ViewBindings.findChildViewById(rootView, id);
      if (loKJJL == null) {
        break missingId;
      }

      id = R.id.loLSTZ;
      TextView loLSTZ = ViewBindings.findChildViewById(rootView, id);
      if (loLSTZ == null) {
        break missingId;
      }

      id = R.id.loTZJL;
      TextView loTZJL = ViewBindings.findChildViewById(rootView, id);
      if (loTZJL == null) {
        break missingId;
      }

      id = R.id.loWFSM;
      TextView loWFSM = ViewBindings.findChildViewById(rootView, id);
      if (loWFSM == null) {
        break missingId;
      }

      id = R.id.loZST;
      TextView loZST = ViewBindings.findChildViewById(rootView, id);
      if (loZST == null) {
        break missingId;
      }

      id = R.id.tvClose;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tvGameCenter;
      TextView tvGameCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvGameCenter == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The cast requires the layout's root to be a
      // LinearLayout.
      return new ViewGameCenterTitleBarBinding((LinearLayout) rootView, loKJJL, loLSTZ, loTZJL, loWFSM, loZST, tvClose, tvGameCenter);
    }
    // For example, if only tvClose is absent, the message carries tvClose's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
