/*
 * Wraps a single GiftMsg under a data property, with no added behavior.
 */
package com.jaltavel.baselibrary.bean

data class ChatGiftMsg(
    val data: GiftMsg

)
{

}
