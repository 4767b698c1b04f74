/*
 * Holds animation helpers. Its one nested class lets code that reacts to a Transition subclass it
 * and write only the callbacks it uses; any callback not overridden stays empty.
 */
package com.melberel.gallery.utils;

import android.transition.Transition;

public class AnimUtils {

    /**
     * A Transition.TransitionListener whose methods do nothing; override the ones needed.
     */
    public static class TransitionListenerAdapter implements Transition.TransitionListener {

        @Override
        public void onTransitionStart(Transition transition) {
        }

        @Override
        public void onTransitionEnd(Transition transition) {
        }

        @Override
        public void onTransitionCancel(Transition transition) {
        }

        @Override
        public void onTransitionPause(Transition transition) {
        }

        @Override
        public void onTransitionResume(Transition transition) {
        }
    }
}
