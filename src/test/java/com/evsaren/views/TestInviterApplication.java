package com.evsaren.views;

import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;

/**
 * The app as Android starts it: Android installs the manifest's content providers (FirebaseInitProvider,
 * FacebookInitProvider, FileProvider ...) before Application.onCreate; Robolectric does not, so this does.
 * Robolectric picks up Test&lt;ApplicationClass&gt; by name for every test and for the start.
 */
public class TestInviterApplication extends InviterApplication {

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        try {
            for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
                Robolectric.buildContentProvider((Class) Class.forName(provider.name)).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
