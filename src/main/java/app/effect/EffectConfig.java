/*
 * Context-bound configuration that EffectProcessor hands to its EffectManager at construction.
 */
package app.effect;

import android.content.Context;

import app.effect.base.EffectConfigBase;

public class EffectConfig extends EffectConfigBase {
    public EffectConfig(Context context) {
        super(context);
    }
}
