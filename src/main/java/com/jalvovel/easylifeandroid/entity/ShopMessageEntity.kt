package com.jalvovel.easylifeandroid.entity

/**
 * One page of shop messages.
 */
data class ShopMessageEntity(val result: MessagePageEntity)
