/*
 * Stand-in for the Crashlytics kit, which no registry serves: a plain kit object that the Fabric
 * stand-in accepts. It reports nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
