// Stand-in for the Answers kit of the crash reporting service, which no registry serves: it
// reports nothing.
package com.crashlytics.android.answers;

public class Answers {
}
