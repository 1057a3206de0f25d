/*
 * Hex color strings; colorAccent copies colorPrimary only once, at construction.
 */
package com.eldelix.miband2instantdata.model

class Colors {
    var colorPrimary: String = "#26a69a"
    var colorPrimaryDark: String = "#00796b"
    var colorAccent: String = colorPrimary
}
