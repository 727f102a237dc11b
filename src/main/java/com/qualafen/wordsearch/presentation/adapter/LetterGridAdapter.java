/*
 * Holds the grid the LetterBoard draws and tells one listener when the grid is replaced, so
 * setGrid is how the board is made to re-measure for a new grid.
 */
package com.qualafen.wordsearch.presentation.adapter;

/** Holds the letters the LetterBoard draws, as grid[row][col]. */
public class LetterGridAdapter {

    private char[][] grid;
    private Runnable onGridChanged;

    public LetterGridAdapter(char[][] grid) {
        this.grid = grid;
    }

    public char[][] getGrid() {
        return grid;
    }

    public void setGrid(char[][] grid) {
        this.grid = grid;
        // Only replacing the array notifies the listener; editing cells of the current array in
        // place does not.
        if (onGridChanged != null) onGridChanged.run();
    }

    /** Set by the board, so that a new grid re-measures and redraws it. */
    public void setOnGridChangedListener(Runnable listener) {
        onGridChanged = listener;
    }
}
