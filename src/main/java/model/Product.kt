package model

/**
 * One product of the pay backend's SKU list. Prices are in fen (1/100 yuan). type 2 is an
 * auto-renewing subscription; unitType is the cycle: 0 year, 1 three months, 2 month, 3 day,
 * 4 forever, 5 week.
 */
data class Product(
    val id: String = "",
    val type: Int = 0,
    val periodCount: Int = 0,
    val trialDays: Int = 0,
    val unitType: Int = 0,
    val noPromo: Boolean = false,
    val price: Long = 0L,
    val originalPrice: Long = 0L,
    val payMode: Int = 0,
    val status: Int = 0,
)
