/*
 * Pre-draw hook that starts the second login animation drawable on every draw pass and returns
 * true so the frame is not cancelled.
 */
package net.cyberix.pk.game;

import android.view.ViewTreeObserver;

class SecondPreDrawStartListener  implements ViewTreeObserver.OnPreDrawListener 
{
    final PhoneMajiongActivity activity;

    SecondPreDrawStartListener(PhoneMajiongActivity outer) {
        activity = outer;
    }

    @Override
    public boolean onPreDraw() {
        activity.loginAnim2Drawable.start();
        return true;
    }
    
}
