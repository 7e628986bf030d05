package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * items defaults to null and is a var, so it can be reassigned later.
 */
data class ChangeNetInfo(@JsonName(name = "a")  var items: List<ChangeNetItem>? = null)
