/*
 * Declares the one callback, onReset, that a screen provides for CollectionManager.
 */
package com.qualafen.wordsearch.presentation.view;

/** The screen as CollectionManager drives it. */
public interface DialogView {
    void onReset();
}
