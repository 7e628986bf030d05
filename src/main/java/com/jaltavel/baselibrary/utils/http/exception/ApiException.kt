/*
 * Runtime exception for API errors, made either from a cause plus an integer code or from a
 * message.
 */
package com.jaltavel.baselibrary.utils.http.exception

class ApiException : RuntimeException {

    private var code: Int? = null

    constructor (throwable: Throwable, code: Int) : super(throwable) {
        this.code = code
    }

    constructor(message: String) : super(message)

}
