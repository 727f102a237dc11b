/*
 * Holds a won round's time in seconds, its move count and its grid width and height, all fixed at
 * construction and read through the getters.
 */
package com.qualafen.wordsearch.domain.model;

/** The result of a won round: time in seconds, moves and grid size. */
public class WinEvent {
    private final int time, moves, width, height;

    public WinEvent(int time, int moves, int width, int height) {
        this.time = time;
        this.moves = moves;
        this.width = width;
        this.height = height;
    }

    public int getTime() {
        return time;
    }

    public int getMoves() {
        return moves;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
