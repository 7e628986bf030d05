// Stand-in for the beauty effects SDK's configuration (not served): the context the effect manager works in.
package app.effect.base;

import android.content.Context;

public class EffectConfigBase {
    protected final Context context;

    public EffectConfigBase(Context context) {
        this.context = context;
    }
}
