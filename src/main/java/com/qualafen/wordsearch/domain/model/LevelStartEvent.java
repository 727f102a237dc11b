/*
 * Carries a prepared GameRound; getLevelInfo() returns the same round object given to the
 * constructor.
 */
package com.qualafen.wordsearch.domain.model;

import com.qualafen.wordsearch.domain.model.round.GameRound;

/** Tells the view that a round is ready to be played. */
public class LevelStartEvent {
    private final GameRound round;

    public LevelStartEvent(GameRound round) {
        this.round = round;
    }

    public GameRound getLevelInfo() {
        return round;
    }
}
