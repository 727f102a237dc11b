/*
 * Holds one puzzle: a fixed id, size and letter grid with the list of words placed in it. The
 * public duration, moves and finished fields are updated as the round is played. Line marks a
 * straight cell span and expands it with cells(); Word pairs a text with its Line and its
 * answered, mystery and revealedCount state. DataLoader writes and reads every one of these
 * fields.
 */
package com.qualafen.wordsearch.domain.model.round;

import java.util.List;

/** One puzzle: its letter grid, the words laid in it, and the player's progress. */
public class GameRound {

    /** A straight line from one cell to another, with its colour. */
    public static class Line {
        public int startRow, startCol, endRow, endCol, color;

        public Line(int startRow, int startCol, int endRow, int endCol, int color) {
            this.startRow = startRow;
            this.startCol = startCol;
            this.endRow = endRow;
            this.endCol = endCol;
            this.color = color;
        }

        /** The cells from start to end as {row, col} pairs. */
        public int[][] cells() {
            // Counts cells along the longer axis plus one and steps by the sign of each delta. For
            // example, (1,1) to (3,3) gives n = 3 and cells (1,1), (2,2), (3,3); a line whose
            // start equals its end gives its one cell.
            int n = Math.max(Math.abs(endRow - startRow), Math.abs(endCol - startCol)) + 1;
            int[][] cells = new int[n][];
            for (int i = 0; i < n; i++) {
                cells[i] = new int[]{startRow + Integer.signum(endRow - startRow) * i,
                        startCol + Integer.signum(endCol - startCol) * i};
            }
            return cells;
        }
    }

    /** A word of the round, where it lies, and its state. */
    public static class Word {
        public String text;
        public Line line;
        public boolean answered, mystery;
        public int revealedCount;
    }

    private final int id, width, height;
    private final char[][] grid;
    private final List<Word> words;
    /**
     * These three fields are public and mutable, unlike the fixed parts above, and are saved as
     * they stand.
     */
    public int duration;
    public int moves;
    public boolean finished;

    public GameRound(int id, int width, int height, char[][] grid, List<Word> words) {
        this.id = id;
        this.width = width;
        this.height = height;
        // grid and words are kept as given, and getGrid() and getWords() return those same
        // objects, so changes made through them change the round.
        this.grid = grid;
        this.words = words;
    }

    public int getId() {
        return id;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public char[][] getGrid() {
        return grid;
    }

    public List<Word> getWords() {
        return words;
    }
}
