/* Stand-in for the Crashlytics kit (not served here): crash reporting is not rebuilt. */
package com.crashlytics.android;

public class Crashlytics {
}
