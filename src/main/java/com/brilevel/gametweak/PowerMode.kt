/*
 * The power profile the booster runs in: boosted or balanced.
 */
package com.brilevel.gametweak

enum class PowerMode { BALANCED, BOOST }
