/*
 * Binds the item_live_room layout, whose FrameLayout root holds two FrameLayout slots, container
 * and play_container, exposed as fields. Inflation routes through bind, which requires both slots
 * and throws if either is missing.
 */
package com.albetix.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albetix.phone.R;

public final class ItemLiveRoomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout playContainer;

  private ItemLiveRoomBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull FrameLayout playContainer) {
    this.rootView = rootView;
    this.container = container;
    this.playContainer = playContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, which leaves the root unattached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the add step below stays under this method's control, and the root
    // is added at most once.
    View root = inflater.inflate(R.layout.item_live_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveRoomBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.play_container;
      FrameLayout playContainer = ViewBindings.findChildViewById(rootView, id);
      if (playContainer == null) {
        break missingId;
      }

      // Both slots are present; the root must itself be a FrameLayout for this cast.
      return new ItemLiveRoomBinding((FrameLayout) rootView, container, playContainer);
    }
    // With container present and play_container absent, id holds R.id.play_container, and that
    // resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
