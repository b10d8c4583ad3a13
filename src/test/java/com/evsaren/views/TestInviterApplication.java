package com.evsaren.views;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app as Android starts it: Android grants the manifest's normal permissions at install and installs its
 * content providers (FirebaseInitProvider, FacebookInitProvider, FileProvider ...) before Application.onCreate;
 * Robolectric does neither, so this does.
 * Robolectric picks up Test&lt;ApplicationClass&gt; by name for every test and for the start.
 */
public class TestInviterApplication extends InviterApplication {

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        // These are granted before super.onCreate, so anything the app starts there already finds
        // them held.
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // a device's shared storage holds its public directories (Download ...)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        try {
            // GET_META_DATA is asked for because providers such as FileProvider read their
            // settings from the manifest meta-data.
            for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
                // Class.forName gives Class<?>, which buildContentProvider's bound rejects; the
                // raw cast is why the method suppresses unchecked warnings.
                Robolectric.buildContentProvider((Class) Class.forName(provider.name)).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            // A provider named in the manifest but not on the classpath stops the start, rather
            // than letting tests run without it.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
