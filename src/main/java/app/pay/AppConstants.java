/*
 * Holds a mutable static base URL string, null until some code assigns it.
 */
package app.pay;

public final class AppConstants {
    public static String baseUrl;
}
