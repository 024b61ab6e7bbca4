/*
 * Binds the dialog_simple_notice layout, exposing its confirm text, close image, two containers,
 * list, top row and title as typed fields. inflate builds the tree and calls bind, which checks
 * the seven children in a fixed order before constructing the instance. getRoot returns the outer
 * RelativeLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albetix.phone.R;

public final class DialogSimpleNoticeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout loWeb;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlContent;

  /**
   * Held as a LinearLayout. The element at rl_top in this layout must be one, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rlTop;

  @NonNull
  public final TextView title;

  private DialogSimpleNoticeBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnConfirm,
      @NonNull ImageView ivClose, @NonNull LinearLayout loWeb,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rlContent,
      @NonNull LinearLayout rlTop, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.ivClose = ivClose;
    this.loWeb = loWeb;
    this.recyclerView = recyclerView;
    this.rlContent = rlContent;
    this.rlTop = rlTop;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSimpleNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that uses no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSimpleNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; the root is attached afterwards,
    // and only when the caller asks for it.
    View root = inflater.inflate(R.layout.dialog_simple_notice, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSimpleNoticeBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.loWeb;
      LinearLayout loWeb = ViewBindings.findChildViewById(rootView, id);
      if (loWeb == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.rl_top;
      LinearLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the root cast also needs a RelativeLayout.
      return new DialogSimpleNoticeBinding((RelativeLayout) rootView, btnConfirm, ivClose, loWeb,
          recyclerView, rlContent, rlTop, title);
    }
    // For example, if btn_confirm is found but iv_close is not, id is R.id.iv_close at the break,
    // so the message names iv_close and no later child is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
