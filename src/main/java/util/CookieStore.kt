package util

import app.media.PrefDelegate

/**
 * Keeps the cookies that login and registration answer with, under the request's url and under
 * its host (the key HeaderInterceptor reads them back by), in the app's settings file.
 */
object CookieStore {

    fun saveCookie(url: String?, domain: String?, cookies: String) {
        url?.let {
            var byUrl by PrefDelegate(it, cookies)
            byUrl = cookies
        }
        domain?.let {
            var byDomain by PrefDelegate(it, cookies)
            byDomain = cookies
        }
    }

    /**
     * The Set-Cookie headers of one response as one Cookie header value: the name=value part of
     * each ("a=1; Path=/" and "b=2" give "a=1;b=2"), without the attributes.
     */
    fun encodeCookie(cookies: List<String>): String =
        cookies.map { it.substringBefore(';').trim() }.filter { it.isNotEmpty() }.distinct().joinToString(";")
}
