/*
 * Lists the calls BoardProvider makes on the board screen; loadLevel makes the setup calls in
 * order and ends with onBoardReady.
 */
package com.qualafen.wordsearch.presentation.view;

import com.qualafen.wordsearch.domain.model.WinEvent;
import com.qualafen.wordsearch.presentation.model.WordEntry;

import java.util.List;

/** The board screen as BoardProvider drives it. */
public interface PuzzleView {
    void showGrid(char[][] grid);

    void showWords(List<WordEntry> words);

    void setWordsCount(int count);

    void setAnsweredCount(int count);

    void setDuration(int seconds);

    void onBoardReady();

    /**
     * On a miss, success is false and wordId is -1; on a hit, wordId is the entry's index.
     */
    void onLetterChecked(boolean success, int wordId);

    void onPuzzleComplete();

    void onGameFinished();

    void onWin(WinEvent e);

    void showLoading(boolean flag);
}
