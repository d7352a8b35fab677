package weldania.tanteidasshutsu;

import android.content.Context;
import android.content.res.Resources;

public class IntroScene {
    public IntroScene(Resources r, SoundPlayer sound, Context context, ImageLoader loader) {

    }

    /**
     * Draws nothing and ignores input; every call returns PROLOGUE.
     */
    public Phase update(Painter p, TouchInput ti, GameContext gt) {
        return Phase.PROLOGUE;
    }

}
