/*
 * Holds one non-null package name string, with data-class value equality.
 */
package com.jaltavel.baselibrary.bean

data class PackageReq(val packageName: String)
