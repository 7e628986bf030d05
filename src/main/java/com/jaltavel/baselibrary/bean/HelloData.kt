package com.jaltavel.baselibrary.bean

import serialization.JsonName

 /**
  * Only the key "a" appears in JSON, so renaming the property leaves the wire format alone.
  */
 data class HelloData(@JsonName(name = "a") val message: String)
