/*
 * Mutable holder for step count, distance and calories, each starting at zero.
 */
package com.eldelix.miband2instantdata.model

class StepsInfo {
    var steps: Int = 0
    var distance: Int = 0
    var calories: Int = 0
}
