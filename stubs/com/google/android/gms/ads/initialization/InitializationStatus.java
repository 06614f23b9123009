// Stand-in for the ad SDK's initialisation status (not served by any registry here): no member
// is read by the app.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
