/*
 * Runs a loaded round on the main thread. loadLevel reads the round from DataLoader, wraps each
 * word in a WordEntry whose id is its list index, pushes everything to the PuzzleView and starts a
 * one-second tick that adds to round.duration. submitWord and useHint change the shared round in
 * place and save after each change, and pause saves as well, so duration, moves and answers
 * survive a restart. attach must come before loadLevel, and loadLevel before submitWord, since
 * these use view, round and entries without checks.
 */
package com.qualafen.wordsearch.presentation.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qualafen.wordsearch.data.DataLoader;
import com.qualafen.wordsearch.data.GameSettings;
import com.qualafen.wordsearch.domain.model.WinEvent;
import com.qualafen.wordsearch.domain.model.round.GameRound;
import com.qualafen.wordsearch.presentation.custom.LetterBoard;
import com.qualafen.wordsearch.presentation.custom.StreakView;
import com.qualafen.wordsearch.presentation.model.WordEntry;
import com.qualafen.wordsearch.presentation.view.PuzzleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Plays one round on the board: shows it, times it, checks answers and gives hints. */
public class BoardProvider {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The tick reposts itself every second until it is removed; because it writes round.duration,
     * the elapsed time is stored with the round on the next save.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            round.duration++;
            view.setDuration(round.duration);
            handler.postDelayed(this, 1000);
        }
    };
    private PuzzleView view;
    private GameRound round;
    private List<WordEntry> entries;

    public BoardProvider(Context context) {
        this.context = context;
    }

    public void attach(PuzzleView view) {
        this.view = view;
    }

    public void loadLevel(int id) {
        round = DataLoader.load(context).getRound(id);
        entries = new ArrayList<>();
        for (GameRound.Word word : round.getWords()) {
            entries.add(new WordEntry(entries.size(), word));
        }
        view.showGrid(round.getGrid());
        view.showWords(entries);
        view.setWordsCount(entries.size());
        view.setAnsweredCount(answeredCount());
        view.setDuration(round.duration);
        view.onBoardReady();
        // Starts the tick only when the round is neither finished nor fully answered, so a
        // completed round reloads with a frozen clock.
        resume();
    }

    public void pause() {
        handler.removeCallbacks(tick);
        if (round != null) {
            DataLoader.load(context).save();
        }
    }

    public void resume() {
        // Clearing first keeps a second resume from queuing a second tick, which would count two
        // seconds per second.
        handler.removeCallbacks(tick);
        if (round != null && !round.finished && answeredCount() < entries.size()) {
            handler.postDelayed(tick, 1000);
        }
    }

    /** One move: answers the unanswered word whose line the streak covers, read forward or, with ANSWER_BOTH, backward. */
    public void submitWord(String selection, StreakView.StreakLine streak, int answerMode) {
        // Every submission counts as a move, hits and misses alike.
        round.moves++;
        int id = -1;
        for (int i = 0; i < entries.size() && id < 0; i++) {
            GameRound.Word w = round.getWords().get(i);
            GameRound.Line l = w.line;
            boolean forward = streak.startRow == l.startRow && streak.startCol == l.startCol
                    && streak.endRow == l.endRow && streak.endCol == l.endCol && selection.equals(w.text);
            // With ANSWER_BOTH a reversed drag also matches: for text CAT on a line from (0,0) to
            // (0,2), a streak from (0,2) to (0,0) reading TAC is accepted.
            boolean backward = answerMode == GameSettings.ANSWER_BOTH
                    && streak.startRow == l.endRow && streak.startCol == l.endCol
                    && streak.endRow == l.startRow && streak.endCol == l.startCol
                    && selection.equals(new StringBuilder(w.text).reverse().toString());
            // Answered words are skipped, so dragging a found word again is a miss.
            if (!w.answered && (forward || backward)) {
                id = i;
            }
        }
        if (id < 0) {
            view.onLetterChecked(false, -1);
            return;
        }
        GameRound.Word word = round.getWords().get(id);
        word.answered = true;
        word.line.color = streak.color;
        // The entry's Answer holds its own copy of the line, so its colour is set separately for
        // the word list.
        entries.get(id).getAnswer().getLine().color = streak.color;
        DataLoader.load(context).save();
        view.onLetterChecked(true, id);
        view.setAnsweredCount(answeredCount());
        // Only the tick is stopped here; round.finished is set by CollectionManager.recordPlayed.
        if (answeredCount() == entries.size()) {
            handler.removeCallbacks(tick);
            view.onPuzzleComplete();
            view.onGameFinished();
            view.onWin(new WinEvent(round.duration, round.moves, round.getWidth(), round.getHeight()));
        }
    }

    /** Reveals the next letter of the first unanswered word with letters left, on the board and in its label. */
    public boolean useHint(LetterBoard board, int answerMode) {
        for (int i = 0; round != null && i < entries.size(); i++) {
            GameRound.Word w = round.getWords().get(i);
            if (!w.answered && w.revealedCount < w.text.length()) {
                w.revealedCount++;
                // Strikes the first revealedCount cells of the word's line: with revealedCount 2,
                // that is cells[0] and cells[1].
                board.strikeCells(Arrays.copyOf(w.line.cells(), w.revealedCount));
                view.showWords(entries);
                DataLoader.load(context).save();
                return true;
            }
        }
        return false;
    }

    private int answeredCount() {
        int count = 0;
        for (GameRound.Word w : round.getWords()) {
            if (w.answered) {
                count++;
            }
        }
        return count;
    }
}
