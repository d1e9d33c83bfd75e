/*
 * Read-only device id and password, both held as String.
 */
package com.jalvovel.easylifeandroid.entity

interface LockEntity {
    val deviceId: String
    val password: String
}
