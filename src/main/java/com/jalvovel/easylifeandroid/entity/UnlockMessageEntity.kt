package com.jalvovel.easylifeandroid.entity

/**
 * One page of community notices.
 */
data class UnlockMessageEntity(val result: MessagePageEntity)
