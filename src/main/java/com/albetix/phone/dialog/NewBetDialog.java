/*
 * A dialog with one number field. Confirm parses the field and passes a positive amount to the
 * callback, and cancel calls onCancel. showDialog is the entry point, because it is where the
 * callback is set.
 */
package com.albetix.phone.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.albetix.phone.R;
import com.albetix.phone.utils.WordUtil;
import com.hjq.toast.ToastUtils;

/**
 * Asks for the custom chip's amount: a whole number above zero.
 */
public class NewBetDialog extends DialogFragment {

    public interface ClickCallback {
        void onCancel();

        void onConfirm(int amount);
    }

    private ClickCallback mCallback;

    public static void showDialog(ClickCallback callback, FragmentManager fm) {
        NewBetDialog dialog = new NewBetDialog();
        dialog.mCallback = callback;
        dialog.show(fm, "NewBetDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        EditText input = new EditText(requireContext());
        // With an ID, the field's text is saved and restored when the dialog is recreated.
        input.setId(android.R.id.edit);
        // Number input allows digits only, so no sign or decimal point can be typed.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.game_bet_custom)
                .setView(input)
                .setNegativeButton(R.string.game_cancel, (dialog, which) -> mCallback.onCancel())
                .setPositiveButton(R.string.game_confirm, (dialog, which) -> {
                    int amount = 0;
                    // Empty text, or a value beyond int range, throws and leaves amount at 0. So
                    // "" or "9999999999" gives the toast, while "50" gives onConfirm(50).
                    try {
                        amount = Integer.parseInt(input.getText().toString());
                    } catch (NumberFormatException ignored) {
                    }
                    // Zero is refused as well. AlertDialog closes after the button either way, so
                    // a refused entry only shows the toast.
                    if (amount > 0) {
                        mCallback.onConfirm(amount);
                    } else {
                        ToastUtils.show(WordUtil.getString(R.string.game_bet_amount_invalid));
                    }
                })
                .create();
    }
}
