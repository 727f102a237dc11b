/*
 * Binds a GamePlayActivity's view fields and a few resource values from an inflated view tree with
 * Butter Knife, and clears the view fields again in unbind. The constructor looks up each id under
 * source, checking the class where one is given, then reads two string arrays and a color through
 * the source view's context. unbind detaches the target before clearing, so a second call throws.
 * It nulls only the view references; the arrays and the color stay on the activity. The
 * constructor is marked to run on the UI thread, after the layout holding all these ids is in
 * place.
 */
package com.qualafen.wordsearch.presentation.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualafen.wordsearch.R;
import com.qualafen.wordsearch.presentation.custom.LetterBoard;
import com.qualafen.wordsearch.presentation.custom.layout.FlowLayout;

public class GamePlayActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null afterwards marks the binding as cleared.
     */
    private GamePlayActivity target;

    @UiThread
    public GamePlayActivity_ViewBinding(GamePlayActivity target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field, if the id is missing under source; the
        // AsType form also throws if the view is not of the given class.
        target.mTextDuration = Utils.findRequiredViewAsType(source, R.id.text_duration, "field 'mTextDuration'", TextView.class);
        target.mLetterBoard = Utils.findRequiredViewAsType(source, R.id.letter_board, "field 'mLetterBoard'", LetterBoard.class);
        target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'mFlowLayout'", FlowLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.flowscroll, "field 'mScrollView'", ScrollView.class);
        // Lookups without a class leave the field as a plain View, for views only shown, hidden or
        // clicked.
        target.mTextSelLayout = Utils.findRequiredView(source, R.id.text_sel_layout, "field 'mTextSelLayout'");
        target.mTextSelection = Utils.findRequiredViewAsType(source, R.id.text_selection, "field 'mTextSelection'", TextView.class);
        target.mAnsweredTextCount = Utils.findRequiredViewAsType(source, R.id.answered_text_count, "field 'mAnsweredTextCount'", TextView.class);
        target.mWordsline = Utils.findRequiredViewAsType(source, R.id.wordsline, "field 'mWordsline'", TextView.class);
        target.mWordsCount = Utils.findRequiredViewAsType(source, R.id.words_count, "field 'mWordsCount'", TextView.class);
        target.mFinishedText = Utils.findRequiredViewAsType(source, R.id.finished_text, "field 'mFinishedText'", TextView.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
        target.mContentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
        target.mThemeBtn = Utils.findRequiredViewAsType(source, R.id.themeBtn, "field 'mThemeBtn'", ImageView.class);
        target.mHintBtn = Utils.findRequiredViewAsType(source, R.id.hintBtn, "field 'mHintBtn'", ImageView.class);
        target.mNewGameBtn = Utils.findRequiredView(source, R.id.newGame, "field 'mNewGameBtn'");
        // This is the AppCompat Toolbar, so the field needs the androidx type, not the framework
        // one.
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", Toolbar.class);
        target.mGameData = Utils.findRequiredView(source, R.id.gameData, "field 'mGameData'");
        target.mGameContent = Utils.findRequiredView(source, R.id.gameContent, "field 'mGameContent'");
        target.mSplash = Utils.findRequiredView(source, R.id.splash, "field 'mSplash'");
        target.mLanguageIcon = Utils.findRequiredViewAsType(source, R.id.languageIcon, "field 'mLanguageIcon'", ImageView.class);
        target.mLanguage = Utils.findRequiredViewAsType(source, R.id.language, "field 'mLanguage'", TextView.class);
        target.mLangLayout = Utils.findRequiredView(source, R.id.langLayout, "field 'mLangLayout'");
        target.mMaingame = Utils.findRequiredView(source, R.id.maingame, "field 'mMaingame'");

        // Resources are resolved through the source view's context, so the color follows that
        // context's theme and configuration.
        Context context = source.getContext();
        Resources res = context.getResources();
        // The two arrays are loaded separately; nothing here checks that they have the same
        // length.
        target.mGame_dict = res.getStringArray(R.array.game_dict);
        target.mGameDictVal = res.getStringArray(R.array.game_dict_val);
        target.mGrayColor = ContextCompat.getColor(context, R.color.gray);
    }

    @Override
    @CallSuper
    public void unbind() {
        GamePlayActivity target = this.target;
        // Guards against a second unbind, which would otherwise silently null fields that may have
        // been rebound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind hit the guard above.
        this.target = null;

        // Only view references are released; mGame_dict, mGameDictVal and mGrayColor keep their
        // values.
        target.mTextDuration = null;
        target.mLetterBoard = null;
        target.mFlowLayout = null;
        target.mScrollView = null;
        target.mTextSelLayout = null;
        target.mTextSelection = null;
        target.mAnsweredTextCount = null;
        target.mWordsline = null;
        target.mWordsCount = null;
        target.mFinishedText = null;
        target.mLoading = null;
        target.mContentLayout = null;
        target.mThemeBtn = null;
        target.mHintBtn = null;
        target.mNewGameBtn = null;
        target.toolBar = null;
        target.mGameData = null;
        target.mGameContent = null;
        target.mSplash = null;
        target.mLanguageIcon = null;
        target.mLanguage = null;
        target.mLangLayout = null;
        target.mMaingame = null;
    }
}
