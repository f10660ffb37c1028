/*
 * Success carries the loaded data; Error carries only a message, which may be null.
 */
package com.telvotor.identify.main.module.plant

/**
 * What a plant-help load gives the screens: the data, or the message the error toast shows.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val message: String?) : Result<Nothing>()
}
