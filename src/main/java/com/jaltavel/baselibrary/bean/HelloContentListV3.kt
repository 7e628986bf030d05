package com.jaltavel.baselibrary.bean

import serialization.JsonName

/**
 * Keys pair a tier letter (a, b, c) with a role digit: 1 contents, 2 count, 3 label. The counts
 * are not derived from the list sizes.
 */
data class HelloContentListV3(
    @JsonName(name = "a") val headline: String,
    @JsonName(name = "b") val subheadline: String,
    @JsonName(name = "c") val caption: String,
    @JsonName(name = "a1") val primaryContents: List<UserHelloContentVoV3>,
    @JsonName(name = "b1") val secondaryContents: List<UserHelloContentVoV3>,
    @JsonName(name = "c1") val tertiaryContents: List<UserHelloContentVoV3>,
    @JsonName(name = "a2") val primaryCount: Int,
    @JsonName(name = "b2") val secondaryCount: Int,
    @JsonName(name = "c2") val tertiaryCount: Int,
    @JsonName(name = "a3") val primaryLabel: String,
    @JsonName(name = "b3") val secondaryLabel: String,
    @JsonName(name = "c3") val tertiaryLabel: String,
    @JsonName(name = "d") val footer: String
)
