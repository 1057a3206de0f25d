/*
 * Keeps the app-wide colour theme in a companion object. The primary colour string in colors
 * decides the theme name and the matching primary and dark colour resources. colors must be
 * assigned before any of these getters runs, because each one reads colors.colorPrimary.
 */
package com.eldelix.miband2instantdata

import com.eldelix.miband2instantdata.model.Colors

class ColorThemeSingleton {

    companion object Factory {
        /**
         * This is lateinit, so reading selectedTheme, colorPrimaryDarkRes or colorPrimaryRes
         * before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var colors: Colors

        var theme = R.style.AppTheme

        /**
         * An unmatched primary colour gives "green", the same as the first branch. The two
         * resource getters below give 0 in that case.
         */
        val selectedTheme: String
            get() {
                return when {
                    colors.colorPrimary == "#26a69a" -> "green"
                    colors.colorPrimary == "#4694e9" -> "blue"
                    colors.colorPrimary == "#ff80ab" -> "pink"
                    else -> "green"
                }
            }
        val colorPrimaryDarkRes: Int
            get() {
                return when {
                    colors.colorPrimary == "#26a69a" -> R.color.colorPrimaryDark
                    colors.colorPrimary == "#4694e9" -> R.color.colorPrimaryDarkBlue
                    colors.colorPrimary == "#ff80ab" -> R.color.colorPrimaryDarkRose
                    else -> 0
                }
            }

        val colorPrimaryRes:Int
            get(){
                return when {
                    colors.colorPrimary == "#26a69a" -> R.color.colorPrimary
                    colors.colorPrimary == "#4694e9" -> R.color.colorPrimaryBlue
                    colors.colorPrimary == "#ff80ab" -> R.color.colorPrimaryRose
                    else -> 0
                }
            }
    }
}
