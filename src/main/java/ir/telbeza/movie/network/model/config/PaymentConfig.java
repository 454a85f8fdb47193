/*
 * Gson model of the payment section: on/off switches for each payment route plus the identifiers
 * and texts those routes need.
 */
package ir.telbeza.movie.network.model.config;

import com.google.gson.annotations.SerializedName;

/** Payment part of the configuration; the splash screen stores each value under its own key. */
public class PaymentConfig {

    /**
     * Both switches read false when their keys are absent, so a route stays off unless the server
     * turns it on.
     */
    @SerializedName("razorpay_enable")
    private boolean razorpayEnable;
    @SerializedName("razorpay_key_id")
    private String razorpayKeyId;
    @SerializedName("offline_payment_enable")
    private boolean offlinePaymentEnable;
    @SerializedName("paypal_client_id")
    private String paypalClientId;
    @SerializedName("currency_symbol")
    private String currencySymbol;
    /**
     * The exchange rate arrives as text: it has to be parsed before any arithmetic, and a missing
     * key gives null.
     */
    @SerializedName("razorpay_exchange_rate")
    private String razorpayExchangeRate;
    @SerializedName("razorpay_key_secret")
    private String razorpayKeySecret;
    /**
     * Title and instruction are free text for the offline route, null when absent.
     */
    @SerializedName("offline_payment_title")
    private String offlinePaymentTitle;
    @SerializedName("offline_payment_instruction")
    private String offlinePaymentInstruction;

    public boolean getRazorpayEnable() {
        return razorpayEnable;
    }

    public String getRazorpayKeyId() {
        return razorpayKeyId;
    }

    public boolean isOfflinePaymentEnable() {
        return offlinePaymentEnable;
    }

    public String getPaypalClientId() {
        return paypalClientId;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getRazorpayExchangeRate() {
        return razorpayExchangeRate;
    }

    public String getRazorpayKeySecret() {
        return razorpayKeySecret;
    }

    public String getOfflinePaymentTitle() {
        return offlinePaymentTitle;
    }

    public String getOfflinePaymentInstruction() {
        return offlinePaymentInstruction;
    }
}
