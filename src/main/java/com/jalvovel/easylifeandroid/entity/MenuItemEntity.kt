/*
 * Menu row data; only number is mutable, and toActivity is an Activity class.
 */
package com.jalvovel.easylifeandroid.entity

import android.app.Activity

data class MenuItemEntity(val title: String, val icon: Int, var number: Int, val toActivity: Class<out Activity>)
