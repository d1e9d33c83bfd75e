/*
 * Same typed key-value storage as SPUtil, but kept in a separate private SharedPreferences file
 * named "SystemSetting", so clearing one store leaves the other intact. put stores by the value's
 * runtime type and commits synchronously. get reads by the type of the default value. The file is
 * opened lazily from Kit's context the first time any method calls getSP.
 */
package com.jalvovel.easylifeandroid.util

import android.content.Context
import android.content.SharedPreferences
import com.jalvovel.easylifeandroid.Kit

object SystemSettingUtil {
    private const val FILE_NAME = "SystemSetting"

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
                // Values of unlisted types are saved as text from toString; reading them back
                // needs a String default.
                edit.putString(key, data.toString())
            }
        }
        edit.commit()
    }

    fun <T> get(key: String, defaultData: T): T {
        // When the default is null or of an unlisted type, the result is an empty string cast to
        // T, whatever is stored.
        return when (defaultData) {
            is String -> {
                // Reading a key with a default of a different stored type makes SharedPreferences
                // throw ClassCastException.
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
            // A null context leaves the field null, so the !! below throws on every call until a
            // context is available.
            mSharedPreferences = Kit.getContext()?.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        return mSharedPreferences!!
    }
}
