/*
 * Dagger component for the app. The builder takes the Application through @BindsInstance, and
 * build() returns a component whose inject() is called on CommunityApp; AndroidInjectionModule
 * supplies the Android injector support.
 */
package com.ixrivo.voicelib.di;

import android.app.Application;

import com.ixrivo.community.app.CommunityApp;

import javax.inject.Singleton;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjectionModule;

/**
 * 应用级注入组件：给 CommunityApp 注入 DispatchingAndroidInjector。
 * 没有注解处理器，实现类 DaggerAppComponent 按生成代码的样式手写。
 */
@Singleton
@Component(modules = {AndroidInjectionModule.class})
public interface AppComponent {

    void inject(CommunityApp app);

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder application(Application application);

        AppComponent build();
    }
}
