package config

/**
 * Whether the build uses the compact layout flavour, in which panels drop their own padding. It is
 * off in this build, like the layout variants in ConfigFlags.
 */
fun isCompactLayout(): Boolean = false
