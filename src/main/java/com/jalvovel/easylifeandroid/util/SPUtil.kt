/*
 * Typed key-value storage over one private SharedPreferences file, "share_data", opened lazily
 * from Kit's context on first use. put chooses the editor call from the value's runtime type and
 * commits synchronously. get chooses the reader from the type of the default value, so that type
 * must match what was stored. clear removes every key in this file.
 */
package com.jalvovel.easylifeandroid.util

import android.content.Context
import android.content.SharedPreferences
import com.jalvovel.easylifeandroid.Kit

object SPUtil {
    private const val FILE_NAME = "share_data"

    private var mSharedPreferences: SharedPreferences? = null

    fun put(key: String, data: Any) {
        val edit = getSP().edit()
        when (data) {
            is String -> {
                edit.putString(key, data)
            }
            is Int -> {
                edit.putInt(key, data)
            }
            is Boolean -> {
                edit.putBoolean(key, data)
            }
            is Float -> {
                edit.putFloat(key, data)
            }
            is Long -> {
                edit.putLong(key, data)
            }
            else -> {
                // Other types are stored as their toString text, so reading them back needs a
                // String default.
                edit.putString(key, data.toString())
            }
        }
        edit.commit()
    }

    fun <T> get(key: String, defaultData: T): T {
        // A null default, or one of any unlisted type, returns an empty string cast to T instead
        // of a stored value.
        return when (defaultData) {
            is String -> {
                // The types must agree: a key written as an Int and read with a String default
                // throws ClassCastException from SharedPreferences.
                getSP().getString(key, defaultData) as T
            }
            is Int -> {
                getSP().getInt(key, defaultData) as T
            }
            is Boolean -> {
                getSP().getBoolean(key, defaultData) as T
            }
            is Float -> {
                getSP().getFloat(key, defaultData) as T
            }
            is Long -> {
                getSP().getLong(key, defaultData) as T
            }
            else -> {
                "" as T
            }
        }
    }


    fun clear() {
        getSP().edit().clear().commit()
    }

    private fun getSP(): SharedPreferences {
        if (mSharedPreferences == null) {
            // If Kit.getContext() returns null, the field stays null and the !! below throws.
            mSharedPreferences = Kit.getContext()?.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        return mSharedPreferences!!
    }
}
