/*
 * Nullable wrapper around a body that carries a level number and a type code.
 */
package com.jaltavel.baselibrary.bean

data class LevCharmLevUpgrade(
    val body: LevCharmLevUpgradeBody?
)
