package com.jaltavel.baselibrary.bean

import g7.e_2

data class RelationDataBean2(
    @e_2(name = "a") val a: HashMap<String,IntimacyLevelInfo>
)
