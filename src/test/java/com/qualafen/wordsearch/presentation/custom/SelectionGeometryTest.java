/*
 * Checks two static helpers of StreakView. snapEnd turns a start cell and a fractional touch
 * position in cell units into the end cell of a straight line in one of eight directions, clipped
 * to a board of the given rows and columns. lettersOf reads the grid's letters along a StreakLine
 * from its start cell to its end cell inclusive.
 */
package com.qualafen.wordsearch.presentation.custom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of a selection: snapping to the 8 directions, clipping, and the letters a line covers. */
@RunWith(RobolectricTestRunner.class)
public class SelectionGeometryTest {

    /**
     * Every case starts at cell (2, 2), so the touch offset is the touch position minus 2 on each
     * axis.
     */
    private static void assertEnd(int row, int col, float touchRow, float touchCol, int rows, int cols) {
        assertArrayEquals(new int[]{row, col}, StreakView.snapEnd(2, 2, touchRow, touchCol, rows, cols));
    }

    @Test
    public void snapsToTheNearestOfEightDirections() {
        assertEnd(2, 5, 2.3f, 5.2f, 8, 8);   // right
        assertEnd(2, 0, 1.8f, 0.1f, 8, 8);   // left
        assertEnd(5, 2, 5.1f, 2.4f, 8, 8);   // down
        assertEnd(0, 2, -0.2f, 1.7f, 8, 8);  // up
        assertEnd(4, 4, 4.2f, 3.8f, 8, 8);   // down-right
        assertEnd(0, 4, 0.1f, 3.9f, 8, 8);   // up-right
        assertEnd(4, 0, 3.8f, 0.2f, 8, 8);   // down-left
        assertEnd(0, 0, 0.3f, -0.1f, 8, 8);  // up-left
        // Offset (3, 1.6) lies about 62 degrees off the row axis, under the 67.5-degree midpoint
        // between diagonal and vertical, so the line is diagonal; 2.3 steps round to 2, giving (4,
        // 4).
        assertEnd(4, 4, 5f, 3.6f, 8, 8);     // 62 degrees: diagonal, 2.3 steps along it
        // Offset (3, 0.8) lies about 75 degrees off the row axis, past 67.5, so the line goes
        // straight down 3 cells.
        assertEnd(5, 2, 5f, 2.8f, 8, 8);     // 75 degrees: straight down
        // Offset (0.2, -0.1) is under half a cell, so the end stays at the start.
        assertEnd(2, 2, 2.2f, 1.9f, 8, 8);   // still in the start cell
    }

    @Test
    public void clipsToTheBoard() {
        assertEnd(2, 7, 2f, 20f, 8, 8);
        assertEnd(7, 7, 12f, 12f, 8, 8);
        // Offset (7, 7) is diagonal; row 4 is the last of 5 rows, so the line stops after 2 steps
        // and the column stops with it at 4, keeping the diagonal.
        assertEnd(4, 4, 9f, 9f, 5, 10);      // non-square board, rows run out first
        assertEnd(0, 4, -5f, 9f, 8, 8);
        // From (1, 5) the diagonal reaches column 7 after 2 steps, so the row stops at 3.
        assertArrayEquals(new int[]{3, 7}, StreakView.snapEnd(1, 5, 9f, 13f, 8, 8));
    }

    @Test
    public void readsTheLettersUnderALine() {
        char[][] grid = {"CATS".toCharArray(), "ODOG".toCharArray(), "WOLF".toCharArray(), "XYZQ".toCharArray()};
        assertEquals("CAT", letters(grid, 0, 0, 0, 2));
        assertEquals("TAC", letters(grid, 0, 2, 0, 0));
        assertEquals("COW", letters(grid, 0, 0, 2, 0));
        assertEquals("FGS", letters(grid, 2, 3, 0, 3));
        assertEquals("CDLQ", letters(grid, 0, 0, 3, 3));
        // Bottom-left to top-right reads grid[3][0], grid[2][1], grid[1][2], then grid[0][3].
        assertEquals("XOOS", letters(grid, 3, 0, 0, 3));
        assertEquals("G", letters(grid, 1, 3, 1, 3));
    }

    private static String letters(char[][] grid, int r0, int c0, int r1, int c1) {
        return StreakView.lettersOf(grid, new StreakView.StreakLine(r0, c0, r1, c1, 0));
    }
}
