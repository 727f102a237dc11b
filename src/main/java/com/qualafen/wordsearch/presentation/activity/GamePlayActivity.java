/*
 * Runs the word-search game screen. It binds the layout, receives game state from three injected
 * presenters through the PuzzleView, StatusView and DialogView callbacks, and turns user input
 * into calls on those presenters. A letter drag on the board goes to sessionHelper.submitWord, and
 * the result comes back through onLetterChecked, which strikes the matching word label and draws a
 * streak on the board. Each word label in the flow layout carries its WordEntry as a view tag, and
 * findWordView, refreshWordLabels and applyTheme all depend on that tag. The theme number stored
 * under "curTheme" in shared preferences (1, 2 or 3, default 1) picks styles, backgrounds and
 * label colors throughout, while counters for new games and hints decide when an interstitial ad
 * is requested.
 */
package com.qualafen.wordsearch.presentation.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindArray;
import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.qualafen.wordsearch.AppApplication;
import com.qualafen.wordsearch.AppRater;
import com.qualafen.wordsearch.R;
import com.qualafen.wordsearch.commons.Converter;
import com.qualafen.wordsearch.commons.TimeFormatter;
import com.qualafen.wordsearch.data.GameSettings;
import com.qualafen.wordsearch.data.DataLoader;
import com.qualafen.wordsearch.domain.model.LevelStartEvent;
import com.qualafen.wordsearch.domain.model.WinEvent;
import com.qualafen.wordsearch.domain.model.round.GameRound;
import com.qualafen.wordsearch.presentation.adapter.LetterGridAdapter;
import com.qualafen.wordsearch.presentation.custom.LetterBoard;
import com.qualafen.wordsearch.presentation.custom.StreakView;
import com.qualafen.wordsearch.presentation.custom.layout.FlowLayout;
import com.qualafen.wordsearch.presentation.model.WordEntry;
import com.qualafen.wordsearch.presentation.model.mapper.StreakBuilder;
import com.qualafen.wordsearch.presentation.presenter.BoardProvider;
import com.qualafen.wordsearch.presentation.presenter.CollectionManager;
import com.qualafen.wordsearch.presentation.presenter.GridController;
import com.qualafen.wordsearch.presentation.view.DialogView;
import com.qualafen.wordsearch.presentation.view.PuzzleView;
import com.qualafen.wordsearch.presentation.view.StatusView;
import com.qualafen.wordsearch.presentation.view.WinDialog;
import com.qualafen.wordsearch.sound.SoundPlayer;

import java.util.List;

import javax.inject.Inject;

/**
 * Implements all three view interfaces, so each presenter attached in onCreate calls back into
 * this single instance.
 */
public class GamePlayActivity extends BaseActivity implements PuzzleView, StatusView, DialogView {

    /**
     * The three presenters and settings are filled by the component injection in onCreate, so none
     * of them may be used before that call.
     */
    @Inject
    BoardProvider sessionHelper;
    @Inject
    CollectionManager collectionManager;
    @Inject
    GridController gridController;
    @Inject
    GameSettings settings;
    @BindView(R.id.maingame)
    View mMaingame;
    @BindView(R.id.splash)
    View mSplash;
    @BindView(R.id.newGame)
    View mNewGameBtn;
    @BindView(R.id.hintBtn)
    ImageView mHintBtn;
    @BindView(R.id.themeBtn)
    ImageView mThemeBtn;
    @BindView(R.id.flow_layout)
    FlowLayout mFlowLayout;
    @BindView(R.id.content_layout)
    View mContentLayout;
    @BindView(R.id.finished_text)
    TextView mFinishedText;
    @BindView(R.id.flowscroll)
    ScrollView mScrollView;
    @BindView(R.id.loading)
    ProgressBar mLoading;
    @BindView(R.id.letter_board)
    LetterBoard mLetterBoard;
    @BindView(R.id.answered_text_count)
    TextView mAnsweredTextCount;
    @BindView(R.id.text_selection)
    TextView mTextSelection;
    @BindView(R.id.text_sel_layout)
    View mTextSelLayout;
    @BindView(R.id.words_count)
    TextView mWordsCount;
    @BindView(R.id.language)
    TextView mLanguage;
    @BindView(R.id.langLayout)
    View mLangLayout;
    @BindView(R.id.wordsline)
    TextView mWordsline;
    @BindView(R.id.gameContent)
    View mGameContent;
    @BindView(R.id.gameData)
    View mGameData;
    @BindView(R.id.toolbar)
    Toolbar toolBar;
    @BindView(R.id.text_duration)
    TextView mTextDuration;
    /**
     * Stored dictionary values; mGame_dict holds the labels shown for them, and code reads both
     * arrays at the same index, so they must keep the same length and order.
     */
    @BindArray(R.array.game_dict_val)
    String[] mGameDictVal;
    @BindArray(R.array.game_dict)
    String[] mGame_dict;
    @BindView(R.id.languageIcon)
    ImageView mLanguageIcon;
    /**
     * Gray used to recolor the lines of answered words and as the streak view's override color
     * when the gray-answered setting is on.
     */
    @BindColor(R.color.gray)
    int mGrayColor;
    private FirebaseAnalytics analytics;
    private AppEventsLogger eventsLogger;
    /**
     * Side length of the current square grid. It stays 0 until showGrid or the new-game menu sets
     * it, and it keys best times and sizes every repeated newGame call.
     */
    private int gridSize = 0;
    /**
     * Built once in onCreate and reused for every win; onWin builds it again only if that first
     * build failed and left it null.
     */
    private WinDialog winDialog = null;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private FrameLayout adContainer;
    /**
     * Set when an interstitial was wanted but not loaded yet; onAdLoaded then shows that ad once
     * and clears the flag.
     */
    private boolean showAdWhenLoaded = false;
    /**
     * Counts down successful hints; when it reaches 0 it is refilled to 5 and an interstitial is
     * requested, so one is asked for every fifth successful hint.
     */
    private int hintsLeft = 5;
    /**
     * New games started since the last win. From the third one on, every new game asks for an
     * interstitial, because only onWin sets it back to 0.
     */
    private int newGameCount = 0;
    /**
     * Time of the last back press that did not exit. Starting at 0 means the first press always
     * only records its time.
     */
    private long lastBackTime = 0;
    /**
     * True while a shown interstitial should be followed by a new game; onAdClosed consumes it.
     */
    private boolean pendingNewGame = false;
    /**
     * Id of the level last loaded by startLevel, passed to the collection manager when a puzzle is
     * played or won.
     */
    private int currentLevel;
    /**
     * Created on the first showGrid and reused afterwards, so later grids only replace its data.
     */
    private LetterGridAdapter letterAdapter;
    /**
     * Default shared preferences, set at the start of onCreate before any theme lookup reads
     * "curTheme".
     */
    SharedPreferences prefs;

    /**
     * Kills the app after it has stayed in the background too long. onPause posts message 100 with
     * a 10-minute delay and onResume removes it, so this only runs if the activity is not resumed
     * within that window. It reaches the activity through the static instance set in onCreate.
     * One handler serves every instance, so a recreated activity's onResume also removes the
     * message that the instance before it queued.
     */
    private static class ExitHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only code 100 is acted on; this is the code that onPause queues and onResume
            // removes.
            if (msg.what == 100) {
                Log.d("jsmith", "kill app");
                // The save is wrapped so that a failure still lets the activity finish and the
                // process end.
                try {
                    DataLoader.load(instance).save();
                } catch (Exception e) {
                }
                exitHandler.removeMessages(100);
                instance.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    /**
     * Static, so a message queued by one instance can still be removed by the next instance's
     * onResume.
     */
    private static ExitHandler exitHandler = new ExitHandler();
    /**
     * Points to the most recently created activity, through which the exit handler saves and
     * finishes.
     */
    public static GamePlayActivity instance;

    /**
     * Builds one word label, styled for its state and tagged with its WordEntry.
     */
    private TextView createWordView(WordEntry word) {
        TextView view = new TextView(this);
        view.setPadding(10, 5, 10, 5);
        view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // Reads custom_flow_color from the current theme, giving 0 if the theme lacks it; the
        // TypedArray must be recycled after reading.
        int[] attrs = {R.attr.custom_flow_color};
        TypedArray ta = getTheme().obtainStyledAttributes(attrs);
        int[] hex_color = new int[attrs.length];
        for (int i = 0; i < attrs.length; i++) {
            hex_color[i] = ta.getColor(i, 0);
        }
        ta.recycle();

        view.setTextColor(hex_color[0]);


        // Labels for words that are already answered when the list is shown get the full text,
        // strike-through, a fixed gray, and their cells struck on the board.
        if (word.isAnswered()) {

            // Overwrites the color field on the answer's line in the model itself, so any streak
            // later built from that line also comes out gray.
            if (settings.isGrayAnsweredWords()) {
                word.getAnswer().getLine().color = mGrayColor;
            }
            view.setText(word.getText());
            // Themes 1 and 2 both use the dark gray 0xFF444444, and any other theme uses the
            // lighter 0xFF888888.
            int mTheme = prefs.getInt("curTheme", 1);
            if (mTheme == 1)
                view.setTextColor(0xFF444444);
            else if (mTheme == 2)
                view.setTextColor(0xFF444444);
            else
                view.setTextColor(0xFF888888);

            view.setPaintFlags(view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mLetterBoard.strikeCells(word.getCells());
        }
        else {
            String answer = word.getText();
            // In mystery mode, the first revealCount letters are shown and each remaining letter
            // becomes " ?". For example, "CAT" with 1 revealed gives "C", then "C ?", then "C ?
            // ?".
            if (settings.isMysteryMode() && word.isMysteryWord()) {
                int revealCount = word.getAnswer().getRevealedCount();
                answer = "";
                String text = word.getText();
                for (int i = 0; i < text.length(); ++i) {
                    if (revealCount > 0) {
                        answer += text.charAt(i);
                        revealCount--;
                    } else {
                        answer += " ?";
                    }
                }
            }
            view.setText(answer);

        }
        // The tag is how later code finds the label for a word id and tells answered words from
        // unanswered ones.
        view.setTag(word);
        return view;
    }

    /**
     * Scans the labels in order and returns the first whose tagged word has this id, or null if
     * none does. The cast holds because showWords adds only views built by createWordView.
     */
    private TextView findWordView(int wordId) {
        for (int i = 0; i < mFlowLayout.getChildCount(); i++) {
            TextView view = (TextView) mFlowLayout.getChildAt(i);
            WordEntry word = (WordEntry) view.getTag();
            if (word != null && word.getId() == wordId) {
                return view;
            }
        }
        return null;
    }

    /**
     * The adaptive size must be set on the banner before loadAd is called.
     */
    private void loadBannerAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getBannerSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    private AdSize getBannerSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Adaptive banners take their width in dp, so pixels are divided by density. For example,
        // 1080 px at density 2.625 gives 411.43, which truncates to 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(this, adWidth);


    }

    /**
     * Exits on a double press. A press more than 2000 ms after the recorded time only records
     * itself; a press within 2000 ms finishes and kills the process. For example, presses at 10
     * 000 ms and 11 500 ms exit, but presses at 10 000 ms and 12 500 ms only rearm the timer.
     */
    private void handleBackPress() {
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            lastBackTime = System.currentTimeMillis();
        } else {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Scales the board evenly by screen width divided by board width. For example, a 1350 px board
     * on a 1080 px screen gets a scale of 0.8.
     */
    private void fitBoardToScreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int boardWidth = mLetterBoard.getWidth();
        int screenWidth = metrics.widthPixels;

        // Without auto-scale, the board is scaled only when it is wider than the screen, so it can
        // only shrink. With auto-scale on, a narrower board also grows; for example, 900 px on
        // 1080 px gives 1.2.
        if (settings.isAutoScaleGrid() || boardWidth > screenWidth) {
            float scale = (float) screenWidth / boardWidth;
            mLetterBoard.setScale(scale, scale);
        }
    }

    /**
     * Re-masks unanswered labels after mystery mode is toggled, while answered labels keep their
     * full text. The masking loop copies the one in createWordView, so changes to it must be made
     * in both places.
     */
    private void refreshWordLabels() {
        for (int i = 0; i < mFlowLayout.getChildCount(); i++) {
            TextView view = (TextView) mFlowLayout.getChildAt(i);
            WordEntry word = (WordEntry) view.getTag();
            if (word != null && !word.isAnswered()) {
                String answer = word.getText();
                if (settings.isMysteryMode() && word.isMysteryWord()) {
                    int revealCount = word.getAnswer().getRevealedCount();
                    answer = "";
                    String text = word.getText();
                    for (int j = 0; j < text.length(); ++j) {
                        if (revealCount > 0) {
                            answer += text.charAt(j);
                            revealCount--;
                        } else {
                            answer += " ?";
                        }
                    }
                }
                view.setText(answer);
            }
        }
    }

    private void showDictionaryDialog() {
        String dict = settings.getDictionary();
        // The preselected row is the index of the stored dictionary, and it stays 0 when the
        // stored value is not in the list.
        int dict_num = 0;
        for (int i = 0; i < mGameDictVal.length; i++) {
            if (mGameDictVal[i].equals(dict)) {
                dict_num = i;
                break;
            }
        }

        // This pause is paired with the resume in the dismiss listener, which runs on cancel and
        // after a choice alike.
        sessionHelper.pause();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dict));
        builder.setPositiveButton(null, null);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setSingleChoiceItems(R.array.game_dict, dict_num, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int choice) {
                logEvent("menu_dict_" + mGameDictVal[choice]);
                settings.setDictionary(mGameDictVal[choice]);
                mLanguage.setText(mGame_dict[choice]);

                // Picking a dictionary starts a new game at the current size right away and counts
                // toward ad pacing, just like the new-game menu does.
                gridController.newGame(gridSize, gridSize);
                newGameCount++;
                if (newGameCount >= 3) {
                    tryShowAd();
                }

                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                sessionHelper.resume();
            }
        });
        dialog.show();
    }

    /**
     * Opens the theme picker. Each button saves its theme number, moves the checkmark, recolors
     * the dialog and restyles the screen at once, and closing the dialog resumes the paused
     * session.
     */
    private void showThemeDialog() {
        sessionHelper.pause();
        final Dialog dialog = new Dialog(this, R.style.dialog_bottom_full);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);

        View view = View.inflate(this, R.layout.theme_window, null);
        final View themeView = view.findViewById(R.id.themeView);
        View mTheme_1Btn = view.findViewById(R.id.theme_1Btn);
        View mTheme_2Btn = view.findViewById(R.id.theme_2Btn);
        View mTheme_3Btn = view.findViewById(R.id.theme_3Btn);
        final View mTheme_1Flag = view.findViewById(R.id.theme_1Flag);
        final View mTheme_2Flag = view.findViewById(R.id.theme_2Flag);
        final View mTheme_3Flag = view.findViewById(R.id.theme_3Flag);
        final View mOKBtn = view.findViewById(R.id.okbtn);
        // The theme read at open only marks the initial checkmark and colors; each button
        // afterwards writes its own number.
        final int mTheme = prefs.getInt("curTheme", 1);
        mTheme_1Flag.setVisibility(mTheme == 1 ? View.VISIBLE : View.INVISIBLE);
        mTheme_2Flag.setVisibility(mTheme == 2 ? View.VISIBLE : View.INVISIBLE);
        mTheme_3Flag.setVisibility(mTheme == 3 ? View.VISIBLE : View.INVISIBLE);
        if (mTheme == 1) {
            themeView.setBackgroundResource(R.drawable.sub_menu_bg_blue);
            mOKBtn.setBackgroundResource(R.drawable.button_blue);
        }
        else if (mTheme == 2) {
            themeView.setBackgroundResource(R.drawable.sub_menu_bg_yellow);
            mOKBtn.setBackgroundResource(R.drawable.button_yellow);
        }
        else if (mTheme == 3) {
            themeView.setBackgroundResource(R.drawable.sub_menu_bg_black);
            mOKBtn.setBackgroundResource(R.drawable.button_black);
        }
        mTheme_1Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply() updates the in-memory preferences at once, so the applyTheme call just
                // below already reads the new theme.
                prefs.edit().putInt("curTheme", 1).apply();
                mTheme_1Flag.setVisibility(View.VISIBLE);
                mTheme_2Flag.setVisibility(View.INVISIBLE);
                mTheme_3Flag.setVisibility(View.INVISIBLE);
                themeView.setBackgroundResource(R.drawable.sub_menu_bg_blue);
                mOKBtn.setBackgroundResource(R.drawable.button_blue);
                applyTheme();
            }
        });
        mTheme_2Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putInt("curTheme", 2).apply();
                mTheme_1Flag.setVisibility(View.INVISIBLE);
                mTheme_2Flag.setVisibility(View.VISIBLE);
                mTheme_3Flag.setVisibility(View.INVISIBLE);
                themeView.setBackgroundResource(R.drawable.sub_menu_bg_yellow);
                mOKBtn.setBackgroundResource(R.drawable.button_yellow);
                applyTheme();
            }
        });
        mTheme_3Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putInt("curTheme", 3).apply();
                mTheme_1Flag.setVisibility(View.INVISIBLE);
                mTheme_2Flag.setVisibility(View.INVISIBLE);
                mTheme_3Flag.setVisibility(View.VISIBLE);
                themeView.setBackgroundResource(R.drawable.sub_menu_bg_black);
                mOKBtn.setBackgroundResource(R.drawable.button_black);
                applyTheme();
            }
        });

        mOKBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                sessionHelper.resume();
            }
        });


        // The content and wrap-content size are set on the window before show, so the dialog fits
        // its contents.
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Calling setTheme on a running activity only changes the theme used for later attribute
     * lookups and does not restyle views that already exist, so every themed view is recolored by
     * hand below.
     */
    private void applyTheme() {
        int mTheme = prefs.getInt("curTheme", 1);
        if (mTheme == 1) setTheme(R.style.AppTheme_NoActionBar);
        else if (mTheme == 2) setTheme(R.style.Yellow_AppTheme_NoActionBar);
        else if (mTheme == 3) setTheme(R.style.Black_AppTheme_NoActionBar);

        // Index use below: 0 colors the toolbar and selection bar, 1 the main background, 2 the
        // board and game-data area, 3 the grid lines, 5 unanswered labels, and 6 the data texts.
        int[] attrs = {R.attr.custom_colorPrimary, R.attr.custom_background, R.attr.custom_letterboard_background, R.attr.custom_gridline_color, R.attr.custom_letter_color, R.attr.custom_flow_color, R.attr.custom_data_color};
        TypedArray ta = getTheme().obtainStyledAttributes(attrs);
        int[] hex_colors = new int[attrs.length];
        for (int i = 0; i < attrs.length; i++) {
            hex_colors[i] = ta.getColor(i, 0);
        }
        ta.recycle();
        toolBar.setBackgroundColor(hex_colors[0]);

        mTextSelLayout.setBackgroundColor(hex_colors[0]);
        mGameData.setBackgroundColor(hex_colors[2]);
        mLetterBoard.setGridLineColor(hex_colors[3]);
        mMaingame.setBackgroundColor(hex_colors[1]);
        mLetterBoard.setBackgroundColor(hex_colors[2]);
        mTextDuration.setTextColor(hex_colors[6]);

        mLanguage.setTextColor(hex_colors[6]);
        mAnsweredTextCount.setTextColor(hex_colors[6]);
        mWordsline.setTextColor(hex_colors[6]);
        mWordsCount.setTextColor(hex_colors[6]);
        // The letter grid is invalidated so it redraws with the new colors.
        mLetterBoard.getLetterGrid().invalidate();

        if (mTheme == 3) mLanguageIcon.setBackgroundResource(R.drawable.dictionary_gray);
        else mLanguageIcon.setBackgroundResource(R.drawable.dictionary);
        // Answered labels get the same fixed grays as in createWordView, and all other tagged
        // labels get the flow color.
        for (int i = 0; i < mFlowLayout.getChildCount(); i++) {
            TextView view = (TextView) mFlowLayout.getChildAt(i);
            WordEntry word = (WordEntry) view.getTag();
            if (word != null) {
                int textColor = hex_colors[5];
                if (word.isAnswered()) {
                    if (mTheme == 1)
                        textColor = 0xFF444444;
                    else if (mTheme == 2)
                        textColor = 0xFF444444;
                    else
                        textColor = 0xFF888888;
                }

                view.setTextColor(textColor);
            }
        }
    }

    @Override
    public void setDuration(int seconds) {
        mTextDuration.setText(TimeFormatter.format(seconds));
    }

    @Override
    public void onLevelStart(LevelStartEvent e) {
        startLevel(e.getLevelInfo().getId());
    }

    /**
     * Handles a finished puzzle. It hides the banner, resets ad pacing, updates the best time for
     * this grid size, plays the win sound and shows the result dialog with a continue button.
     */
    @Override
    public void onWin(WinEvent e) {
        adView.setVisibility(View.GONE);
        newGameCount = 0;
        // A stored best time of 0 means none is recorded yet. For example, a stored 95 and a win
        // in 80 saves 80, while a win in 120 keeps 95.
        if (settings.getBestTime(gridSize) == 0 || settings.getBestTime(gridSize) > e.getTime()) {
            settings.setBestTime(gridSize, e.getTime());
        }

        String size = e.getWidth() + " x " + e.getHeight();

        SoundPlayer.play("collection_win.mp3", false, 1, 0, 1);
        // Fallback for when the build in onCreate failed and left the dialog null.
        if (winDialog == null) {
            winDialog = new WinDialog(this, R.style.WinDialog);
            winDialog.setContentView(R.layout.win_screen_layout);
            winDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
            winDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            AdView completeAdView = winDialog.findViewById(R.id.completeAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            completeAdView.loadAd(adRequest);
        }
        winDialog.show();
        int mTheme = prefs.getInt("curTheme", 1);
        // The background is set on every win because the theme may have changed since the last
        // one.
        if (mTheme == 1)
            winDialog.findViewById(R.id.winView).setBackgroundResource(R.drawable.win_view_bg_blue);
        else if (mTheme == 2)
            winDialog.findViewById(R.id.winView).setBackgroundResource(R.drawable.win_view_bg_yellow);
        else if (mTheme == 3)
            winDialog.findViewById(R.id.winView).setBackgroundResource(R.drawable.win_view_bg_black);

        // The best time is read after the update above, so it already counts this win.
        winDialog.showResult(String.valueOf(mLanguage.getText()), size, String.valueOf(e.getMoves()), TimeFormatter.format(e.getTime()), TimeFormatter.format(settings.getBestTime(gridSize)));

        int[] attrs = {R.attr.custom_colorPrimaryDark};
        TypedArray ta = getTheme().obtainStyledAttributes(attrs);
        int[] hex_colors = new int[attrs.length];
        for (int i = 0; i < attrs.length; i++) {
            hex_colors[i] = ta.getColor(i, 0);
        }
        ta.recycle();

        ((Button) winDialog.findViewById(R.id.win_continue_button)).setTextColor(hex_colors[0]);

        // The listener is replaced on every win, so only the latest win's state is used.
        winDialog.findViewById(R.id.win_continue_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                winDialog.dismiss();

                logEvent("win_continue_button");
                // A win is recorded only when appSettings.shouldRecordWin() allows it.
                if (appSettings.shouldRecordWin()) {
                    collectionManager.recordWin(currentLevel);
                }

                // Shows the banner again, hidden when the win began.
                adView.setVisibility(View.VISIBLE);
                // If an interstitial shows now, the new game waits for onAdClosed through
                // pendingNewGame. Otherwise it starts at once, and the ad request queued by
                // showAdIfReady shows on its own once loaded.
                if (!showAdIfReady(true)) {
                    gridController.newGame(gridSize, gridSize);
                }

            }
        });

        AppRater.showIfNeeded(this);
    }

    /**
     * Sends the same event name to both analytics loggers, and any exception is swallowed so
     * logging never breaks the game flow.
     */
    public void logEvent(String name) {
        try {
            analytics.logEvent(name, null);
            eventsLogger.logEvent(name);
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds every label from the list, so answered entries are struck and their board cells
     * marked while the list is being built.
     */
    @Override
    public void showWords(List<WordEntry> words) {
        mFlowLayout.removeAllViews();
        for (WordEntry word : words) {
            mFlowLayout.addView(createWordView(word));
        }

        // try to scroll to top
        mScrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * Either shows the spinner and hides the content, or does the reverse; setLoadingState does
     * the same thing.
     */
    @Override
    public void showLoading(boolean flag) {
        if (flag) {
            mLoading.setVisibility(View.VISIBLE);
            mContentLayout.setVisibility(View.GONE);
        } else {
            mLoading.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLetterChecked(boolean success, int wordId) {
        if (success) {
            // If no label has this id, only the correct sound plays.
            TextView view = findWordView(wordId);
            if (view != null) {
                WordEntry word = (WordEntry) view.getTag();
                if (settings.isGrayAnsweredWords()) {
                    word.getAnswer().getLine().color = mGrayColor;
                }
                view.setText(word.getText());
                int mTheme = prefs.getInt("curTheme", 1);
                if (mTheme == 1)
                    view.setTextColor(0xFF444444);
                else if (mTheme == 2)
                    view.setTextColor(0xFF444444);
                else
                    view.setTextColor(0xFF888888);

                view.setPaintFlags(view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                Animator anim = AnimatorInflater.loadAnimator(this, R.animator.zoom_in_out);
                anim.setTarget(view);
                anim.start();
                // The streak is built from the answer's line after the gray overwrite above, so it
                // takes that color when the setting is on.
                StreakBuilder streakBuilder = new StreakBuilder();
                StreakView.StreakLine streak = streakBuilder.build(word.getAnswer().getLine());
                mLetterBoard.addStreak(streak);
            }

            SoundPlayer.play("correct.mp3", false, 1, 0, 1);
        } else {
            // A wrong word clears the drag selection so no line stays on the board.
            mLetterBoard.clearSelection();

            SoundPlayer.play("wrong.mp3", false, 1, 0, 1);
        }
    }

    @Override
    public void showGrid(char[][] grid) {
        // The size is taken from the length of the first row, so the grid needs at least one row.
        // The code treats the grid as square because every newGame call here passes equal sides.
        gridSize = grid[0].length;

        // update view, or create new if necessary
        if (letterAdapter == null) {
            letterAdapter = new LetterGridAdapter(grid);
            mLetterBoard.setDataAdapter(letterAdapter);
        } else {
            letterAdapter.setGrid(grid);
        }
        // The event name joins size and dictionary, for example "playGrid_8x8_dict:" followed by
        // the stored dictionary value.
        logEvent("playGrid_" + gridSize + "x" + gridSize + "_dict:" + settings.getDictionary());
    }

    @Override
    public void onBoardReady() {
        // new Handler() binds to the calling thread's looper, so fitBoardToScreen runs after the
        // current callback returns rather than inside it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                fitBoardToScreen();
            }
        });
    }

    @Override
    public void setAnsweredCount(int count) {
        mAnsweredTextCount.setText(String.valueOf(count));
    }

    @Override
    public void onWordsLoaded(List<GameRound> rounds) {
        // Starts the first round if there is one; with no rounds, it starts a new game at the
        // default size.
        if (!rounds.isEmpty()) {
            startLevel(rounds.get(0).getId());
        } else {
            int size = settings.getDefaultGridSize();
            gridController.newGame(size, size);
        }
    }

    @Override
    public void setLoadingState(boolean loading) {
        if (loading) {
            mLoading.setVisibility(View.VISIBLE);
            mContentLayout.setVisibility(View.GONE);
        } else {
            mLoading.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPuzzleComplete() {
        // Pauses the session, then records the current level as played.
        sessionHelper.pause();
        collectionManager.recordPlayed(currentLevel);
    }

    @Override
    public void setWordsCount(int count) {
        mWordsCount.setText(String.valueOf(count));
    }

    /**
     * Returns true only when an interstitial is shown right now. When none is loaded, the pending
     * flag is cleared so that the later automatic show from onAdLoaded does not start a game when
     * it closes.
     */
    public boolean showAdIfReady(boolean pendingNewGame) {
        this.pendingNewGame = pendingNewGame;
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            return true;
        } else {
            this.pendingNewGame = false;
            showAdWhenLoaded = true;
            interstitialAd.loadAd(new AdRequest.Builder().build());
            return false;
        }
    }

    @Override
    public void onGameFinished() {
        // Stops streak input and shows the finished text; startLevel reverses both.
        mLetterBoard.getStreakView().setInteractive(false);
        mFinishedText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReset() {
    }

    /**
     * The level id is stored as currentLevel and passed to loadLevel.
     */
    public void startLevel(int levelId) {
        // Shows the game views that onCreate hid behind the splash, and hides the splash.
        toolBar.setVisibility(View.VISIBLE);
        mGameData.setVisibility(View.VISIBLE);
        mGameContent.setVisibility(View.VISIBLE);
        mSplash.setVisibility(View.GONE);
        currentLevel = levelId;

        mLetterBoard.getStreakView().setInteractive(true);
        mFinishedText.setVisibility(View.GONE);

        // Old streaks are cleared before loading so that lines from the previous level do not stay
        // on the new board.
        mLetterBoard.clearStreaks();
        sessionHelper.loadLevel(currentLevel);
    }

    /**
     * Asks for an interstitial with no new game to follow it.
     */
    public void tryShowAd() {
        showAdIfReady(false);
    }

    /**
     * Opens a bottom menu with four grid sizes (5, 8, 10 and 12). Each choice counts toward ad
     * pacing, sets gridSize and starts a new game, and closing the menu resumes the paused
     * session.
     */
    public void showNewGameMenu() {
        sessionHelper.pause();
        final Dialog dlg = new Dialog(this, R.style.dialog_bottom_full);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setCancelable(true);
        Window window = dlg.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popwindow_anim_style);

        View view = View.inflate(this, R.layout.submenu_window, null);

        View mGameBtn1 = view.findViewById(R.id.menu_game_btn1);
        View mGameBtn2 = view.findViewById(R.id.menu_game_btn2);
        View mGameBtn3 = view.findViewById(R.id.menu_game_btn3);
        View mGameBtn4 = view.findViewById(R.id.menu_game_btn4);
        View mGameCancelBtn = view.findViewById(R.id.menu_cancel_btn);
        mGameBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                logEvent("new_game_btn1(5x5)");

                // The ad is asked for before the game starts and with no pending flag, so the new
                // game below starts at once, beneath any ad that shows.
                newGameCount++;
                if (newGameCount >= 3) {
                    tryShowAd();
                }

                gridSize = 5;
                gridController.newGame(gridSize, gridSize);
            }
        });

        mGameBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                logEvent("new_game_btn2(8x8)");

                newGameCount++;
                if (newGameCount >= 3) {
                    tryShowAd();
                }

                gridSize = 8;
                gridController.newGame(gridSize, gridSize);
            }
        });

        mGameBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                logEvent("new_game_btn3(10x10)");

                newGameCount++;
                if (newGameCount >= 3) {
                    tryShowAd();
                }

                gridSize = 10;
                gridController.newGame(gridSize, gridSize);
            }
        });
        mGameBtn4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
                logEvent("new_game_btn4(12x12)");

                newGameCount++;
                if (newGameCount >= 3) {
                    tryShowAd();
                }
                gridSize = 12;
                gridController.newGame(gridSize, gridSize);
            }
        });
        mGameCancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        // A theme value outside 1 to 3 leaves the layout's own backgrounds in place.
        if (prefs.getInt("curTheme", 1) == 1) {
            mGameBtn1.setBackgroundResource(R.drawable.sub_menu_bg_blue);
            mGameBtn2.setBackgroundResource(R.drawable.sub_menu_bg_blue);
            mGameBtn3.setBackgroundResource(R.drawable.sub_menu_bg_blue);
            mGameBtn4.setBackgroundResource(R.drawable.sub_menu_bg_blue);
            mGameCancelBtn.setBackgroundResource(R.drawable.sub_menu_bg_blue);
        } else if (prefs.getInt("curTheme", 1) == 2) {
            mGameBtn1.setBackgroundResource(R.drawable.sub_menu_bg_yellow);
            mGameBtn2.setBackgroundResource(R.drawable.sub_menu_bg_yellow);
            mGameBtn3.setBackgroundResource(R.drawable.sub_menu_bg_yellow);
            mGameBtn4.setBackgroundResource(R.drawable.sub_menu_bg_yellow);
            mGameCancelBtn.setBackgroundResource(R.drawable.sub_menu_bg_yellow);
        } else if (prefs.getInt("curTheme", 1) == 3) {
            mGameBtn1.setBackgroundResource(R.drawable.sub_menu_bg_black);
            mGameBtn2.setBackgroundResource(R.drawable.sub_menu_bg_black);
            mGameBtn3.setBackgroundResource(R.drawable.sub_menu_bg_black);
            mGameBtn4.setBackgroundResource(R.drawable.sub_menu_bg_black);
            mGameCancelBtn.setBackgroundResource(R.drawable.sub_menu_bg_black);
        }

        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                sessionHelper.resume();
            }
        });
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dlg.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static instance is set first so the exit handler can always reach the newest
        // activity.
        GamePlayActivity.instance = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The theme must be set before setContentView so that the inflated views pick up its
        // attributes.
        if (prefs.getInt("curTheme", 1) == 1) setTheme(R.style.AppTheme_NoActionBar);
        else if (prefs.getInt("curTheme", 1) == 2)
            setTheme(R.style.Yellow_AppTheme_NoActionBar);
        else if (prefs.getInt("curTheme", 1) == 3)
            setTheme(R.style.Black_AppTheme_NoActionBar);

        setContentView(R.layout.activity_game_play);
        // Views are bound and the presenters injected before anything below uses either of them.
        ButterKnife.bind(this);
        AppApplication.getInstance().getComponent().inject(this);
        SoundPlayer.init(this);
        // Preloads the three clips that onLetterChecked and onWin play.
        SoundPlayer.load("correct.mp3");
        SoundPlayer.load("collection_win.mp3");
        SoundPlayer.load("wrong.mp3");
        analytics = FirebaseAnalytics.getInstance(this);
        eventsLogger = AppEventsLogger.newLogger(this);
        try {
            // Tints the loading spinner white: below API 21 through a DrawableCompat wrap and
            // unwrap, otherwise through a color filter. Failures are ignored, and the spinner then
            // keeps its default color.
            if (Build.VERSION.SDK_INT < 21) {
                Drawable d = mLoading.getIndeterminateDrawable();
                d = DrawableCompat.wrap(d);
                DrawableCompat.setTint(d, ContextCompat.getColor(this, android.R.color.white));
                mLoading.setIndeterminateDrawable(DrawableCompat.unwrap(d));
            } else
                mLoading.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, android.R.color.white), PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {
        }

        mLetterBoard.getStreakView().setEnableOverrideStreakLineColor(settings.isGrayAnsweredWords());
        mLetterBoard.getStreakView().setOverrideStreakLineColor(mGrayColor);

        mLetterBoard.setOnLetterSelectionListener(new LetterBoard.SelectionListener() {
            @Override
            public void onSelectionStart(StreakView.StreakLine streak, String selection) {
                // Each new drag streak is drawn 18 dp wide, converted to pixels.
                streak.setWidth(Converter.dpToPx(18));
                mTextSelLayout.setVisibility(View.VISIBLE);
                mTextSelection.setText(selection);
            }

            @Override
            public void onSelectionChange(StreakView.StreakLine streak, String selection) {
                // An empty selection shows "..." so the selection bar never goes blank.
                if (selection.isEmpty()) {
                    mTextSelection.setText("...");
                } else {
                    mTextSelection.setText(selection);
                }
            }

            @Override
            public void onSelectionEnd(StreakView.StreakLine streak, String selection) {
                // The finished drag is submitted together with its streak and the answer mode, and
                // the result comes back through onLetterChecked.
                sessionHelper.submitWord(selection, streak, settings.getAnswerMode());
                mTextSelLayout.setVisibility(View.GONE);
                mTextSelection.setText(selection);
            }
        });

        // All three presenters are attached to this view before gridController.start runs on the
        // loader thread below.
        collectionManager.attach(this);
        gridController.attach(this);
        sessionHelper.attach(this);
        if (!appSettings.showGridLine()) {
            mLetterBoard.getGridLineBackground().setVisibility(View.INVISIBLE);
        } else {
            mLetterBoard.getGridLineBackground().setVisibility(View.VISIBLE);
        }
        mLetterBoard.getStreakView().setSnapToGrid(appSettings.snapToGrid());
        mFinishedText.setVisibility(View.GONE);
        mThemeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logEvent("mThemeBtn");
                showThemeDialog();
            }
        });

        mHintBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logEvent("mHintBtn");
                if (sessionHelper.useHint(mLetterBoard, settings.getAnswerMode())) {
                    hintsLeft--;
                    if (hintsLeft <= 0) {
                        hintsLeft = 5;
                        tryShowAd();
                    }
                }
            }
        });
        mNewGameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logEvent("mNewGameBtn");
                showNewGameMenu();
            }
        });
        // Only the splash is visible at first; startLevel later reveals the game views.
        toolBar.setVisibility(View.GONE);
        mGameData.setVisibility(View.GONE);
        mGameContent.setVisibility(View.GONE);
        mSplash.setVisibility(View.VISIBLE);
        // Loads the data off the main thread, then waits 1500 ms, so the splash stays up for at
        // least the load time plus 1.5 s before gridController starts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataLoader.load(getApplicationContext());
                try {
                    Thread.sleep(1500);
                } catch (Exception e) {
                }
                gridController.start();
            }
        }).start();

        // The banner is created in code and added to its container, then sized and loaded.
        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adContainer.addView(adView);
        loadBannerAd();


        // The session is paused while a banner ad is open and resumed when it closes.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                sessionHelper.resume();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                sessionHelper.pause();
            }
        });
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads the next interstitial on close so that a later isLoaded check can succeed.
                interstitialAd.loadAd(new AdRequest.Builder().build());
                sessionHelper.resume();
                if (pendingNewGame) {
                    pendingNewGame = false;
                    // Starts the game that the continue button deferred, using the current grid
                    // size.
                    gridController.newGame(gridSize, gridSize);
                }

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // An ad that finishes loading shows only if showAdIfReady asked for one earlier.
                if (showAdWhenLoaded) {
                    showAdWhenLoaded = false;
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                sessionHelper.pause();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // The win dialog and its ad are built ahead of time; if this fails, it stays null and
        // onWin builds it.
        try {
            winDialog = new WinDialog(this, R.style.WinDialog);
            winDialog.setContentView(R.layout.win_screen_layout);
            winDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
            winDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            AdView completeAdView = winDialog.findViewById(R.id.completeAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            completeAdView.loadAd(adRequest);
        } catch (Exception e) {
        }
        mLangLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logEvent("language");
                showDictionaryDialog();
            }
        });

        applyTheme();

        // The toolbar gets its own copy of the game menu, and the mystery item's check mark starts
        // from the stored setting.
        toolBar.inflateMenu(R.menu.game_menu);
        toolBar.getMenu().findItem(R.id.menuMode).setChecked(settings.isMysteryMode());
        toolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menuMode:
                        // Toggles mystery mode, syncs the check mark, and re-masks the unanswered
                        // labels.
                        settings.setMysteryMode(!settings.isMysteryMode());
                        toolBar.getMenu().findItem(R.id.menuMode).setChecked(settings.isMysteryMode());
                        refreshWordLabels();
                        logEvent("menuMode_isMystery_" + settings.isMysteryMode());
                        break;
                    case R.id.menu_dict:
                        logEvent("menu_dict");
                        showDictionaryDialog();
                        break;
                    case R.id.menuShareGame: {
                        logEvent("menuShareGame");
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                        // The shared text is the share message followed by a store link built from
                        // this app's package name.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_intent_message) + " " + url);
                        shareIntent.setType("text/plain");
                        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_title)));
                    }
                    break;
                    case R.id.menuSetting:
                        logEvent("menuSetting");
                        Intent intent = new Intent(GamePlayActivity.this, SettingsActivity.class);
                        // These extras open the game preference fragment directly, without the
                        // header list.
                        intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT,
                                SettingsActivity.GamePreferenceFragment.class.getName());
                        intent.putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // The default channel is replaced by the manifest meta-data "CHANNEL_VALUE", and any
        // exception leaves the default in place.
        String appChannelValue = "GooglePlay";
        try {
            ApplicationInfo applicationInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(),
                    PackageManager.GET_META_DATA);
            appChannelValue = applicationInfo.metaData.getString("CHANNEL_VALUE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The channel goes to both analytics services as a user property and an event; errors are
        // ignored, and the callback does nothing.
        try {
            analytics.setUserProperty("Source", appChannelValue);
            eventsLogger.logEvent(appChannelValue);

            Bundle params = new Bundle();
            params.putString("Source", appChannelValue);

            AppEventsLogger.updateUserProperties(params, new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.game_menu, menu);
        return true;
    }


    @Override
    protected void onDestroy() {
        // The banner is destroyed before the activity goes, to release the ad view.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is not called for back, so the default back handling does not start;
        // only handleBackPress decides whether to exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            handleBackPress();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        // Queues the kill message 10 × 60 × 1000 = 600 000 ms ahead, which is cancelled if the
        // activity resumes first.
        exitHandler.sendEmptyMessageDelayed(100, 10 * 60 * 1000);
    }

    @Override
    protected void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
        // Reapplies settings that may have changed on the settings screen: sound, the dictionary
        // label, the gray override, grid lines and snapping.
        SoundPlayer.setEnabled(appSettings.isSoundEnabled());
        String dict = settings.getDictionary();
        // The dictionary label is left unchanged when the stored value is not in the list.
        for (int i = 0; i < mGameDictVal.length; i++) {
            if (mGameDictVal[i].equals(dict)) {
                mLanguage.setText(mGame_dict[i]);
                break;
            }
        }

        mLetterBoard.getStreakView().setEnableOverrideStreakLineColor(settings.isGrayAnsweredWords());
        if (appSettings.showGridLine())
            mLetterBoard.getGridLineBackground().setVisibility(View.VISIBLE);
        else
            mLetterBoard.getGridLineBackground().setVisibility(View.INVISIBLE);
        mLetterBoard.getGridLineBackground().invalidate();
        mLetterBoard.getStreakView().setSnapToGrid(appSettings.snapToGrid());

        // Cancels any pending kill queued by an earlier onPause.
        exitHandler.removeMessages(100);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sessionHelper.resume();

        // Asks for an ad only on the first start of a session; onStop sets sessionStarted again
        // from isSessionActive.
        if (!sessionStarted) {
            sessionStarted = true;
            tryShowAd();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses the session whenever the screen stops being visible, matching the resume in
        // onStart.
        sessionHelper.pause();

        sessionStarted = isSessionActive();

    }
}
