/*
 * Implements AppComponent by hand. The chain
 * DaggerAppComponent.builder().application(app).build().inject(app) is the order of use. inject()
 * creates a DispatchingAndroidInjector from two empty factory maps and stores it in CommunityApp
 * through CommunityApp_MembersInjector.
 */
package com.ixrivo.voicelib.di;

import android.app.Application;

import com.ixrivo.community.app.CommunityApp;
import com.ixrivo.community.app.CommunityApp_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * AppComponent 的实现（生成代码样式，手写）。没有模块提供 AndroidInjector.Factory，
 * 所以分发表为空：DispatchingAndroidInjector 对任何对象注入都会报"没有绑定"。
 */
public final class DaggerAppComponent implements AppComponent {
  private final Application application;

  private DaggerAppComponent(Application applicationParam) {
    this.application = applicationParam;
  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * The class-keyed factory map: empty, because no module binds any AndroidInjector.Factory.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
    return Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>emptyMap();
  }

  /**
   * Builds a new injector on each call, with the class-keyed map and an empty string-keyed map.
   */
  private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
        Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  @Override
  public void inject(CommunityApp app) {
    injectCommunityApp(app);
  }

  /**
   * Returns the same instance after setting its injector field.
   */
  private CommunityApp injectCommunityApp(CommunityApp instance) {
    CommunityApp_MembersInjector.injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    return instance;
  }

  private static final class Builder implements AppComponent.Builder {
    private Application application;

    @Override
    public Builder application(Application application) {
      // A null Application fails here, straight away.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Fails when application() was never called before build().
      Preconditions.checkBuilderRequirement(application, Application.class);
      return new DaggerAppComponent(application);
    }
  }
}
