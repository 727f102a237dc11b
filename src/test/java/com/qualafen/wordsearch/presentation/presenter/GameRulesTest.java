/*
 * Tests the game's rules without UI. GridController.build places words in a seeded random grid.
 * BoardProvider checks submitted answers against a loaded round and reports them to a PuzzleView,
 * and pausing saves the round through DataLoader. TimeFormatter writes seconds as minutes and
 * seconds. The answer test hands BoardProvider its round by adding it to DataLoader's rounds, then
 * attaches a Recorder and loads level 42 before submitting answers; the assertions read what the
 * Recorder kept.
 */
package com.qualafen.wordsearch.presentation.presenter;

import android.content.Context;

import com.qualafen.wordsearch.commons.TimeFormatter;
import com.qualafen.wordsearch.data.DataLoader;
import com.qualafen.wordsearch.data.GameSettings;
import com.qualafen.wordsearch.domain.model.WinEvent;
import com.qualafen.wordsearch.domain.model.round.GameRound;
import com.qualafen.wordsearch.presentation.custom.StreakView;
import com.qualafen.wordsearch.presentation.model.WordEntry;
import com.qualafen.wordsearch.presentation.view.PuzzleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.*;

/** The game's rules: building grids, checking answers, saving rounds, formatting time. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
    /**
     * Twenty words of 3 to 6 letters; GARDEN has 6 and cannot fit a 5 x 5 grid in any direction,
     * so build leaves out words that do not fit.
     */
    private static final List<String> WORDS = Arrays.asList("APPLE", "HOUSE", "WATER", "GARDEN", "BREAD",
            "CHAIR", "TABLE", "RIVER", "CLOUD", "STORM", "LIGHT", "NIGHT", "TIGER", "HORSE", "MOUSE", "SNAKE",
            "CAT", "DOG", "SUN", "SEA");

    @Test
    public void buildsGridsOfStraightReadableWords() {
        for (int size : new int[]{5, 8, 12}) {
            // Seeding the Random with the size makes each grid the same on every run; the first
            // argument is the round id.
            GameRound round = GridController.build(1, size, size, WORDS, new Random(size));
            char[][] grid = round.getGrid();
            assertEquals(size, grid.length);
            for (char[] row : grid) {
                assertEquals(size, row.length);
                for (char c : row) {
                    // Every cell must hold a capital letter, so cells the words leave free are
                    // filled too.
                    assertTrue(c >= 'A' && c <= 'Z');
                }
            }
            for (GameRound.Word w : round.getWords()) {
                GameRound.Line l = w.line;
                int dr = l.endRow - l.startRow, dc = l.endCol - l.startCol;
                // A line is a row, a column or a 45-degree diagonal: the row and column steps are
                // zero or equal in size.
                assertTrue(dr == 0 || dc == 0 || Math.abs(dr) == Math.abs(dc));
                StringBuilder read = new StringBuilder();
                // Reading the line's cells from start to end must spell the word, so a word placed
                // backwards still has its start at the word's first letter.
                for (int[] cell : l.cells()) {
                    assertTrue(cell[0] >= 0 && cell[0] < size && cell[1] >= 0 && cell[1] < size);
                    read.append(grid[cell[0]][cell[1]]);
                }
                assertEquals(w.text, read.toString());
            }
        }
        // With the same seed, a 12 x 12 grid takes more of the list than a 5 x 5 one.
        assertTrue(GridController.build(1, 12, 12, WORDS, new Random(1)).getWords().size()
                > GridController.build(1, 5, 5, WORDS, new Random(1)).getWords().size());
    }

    @Test
    public void checksAnswersSavesThemAndWins() {
        Context context = RuntimeEnvironment.getApplication();
        GameRound round = GridController.build(42, 8, 8, WORDS, new Random(7));
        // loadLevel(42) finds the round in this list; the test relies on the list DataLoader
        // returns here being the one BoardProvider reads.
        DataLoader.load(context).getRounds().add(round);
        Recorder view = new Recorder();
        BoardProvider board = new BoardProvider(context);
        board.attach(view);
        board.loadLevel(42);

        GameRound.Word first = round.getWords().get(0);
        GameRound.Line l = first.line;
        String back = new StringBuilder(first.text).reverse().toString();
        // The same cells from end to start, with the text reversed to match.
        StreakView.StreakLine reverse = new StreakView.StreakLine(l.endRow, l.endCol, l.startRow, l.startCol, 0xFF00FF00);
        // ANSWER_FORWARD turns down the reversed reading, which the Recorder logs as -1.
        board.submitWord(back, reverse, GameSettings.ANSWER_FORWARD);
        // The right text on a one-cell line is rejected even under ANSWER_BOTH, so the line must
        // cover the word's cells.
        board.submitWord(first.text, new StreakView.StreakLine(l.startRow, l.startCol, l.startRow, l.startCol, 1),
                GameSettings.ANSWER_BOTH);
        // Under ANSWER_BOTH the reversed line is accepted and reported with word id 0; the repeat
        // after it is rejected.
        board.submitWord(back, reverse, GameSettings.ANSWER_BOTH);
        board.submitWord(back, reverse, GameSettings.ANSWER_BOTH);
        assertEquals(Arrays.asList(-1, -1, 0, -1), view.checks);
        // The answered word keeps the colour of the line that was drawn.
        assertEquals(0xFF00FF00, view.words.get(0).getAnswer().getLine().color);

        // Pausing saves the round; a new DataLoader then reads back what was saved.
        board.pause();
        GameRound saved = new DataLoader(context).getRound(42);
        assertTrue(saved.getWords().get(0).answered);
        assertFalse(saved.getWords().get(1).answered);
        assertEquals(0xFF00FF00, saved.getWords().get(0).line.color);
        // All four submissions count as moves, rejected ones included.
        assertEquals(4, saved.moves);
        assertArrayEquals(round.getGrid(), saved.getGrid());

        assertNull(view.win);
        // Every word is submitted forward, word 0 again among them; that repeat is rejected but
        // still a move, so the moves end at 4 plus the word count.
        for (GameRound.Word w : round.getWords()) {
            GameRound.Line line = w.line;
            board.submitWord(w.text, new StreakView.StreakLine(line.startRow, line.startCol, line.endRow, line.endCol, 2),
                    GameSettings.ANSWER_FORWARD);
        }
        assertEquals(4 + round.getWords().size(), view.win.getMoves());
        assertEquals(8, view.win.getWidth());
    }

    @Test
    public void formatsTime() {
        // Seconds become zero-padded minutes and seconds: 65 is 1 minute 5 seconds, 720 is 12
        // minutes.
        assertEquals("00:00", TimeFormatter.format(0));
        assertEquals("01:05", TimeFormatter.format(65));
        assertEquals("12:00", TimeFormatter.format(720));
    }

    /** A PuzzleView that records what the rules report. */
    private static class Recorder implements PuzzleView {
        /**
         * A success records the word id and a failure records -1, so one list keeps both the order
         * and the outcome.
         */
        final List<Integer> checks = new ArrayList<>();
        /**
         * Holds the last list passed to showWords; the callbacks with empty bodies are ignored.
         */
        List<WordEntry> words;
        WinEvent win;

        public void showGrid(char[][] grid) {}
        public void showWords(List<WordEntry> words) { this.words = words; }
        public void setWordsCount(int count) {}
        public void setAnsweredCount(int count) {}
        public void setDuration(int seconds) {}
        public void onBoardReady() {}
        public void onLetterChecked(boolean success, int wordId) { checks.add(success ? wordId : -1); }
        public void onPuzzleComplete() {}
        public void onGameFinished() {}
        public void onWin(WinEvent e) { win = e; }
        public void showLoading(boolean flag) {}
    }
}
