// Stand-in for Google Play services (play-services-base): tells whether Google Play services is
// on the device. ConnectionResult.SUCCESS when the package com.google.android.gms is installed,
// else ConnectionResult.SERVICE_MISSING. (GoogleApiAvailabilityLight and ConnectionResult are the
// real ones from play-services-basement.)
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class GoogleApiAvailability extends GoogleApiAvailabilityLight {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    @Override
    public int isGooglePlayServicesAvailable(Context context) {
        try {
            // Only presence decides here; the SDK method can also report
            // SERVICE_VERSION_UPDATE_REQUIRED, SERVICE_DISABLED or SERVICE_INVALID.
            context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }
}
