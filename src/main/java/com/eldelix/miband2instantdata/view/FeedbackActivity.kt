/*
 * Shows a feedback screen tinted with the colors from ColorThemeSingleton.Factory, and sends the
 * user to this app's store listing when the card is tapped. onCreate applies the theme and
 * inflates the layout. It then makes the toolbar the action bar, with an up arrow that acts as
 * Back. Last, it wires the card click and tints the five star images.
 */
package com.eldelix.miband2instantdata.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.CardView
import android.support.v7.widget.Toolbar
import android.widget.ImageView

import com.eldelix.miband2instantdata.ColorThemeSingleton
import com.eldelix.miband2instantdata.R

class FeedbackActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before setContentView so that the inflated views use it.
        setTheme(ColorThemeSingleton.Factory.theme)
        setContentView(R.layout.activity_feedback)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.feed_title)
        // colors.colorPrimary must be a string that Color.parseColor accepts, such as "#RRGGBB";
        // any other text makes parseColor throw IllegalArgumentException and onCreate fails.
        supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.parseColor(ColorThemeSingleton.Factory.colors.colorPrimary)))
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }

        val card = findViewById<CardView>(R.id.card_view)
        card.setOnClickListener {
            val appPackageName = applicationContext.packageName
            try {
                // An installed store app handles the market: URI, and the listing is looked up by
                // this app's own package name; if no activity handles it, startActivity throws
                // ActivityNotFoundException and the catch below runs.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)))
            } catch (e: ActivityNotFoundException) {
                // No store app installed: open the store page in a browser
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)))
            }
        }

        val star1 = findViewById<ImageView>(R.id.star1)
        // All five stars get the same colorPrimaryDark tint, so they change together with the
        // chosen theme.
        star1.setColorFilter(Color.parseColor(ColorThemeSingleton.Factory.colors.colorPrimaryDark))
        val star2 = findViewById<ImageView>(R.id.star2)
        star2.setColorFilter(Color.parseColor(ColorThemeSingleton.Factory.colors.colorPrimaryDark))
        val star3 = findViewById<ImageView>(R.id.star3)
        star3.setColorFilter(Color.parseColor(ColorThemeSingleton.Factory.colors.colorPrimaryDark))
        val star4 = findViewById<ImageView>(R.id.star4)
        star4.setColorFilter(Color.parseColor(ColorThemeSingleton.Factory.colors.colorPrimaryDark))
        val star5 = findViewById<ImageView>(R.id.star5)
        star5.setColorFilter(Color.parseColor(ColorThemeSingleton.Factory.colors.colorPrimaryDark))
    }
}
