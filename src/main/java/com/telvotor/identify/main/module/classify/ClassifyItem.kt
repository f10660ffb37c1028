package com.telvotor.identify.main.module.classify

/**
 * One row of a result screen: a name with its score, or with how many were found (count > 0).
 */
data class ClassifyItem(val name: String, val score: Float, val count: Int)
