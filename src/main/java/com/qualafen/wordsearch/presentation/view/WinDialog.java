/*
 * Fills the win screen's five labels, each by formatting its argument into a string resource,
 * giving for example "Size: 8 x 8".
 */
package com.qualafen.wordsearch.presentation.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.qualafen.wordsearch.R;

/**
 * The dialog shown on a win, with win_screen_layout as its content.
 */
public class WinDialog extends Dialog {
    public WinDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The content view holding these ids must already be set: findViewById returns null otherwise,
     * and setText would then throw.
     */
    public void showResult(String dictionary, String size, String moves, String time, String best) {
        ((TextView) findViewById(R.id.win_dict)).setText(getContext().getString(R.string.win_dict, dictionary));
        ((TextView) findViewById(R.id.win_size)).setText(getContext().getString(R.string.win_size, size));
        ((TextView) findViewById(R.id.win_moves)).setText(getContext().getString(R.string.win_moves, moves));
        ((TextView) findViewById(R.id.win_time)).setText(getContext().getString(R.string.win_time, time));
        ((TextView) findViewById(R.id.win_best)).setText(getContext().getString(R.string.win_best, best));
    }
}
