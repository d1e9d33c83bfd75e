/*
 * Message accessors; the read flag is read as an Int but set as a Boolean.
 */
package com.jalvovel.easylifeandroid.entity

interface MessageEntity {
    fun getId(): Int
    fun getTitle(): String
    fun getContent(): String
    fun getCreateTime(): Long
    fun getRedFlag(): Int
    fun setRedFlag(read: Boolean)
}
