/*
 * Animates a TextView's text size from its value in the start scene to its value in the end scene.
 * captureStartValues and captureEndValues both store the size in pixels under one key, and
 * createAnimator reads that pair and returns an ObjectAnimator that drives the TEXT_SIZE property
 * between the two sizes. Views that are not TextViews, and views whose size does not change, get
 * no animator.
 */
package com.melberel.gallery.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.util.Property;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Animates the text size of a TextView between its start and end values, e.g. a list row title
 * that becomes the toolbar title of the next screen.
 */
public class TextSizeTransition extends Transition {

    private static final String PROPNAME_TEXT_SIZE = "com.melberel.gallery:TextSizeTransition:textsize";
    private static final String[] TRANSITION_PROPERTIES = {PROPNAME_TEXT_SIZE};

    /**
     * Works in pixels on both sides. getTextSize returns pixels, so set passes COMPLEX_UNIT_PX,
     * and a value read and then written back leaves the size as it was.
     */
    private static final Property<TextView, Float> TEXT_SIZE =
            new Property<TextView, Float>(Float.class, "textSize") {
                @Override
                public Float get(TextView textView) {
                    return textView.getTextSize();
                }

                @Override
                public void set(TextView textView, Float textSizePixels) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePixels);
                }
            };

    @Override
    public String[] getTransitionProperties() {
        return TRANSITION_PROPERTIES;
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    private void captureValues(TransitionValues transitionValues) {
        // A view that is not a TextView stores nothing here, so createAnimator finds null sizes
        // for it and returns no animator.
        if (transitionValues.view instanceof TextView) {
            TextView textView = (TextView) transitionValues.view;
            transitionValues.values.put(PROPNAME_TEXT_SIZE, textView.getTextSize());
        }
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues,
                                   TransitionValues endValues) {
        // A view present in only one of the two scenes has no pair of values to animate between.
        if (startValues == null || endValues == null) {
            return null;
        }
        Float startSize = (Float) startValues.values.get(PROPNAME_TEXT_SIZE);
        Float endSize = (Float) endValues.values.get(PROPNAME_TEXT_SIZE);
        if (startSize == null || endSize == null || startSize.floatValue() == endSize.floatValue()) {
            return null;
        }

        TextView view = (TextView) endValues.view;
        // Puts the start size on the view before the animator runs, so it does not first show the
        // end size. Example: a 42 px title growing to 60 px starts at 42.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, startSize);
        return ObjectAnimator.ofFloat(view, TEXT_SIZE, startSize, endSize);
    }
}
