/*
 * Builds and shows a modal information dialog: an AlertDialog wraps an empty LinearLayout, a
 * shared frame with a toolbar and a back button is inflated into it, and the caller's layout
 * resource is then inflated into the frame's include container. The toolbar and button take their
 * colors from ColorThemeSingleton.
 */
package com.eldelix.miband2instantdata

import android.content.Context
import android.graphics.Color
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

object ShowInformationDialog {
    fun onCreateDialogShowInfo(context: Context, layout: Int) {
        lateinit var view: View
        val builder = AlertDialog.Builder(context)
        view = LinearLayout(context)
        builder.setView(view)
        val alertDialog = builder.create()
        val inflater: LayoutInflater = alertDialog.layoutInflater
        // Passing the LinearLayout as root attaches the frame to the view already given to the
        // builder and returns that root, so the later lookups search the whole frame.
        view = inflater.inflate(R.layout.screen_show_info, view as LinearLayout?)
        val toolbar: Toolbar = view.findViewById(R.id.toolbarDialog)
        toolbar.title = context.getString(R.string.info_title)
        toolbar.setBackgroundColor(Color.parseColor(ColorThemeSingleton.colors.colorPrimary))

        alertDialog.show()


        val include: LinearLayout = view.findViewById(R.id.include)
        // The layout argument must be a layout resource id; its views are appended under include.
        inflater.inflate(layout, include)

        val btnBack:TextView = view.findViewById(R.id.btn_back)
        btnBack.setTextColor(Color.parseColor(ColorThemeSingleton.colors.colorPrimary))

        btnBack.setOnClickListener {
            alertDialog.dismiss()
        }
    }
}
