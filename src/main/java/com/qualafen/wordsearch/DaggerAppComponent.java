/*
 * Builds the whole object graph once, in the constructor: one GameSettings, BoardProvider,
 * CollectionManager and GridController, each wrapped in an InstanceFactory that hands back that
 * same object. inject() copies them into a GamePlayActivity's fields through the members injector.
 * Every activity injected from one component therefore shares them. AppApplication creates the
 * component once in onCreate.
 */
package com.qualafen.wordsearch;

import android.content.Context;

import com.qualafen.wordsearch.data.GameSettings;
import com.qualafen.wordsearch.presentation.activity.GamePlayActivity;
import com.qualafen.wordsearch.presentation.activity.GamePlayActivity_MembersInjector;
import com.qualafen.wordsearch.presentation.presenter.BoardProvider;
import com.qualafen.wordsearch.presentation.presenter.CollectionManager;
import com.qualafen.wordsearch.presentation.presenter.GridController;

import dagger.MembersInjector;
import dagger.internal.InstanceFactory;

/**
 * The AppComponent, written in the style of Dagger's generated code: each provider returns one
 * shared instance, made when the component is created.
 */
public final class DaggerAppComponent implements AppComponent {
  private final MembersInjector<GamePlayActivity> gamePlayActivityMembersInjector;

  private DaggerAppComponent(Context context) {
    // One GameSettings is handed both to the activity and to GridController, so both read the same
    // instance.
    GameSettings settings = new GameSettings(context);
    // The four providers go to GamePlayActivity_MembersInjector.create in this order.
    this.gamePlayActivityMembersInjector = GamePlayActivity_MembersInjector.create(
        InstanceFactory.create(settings),
        InstanceFactory.create(new BoardProvider(context)),
        InstanceFactory.create(new CollectionManager(context)),
        InstanceFactory.create(new GridController(context, settings)));
  }

  public static AppComponent create(Context context) {
    return new DaggerAppComponent(context);
  }

  @Override
  public void inject(GamePlayActivity activity) {
    gamePlayActivityMembersInjector.injectMembers(activity);
  }
}
