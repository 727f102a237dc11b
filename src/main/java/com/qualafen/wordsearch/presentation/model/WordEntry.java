/*
 * Wraps one round word for the word list. The getters read the live GameRound.Word, so text,
 * answered state and revealed letters always follow the model. Answer holds a copy of the line,
 * taken once at construction, which BoardProvider recolours alongside the word.
 */
package com.qualafen.wordsearch.presentation.model;

import com.qualafen.wordsearch.domain.model.round.GameRound;

/** A word of the round as the word list shows it. */
public class WordEntry {

    /** The word's answer: a copy of its line (recolouring it is not saved) and its revealed letters. */
    public class Answer {
        /**
         * This runs when Answer is constructed and reads the outer word, so the constructor must
         * assign word before it creates the Answer.
         */
        private final GameRound.Line line = new GameRound.Line(word.line.startRow, word.line.startCol,
                word.line.endRow, word.line.endCol, word.line.color);

        public GameRound.Line getLine() {
            return line;
        }

        public int getRevealedCount() {
            return word.revealedCount;
        }
    }

    private final int id;
    private final GameRound.Word word;
    private final Answer answer;

    public WordEntry(int id, GameRound.Word word) {
        this.id = id;
        this.word = word;
        answer = new Answer();
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return word.text;
    }

    public boolean isAnswered() {
        return word.answered;
    }

    public boolean isMysteryWord() {
        return word.mystery;
    }

    public int[][] getCells() {
        return word.line.cells();
    }

    public Answer getAnswer() {
        return answer;
    }
}
