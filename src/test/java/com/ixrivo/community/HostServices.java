/*
 * Makes the download library's separate-process service bindable under Robolectric. It creates the
 * real service, takes the binder from its onBind, and registers that binder on the application's
 * shadow for the service's component, so a later bindService for it connects. Call it before app
 * code binds the service.
 */
package com.ixrivo.community;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the Android host does and Robolectric doesn't: binding the download library's service. */
public final class HostServices {

    private HostServices() {
    }

    public static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent service = new Intent(app, FileDownloadService.SeparateProcessService.class);
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, service).create().get().onBind(service);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class), binder);
    }
}
