// Stand-in for the Crashlytics kit of the crash reporting service, which no registry serves: it
// reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
