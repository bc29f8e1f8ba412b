/*
 * Sends Adyen Drop-in payment, payment-details and stored-method removal requests to the app's
 * backend, and turns each reply into a Drop-in result. makePaymentsCall and makeDetailsCall block
 * on Retrofit execute() and share two pieces of instance state: the preferences object and
 * attemptId. makePaymentsCall sets both and makeDetailsCall reads them, so a details call only
 * works after a payments call on the same service instance. Both calls pass the backend reply to
 * handlePaymentRequestResult, which picks a Finished, Action or Error result. Removal runs
 * asynchronously through enqueue and reports through sendRecurringResult instead of returning a
 * value.
 */
package com.norribex.adyen

import android.util.Log
import android.widget.Toast
import com.adyen.checkout.components.model.paymentmethods.StoredPaymentMethod
import com.adyen.checkout.dropin.service.DropInService
import com.adyen.checkout.dropin.service.DropInServiceResult
import com.adyen.checkout.dropin.service.RecurringDropInServiceResult
import com.norribex.retrofit_api.AdyenRemovePaymentMethod
import com.norribex.retrofit_api.ApiInterface
import com.norribex.retrofit_api.RetrofitClient
import com.norribex.retrofit_api.SubmitPaymentAdyenResponse
import com.norribex.utils.NorribexPreferences
import com.norribex.utils.Constant
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NorribexDropInService : DropInService() {
    private lateinit var norribexPreferences: NorribexPreferences
    private val gson = Gson()
    private val apiInterface: ApiInterface =
        RetrofitClient.liveapiClient().create(ApiInterface::class.java)
    /**
     * Backend attempt id from the last payments reply, sent back as attempt_id in the details
     * request; 0 when that reply had no body or no id.
     */
    private var attemptId: Int = 0

    override fun removeStoredPaymentMethod(
        storedPaymentMethod: StoredPaymentMethod,
        storedPaymentMethodJson: JSONObject
    ) {
        // Only NotImplementedError is caught; a JSONException or any other exception raised while
        // building the request leaves this method.
        try {
            // Preferences are loaded here because removal can be the first call on this instance.
            norribexPreferences = NorribexPreferences.getInstance(this)
            val accessKey = norribexPreferences.accessKey
            val parent = JSONObject()
            parent.put("access_key", accessKey)
            parent.put("recurring_id", storedPaymentMethod.id)
            // Parsing and reserializing gives the same JSON text, with access_key and
            // recurring_id, sent as the request body.
            val body =
                JSONObject(parent.toString()).toString()
                    .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            apiInterface.removePaymentMethod(
                Constant.liveUrl + "Adyen_payment/delete_stored_payment_method",
                "application/json",
                body
            )
                .enqueue(object : Callback<AdyenRemovePaymentMethod> {
                    override fun onResponse(
                        call: Call<AdyenRemovePaymentMethod>,
                        response: Response<AdyenRemovePaymentMethod>
                    ) {
                        // HTTP success and a body status of 1 are both needed; a non-2xx reply, an
                        // empty body or any other status reports the generic error.
                        if (response.isSuccessful && response.body()?.status == 1) {
                            sendRecurringResult(
                                        RecurringDropInServiceResult.PaymentMethodRemoved(
                                            storedPaymentMethod.id ?: ""
                                        )
                            )
                        } else {
                            sendRecurringResult(
                                RecurringDropInServiceResult.Error("There was an error deleting payment method")
                            )
                        }
                    }

                    // A toast is shown, and an error recurring result is sent.
                    override fun onFailure(call: Call<AdyenRemovePaymentMethod>, t: Throwable) {
                        Toast.makeText(
                            this@NorribexDropInService,
                            "There was an error deleting payment method",
                            Toast.LENGTH_LONG
                        ).show()
                        sendRecurringResult(RecurringDropInServiceResult.Error(t.toString()))
                    }

                })

        } catch (e: NotImplementedError) {
            Log.e("Drop-In Service Error", "removeStoredPaymentMethod: method not implemented")
        }
    }

    override fun makePaymentsCall(paymentComponentJson: JSONObject): DropInServiceResult {
        norribexPreferences = NorribexPreferences.getInstance(this)
        val accessKey = norribexPreferences.accessKey
        val adyenHash = norribexPreferences.adyenHash
        Log.d("debug", "makePaymentsCall: $paymentComponentJson")

        // A method without the store flag (a stored card, a method that is not a card) is not saved.
        val storePaymentMethodJson = paymentComponentJson.optBoolean("storePaymentMethod")
        // get throws JSONException when the key is missing, and nothing here catches it. The
        // value, object included, goes as-is into payment_method.
        val paymentMethodJson = paymentComponentJson.get("paymentMethod")

        val json = JSONObject()
        json.put("access_key", accessKey)
        json.put("return_url", "adyencheckout://com.norribex")
        json.put("hash", adyenHash)
        json.put("payment_method", paymentMethodJson)
        // The backend gets the string "save" or "false", not a boolean; optBoolean gives false for
        // a missing key, so only a true flag sends "save".
        json.put("store_payment_method", if (storePaymentMethodJson) "save" else "false")

        val body =
            JSONObject(json.toString()).toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        // execute() blocks until the reply arrives; only an IOException is turned into an Error
        // result here.
        val responsePaymentRequest: retrofit2.Response<SubmitPaymentAdyenResponse> = try {
            apiInterface.submitPayment(Constant.liveUrl + "Adyen_payment/submit_payment", "application/json", body)
                .execute()
        } catch (e: IOException) {
            return DropInServiceResult.Error(e.toString())
        }
        // This is set before the null check, so a failed reply resets attemptId to 0 and a later
        // details call sends 0.
        attemptId = responsePaymentRequest.body()?.attemptId ?: 0
        // Retrofit leaves body() null for non-2xx replies, so an HTTP 500, for example, returns
        // Error("Payment request failed: 500").
        if (responsePaymentRequest.body() == null) return DropInServiceResult.Error("Payment request failed: ${responsePaymentRequest.code()}")
        // Gson writes the parsed reply back out as JSON so the handler can read it by key; by
        // default Gson omits null fields, so a null field makes the matching getString throw.
        return handlePaymentRequestResult(JSONObject(gson.toJson(responsePaymentRequest.body())))
    }

    override fun makeDetailsCall(actionComponentJson: JSONObject): DropInServiceResult {
        // norribexPreferences must already be set by makePaymentsCall on this instance. Otherwise
        // this throws UninitializedPropertyAccessException.
        val accessKey = norribexPreferences.accessKey
        val adyenHash = norribexPreferences.adyenHash
        Log.d("debug", ("makeDetailsCall: $actionComponentJson"))
        val json = JSONObject()
        json.put("access_key", accessKey)
        // The whole action component JSON is nested under state_data.
        json.put("state_data", actionComponentJson)
        json.put("hash", adyenHash)
        json.put("attempt_id", attemptId)

        val body =
            JSONObject(json.toString()).toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

        val responsePaymentDetailsRequest: retrofit2.Response<SubmitPaymentAdyenResponse> = try {
            apiInterface.submitPaymentDetail(
                Constant.liveUrl + "Adyen_payment/submit_payment_details",
                "application/json", body
            ).execute()
        } catch (e: IOException) {
            return DropInServiceResult.Error(e.toString())
        }

        // Same non-2xx handling as the payments call, with its own message.
        if (responsePaymentDetailsRequest.body() == null) return DropInServiceResult.Error("Payment details request failed: ${responsePaymentDetailsRequest.code()}")
        return handlePaymentRequestResult(JSONObject(gson.toJson(responsePaymentDetailsRequest.body())))
    }



    private fun handlePaymentRequestResult(response: JSONObject): DropInServiceResult {
        return try {
            // Check if a Finished or Action object is returned
            if (response.isNull("adyen_action")) {
                // Only the exact code "Authorised" is passed through. Any other code is replaced
                // by the refusal reason text, which ResultActivity shows through its fallback
                // branch unless the text equals one of its matched codes.
                if(response.getString("adyen_result_code") =="Authorised"){
                    DropInServiceResult.Finished(
                        response.getString("adyen_result_code")
                    )
                } else{
                    DropInServiceResult.Finished(
                        response.getString("adyen_refusal_reason")
                    )
                }

            } else {

                // The action is handed to Drop-in as a string, and Drop-in runs the next step from
                // it.
                DropInServiceResult.Action(response.getString("adyen_action"))
            }
        } catch (e: Exception) {
            // Any failure reading the reply, such as a missing adyen_result_code or refusal
            // reason, becomes an Error result instead of an exception.
            DropInServiceResult.Error(e.toString())
        }
    }
}
