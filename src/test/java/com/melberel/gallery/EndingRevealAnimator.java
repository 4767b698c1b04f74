package com.melberel.gallery;

import android.graphics.animation.RenderNodeAnimator;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNativeRenderNodeAnimator;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Ends the circular reveals (ViewAnimationUtils) once their duration has passed on the main looper,
 * as a phone's render thread does. Under native graphics Robolectric has no render thread, so these
 * animators never end and the main screen's reveal end listeners (leaving select mode, the new
 * background) would never run. The native methods stay with Robolectric's own shadow.
 */
@Implements(value = RenderNodeAnimator.class, minSdk = 30, isInAndroidSdk = false, callNativeMethodsByDefault = true)
public class EndingRevealAnimator extends ShadowNativeRenderNodeAnimator {

    @RealObject
    RenderNodeAnimator realObject;

    @Implementation
    protected void moveToRunningState() {
        reflector(AnimatorReflector.class, realObject).moveToRunningState();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (realObject.isRunning()) {
                reflector(AnimatorReflector.class, realObject).onFinished();
            }
        }, realObject.getDuration());
    }

    @ForType(RenderNodeAnimator.class)
    interface AnimatorReflector {
        @Direct
        void moveToRunningState();

        void onFinished();
    }
}
