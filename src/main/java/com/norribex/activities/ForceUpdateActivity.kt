/*
 * Shows an update screen whose content comes from a release-info request made when the activity is
 * created. On a successful response that reports a release, the release note is rendered as HTML
 * in the patch note view, or the overview when the note is null or empty. When the server marks
 * the update as required, the "not now" control is hidden, so only the store button is offered.
 * The store button opens the market: URI and falls back to the web store page. "Not now" opens
 * MainMenu, sets the first-DZ preference to false and finishes.
 */
package com.norribex.activities

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.norribex.R
import com.norribex.retrofit_api.ApiClient
import com.norribex.retrofit_api.ApiInterface
import com.norribex.retrofit_api.ReleaseInfoJsonModel
import com.norribex.utils.NorribexPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForceUpdateActivity : AppCompatActivity() {

    private lateinit var apiService: ApiInterface
    private lateinit var pref: NorribexPreferences


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.force_update_layout)
        apiService = ApiClient.getClient().create(ApiInterface::class.java)
        pref = NorribexPreferences.getInstance(this@ForceUpdateActivity)

        val patchNoteTv: TextView = findViewById(R.id.patchnote_tv)
        val appVersionTv: TextView = findViewById(R.id.app_version_tv)
        val notNowBtn: TextView = findViewById(R.id.update_not_now_button)
        val tryBackBtn: Button = findViewById(R.id.retry_button)

        appVersionTv.text = "V:8.7.9"

        // enqueue is asynchronous, so the layout appears first and the note text and button
        // visibility change only when a response arrives.
        apiService.getReleaseInfo(
            "https://core.vendor.example/rest/releases/release_info"
        ,"application/json"
        ,"android"
            , "8.7.9"
        ).enqueue(object : Callback<ReleaseInfoJsonModel>{
            override fun onResponse(
                call: Call<ReleaseInfoJsonModel>,
                response: Response<ReleaseInfoJsonModel>
            ) {
                // Non-success responses, or bodies without hasRelease set to true, leave the
                // screen unchanged, including the "not now" button.
                if (response.isSuccessful)
                    if (response.body()?.hasRelease == true){
                        // If there's no release note, use the overview
                        val releaseNote = response.body()?.releaseNote
                        val releaseOverview = response.body()?.overview
                        // takeIf keeps the note only when it has text: a note of "" with overview
                        // "Fixes" yields "Fixes". If both are missing, the result is null.
                        val releaseNoteText = releaseNote.takeIf { !it.isNullOrEmpty() } ?: releaseOverview


                        // The two-argument Html.fromHtml with FROM_HTML_MODE_COMPACT exists only
                        // from API 24 (N), so older devices use the one-argument form.
                        val htmlNote = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Html.fromHtml(releaseNoteText, Html.FROM_HTML_MODE_COMPACT)
                        } else {
                            Html.fromHtml(releaseNoteText)
                        }

                        patchNoteTv.text = htmlNote

                        // Only an explicit true hides the button; null or false keep it visible.
                        if (response.body()?.requireUpdate == true){
                            notNowBtn.visibility = View.GONE
                        }
                    }
            }

            // A failure is only logged; the screen keeps its layout text, and both buttons still
            // work.
            override fun onFailure(call: Call<ReleaseInfoJsonModel>, t: Throwable) {
                Log.d("debug", "onFailure: ${t.message}")
            }
        })

        tryBackBtn.setOnClickListener {
            val appPackageName: String = packageName
            // The market: scheme needs an installed store app; without one, startActivity throws
            // ActivityNotFoundException and the https store page is opened instead.
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$appPackageName")
                    )
                )
            } catch (anfe: android.content.ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                    )
                )
            }
        }

        notNowBtn.setOnClickListener {
            val intent = Intent(this@ForceUpdateActivity, MainMenu::class.java)
            startActivity(intent)
            pref.setIS_FIRST_DZ(false)
            // Finishing removes this screen, so going back from MainMenu does not return here.
            finish()
        }
    }

}
