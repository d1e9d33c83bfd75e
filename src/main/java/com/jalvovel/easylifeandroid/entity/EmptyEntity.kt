package com.jalvovel.easylifeandroid.entity

/**
 * For answers whose result nobody reads: only the code, already checked by the callback, matters.
 */
class EmptyEntity
