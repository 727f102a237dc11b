/*
 * Receives GridController's results: the unfinished saved rounds, each new round, and loading
 * switched on and off around building one.
 */
package com.qualafen.wordsearch.presentation.view;

import com.qualafen.wordsearch.domain.model.LevelStartEvent;
import com.qualafen.wordsearch.domain.model.round.GameRound;

import java.util.List;

/** The screen as GridController drives it: saved rounds, a new round, loading. */
public interface StatusView {
    void onWordsLoaded(List<GameRound> rounds);

    void onLevelStart(LevelStartEvent e);

    void setLoadingState(boolean loading);
}
