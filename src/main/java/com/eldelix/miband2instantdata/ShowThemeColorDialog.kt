/*
 * Shows a theme picker dialog with three color choices. Each choice marks its check icon, reveals
 * the restart button, stores its color strings and style through ColorPreferences, and shows a
 * CookieBar notice. Restart launches MainActivity in a new task, finishes the current Activity and
 * exits the process. The object keeps the last context and check icons in static fields shared by
 * onCreateDialog, toastInfo and setActualTheme, so onCreateDialog must run before the other two.
 */
package com.eldelix.miband2instantdata

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.eldelix.miband2instantdata.sharedPreferences.ColorPreferences
import com.eldelix.miband2instantdata.view.MainActivity

import org.aviran.cookiebar2.CookieBar

/**
 * Suppressed because the object holds a Context and views in static fields; they refer to the
 * dialog opened most recently.
 */
@SuppressLint("StaticFieldLeak")
object ShowThemeColorDialog {
    /**
     * Null until onCreateDialog looks them up, hence every use goes through a safe call.
     */
    private var checkGreen: ImageView? = null
    private var checkPink: ImageView? = null
    private var checkBlue: ImageView? = null
    /**
     * lateinit: toastInfo throws if it runs before onCreateDialog assigns this.
     */
    lateinit var context: Context
    fun onCreateDialog(context: Context) {
        this.context = context
        lateinit var view: View
        val builder = AlertDialog.Builder(context)
        view = LinearLayout(context)
        builder.setView(view)
        val alertDialog = builder.create()
        val inflater: LayoutInflater = alertDialog.layoutInflater
        view = inflater.inflate(R.layout.screen_show_theme, view as LinearLayout?)
        val toolbar: Toolbar = view.findViewById(R.id.toolbarTheme)
        toolbar.title = context.getString(R.string.color_title)
        toolbar.setBackgroundColor(Color.parseColor(ColorThemeSingleton.colors.colorPrimary))

        alertDialog.show()


        val include: LinearLayout = view.findViewById(R.id.include)
        inflater.inflate(R.layout.theme_select, include)

        val btnRestart:TextView = view.findViewById(R.id.btn_restart)
        btnRestart.setTextColor(Color.parseColor(ColorThemeSingleton.colors.colorPrimaryDark))
        btnRestart.setOnClickListener {
            val intent = Intent(context, MainActivity::class.java)
            // NEW_TASK lets startActivity work when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            // Safe cast: finish runs only when the context is an Activity, otherwise it is
            // skipped.
            val activity = context as? Activity
            activity?.finish()
            // Terminates the process right after MainActivity is requested.
            Runtime.getRuntime().exit(0)
        }

        val btnBack:TextView = view.findViewById(R.id.btn_back)
        btnBack.setTextColor(Color.parseColor(ColorThemeSingleton.colors.colorPrimary))

        btnBack.setOnClickListener {
            alertDialog.dismiss()
        }

        checkBlue = view.findViewById(R.id.checkBlue)
        this.checkGreen = view.findViewById(R.id.checkGreen)
        this.checkPink = view.findViewById(R.id.checkPink)


        // Each theme has a primary and a darker shade; green is paired with R.style.AppTheme, blue
        // and rose with their own styles.
        val colorPrimaryGreen = "#26a69a"
        val colorPrimaryDarkGreen = "#00796b"
        val colorPrimaryBlue = "#4694e9"
        val colorPrimaryDarkBlue = "#4167b2"
        val colorPrimaryRose = "#ff80ab"
        val colorPrimaryDarkRose = "#ff4081"

        // Must come after the check icons are assigned above, or the safe calls find them null and
        // no mark is shown.
        setActualTheme()

        val btnBlue:Button = view.findViewById(R.id.btnSelectBlue)
        btnBlue.setOnClickListener {
            checkBlue?.visibility = View.VISIBLE
            checkGreen?.visibility = View.INVISIBLE
            checkPink?.visibility = View.INVISIBLE
            btnRestart.visibility = View.VISIBLE
            // The primary color is passed twice, followed by the dark shade and the style id.
            ColorPreferences.setColors(context, colorPrimaryBlue, colorPrimaryBlue, colorPrimaryDarkBlue,R.style.AppThemeBlue)
            toastInfo()
        }
        val btnRose:Button = view.findViewById(R.id.btnSelectPink)
        btnRose.setOnClickListener {
            checkPink?.visibility = View.VISIBLE
            checkBlue?.visibility = View.INVISIBLE
            checkGreen?.visibility = View.INVISIBLE
            btnRestart.visibility = View.VISIBLE
            ColorPreferences.setColors(context, colorPrimaryRose, colorPrimaryRose, colorPrimaryDarkRose,R.style.AppThemeRose)
            toastInfo()
        }
        val btnGreen:Button = view.findViewById(R.id.btnSelectGreen)
        btnGreen.setOnClickListener {
            checkGreen?.visibility = View.VISIBLE
            checkBlue?.visibility = View.INVISIBLE
            checkPink?.visibility = View.INVISIBLE
            btnRestart.visibility = View.VISIBLE
            ColorPreferences.setColors(context, colorPrimaryGreen, colorPrimaryGreen, colorPrimaryDarkGreen,R.style.AppTheme)
            toastInfo()
        }
    }

    internal fun toastInfo(){
        // If the context is non-null but not an Activity, this cast throws ClassCastException.
        CookieBar.Build(context as Activity?)
                .setTitle(context.getString(R.string.new_theme))
                .setLayoutGravity(Gravity.BOTTOM)
                .setBackgroundColor(ColorThemeSingleton.colorPrimaryDarkRes)
                .setMessage(context.getString(R.string.toastColor))
                .setIcon(R.drawable.ic_info)
                .show()
    }

    /**
     * Compares selectedTheme with "blue", "pink" and "green"; at most one branch matches, and any
     * other value leaves the icons as inflated.
     */
    private fun setActualTheme(){
        if(ColorThemeSingleton.selectedTheme == "blue"){
            checkBlue?.visibility = View.VISIBLE
            checkGreen?.visibility = View.INVISIBLE
            checkPink?.visibility = View.INVISIBLE
        }
        if(ColorThemeSingleton.selectedTheme == "pink"){
            checkBlue?.visibility = View.INVISIBLE
            checkGreen?.visibility = View.INVISIBLE
            checkPink?.visibility = View.VISIBLE
        }
        if(ColorThemeSingleton.selectedTheme == "green"){
            checkBlue?.visibility = View.INVISIBLE
            checkGreen?.visibility = View.VISIBLE
            checkPink?.visibility = View.INVISIBLE
        }
    }
}
