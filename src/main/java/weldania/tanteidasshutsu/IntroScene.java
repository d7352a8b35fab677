package weldania.tanteidasshutsu;

import android.content.Context;
import android.content.res.Resources;

public class IntroScene {
    public IntroScene(Resources r, SoundManager sound, Context context, DrawableCache loader) {

    }

    /**
     * Draws nothing and ignores input; every call returns PROLOGUE.
     */
    public Phase update(SurfaceRenderer p, TouchInput ti, SaveData gt) {
        return Phase.PROLOGUE;
    }

}
