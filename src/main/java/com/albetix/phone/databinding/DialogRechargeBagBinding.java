/*
 * Wraps the dialog_recharge_bag layout so callers reach its close and charge images, two bar rows,
 * three panels, two text views and the pager through typed fields. Both inflate variants create
 * the view tree and hand it to bind. bind resolves every child once and fails fast if any is
 * absent. getRoot returns the outer RelativeLayout. All references are final, so an instance stays
 * tied to the one tree it was bound to.
 */
package com.albetix.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albetix.phone.R;
import com.albetix.phone.views.NoScrollViewPager;

public final class DialogRechargeBagBinding implements ViewBinding {
  /**
   * Same object that bind received, cast to RelativeLayout; getRoot exposes it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivGoCharge;

  @NonNull
  public final LinearLayout llBar;

  @NonNull
  public final LinearLayout llBarhot;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvZanshi;

  /**
   * The view found at this ID is assigned to the app's own pager type, so the layout must declare
   * that class there or bind throws ClassCastException.
   */
  @NonNull
  public final NoScrollViewPager viewpager;

  private DialogRechargeBagBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivGoCharge, @NonNull LinearLayout llBar, @NonNull LinearLayout llBarhot,
      @NonNull RelativeLayout rlContent, @NonNull RelativeLayout rlMain,
      @NonNull RelativeLayout rlTop, @NonNull TextView tvTips, @NonNull TextView tvZanshi,
      @NonNull NoScrollViewPager viewpager) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivGoCharge = ivGoCharge;
    this.llBar = llBar;
    this.llBarhot = llBarhot;
    this.rlContent = rlContent;
    this.rlMain = rlMain;
    this.rlTop = rlTop;
    this.tvTips = tvTips;
    this.tvZanshi = tvZanshi;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRechargeBagBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root gets no parent-derived layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRechargeBagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater take layout params from the
    // parent without adding the root; attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_recharge_bag, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, so parent must be non-null here or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRechargeBagBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_go_charge;
      ImageView ivGoCharge = ViewBindings.findChildViewById(rootView, id);
      if (ivGoCharge == null) {
        break missingId;
      }

      id = R.id.ll_bar;
      LinearLayout llBar = ViewBindings.findChildViewById(rootView, id);
      if (llBar == null) {
        break missingId;
      }

      id = R.id.ll_barhot;
      LinearLayout llBarhot = ViewBindings.findChildViewById(rootView, id);
      if (llBarhot == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.rl_main;
      RelativeLayout rlMain = ViewBindings.findChildViewById(rootView, id);
      if (rlMain == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_zanshi;
      TextView tvZanshi = ViewBindings.findChildViewById(rootView, id);
      if (tvZanshi == null) {
        break missingId;
      }

      id = R.id.viewpager;
      NoScrollViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException even when every child was found.
      return new DialogRechargeBagBinding((RelativeLayout) rootView, ivClose, ivGoCharge, llBar,
          llBarhot, rlContent, rlMain, rlTop, tvTips, tvZanshi, viewpager);
    }
    // id still holds the ID tried last, which is the missing one. For example, if iv_close and
    // iv_go_charge are found but ll_bar is absent, getResourceName yields a package:id/ll_bar
    // style name and the message ends with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
