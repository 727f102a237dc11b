/*
 * Stacks three children in one frame: a grid-line view, a letter view and the StreakView on top.
 * onMeasure sizes all three to the grid's rows and columns times the cell size. The grid comes
 * from a LetterGridAdapter, whose change callback resets the cell size and redraws every layer.
 * StreakView turns touches into cell lines and calls report(), which reads the letters under the
 * line and passes them to the SelectionListener. Found words are shown by addStreak and
 * strikeCells; clearStreaks drops both the lines and the struck cells.
 */
package com.qualafen.wordsearch.presentation.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.qualafen.wordsearch.R;
import com.qualafen.wordsearch.commons.Converter;
import com.qualafen.wordsearch.presentation.adapter.LetterGridAdapter;

import java.util.HashSet;
import java.util.Set;

/** The puzzle board: grid lines, letters and the streak layer stacked in one frame. */
public class LetterBoard extends FrameLayout {

    /** Told about the line being dragged and the letters under it. */
    public interface SelectionListener {
        void onSelectionStart(StreakView.StreakLine streak, String selection);

        void onSelectionChange(StreakView.StreakLine streak, String selection);

        void onSelectionEnd(StreakView.StreakLine streak, String selection);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Set<Integer> struck = new HashSet<>(); // row * 1000 + col
    private final View gridLines;
    private final View letters;
    private final StreakView streakView;
    private float cellWidth, cellHeight;
    private int gridLineColor = Color.GRAY;
    private LetterGridAdapter adapter;
    private SelectionListener listener;

    public LetterBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridLines = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawGridLines(canvas, this);
            }
        };
        letters = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawLetters(canvas, this);
            }
        };
        streakView = new StreakView(context);
        streakView.board = this;
        // Children are added in drawing order: grid lines at the bottom, then letters, then the
        // StreakView on top, which also receives touches first.
        addView(gridLines);
        addView(letters);
        addView(streakView);
    }

    public View getGridLineBackground() {
        return gridLines;
    }

    public View getLetterGrid() {
        return letters;
    }

    public StreakView getStreakView() {
        return streakView;
    }

    public void setGridLineColor(int color) {
        gridLineColor = color;
        gridLines.invalidate();
    }

    public void setDataAdapter(LetterGridAdapter adapter) {
        this.adapter = adapter;
        // The adapter keeps only one listener, so the board attached to it last is the one told
        // about grid changes.
        adapter.setOnGridChangedListener(new Runnable() {
            @Override
            public void run() {
                gridChanged();
            }
        });
        gridChanged();
    }

    /** Multiplies the cell size of the current grid, e.g. by screen width / getWidth(). */
    public void setScale(float x, float y) {
        // Multiplies rather than sets, so repeated calls compound until gridChanged() resets the
        // base. For example, 72px cells (36dp at density 2) times 1.25 give 90px, and an 8-column
        // grid grows from 576 to 720px.
        cellWidth *= x;
        cellHeight *= y;
        requestLayout();
    }

    public void setOnLetterSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void addStreak(StreakView.StreakLine streak) {
        streakView.lines.add(streak);
        streakView.invalidate();
    }

    public void clearStreaks() {
        streakView.lines.clear();
        struck.clear();
        streakView.invalidate();
        letters.invalidate();
    }

    public void clearSelection() {
        streakView.current = null;
        streakView.invalidate();
    }

    /** Marks cells ({row, col} pairs) as found or revealed. */
    public void strikeCells(int[][] cells) {
        for (int[] cell : cells) {
            // The key row * 1000 + col, for example 2005 for (2, 5), keeps cells distinct while
            // there are fewer than 1000 columns.
            struck.add(cell[0] * 1000 + cell[1]);
        }
        letters.invalidate();
    }

    char[][] grid() {
        // Null until an adapter is set; every draw and touch path checks for null and then does
        // nothing.
        return adapter == null ? null : adapter.getGrid();
    }

    void report(int phase, StreakView.StreakLine line) {
        // Without a listener the drag still draws, but nothing is reported.
        if (listener == null) return;
        String selection = StreakView.lettersOf(grid(), line);
        if (phase == StreakView.START) listener.onSelectionStart(line, selection);
        else if (phase == StreakView.CHANGE) listener.onSelectionChange(line, selection);
        else listener.onSelectionEnd(line, selection);
    }

    /** A new grid starts at the base cell size, 36dp, until it is scaled. */
    private void gridChanged() {
        // Resets any earlier setScale, so a cell size from a previous grid doesn't carry over.
        cellWidth = cellHeight = Converter.dpToPx(36);
        requestLayout();
        gridLines.invalidate();
        letters.invalidate();
        streakView.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        char[][] grid = grid();
        int rows = grid == null ? 0 : grid.length, cols = rows == 0 ? 0 : grid[0].length;
        // Ignores the parent's measure specs and asks for exactly cols × cellWidth by rows ×
        // cellHeight, which the frame passes on to its full-size children. An empty or missing
        // grid measures 0 × 0, and the column count comes from the first row.
        super.onMeasure(MeasureSpec.makeMeasureSpec(Math.round(cols * cellWidth), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.round(rows * cellHeight), MeasureSpec.EXACTLY));
    }

    private void drawGridLines(Canvas canvas, View view) {
        char[][] grid = grid();
        if (grid == null) return;
        // Cell size comes from the child view's laid-out size, so drawing follows whatever size
        // layout gave. N rows need N + 1 lines, hence <=.
        float cw = view.getWidth() / (float) grid[0].length, ch = view.getHeight() / (float) grid.length;
        paint.setColor(gridLineColor);
        paint.setStrokeWidth(Converter.dpToPx(1));
        for (int r = 0; r <= grid.length; r++) {
            canvas.drawLine(0, r * ch, view.getWidth(), r * ch, paint);
        }
        for (int c = 0; c <= grid[0].length; c++) {
            canvas.drawLine(c * cw, 0, c * cw, view.getHeight(), paint);
        }
    }

    private void drawLetters(Canvas canvas, View view) {
        char[][] grid = grid();
        if (grid == null) return;
        float cw = view.getWidth() / (float) grid[0].length, ch = view.getHeight() / (float) grid.length;
        // The letter colour is read from the theme's custom_letter_color on every draw, falling
        // back to black; the TypedArray is recycled at once.
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.custom_letter_color});
        paint.setColor(ta.getColor(0, Color.BLACK));
        ta.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(0.6f * Math.min(cw, ch));
        // The 2dp stroke width only matters for the ring drawn below in STROKE style.
        paint.setStrokeWidth(Converter.dpToPx(2));
        // ascent() is negative, so this offset moves the baseline far enough down that the text's
        // middle sits at the cell centre y.
        float baseline = -(paint.ascent() + paint.descent()) / 2;
        for (int r = 0; r < grid.length; r++) {
            for (int c = 0; c < grid[r].length; c++) {
                float x = (c + 0.5f) * cw, y = (r + 0.5f) * ch;
                boolean hit = struck.contains(r * 1000 + c);
                paint.setFakeBoldText(hit);
                canvas.drawText(String.valueOf(grid[r][c]), x, y + baseline, paint);
                if (hit) {
                    // found/revealed cells: bold letter in a ring
                    paint.setStyle(Paint.Style.STROKE);
                    // A radius of 0.42 of the smaller cell side keeps the ring inside its cell.
                    // The style goes back to FILL so the following letters are drawn filled.
                    canvas.drawCircle(x, y, 0.42f * Math.min(cw, ch), paint);
                    paint.setStyle(Paint.Style.FILL);
                }
            }
        }
    }
}
