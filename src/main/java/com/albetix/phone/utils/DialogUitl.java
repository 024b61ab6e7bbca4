/*
 * Builds and shows the app's AlertDialogs (tip, confirm, item list, text input) plus a spinner
 * that cannot be cancelled. The confirm and input dialogs both end in showWithConfirm. It replaces
 * the positive button's click handling after show(), so a click no longer closes the dialog by
 * itself. The callback receives the dialog and either the message or the typed text, and dismisses
 * the dialog when it chooses. Without a callback, the click just dismisses.
 */
package com.albetix.phone.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.util.SparseArray;
import android.widget.EditText;
import android.widget.ProgressBar;

/**
 * The app's dialogs. A confirm button hands the dialog to its callback, which decides whether to
 * dismiss it.
 */
public class DialogUitl {

    public interface SimpleCallback {
        void onConfirmClick(Dialog dialog, String content);
    }

    public interface StringArrayDialogCallback {
        void onItemClick(String text, int tag);
    }

    /** A spinner that the caller shows and dismisses. */
    public static Dialog loadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        // The back key and outside touches do not close the spinner, so the caller must dismiss
        // it.
        dialog.setCancelable(false);
        return dialog;
    }

    public static void showSimpleTipDialog(Context context, String content) {
        new AlertDialog.Builder(context).setMessage(content).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showSimpleDialog(Context context, String title, String content, boolean cancelable,
                                        String confirmText, final SimpleCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(content)
                .setCancelable(cancelable).setPositiveButton(confirmText, null);
        // Only a cancelable dialog gets a Cancel button. A non-cancelable one can be left only
        // through its confirm button.
        if (cancelable) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        showWithConfirm(builder, callback, content, null);
    }

    public static void showStringArrayDialog(Context context, final SparseArray<String> array,
                                             final StringArrayDialogCallback callback) {
        // Titles are copied in the SparseArray's index order, which is ascending key order.
        // Tapping row `which` therefore maps back through valueAt and keyAt. For {5:"A", 2:"B"}
        // the rows are B, A, and tapping the first row gives ("B", 2).
        String[] items = new String[array.size()];
        for (int i = 0; i < array.size(); i++) {
            items[i] = array.valueAt(i);
        }
        new AlertDialog.Builder(context).setItems(items, (dialog, which) -> {
            if (callback != null) {
                callback.onItemClick(array.valueAt(which), array.keyAt(which));
            }
        }).show();
    }

    public static void showSimpleInputDialog(Context context, String title, String hint, int inputType,
                                             int maxLength, SimpleCallback callback) {
        EditText input = new EditText(context);
        input.setHint(hint);
        input.setInputType(inputType);
        // A maxLength of zero or less leaves the input unlimited.
        if (maxLength > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(input)
                .setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null);
        showWithConfirm(builder, callback, null, input);
    }

    private static void showWithConfirm(AlertDialog.Builder builder, final SimpleCallback callback,
                                        final String content, final EditText input) {
        // The positive button exists only once the dialog is shown. Setting its listener on the
        // view replaces the default click handling that would dismiss the dialog.
        final AlertDialog dialog = builder.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (callback != null) {
                // The input dialog passes the typed text; the simple dialog passes its own
                // message.
                callback.onConfirmClick(dialog, input != null ? input.getText().toString() : content);
            } else {
                dialog.dismiss();
            }
        });
    }
}
