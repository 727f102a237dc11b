/*
 * Injects the one GameSettings field of a BaseActivity. Each injectMembers call rejects a null
 * activity, then takes a value from the provider and writes it into appSettings.
 */
package com.qualafen.wordsearch.presentation.activity;

import com.qualafen.wordsearch.data.GameSettings;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class InjectableActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<GameSettings> appSettingsProvider;

  public InjectableActivity_MembersInjector(Provider<GameSettings> appSettingsProvider) {
    // Checked only when Java assertions are enabled; a null provider otherwise fails on its first
    // get.
    assert appSettingsProvider != null;
    this.appSettingsProvider = appSettingsProvider;
  }

  public static MembersInjector<BaseActivity> create(Provider<GameSettings> appSettingsProvider) {
    return new InjectableActivity_MembersInjector(appSettingsProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appSettings = appSettingsProvider.get();
  }
}
