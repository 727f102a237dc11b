/*
 * Copies a round line's endpoints and colour, field for field, into a new StreakView.StreakLine
 * and leaves the source line untouched.
 */
package com.qualafen.wordsearch.presentation.model.mapper;

import com.qualafen.wordsearch.domain.model.round.GameRound;
import com.qualafen.wordsearch.presentation.custom.StreakView;

/** Maps a round's answer line to the StreakLine the board draws. */
public class StreakBuilder {

    public StreakView.StreakLine build(GameRound.Line line) {
        return new StreakView.StreakLine(line.startRow, line.startCol, line.endRow, line.endCol, line.color);
    }
}
