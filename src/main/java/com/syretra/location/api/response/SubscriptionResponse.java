/*
 * Subscription record nested in TrackerResponse under the subscription key. It holds ids, amounts,
 * dates, a tracker limit and payment details, and declares no accessors.
 */
package com.syretra.location.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class SubscriptionResponse {
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("user_id")
    private Integer user_id;
    /**
     * amount and amount_gbp are separate Integers, null when absent, alongside the currency
     * string.
     */
    @Expose
    @SerializedName("amount")
    private Integer amount;
    @Expose
    @SerializedName("amount_gbp")
    private Integer amount_gbp;
    /**
     * Dates are turned into java.util.Date by the Gson instance doing the read, so the JSON date
     * text must match its configured format.
     */
    @Expose
    @SerializedName("created_at")
    private Date created_at;
    @Expose
    @SerializedName("updated_at")
    private Date updated_at;
    @Expose
    @SerializedName("canceled_at")
    private Date canceled_at;
    @Expose
    @SerializedName("max_tracker_nb")
    private Integer max_tracker_nb;
    @Expose
    @SerializedName("next_charge_at")
    private Date next_charge_at;
    @Expose
    @SerializedName("period")
    private Integer period;
    @Expose
    @SerializedName("currency")
    private String currency;
    @Expose
    @SerializedName("site")
    private String site;
    @Expose
    @SerializedName("payment_mean")
    private String payment_mean;
    @Expose
    @SerializedName("status")
    private String status;
}
