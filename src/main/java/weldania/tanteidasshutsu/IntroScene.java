/*
 * Takes the shared resources but keeps none of them, and update ignores every argument, draws
 * nothing and always returns PROLOGUE.
 */
package weldania.tanteidasshutsu;

import android.content.Context;
import android.content.res.Resources;

public class IntroScene {
    public IntroScene(Resources res, SoundManager sound, Context context, DrawableCache loader) {

    }

    public Phase update(SurfaceRenderer g, TouchInput touch, SaveData saveData) {
        return Phase.PROLOGUE;
    }

}
