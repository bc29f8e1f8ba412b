/*
 * A dialog for replacing an expired password. It reads the stored email and current password from
 * NorribexPreferences and checks that the two new entries match and have at least 8 characters. It
 * then posts both entries to the change_expired_password endpoint under Constant.liveUrl. The
 * server reply decides what the user sees: one toast for msg, or one toast per entry of msgs. The
 * dialog closes itself only when a msg comes with status 1. Failed calls and non-success responses
 * show a generic retry message and leave the dialog open.
 */
package com.norribex.activities

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.norribex.R
import com.norribex.retrofit_api.ApiClient
import com.norribex.retrofit_api.ApiInterface
import com.norribex.retrofit_api.ChangeExpiredPasswordResponse
import com.norribex.utils.NorribexPreferences
import com.norribex.utils.Constant
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdatePasswordDialogFragment(context: Context) : Dialog(context) {
    private val apiService: ApiInterface = ApiClient.getClient().create(ApiInterface::class.java)
    /**
     * Supplies the email and old password sent with every change request; they are read once when
     * the dialog is created.
     */
    private val sessionManager = NorribexPreferences(context)

    companion object {
        const val TAG = "UpdatePasswordDialogFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.update_password)
        val email = sessionManager.getemail()
        val oldPassword = sessionManager.userPassword
        val newPassword = findViewById<EditText>(R.id.new_password)
        val newPassword2 = findViewById<EditText>(R.id.new_password2)
        val cancelBTN = findViewById<Button>(R.id.expired_password_cancel_btn)
        val changeBTN = findViewById<Button>(R.id.expired_password_confirm_btn)
        changeBTN.setOnClickListener {
            // The match check runs before the length check, so "abc" typed in both fields reports
            // the length error, while "abcdefgh" and "abcdefgx" report a mismatch.
            if (newPassword.text.toString() == newPassword2.text.toString()) {
                if (newPassword.length() >= 8 && newPassword2.length() >= 8) {
                    // The request carries the email, the old password and both new entries;
                    // nothing is sent unless both checks pass.
                    apiService.changeExpiredPassword(
                        Constant.liveUrl + "/cfe_register/change_expired_password",
                        "application/json",
                        email,
                        oldPassword,
                        newPassword.text.toString(),
                        newPassword2.text.toString()
                    ).enqueue(object : Callback<ChangeExpiredPasswordResponse> {
                        override fun onResponse(
                            call: Call<ChangeExpiredPasswordResponse>,
                            response: Response<ChangeExpiredPasswordResponse>
                        ) {
                            // For a non-success response the body is null, so the log shows null
                            // and the generic message below is used.
                            val body = response.body()
                            Log.d(TAG, "onResponse: $body")
                            if (response.isSuccessful) {
                                // An empty or missing msg falls back to the msgs list. Each entry
                                // becomes its own long toast, and the dialog stays open so the
                                // user can edit and retry.
                                if (body?.msg.isNullOrEmpty()){
                                    body?.msgs?.forEach {
                                        Toast.makeText(context, it, Toast.LENGTH_LONG).show()
                                        Log.d(TAG, "onResponse: $it")
                                    }
                                } else {
                                    Toast.makeText(context, body?.msg, Toast.LENGTH_LONG).show()
                                    // Any status other than 1, including a missing body field,
                                    // keeps the dialog open after the message is shown.
                                    if (body?.status == 1) {
                                        this@UpdatePasswordDialogFragment.dismiss()
                                    }
                                }
                            } else {
                                Toast.makeText(context, "Unable to change password, please try again", Toast.LENGTH_LONG).show()
                            }
                        }

                        // Network or conversion failures end here; the dialog stays open for
                        // another attempt.
                        override fun onFailure(
                            call: Call<ChangeExpiredPasswordResponse>,
                            t: Throwable
                        ) {
                            Log.e("debug", "onFailure: $t")
                            Toast.makeText(context, "Unable to change password, please try again", Toast.LENGTH_LONG).show()
                        }

                    })
                } else {
                    Toast.makeText(
                        context, "Password must be at least 8 characters",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                Toast.makeText(context, "Passwords don't match", Toast.LENGTH_SHORT).show()
            }
        }
        // Cancel closes the dialog without any request or change to stored values.
        cancelBTN.setOnClickListener {
            dismiss()
        }
    }
}
