/*
 * Splash screen: inflates the init layout, then uses a single-interval CountDownTimer to open
 * MainActivity.
 */
package com.eldelix.miband2instantdata.view

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v7.app.AppCompatActivity

import com.eldelix.miband2instantdata.R

class InitActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_init)

        val intent = Intent(this, MainActivity::class.java)
        // Show the splash screen for one second before opening the main screen
        object : CountDownTimer(1000, 1000) {

            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                startActivity(intent)
                // finish() removes the splash from the back stack, so pressing Back in
                // MainActivity does not return here.
                finish()
            }
        }.start()
    }
}
