/*
 * Supplies rounds to a StatusView. start gathers the unfinished saved rounds and posts them to the
 * main thread. newGame builds a fresh round, makes it the only saved round and reports it through
 * onLevelStart, with loading switched on before and off after. build lays shuffled dictionary
 * words on an empty grid through random tries in place, then fills every empty cell with a random
 * capital letter; because it takes the Random as a parameter, a seeded one gives a repeatable
 * grid.
 */
package com.qualafen.wordsearch.presentation.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qualafen.wordsearch.data.DataLoader;
import com.qualafen.wordsearch.data.GameSettings;
import com.qualafen.wordsearch.domain.model.LevelStartEvent;
import com.qualafen.wordsearch.domain.model.round.GameRound;
import com.qualafen.wordsearch.presentation.view.StatusView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** Offers the saved rounds and builds new ones from the current dictionary. */
public class GridController {
    /**
     * Row and column steps for the eight straight directions: right, down and the two rightward
     * diagonals, then the reverses of all four.
     */
    private static final int[][] DIRECTIONS = {{0, 1}, {1, 0}, {1, 1}, {-1, 1}, {0, -1}, {-1, 0}, {-1, -1}, {1, -1}};

    private final Context context;
    private final GameSettings settings;
    private StatusView view;

    public GridController(Context context, GameSettings settings) {
        this.context = context;
        this.settings = settings;
    }

    public void attach(StatusView view) {
        this.view = view;
    }

    /** Called off the main thread: hands the unfinished rounds to the view on the main thread. */
    public void start() {
        final List<GameRound> open = new ArrayList<>();
        for (GameRound round : DataLoader.load(context).getRounds()) {
            if (!round.finished) {
                open.add(round);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                view.onWordsLoaded(open);
            }
        });
    }

    public void newGame(int width, int height) {
        view.setLoadingState(true);
        DataLoader data = DataLoader.load(context);
        GameRound round = build(data.nextId(), width, height, data.getWords(settings.getDictionary()), new Random());
        // Every saved round is dropped, so a saved unfinished round does not survive a new game.
        data.getRounds().clear();
        data.getRounds().add(round);
        data.save();
        view.setLoadingState(false);
        view.onLevelStart(new LevelStartEvent(round));
    }

    /** Lays up to (width + height) / 2 words in straight lines, every third a mystery word, and fills the rest. */
    public static GameRound build(int id, int width, int height, List<String> words, Random random) {
        // Rows come first, and a char value of 0 marks a free cell until the fill pass below.
        char[][] grid = new char[height][width];
        List<String> pool = new ArrayList<>(words);
        Collections.shuffle(pool, random);
        List<GameRound.Word> placed = new ArrayList<>();
        // Stops at (width + height) / 2 placed words: an 8 by 8 grid takes at most 8, and a 5 by
        // 12 grid takes 8. Words that fail to fit are skipped and do not count.
        for (int i = 0; i < pool.size() && placed.size() < (width + height) / 2; i++) {
            String text = pool.get(i);
            GameRound.Line line = place(grid, text, random);
            if (line != null) {
                GameRound.Word word = new GameRound.Word();
                word.text = text;
                word.line = line;
                // The third, sixth, ninth placed word and so on becomes a mystery word; only
                // placed words are counted.
                word.mystery = placed.size() % 3 == 2;
                placed.add(word);
            }
        }
        for (char[] row : grid) {
            for (int c = 0; c < row.length; c++) {
                if (row[c] == 0) {
                    row[c] = (char) ('A' + random.nextInt(26));
                }
            }
        }
        return new GameRound(id, width, height, grid, placed);
    }

    /** Writes the word at a random free or matching place and returns its line, or null after 100 misses. */
    private static GameRound.Line place(char[][] grid, String text, Random random) {
        int n = text.length() - 1;
        for (int tries = 0; tries < 100; tries++) {
            int[] d = DIRECTIONS[random.nextInt(DIRECTIONS.length)];
            int row = random.nextInt(grid.length), col = random.nextInt(grid[0].length);
            // For CAT, n is 2; starting at (5,1) with step (-1,1), the end is (3,3).
            int endRow = row + d[0] * n, endCol = col + d[1] * n;
            // Checking only the end is enough, because the start is drawn inside the grid and the
            // line is straight.
            boolean fits = endRow >= 0 && endRow < grid.length && endCol >= 0 && endCol < grid[0].length;
            for (int i = 0; fits && i <= n; i++) {
                char c = grid[row + d[0] * i][col + d[1] * i];
                // A crossing is allowed where the cell already holds the same letter.
                fits = c == 0 || c == text.charAt(i);
            }
            if (fits) {
                for (int i = 0; i <= n; i++) {
                    grid[row + d[0] * i][col + d[1] * i] = text.charAt(i);
                }
                return new GameRound.Line(row, col, endRow, endCol, 0);
            }
        }
        return null;
    }
}
