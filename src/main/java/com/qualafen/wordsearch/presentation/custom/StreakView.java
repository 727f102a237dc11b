/*
 * Draws the finished streak lines and the one being dragged, and turns touches into a start cell
 * and a snapped end cell. Cell size is always recomputed from the view's size and the board's
 * grid, so lines stay on their cells after scaling. LetterBoard sets board, adds to lines through
 * addStreak, and receives START, CHANGE and END through report(). A drag exists only between
 * ACTION_DOWN and ACTION_UP or ACTION_CANCEL, and is held in current.
 */
package com.qualafen.wordsearch.presentation.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Top layer of the board: draws the streak lines and turns a touch drag into a straight cell line. */
public class StreakView extends View {

    /** A straight line from one cell to another, with its colour and stroke width (0: default). */
    public static class StreakLine {
        public int startRow, startCol, endRow, endCol;
        public int color;
        public float width;

        public StreakLine(int startRow, int startCol, int endRow, int endCol, int color) {
            this.startRow = startRow;
            this.startCol = startCol;
            this.endRow = endRow;
            this.endCol = endCol;
            this.color = color;
        }

        public void setWidth(float width) {
            this.width = width;
        }
    }

    /**
     * Phase codes passed to LetterBoard.report, which treats any value other than START and CHANGE
     * as the end.
     */
    static final int START = 0, CHANGE = 1, END = 2;
    // {dRow, dCol} by screen angle, clockwise from "right"
    private static final int[][] DIRS = {{0, 1}, {1, 1}, {1, 0}, {1, -1}, {0, -1}, {-1, -1}, {-1, 0}, {-1, 1}};
    /**
     * New drags take these colours in turn; the index wraps with %.
     */
    private static final int[] PALETTE = {0xFFE53935, 0xFF1E88E5, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA, 0xFF00ACC1};

    final List<StreakLine> lines = new ArrayList<>();
    /**
     * The line being dragged, null between drags; LetterBoard.clearSelection also clears it.
     */
    StreakLine current;
    LetterBoard board;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Snapping is off until setSnapToGrid(true) is called; touches are accepted until
     * setInteractive(false).
     */
    private boolean interactive = true, snapToGrid, overrideColorEnabled;
    private int overrideColor, nextColor;
    private float fingerX, fingerY;

    public StreakView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setSnapToGrid(boolean snapToGrid) {
        this.snapToGrid = snapToGrid;
    }

    public void setEnableOverrideStreakLineColor(boolean enable) {
        overrideColorEnabled = enable;
        invalidate();
    }

    public void setOverrideStreakLineColor(int color) {
        overrideColor = color;
        invalidate();
    }

    /**
     * End cell {row, col} of a drag from the start cell to a touch point in cell units (cell (r, c)
     * centred at (r, c)): on the nearest of the 8 directions, clipped to the board.
     */
    static int[] snapEnd(int startRow, int startCol, float touchRow, float touchCol, int rows, int cols) {
        float dr = touchRow - startRow, dc = touchCol - startCol;
        // atan2(dr, dc) gives the angle on screen, because rows grow downward. Dividing by 45° and
        // rounding picks the nearest of the 8 directions, and +8 then %8 maps negative results
        // into 0..7. Example from (2,2) to the touch (4.1, 4.3): about 0.74 rad is 0.94 steps,
        // which rounds to 1, so the direction is DIRS[1] = {1, 1}.
        int[] d = DIRS[((int) Math.round(Math.atan2(dr, dc) / (Math.PI / 4)) + 8) % 8];
        // Projects the offset onto the direction and divides by its squared length (1 or 2), so n
        // counts cells along it. In the example, (2.1 + 2.3) / 2 = 2.2 rounds to 2, giving (4, 4).
        // The chosen direction is within 22.5° of the offset, so n is never negative.
        int n = Math.round((dr * d[0] + dc * d[1]) / (d[0] * d[0] + d[1] * d[1]));
        int r = startRow + n * d[0], c = startCol + n * d[1];
        // Steps back toward the start until the end is on the board; the loop ends because the
        // start cell is on it. With 4 rows, (4, 4) becomes (3, 3).
        while (r < 0 || r >= rows || c < 0 || c >= cols) {
            r -= d[0];
            c -= d[1];
        }
        return new int[]{r, c};
    }

    /** The letters under a straight line, from its start cell to its end cell. */
    static String lettersOf(char[][] grid, StreakLine line) {
        // Walks from the start one cell per step using the sign of each delta, so the line must be
        // horizontal, vertical or an exact diagonal, as snapEnd's results are. A single-cell line
        // gives one letter.
        int dr = Integer.signum(line.endRow - line.startRow), dc = Integer.signum(line.endCol - line.startCol);
        int n = Math.max(Math.abs(line.endRow - line.startRow), Math.abs(line.endCol - line.startCol));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= n; i++) {
            sb.append(grid[line.startRow + i * dr][line.startCol + i * dc]);
        }
        return sb.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        char[][] grid = board.grid();
        if (grid == null) return;
        float cw = getWidth() / (float) grid[0].length, ch = getHeight() / (float) grid.length;
        for (StreakLine line : lines) {
            // Finished lines end at their end cell's centre, and all of them take overrideColor
            // while the override is enabled.
            drawLine(canvas, line, overrideColorEnabled ? overrideColor : line.color,
                    (line.endCol + 0.5f) * cw, (line.endRow + 0.5f) * ch, cw, ch);
        }
        if (current != null) {
            // With snapping off, the drag line is drawn to the raw finger position, while the
            // cells reported to the board are still the snapped ones.
            drawLine(canvas, current, current.color, snapToGrid ? (current.endCol + 0.5f) * cw : fingerX,
                    snapToGrid ? (current.endRow + 0.5f) * ch : fingerY, cw, ch);
        }
    }

    private void drawLine(Canvas canvas, StreakLine line, int color, float endX, float endY, float cw, float ch) {
        paint.setColor(color);
        // setColor replaces alpha with the colour's own, so alpha is set afterwards, and every
        // line gets the same translucency, 0x70 of 0xFF.
        paint.setAlpha(0x70);
        paint.setStrokeWidth(line.width > 0 ? line.width : 0.7f * Math.min(cw, ch));
        canvas.drawLine((line.startCol + 0.5f) * cw, (line.startRow + 0.5f) * ch, endX, endY, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        char[][] grid = board.grid();
        int action = event.getActionMasked();
        // && binds tighter than ||, so the last test reads "not a down and no current line": stray
        // moves and ups are refused with false. Touches are also refused when the view isn't
        // interactive or there is no grid.
        if (!interactive || grid == null || action != MotionEvent.ACTION_DOWN && current == null) return false;
        int rows = grid.length, cols = grid[0].length;
        float cw = getWidth() / (float) cols, ch = getHeight() / (float) rows;
        fingerX = event.getX();
        fingerY = event.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            // Truncating division picks the cell under the finger, clamped to the board: with
            // 100px cells and 8 columns, x = 812 gives column 7.
            int r = Math.max(0, Math.min(rows - 1, (int) (fingerY / ch)));
            int c = Math.max(0, Math.min(cols - 1, (int) (fingerX / cw)));
            current = new StreakLine(r, c, r, c, PALETTE[nextColor++ % PALETTE.length]);
            // Keeps a scrolling parent from taking over the rest of the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            board.report(START, current);
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Converts pixels into cell units centred on cells: with 100px cells, y = 250 becomes
            // 2.0, the centre of row 2. CHANGE is reported only when the snapped end cell actually
            // moves.
            int[] end = snapEnd(current.startRow, current.startCol, fingerY / ch - 0.5f, fingerX / cw - 0.5f, rows, cols);
            if (end[0] != current.endRow || end[1] != current.endCol) {
                current.endRow = end[0];
                current.endCol = end[1];
                board.report(CHANGE, current);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            StreakLine line = current;
            // Cleared before reporting, so the redraw below no longer shows a drag line and later
            // moves are refused.
            current = null;
            board.report(END, line);
        }
        invalidate();
        return true;
    }
}
