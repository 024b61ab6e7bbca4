/*
 * Binds view_main_home_v2, whose root is itself a MainContainerView with no required children, so
 * bind only checks for null and casts.
 */
package com.albetix.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.albetix.phone.R;
import com.albetix.phone.home.newui.MainContainerView;

public final class ViewMainHomeV2Binding implements ViewBinding {
  @NonNull
  private final MainContainerView rootView;

  /**
   * Refers to the same object as rootView, because bind passes the root twice.
   */
  @NonNull
  public final MainContainerView container;

  private ViewMainHomeV2Binding(@NonNull MainContainerView rootView,
      @NonNull MainContainerView container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public MainContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMainHomeV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMainHomeV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_main_home_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMainHomeV2Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not a MainContainerView. No child lookup
    // happens, so a missing descendant is never reported here.
    MainContainerView container = (MainContainerView) rootView;

    return new ViewMainHomeV2Binding((MainContainerView) rootView, container);
  }
}
