/*
 * Passes each request down the OkHttp chain; when the reply is HTTP 401, it opens LoginActivity
 * from the application context and still returns the response.
 */
package com.norribex.retrofit_api

import android.content.Context
import android.content.Intent

import com.norribex.activities.LoginActivity
import com.norribex.appcontroller.AppController

import okhttp3.Interceptor
import okhttp3.Response

class UnauthorizedInterceptor : Interceptor{
    private val applicationContext: Context

    init {
        // Fetched once at construction, so every intercepted call uses this same context.
        applicationContext = AppController.getAppContext()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code == 401) {
            val intent = Intent(applicationContext, LoginActivity::class.java)
            // Needed to start an activity from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            applicationContext.startActivity(intent)
        }
        return response
    }
}
