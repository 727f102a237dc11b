/*
 * Updates saved progress through DataLoader. recordPlayed marks a round finished, so
 * GridController.start leaves it out, and recordWin adds one win. Each method loads the data and
 * saves it itself.
 */
package com.qualafen.wordsearch.presentation.presenter;

import android.content.Context;

import com.qualafen.wordsearch.data.DataLoader;
import com.qualafen.wordsearch.presentation.view.DialogView;

/** Records played and won rounds. */
public class CollectionManager {
    private final Context context;
    private DialogView view;

    public CollectionManager(Context context) {
        this.context = context;
    }

    public void attach(DialogView view) {
        this.view = view;
    }

    /** The round is finished: start() no longer offers it. */
    public void recordPlayed(int id) {
        DataLoader data = DataLoader.load(context);
        data.getRound(id).finished = true;
        data.save();
    }

    public void recordWin(int id) {
        DataLoader data = DataLoader.load(context);
        data.addWin();
        data.save();
    }
}
