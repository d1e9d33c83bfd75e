package com.jalvovel.easylifeandroid.entity

/**
 * A house the user may open, built from the approved houses and kept on the device as JSON. id is
 * the user's authentication id of the house; leave 1 marks the main householder.
 */
class UnlockAddressEntity {
    var id = 0
    var unitId = 0
    var communityId = 0
    var address = ""
    var communityName = ""
    /**
     * Only leave 1 marks the main householder; 0 is the default.
     */
    var leave = 0
    var parentMemberId = 0
    var defaultFlag = 0
    /**
     * Both lists start empty; an empty unitLocks gives no unit-door button.
     */
    var unitLocks = ArrayList<UnitLock>()
    var communityLockList = ArrayList<CommunityLock>()

    /**
     * Lists and pickers show a house by its address.
     */
    override fun toString(): String = address

    class CommunityLock {
        var name = ""
        var deviceid = ""
        var password = ""
    }

    class UnitLock {
        var deviceid = ""
        var password = ""
    }
}
