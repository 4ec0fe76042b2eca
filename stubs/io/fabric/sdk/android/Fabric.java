/*
 * Stand-in for the Fabric SDK, which no registry serves. Crash reporting is not rebuilt: with()
 * accepts the kits and reports nothing, so the app's start runs as it would with the real SDK.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
