/*
 * Updates the user's nickname, avatar or both with one form POST, then copies the accepted values
 * into Kit before telling the view. An empty nickname or a null file leaves that field out of the
 * request.
 */
package com.jalvovel.easylifeandroid.presenter

import android.text.TextUtils
import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.base.BasePresenter
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.UserInfoContract
import com.jalvovel.easylifeandroid.entity.EditUserInfoEntity
import com.zhy.http.okhttp.builder.PostFormBuilder
import java.io.File

class UserInfoPresenter : BasePresenter<UserInfoContract.View>(), UserInfoContract.Presenter {
    override fun updateUserInfo(nickname: String, header: File?) {
        mView?.showDialog()
        val post: PostFormBuilder = unlockPost("Client/User/updatePersonalData")
        if (!TextUtils.isEmpty(nickname)) {
            post.addParams("nickname", nickname)
        }
        if (header != null) {
            // The file is sent under the form field img with its own file name.
            post.addFile("img", header.name, header)
        }
        post
                .build().execute(object : NetCallback<EditUserInfoEntity>() {
                    override fun onSuccess(entity: EditUserInfoEntity) {
                        // Kit is updated only after a successful response, using the nickname
                        // entered locally rather than a value from the response.
                        if (!TextUtils.isEmpty(nickname)) {
                            Kit.nickName = nickname
                        }
                        // The avatar path comes from the response; an empty path leaves Kit.header
                        // unchanged.
                        if (!TextUtils.isEmpty(entity.result.path)) {
                            Kit.header = entity.result.path
                        }
                        mView?.updateFinish()
                    }

                    // Hides the dialog shown at the start of updateUserInfo.
                    override fun onComplete() {
                        mView?.hideDialog()
                    }
                })

    }
}
