/*
 * Binds layout_home_new_tab, whose content is inflated directly into a caller-supplied parent
 * rather than under a root of its own. inflate adds the content to the given parent and then binds
 * against that parent, so getRoot returns the caller's ViewGroup. bind resolves the two icons, the
 * status bar view, the tab layout, the toolbar container and the pager, and fails on the first
 * that is absent.
 */
package com.albetix.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albetix.phone.R;
import com.albetix.phone.utils.StatusBarHeightView;
import com.albetix.phone.views.HomeTabLayout;
import com.albetix.phone.views.InterceptorViewPager;

public final class LayoutHomeNewTabBinding implements ViewBinding {
  /**
   * Whatever view bind received, kept as a plain View with no cast because it is the host the
   * content was added to.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageFilterView leftIcon;

  @NonNull
  public final ImageFilterView rightIcon;

  @NonNull
  public final StatusBarHeightView statusbar;

  @NonNull
  public final HomeTabLayout tabLayout;

  @NonNull
  public final ConstraintLayout toolbarContainer;

  @NonNull
  public final InterceptorViewPager viewPager;

  private LayoutHomeNewTabBinding(@NonNull View rootView, @NonNull ImageFilterView leftIcon,
      @NonNull ImageFilterView rightIcon, @NonNull StatusBarHeightView statusbar,
      @NonNull HomeTabLayout tabLayout, @NonNull ConstraintLayout toolbarContainer,
      @NonNull InterceptorViewPager viewPager) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.statusbar = statusbar;
    this.tabLayout = tabLayout;
    this.toolbarContainer = toolbarContainer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeNewTabBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at runtime, so a null parent is rejected here before
    // inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated content to parent
    // immediately; this class offers no detached inflate form.
    inflater.inflate(R.layout.layout_home_new_tab, parent);
    // Binding the parent rather than a returned view means the lookups search the parent's
    // children, which now include the newly added ones.
    return bind(parent);
  }

  @NonNull
  public static LayoutHomeNewTabBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.leftIcon;
      ImageFilterView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.rightIcon;
      ImageFilterView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.statusbar;
      StatusBarHeightView statusbar = ViewBindings.findChildViewById(rootView, id);
      if (statusbar == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      HomeTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbarContainer;
      ConstraintLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.viewPager;
      InterceptorViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // There is no cast on the root, unlike the dialog bindings, so any View containing all six
      // children can be bound.
      return new LayoutHomeNewTabBinding(rootView, leftIcon, rightIcon, statusbar, tabLayout,
          toolbarContainer, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
