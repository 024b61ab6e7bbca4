/*
 * A list dialog of games. The tapped position picks a GameType. A game other than the current one
 * opens GameCenterOldStyleActivity with its type, and then the listener runs.
 */
package com.albetix.phone.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.albetix.phone.R;
import com.albetix.phone.gamecenter.GameCenterOldStyleActivity;
import com.albetix.phone.gamecenter.GameType;

/**
 * The game picker: picking another game than the one shown opens it, then tells the listener.
 */
public class GameCenterLotteryFragment extends DialogFragment {

    private String mType;
    private boolean mDialogMode;
    private Runnable mListener;

    public void setType(String type) {
        mType = type;
    }

    public void setDialogMode(boolean dialogMode) {
        mDialogMode = dialogMode;
    }

    public void setListener(Runnable listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.game_tab_games)
                .setItems(R.array.game_center_names, (dialog, which) -> {
                    // The position indexes GameType.values(), so the game_center_names array must
                    // list the games in the enum's order.
                    String type = GameType.values()[which].type;
                    // Tapping the game already shown does nothing further, although the list
                    // dialog still closes.
                    if (type.equals(mType)) {
                        return;
                    }
                    // The listener runs only after the new screen has been started.
                    startActivity(new Intent(requireContext(), GameCenterOldStyleActivity.class).putExtra("type", type));
                    if (mListener != null) {
                        mListener.run();
                    }
                })
                .create();
    }
}
