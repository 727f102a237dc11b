/*
 * Drives GamePlayActivity through StartGame.launch and checks each feature from the outside. Drags
 * at cell centres on the streak view answer words, and the paused main looper is advanced to move
 * the one-second timer and other delayed work. Results are read from views, from DataLoader's
 * saved round, from settings, from logged ad requests and from the SoundPool shadow. Some tests
 * call start a second time after destroying the activity, to check what a restart keeps.
 */
package com.qualafen.wordsearch.presentation.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.qualafen.wordsearch.R;
import com.qualafen.wordsearch.StartGame;
import com.qualafen.wordsearch.data.DataLoader;
import com.qualafen.wordsearch.domain.model.round.GameRound;
import com.qualafen.wordsearch.presentation.model.WordEntry;
import com.qualafen.wordsearch.sound.SoundPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSoundPool;

/** The game screen's jobs, played through GamePlayActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamePlayActivityTest {
    private ActivityController<GamePlayActivity> controller;
    private GamePlayActivity game;

    /**
     * Each call launches a fresh activity, so any state carried between calls comes only from
     * saved data.
     */
    private void start() throws Exception {
        controller = StartGame.launch();
        game = controller.get();
    }

    /**
     * Advances the main looper clock, which is what fires BoardProvider's one-second tick; 2500 ms
     * gives two ticks.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Index 0 holds the current round, since a new game leaves only one saved round.
     */
    private GameRound round() {
        return DataLoader.load(game).getRounds().get(0);
    }

    private TextView label(int i) {
        return (TextView) game.mFlowLayout.getChildAt(i);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Drags on the board from one cell to another, as a finger does. */
    private void drag(int[] from, int[] to) {
        View streaks = game.mLetterBoard.getStreakView();
        // Touches the centre of each cell, with x taken from the column and y from the row. With a
        // 720 px wide view and 8 columns, a cell is 90 px, so cell (2,3) is hit at (315, 225); the
        // release repeats the last point.
        float cell = streaks.getWidth() / (float) round().getWidth();
        int[][] steps = {from, to, to};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            MotionEvent e = MotionEvent.obtain(0, 0, actions[i], (steps[i][1] + .5f) * cell, (steps[i][0] + .5f) * cell, 0);
            streaks.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private void find(int word, boolean backward) {
        // The label's tag carries its WordEntry, whose first and last cells are the line's ends;
        // backward swaps them.
        int[][] cells = ((WordEntry) label(word).getTag()).getCells();
        int[] first = cells[0], last = cells[cells.length - 1];
        drag(backward ? last : first, backward ? first : last);
    }

    private void menu(int id) {
        game.toolBar.getMenu().performIdentifierAction(id, 0);
    }

    private static int adRequests() {
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    private static int soundsPlayed() throws Exception {
        // Reads the private static pool and the shadow's list of played sounds by reflection, so
        // SoundPlayer.init must already have run.
        Field pool = SoundPlayer.class.getDeclaredField("pool");
        Field played = ShadowSoundPool.class.getDeclaredField("playedSounds");
        pool.setAccessible(true);
        played.setAccessible(true);
        return ((List<?>) played.get(Shadow.extract(pool.get(null)))).size();
    }

    @Test
    public void firstStartPlaysANewGameThatALaterStartResumes() throws Exception {
        start();
        assertSame(game.settings, game.appSettings);
        assertEquals(View.GONE, game.mSplash.getVisibility());
        GameRound round = round();
        assertEquals(8, round.getWidth());
        assertEquals(String.valueOf(round.getWords().size()), game.mWordsCount.getText().toString());
        assertEquals(game.getResources().getDisplayMetrics().widthPixels, game.mLetterBoard.getWidth());
        find(0, false);
        assertTrue(round.getWords().get(0).answered);
        assertEquals(round.getWords().get(0).text, game.mTextSelection.getText().toString());
        assertEquals("1", game.mAnsweredTextCount.getText().toString());
        // 3.5 s of play is three ticks, and the restarted game still shows them.
        idle(3500);
        controller.pause().stop().destroy();

        start();
        // The second start resumes the same round instead of building a new one.
        assertEquals(round.getId(), round().getId());
        assertEquals("00:03", game.mTextDuration.getText().toString());
        assertTrue((label(0).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("1", game.mAnsweredTextCount.getText().toString());
    }

    @Test
    public void selectionsAreCheckedByAnswerModeAndCountAsMoves() throws Exception {
        start();
        int sounds = soundsPlayed();
        // Answer mode 0 accepts forward drags only, so the backward drag below is a miss; it still
        // plays a sound and still counts as a move.
        game.prefs.edit().putString("answerMode", "0").putBoolean("grayAnswered", true).commit();
        find(0, true);
        assertFalse(round().getWords().get(0).answered);
        assertEquals(sounds + 1, soundsPlayed());
        find(0, false);
        assertTrue(round().getWords().get(0).answered);
        // With grayAnswered set, a found word's answer line takes the screen's gray instead of the
        // drag colour.
        assertEquals(game.mGrayColor, ((WordEntry) label(0).getTag()).getAnswer().getLine().color);
        assertEquals(sounds + 2, soundsPlayed());
        assertEquals(View.GONE, game.mTextSelLayout.getVisibility());
        game.prefs.edit().putString("answerMode", "1").putBoolean("sound", false).commit();
        // Pause and resume come before the next drag, so that drag runs under mode 1, which
        // accepts backward drags, with sound off; one miss and two hits make three moves.
        controller.pause().resume();
        find(1, true);
        assertTrue(round().getWords().get(1).answered);
        assertEquals(sounds + 2, soundsPlayed());
        assertEquals(3, round().moves);
    }

    @Test
    public void timerRunsOnlyWhileTheGameIsInFront() throws Exception {
        start();
        // Whole seconds are counted from each resume: 2.5 s shows 2, the open new-game dialog
        // stops the clock and drops the half second, and 1.5 s after cancelling adds 1.
        idle(2500);
        assertEquals("00:02", game.mTextDuration.getText().toString());
        game.mNewGameBtn.performClick();
        idle(3000);
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_cancel_btn).performClick();
        idle(1500);
        assertEquals("00:03", game.mTextDuration.getText().toString());
        controller.pause().stop();
        // No tick runs while the activity is stopped, so the five seconds add nothing.
        idle(5000);
        controller.start().resume();
        idle(1500);
        assertEquals("00:04", game.mTextDuration.getText().toString());
    }

    @Test
    public void findingTheLastWordWinsAndKeepsTheBestTime() throws Exception {
        start();
        // A stored best of 3 s for size 8 must survive the slower 5 s win below.
        game.settings.setBestTime(8, 3);
        GameRound round = round();
        int words = round.getWords().size();
        idle(5500);
        for (int i = 0; i < words; i++) {
            find(i, false);
        }
        assertEquals(View.VISIBLE, game.mFinishedText.getVisibility());
        Dialog win = ShadowDialog.getLatestDialog();
        assertTrue(win.isShowing());
        assertEquals("Dictionary: English", text(win.getWindow().getDecorView(), R.id.win_dict));
        assertEquals("Size: 8 x 8", text(win.getWindow().getDecorView(), R.id.win_size));
        assertEquals("Moves: " + words, text(win.getWindow().getDecorView(), R.id.win_moves));
        assertEquals("Time: 00:05", text(win.getWindow().getDecorView(), R.id.win_time));
        assertEquals("Best time: 00:03", text(win.getWindow().getDecorView(), R.id.win_best));
        // A drag after the win counts no move, and the clock stays stopped.
        find(0, false);
        assertEquals(words, round.moves);
        idle(2000);
        assertEquals("00:05", game.mTextDuration.getText().toString());

        // Continue builds a new 8 by 8 round, and winning it in 2 s replaces the best time.
        win.findViewById(R.id.win_continue_button).performClick();
        assertNotEquals(round.getId(), round().getId());
        assertEquals(8, round().getWidth());
        idle(2500);
        for (int i = 0; i < round().getWords().size(); i++) {
            find(i, false);
        }
        assertEquals(2, game.settings.getBestTime(8));
        controller.pause().stop().destroy();
        int won = round().getId();
        // The won round is finished, so the next start builds a new round instead of resuming it.
        start();
        assertNotEquals(won, round().getId());
    }

    @Test
    public void hintsRevealMysteryWordsLetterByLetter() throws Exception {
        start();
        // Turns mystery mode on. The third label is a mystery word because build makes every third
        // placed word one, and each of its letters shows as " ?", so CAT reads " ? ? ?".
        menu(R.id.menuMode);
        assertTrue(game.settings.isMysteryMode());
        WordEntry mystery = (WordEntry) label(2).getTag();
        assertTrue(mystery.isMysteryWord());
        assertEquals(mystery.getText().replaceAll(".", " ?"), label(2).getText().toString());
        find(0, false);
        find(1, false);
        // With words 0 and 1 found, the hint goes to the first unanswered word with letters left,
        // the mystery word, and reveals its first letter: CAT becomes "C ? ?".
        game.mHintBtn.performClick();
        assertEquals(mystery.getText().charAt(0) + mystery.getText().substring(1).replaceAll(".", " ?"),
                label(2).getText().toString());
        menu(R.id.menuMode);
        assertEquals(mystery.getText(), label(2).getText().toString());
        // Each remaining unrevealed letter of an unanswered word takes one hint; after that,
        // useHint returns false.
        int letters = 0;
        for (GameRound.Word w : round().getWords()) {
            letters += w.answered ? 0 : w.text.length() - w.revealedCount;
        }
        for (int i = 0; i < letters; i++) {
            assertTrue(game.sessionHelper.useHint(game.mLetterBoard, 0));
        }
        assertFalse(game.sessionHelper.useHint(game.mLetterBoard, 0));
    }

    @Test
    public void dictionaryDialogStoresTheChoiceAndStartsAGameFromIt() throws Exception {
        start();
        game.mLangLayout.performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The list opens with the current dictionary, English, at position 0; picking position 1
        // stores fr and builds a round from the French words.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog.getListView()).performItemClick(1);
        assertEquals("fr", game.settings.getDictionary());
        assertEquals("Français", game.mLanguage.getText().toString());
        List<String> french = DataLoader.load(game).getWords("fr");
        for (GameRound.Word w : round().getWords()) {
            assertTrue(french.contains(w.text));
        }
    }

    @Test
    public void newGameMenuStartsEachSizeFittedAndAsksForAnAdFromTheThirdGame() throws Exception {
        start();
        // With autoScale off, the board is 72 px per column up to 720 px: size 5 gives 360, and
        // size 12 gives 864, capped at 720.
        game.prefs.edit().putBoolean("autoScale", false).commit();
        int requests = adRequests();
        int[] buttons = {R.id.menu_game_btn1, R.id.menu_game_btn2, R.id.menu_game_btn3, R.id.menu_game_btn4};
        int[] sizes = {5, 8, 10, 12};
        for (int i = 0; i < 4; i++) {
            game.mNewGameBtn.performClick();
            ShadowDialog.getLatestDialog().findViewById(buttons[i]).performClick();
            assertEquals(sizes[i], round().getWidth());
            idle(0);
            assertEquals(Math.min(sizes[i] * 72, 720), game.mLetterBoard.getWidth());
            // No ad is requested for the first two games; the third and fourth games request one
            // each.
            assertEquals(requests + Math.max(0, i - 1), adRequests());
        }
        idle(100);
        // The last label sits lower than the first, so the word list has wrapped onto more than
        // one row.
        assertTrue(label(game.mFlowLayout.getChildCount() - 1).getTop() > label(0).getTop());
        requests = adRequests();
        for (int i = 0; i < 5; i++) {
            game.mHintBtn.performClick();
        }
        assertEquals(requests + 1, adRequests());
    }

    @Test
    public void themeDialogStoresAndAppliesTheTheme() throws Exception {
        // The theme is stored before launch, so the activity starts with theme 2 and its toolbar
        // colour.
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("curTheme", 2).commit();
        start();
        assertEquals(0xFFF9A825, ((ColorDrawable) game.toolBar.getBackground()).getColor());
        game.mThemeBtn.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.theme_2Flag).getVisibility());
        // Choosing theme 3 stores it, moves the check flag and recolours the toolbar at once,
        // before OK closes the dialog.
        dialog.findViewById(R.id.theme_3Btn).performClick();
        assertEquals(3, game.prefs.getInt("curTheme", 1));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.theme_3Flag).getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.theme_2Flag).getVisibility());
        assertEquals(0xFF212121, ((ColorDrawable) game.toolBar.getBackground()).getColor());
        dialog.findViewById(R.id.okbtn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareOpensAChooserWithTheStoreAddress() throws Exception {
        start();
        menu(R.id.menuShareGame);
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is the EXTRA_TEXT of the intent wrapped in the chooser: the share
        // message, ending with the app's package id.
        String message = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(message.startsWith(game.getString(R.string.share_intent_message)));
        assertTrue(message.endsWith("id=com.qualafen.wordsearch"));
    }

    @Test
    public void backTwiceOrTenMinutesAwayClosesTheGame() throws Exception {
        start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press alone does not finish the activity; the second one does.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(game.isFinishing());
        game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(game.isFinishing());
        // Clears the killed-process record, so the second half sees only its own kill.
        ShadowProcess.clearKilledProcesses();

        start();
        controller.pause();
        // Away time is measured per pause, so 9 minutes away plus 2 minutes after resuming stays
        // under the limit.
        idle(9 * 60 * 1000);
        controller.resume();
        idle(2 * 60 * 1000);
        assertFalse(game.isFinishing());
        controller.recreate();
        game = controller.get();
        // Eleven minutes in front, even after recreate, kill nothing; only ten minutes paused
        // finishes the activity and kills the process.
        idle(11 * 60 * 1000);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        controller.pause();
        idle(10 * 60 * 1000);
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
