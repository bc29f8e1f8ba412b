/*
 * Shows the final Drop-in outcome read from the launching intent: a message and a Lottie animation
 * chosen by the result string, plus a button that returns to the main menu. The layout must be set
 * before the views are looked up. The animation file is applied only after the when block has
 * picked it.
 */
package com.norribex.adyen

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.adyen.checkout.dropin.DropIn
import com.airbnb.lottie.LottieAnimationView
import com.norribex.R
import com.norribex.activities.MainMenu

class ResultActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dropin_result_activity)
        // The string Drop-in delivered as the Finished result, which may be null.
        val dropInResult = DropIn.getDropInResultFromIntent(intent)

        // Read only to be logged in the refused branch.
        val reason = intent.extras?.getString("reason")

        val animation = findViewById<LottieAnimationView>(R.id.dropin_result_lottie)
        val textView = findViewById<TextView>(R.id.droppin_result_activity_tv)
        val finishBtn = findViewById<TextView>(R.id.dropin_finish_button)

        // Default animation kept by the refused and fallback branches, which don't set their own
        // file.
        var animationFile = R.raw.error
        when (dropInResult) {
            "Authorised" -> {
                textView.text = getString(R.string.dropin_payment_successful)
                // Converts dp to pixels: at density 2.0, 220 becomes 440 pixels, and toInt drops
                // any fraction.
                animation.layoutParams.width = (220 * resources.displayMetrics.density).toInt()
                animation.layoutParams.height = (220 * resources.displayMetrics.density).toInt()
                animationFile = R.raw.done
            }
            "Received", "Pending" -> {
                textView.text = getString(R.string.dropin_payment_pending)
                animationFile = R.raw.pending
            }
            "Refused", "Error" -> {
                Log.d("debug", "onCreate: $dropInResult, $reason")
                textView.text = getString(R.string.dropin_payment_refused)
                animation.layoutParams.width = (200 * resources.displayMetrics.density).toInt()
                animation.layoutParams.height = (200 * resources.displayMetrics.density).toInt()
            }
            else -> {
                // The raw result string itself is shown, for example a refusal reason from the
                // service.
                textView.text = dropInResult
                animation.layoutParams.width = (200 * resources.displayMetrics.density).toInt()
                animation.layoutParams.height = (200 * resources.displayMetrics.density).toInt()
            }
        }

        animation.setAnimation(animationFile)

        finishBtn.setOnClickListener {
            // A new MainMenu is started and this screen is finished, so Back from the menu doesn't
            // return here.
            startActivity(Intent(this, MainMenu::class.java))
            finish()
        }

        Log.d("debug", "onCreate: $dropInResult")
    }
}
