/*
 * Fills a GamePlayActivity's injectable fields from four Dagger providers. The constructor or
 * create stores the providers. Each call to injectMembers then takes one value from each provider
 * and writes it straight into the activity's fields, so those fields must be visible from this
 * package. Every call asks the providers again, so whether repeated injections share objects
 * depends on how each provider is scoped.
 */
package com.qualafen.wordsearch.presentation.activity;

import com.qualafen.wordsearch.data.GameSettings;
import com.qualafen.wordsearch.presentation.presenter.BoardProvider;
import com.qualafen.wordsearch.presentation.presenter.CollectionManager;
import com.qualafen.wordsearch.presentation.presenter.GridController;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GamePlayActivity_MembersInjector implements MembersInjector<GamePlayActivity> {
  private final Provider<GameSettings> gameSettingsProvider;

  /**
   * Named for the sessionHelper field it fills, although it provides a BoardProvider.
   */
  private final Provider<BoardProvider> sessionHelperProvider;

  private final Provider<CollectionManager> collectionManagerProvider;

  private final Provider<GridController> gridControllerProvider;

  public GamePlayActivity_MembersInjector(
      Provider<GameSettings> gameSettingsProvider, Provider<BoardProvider> sessionHelperProvider, Provider<CollectionManager> collectionManagerProvider, Provider<GridController> gridControllerProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails on its first get in injectMembers.
    assert gameSettingsProvider != null;
    this.gameSettingsProvider = gameSettingsProvider;
    assert sessionHelperProvider != null;
    this.sessionHelperProvider = sessionHelperProvider;
    assert collectionManagerProvider != null;
    this.collectionManagerProvider = collectionManagerProvider;
    assert gridControllerProvider != null;
    this.gridControllerProvider = gridControllerProvider;
  }

  public static MembersInjector<GamePlayActivity> create(
      Provider<GameSettings> gameSettingsProvider, Provider<BoardProvider> sessionHelperProvider, Provider<CollectionManager> collectionManagerProvider, Provider<GridController> gridControllerProvider) {
    return new GamePlayActivity_MembersInjector(
        gameSettingsProvider, sessionHelperProvider, collectionManagerProvider, gridControllerProvider);
  }

  @Override
  public void injectMembers(GamePlayActivity instance) {
    // Rejects a null activity before any provider is asked, so no provider value is created for
    // nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // appSettings and settings both come from gameSettingsProvider, which is called twice. They
    // hold the same object only if the provider returns one shared instance.
    instance.appSettings = gameSettingsProvider.get();
    instance.settings = gameSettingsProvider.get();
    // Fields are filled in a fixed order, and providers run in that order too.
    instance.sessionHelper = sessionHelperProvider.get();
    instance.collectionManager = collectionManagerProvider.get();
    instance.gridController = gridControllerProvider.get();
  }
}
