package com.jalvovel.easylifeandroid.jpush

import cn.jpush.android.service.JCommonService

/**
 * @Describe 直接继承lib包里面的service，不要写任何代码
 */
class JPushService : JCommonService() {
}
