/*
 * Wraps one nullable CallInterruptBody, so callers must handle a missing body.
 */
package com.jaltavel.baselibrary.bean

data class CallInterrupt(val body: CallInterruptBody?)
