/*
 * Shared base for app fragments, adding nothing to SmartFragment itself.
 */
package com.jalvovel.easylifeandroid.base

import com.obvovik.smartui.base.SmartFragment

abstract class BaseFragment : SmartFragment()
