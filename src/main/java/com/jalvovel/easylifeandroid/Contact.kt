/*
 * Holds app-wide constants: the page size for list requests, third-party payment and login
 * identifiers, string keys for stored values and extras, server and payment result codes, and
 * numeric codes for payment types, goods states, cart row types, order states and activity
 * results. Several groups reuse the same small integers (goods, goods_online and wechat_pay are
 * all 1). The meaning of a value therefore depends on which field it is compared with. The three
 * broadcast action names are not compile-time constants; they are built from the package name and
 * read through getter functions.
 */
package com.jalvovel.easylifeandroid

const val device_os = "android"

/** 网络请求参数相关常量 */
const val page_limit = 20

/**
 * 微信参数相关
 */
const val wechat_app_id = "YOUR_WECHAT_APP_ID"
const val wechat_app_secret = "YOUR_WECHAT_APP_SECRET"

/**
 * 支付宝参数
 */
const val ali_pay_id = "YOUR_ALIPAY_APP_ID"

/**
 * Bugly 参数
 */
const val bugly_id = "YOUR_BUGLY_APP_ID"

/** 通用数据库KEY */
const val token = "token"
const val open_id = "open_id"
const val user_id = "user_id"
const val isAgreement = "isAgreement"
const val nick_name = "nick_name"
const val phone = "phone"
const val search_tag = "search_tag"
const val name = "name"
const val telephone = "telephone"
const val privacy_protection = "privacy_protection"
const val service_agreement = "service_agreement"
const val software_protocol = "software_protocol"
const val freight = "freight"
const val free_shipping = "free_shipping"
const val software_introduction = "software_introduction"

/** 接口返回码 */
const val success = 200
const val ali_pay_success = 9000
const val token_invalid = 40001
const val bind_phone = 40002
const val send_sms_frequently = 40003
const val verification_code_error = 40012
const val QR_code_error = 40018
const val goods_are_off_the_shelves = 40014
const val insufficient_inventory_of_goods = 40015
const val address_authenticated = 40009

/** Fragment 与 Activity之间通讯key */
const val tips = "tips"

/** 支付方式常量 */
const val wechat_pay = 1
const val ali_pay = 2
const val balance = 3

/** 商品列表是否是扫一扫 */
const val is_sao_yi_sao = "sao_yi_sao_flag"
const val home_goods_type_weekly_selection = 1
const val home_goods_type_limit = 2
const val home_goods_type_recommend_goods = 3

/** 广播相关常量 */
private val audit_broadcast = "${Kit.getContext().packageName}.audit"
private val update_broadcast = "${Kit.getContext().packageName}.update"
private val update_unlock_address = "${Kit.getContext().packageName}.update.unlock.address"
const val wechat_login = ".wechat.login"
const val wechat_share = ".wechat.share"
const val wechat_pay_action = ".wechat.pay"

/** 商品状态 */
const val goods_online = 1
const val goods_offline = 2

/** 商品类型 */
const val goods = 1
const val shop = 0

/** 微信登录标示 */
const val login_result_code = 4210

/** 选择自提点表示 */
const val select_address_code = 4211

const val location_cart = "location_cart"
const val location_collection = "location_collection"


/** 订单状态 */
const val all = 0
const val analysis_error = 1
const val pending_payment = 1
const val to_be_shipped = 2
const val goods_to_be_received = 3
const val completed = 4
const val cancelled = 5
const val refunded = 6
const val sign = "YOUR_SIGN_KEY"

const val header = "header"
/**
 * Each getter returns its package-qualified action, e.g. a package com.x gives com.x.audit.
 */
fun getAudit_broadcast(): String {
    return audit_broadcast
}

fun getUpdate_broadcast(): String {
    return update_broadcast
}

fun getUpdate_unlock_address(): String {
    return update_unlock_address
}
