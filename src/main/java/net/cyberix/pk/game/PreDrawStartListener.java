/*
 * Pre-draw hook that starts the first login animation drawable every time the view tree is about
 * to draw, returning true so the frame still draws.
 */
package net.cyberix.pk.game;

import android.view.ViewTreeObserver;

class PreDrawStartListener  implements ViewTreeObserver.OnPreDrawListener {
    final PhoneMajiongActivity activity;

    PreDrawStartListener(PhoneMajiongActivity outer) {
        activity = outer;
    }

    @Override
    public boolean onPreDraw() {
        activity.loginAnim1Drawable.start();
        return true;
    }

}
