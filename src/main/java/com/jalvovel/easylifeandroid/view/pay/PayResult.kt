package com.jalvovel.easylifeandroid.view.pay

/**
 * The answer of an Alipay payment, read from the map that PayTask.payV2 returns: resultStatus
 * ("9000" when paid), result and memo. A missing entry reads as "".
 */
class PayResult(rawResult: Map<out String?, String?>) {
    private var resultStatus = ""
    private var result = ""
    private var memo = ""

    init {
        // Other keys, null ones included, are ignored. A null value stores an empty string, so no
        // field is ever null.
        for ((key, value) in rawResult) {
            when (key) {
                "resultStatus" -> resultStatus = value ?: ""
                "result" -> result = value ?: ""
                "memo" -> memo = value ?: ""
            }
        }
    }

    fun getResultStatus(): String = resultStatus

    fun getResult(): String = result

    fun getMemo(): String = memo
}
