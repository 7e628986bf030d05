/*
 * Immutable pair of a UaidConfig and a V2 feature flag.
 */
package uaid

import config.UaidConfig

data class ZaidConfig(
    val uaidConfig: UaidConfig,
    val enableFeatureV2: Boolean
)
