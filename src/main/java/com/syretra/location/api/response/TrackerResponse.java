/*
 * Full description of one tracker as read from JSON: identity and firmware data, feature names,
 * recent positions, contact lists, call and battery limits, geofence settings, subscription state
 * and warranty dates. Fifteen booleans switch notifications on or off for each event kind (sos,
 * button, area, report, battery) and each channel (appli, mail, sms). Nested lists and objects
 * reuse PositionResponse, PhoneResponse, ButtonResponse, MailResponse and SubscriptionResponse.
 * Every field except imei has a plain getter and setter; imei has only a getter.
 */
package com.syretra.location.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class TrackerResponse {
    @Expose
    @SerializedName("id")
    private Integer id;

    /**
     * Stored as a String rather than a number, so its text is kept exactly as sent.
     */
    @Expose
    @SerializedName("sim")
    private String sim;

    /**
     * Long rather than Integer, so values beyond the int range (above 2147483647) fit.
     */
    @Expose
    @SerializedName("imei")
    private Long imei;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Raw text, with no check on allowed values; setType accepts any string.
     */
    @Expose
    @SerializedName("type")
    private String type;

    /**
     * Firmware text and need_upgrade are read independently; nothing here derives the flag from
     * the version.
     */
    @Expose
    @SerializedName("firmware")
    private String firmware;

    /**
     * Primitive, so false when the key is absent.
     */
    @Expose
    @SerializedName("need_upgrade")
    private boolean need_upgrade;

    /**
     * Feature names as plain strings; null, not empty, when the key is missing.
     */
    @Expose
    @SerializedName("features")
    private List<String> features;

    /**
     * Converted by the reading Gson instance, so the server's date text must match that instance's
     * format or parsing throws.
     */
    @Expose
    @SerializedName("creation_date")
    private Date creation_date;

    /**
     * May be null even when creation_date is set, since each date is read independently.
     */
    @Expose
    @SerializedName("activation_date")
    private Date activation_date;

    /**
     * Despite the singular name it holds a list of PositionResponse entries, and getPosition
     * returns that list.
     */
    @Expose
    @SerializedName("position")
    private List<PositionResponse> position;

    @Expose
    @SerializedName("sms_contacts")
    @SuppressWarnings("unused")
    private List<PhoneResponse> phones;

    /**
     * The four call values are boxed Integers, so each is null rather than 0 when absent.
     */
    @Expose
    @SerializedName("call_usage")
    private Integer call_usage;

    @Expose
    @SerializedName("call_notification")
    private Integer call_notification;

    @Expose
    @SerializedName("call_low_threshold")
    private Integer call_low_threshold;

    @Expose
    @SerializedName("call_max_threshold")
    private Integer call_max_threshold;

    /**
     * The fifteen notification switches follow one pattern, event kind then channel. As primitives
     * they read false when the key is missing, so an absent switch looks the same as one turned
     * off.
     */
    @Expose
    @SerializedName("sos_appli_notification")
    private boolean sos_appli_notification;

    @Expose
    @SerializedName("sos_mail_notification")
    private boolean sos_mail_notification;

    @Expose
    @SerializedName("sos_sms_notification")
    private boolean sos_sms_notification;

    @Expose
    @SerializedName("button_appli_notification")
    private boolean button_appli_notification;

    @Expose
    @SerializedName("button_mail_notification")
    private boolean button_mail_notification;

    @Expose
    @SerializedName("button_sms_notification")
    private boolean button_sms_notification;

    @Expose
    @SerializedName("area_appli_notification")
    private boolean area_appli_notification;

    @Expose
    @SerializedName("area_mail_notification")
    private boolean area_mail_notification;

    @Expose
    @SerializedName("area_sms_notification")
    private boolean area_sms_notification;

    @Expose
    @SerializedName("report_appli_notification")
    private boolean report_appli_notification;

    @Expose
    @SerializedName("report_mail_notification")
    private boolean report_mail_notification;

    @Expose
    @SerializedName("report_sms_notification")
    private boolean report_sms_notification;

    @Expose
    @SerializedName("battery_appli_notification")
    private boolean battery_appli_notification;

    @Expose
    @SerializedName("battery_mail_notification")
    private boolean battery_mail_notification;

    @Expose
    @SerializedName("battery_sms_notification")
    private boolean battery_sms_notification;

    /**
     * battery_threshold and battery_charged are boxed and stay null when absent.
     */
    @Expose
    @SerializedName("battery_threshold")
    private Integer battery_threshold;

    @Expose
    @SerializedName("battery_charged")
    private Integer battery_charged;

    /**
     * Kept as the raw string from JSON; no allowed values are checked here.
     */
    @Expose
    @SerializedName("geofence_mode")
    private String geofence_mode;

    @Expose
    @SerializedName("geofence_number")
    private Integer geofence_number; // number of expected geofences

    /**
     * Boxed like geofence_number; unboxing either when null throws NullPointerException, so check
     * before any numeric use.
     */
    @Expose
    @SerializedName("nb_geofence_out")
    private Integer nb_geofence_out;

    /**
     * spy_sos, enable_ai, force_subscription and had_subscription are primitives that default to
     * false.
     */
    @Expose
    @SerializedName("spy_sos")
    private boolean spy_sos;

    @Expose
    @SerializedName("enable_ai")
    private boolean enable_ai;

    @Expose
    @SerializedName("force_subscription")
    private boolean force_subscription;

    @Expose
    @SerializedName("had_subscription")
    private boolean had_subscription;

    /**
     * expiration_date and remaining_days arrive as separate keys; nothing here derives one from
     * the other.
     */
    @Expose
    @SerializedName("expiration_date")
    private Date expiration_date;

    @Expose
    @SerializedName("remaining_days")
    private Integer remaining_days;

    /**
     * Timezone as raw text; none of the Date fields are converted with it here.
     */
    @Expose
    @SerializedName("timezone")
    private String timezone;

    /**
     * warranty_start and warranty_end are independent Dates, with no ordering between them
     * enforced.
     */
    @Expose
    @SerializedName("warranty_start")
    private Date warranty_start;

    @Expose
    @SerializedName("warranty_end")
    private Date warranty_end;

    /**
     * Boxed Integer, null when absent.
     */
    @Expose
    @SerializedName("retailer_id")
    private Integer retailer_id;

    /**
     * buttons, mails and subscription are null when their keys are missing; the lists are not
     * defaulted to empty.
     */
    @Expose
    @SerializedName("buttons")
    private List<ButtonResponse> buttons;

    @Expose
    @SerializedName("mail_contacts")
    private List<MailResponse> mails;

    @Expose
    @SerializedName("subscription")
    private SubscriptionResponse subscription;

    /**
     * Gson builds instances through this no-arg constructor and then sets fields by reflection, so
     * any key absent from the JSON keeps its Java default.
     */
    public TrackerResponse() {
    }

    public Integer getId() {
        return id;
    }

    /**
     * Accepts null with no check, which clears the id.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public boolean isNeed_upgrade() {
        return need_upgrade;
    }

    public void setNeed_upgrade(boolean need_upgrade) {
        this.need_upgrade = need_upgrade;
    }

    /**
     * Returns the stored list itself, so adding to it changes this object; setFeatures likewise
     * keeps the caller's list reference.
     */
    public List<String> getFeatures() {
        return features;
    }

    public void setFeatures(List<String> features) {
        this.features = features;
    }

    public Date getCreation_date() {
        return creation_date;
    }

    public void setCreation_date(Date creation_date) {
        this.creation_date = creation_date;
    }

    public Date getActivation_date() {
        return activation_date;
    }

    public void setActivation_date(Date activation_date) {
        this.activation_date = activation_date;
    }

    /**
     * Reads sos_phone, whose field is declared after these accessors; field order in the class
     * affects neither Java nor Gson.
     */
    public String getSosPhone() {
        return sos_phone;
    }

    public void setSosPhone(String sos_phone) {
        this.sos_phone = sos_phone;
    }

    /**
     * Gson binds this from sos_phone like the other fields, regardless of its place among the
     * methods.
     */
    @Expose
    @SerializedName("sos_phone")
    private String sos_phone;

    /**
     * May return null; assigning the result to an int unboxes it and throws on null.
     */
    public Integer getCall_usage() {
        return call_usage;
    }

    public void setCall_usage(Integer call_usage) {
        this.call_usage = call_usage;
    }

    public Integer getCall_notification() {
        return call_notification;
    }

    public void setCall_notification(Integer call_notification) {
        this.call_notification = call_notification;
    }

    public Integer getCall_low_threshold() {
        return call_low_threshold;
    }

    public void setCall_low_threshold(Integer call_low_threshold) {
        this.call_low_threshold = call_low_threshold;
    }

    public Integer getCall_max_threshold() {
        return call_max_threshold;
    }

    public void setCall_max_threshold(Integer call_max_threshold) {
        this.call_max_threshold = call_max_threshold;
    }

    /**
     * Boolean switch getters use the is prefix with the field's underscore name, for example
     * isSos_appli_notification.
     */
    public boolean isSos_appli_notification() {
        return sos_appli_notification;
    }

    public void setSos_appli_notification(boolean sos_appli_notification) {
        this.sos_appli_notification = sos_appli_notification;
    }

    public boolean isSos_mail_notification() {
        return sos_mail_notification;
    }

    public void setSos_mail_notification(boolean sos_mail_notification) {
        this.sos_mail_notification = sos_mail_notification;
    }

    public boolean isSos_sms_notification() {
        return sos_sms_notification;
    }

    public void setSos_sms_notification(boolean sos_sms_notification) {
        this.sos_sms_notification = sos_sms_notification;
    }

    public boolean isArea_appli_notification() {
        return area_appli_notification;
    }

    public void setArea_appli_notification(boolean area_appli_notification) {
        this.area_appli_notification = area_appli_notification;
    }

    public boolean isArea_mail_notification() {
        return area_mail_notification;
    }

    public void setArea_mail_notification(boolean area_mail_notification) {
        this.area_mail_notification = area_mail_notification;
    }

    public boolean isArea_sms_notification() {
        return area_sms_notification;
    }

    public void setArea_sms_notification(boolean area_sms_notification) {
        this.area_sms_notification = area_sms_notification;
    }

    public boolean isReport_appli_notification() {
        return report_appli_notification;
    }

    public void setReport_appli_notification(boolean report_appli_notification) {
        this.report_appli_notification = report_appli_notification;
    }

    public boolean isReport_mail_notification() {
        return report_mail_notification;
    }

    public void setReport_mail_notification(boolean report_mail_notification) {
        this.report_mail_notification = report_mail_notification;
    }

    public boolean isReport_sms_notification() {
        return report_sms_notification;
    }

    public void setReport_sms_notification(boolean report_sms_notification) {
        this.report_sms_notification = report_sms_notification;
    }

    public boolean isBattery_appli_notification() {
        return battery_appli_notification;
    }

    public void setBattery_appli_notification(boolean battery_appli_notification) {
        this.battery_appli_notification = battery_appli_notification;
    }

    public boolean isBattery_mail_notification() {
        return battery_mail_notification;
    }

    public void setBattery_mail_notification(boolean battery_mail_notification) {
        this.battery_mail_notification = battery_mail_notification;
    }

    public boolean isBattery_sms_notification() {
        return battery_sms_notification;
    }

    public void setBattery_sms_notification(boolean battery_sms_notification) {
        this.battery_sms_notification = battery_sms_notification;
    }

    /**
     * May return null when the key was absent; check before any numeric comparison.
     */
    public Integer getBattery_threshold() {
        return battery_threshold;
    }

    public void setBattery_threshold(Integer battery_threshold) {
        this.battery_threshold = battery_threshold;
    }

    public Integer getBattery_charged() {
        return battery_charged;
    }

    public void setBattery_charged(Integer battery_charged) {
        this.battery_charged = battery_charged;
    }

    public boolean isButton_appli_notification() {
        return button_appli_notification;
    }

    public void setButton_appli_notification(boolean button_appli_notification) {
        this.button_appli_notification = button_appli_notification;
    }

    public boolean isButton_mail_notification() {
        return button_mail_notification;
    }

    public void setButton_mail_notification(boolean button_mail_notification) {
        this.button_mail_notification = button_mail_notification;
    }

    public boolean isButton_sms_notification() {
        return button_sms_notification;
    }

    public void setButton_sms_notification(boolean button_sms_notification) {
        this.button_sms_notification = button_sms_notification;
    }

    public String getGeofence_mode() {
        return geofence_mode;
    }

    public void setGeofence_mode(String geofence_mode) {
        this.geofence_mode = geofence_mode;
    }

    /**
     * Returns the value read from JSON; nothing here compares it with nb_geofence_out.
     */
    public Integer getGeofence_number() {
        return geofence_number;
    }

    public void setGeofence_number(Integer geofence_number) {
        this.geofence_number = geofence_number;
    }

    public Integer getNb_geofence_out() {
        return nb_geofence_out;
    }

    public void setNb_geofence_out(Integer nb_geofence_out) {
        this.nb_geofence_out = nb_geofence_out;
    }

    public boolean isSpy_sos() {
        return spy_sos;
    }

    public void setSpy_sos(boolean spy_sos) {
        this.spy_sos = spy_sos;
    }

    public boolean isEnable_ai() {
        return enable_ai;
    }

    public void setEnable_ai(boolean enable_ai) {
        this.enable_ai = enable_ai;
    }

    public boolean isForce_subscription() {
        return force_subscription;
    }

    public void setForce_subscription(boolean force_subscription) {
        this.force_subscription = force_subscription;
    }

    public boolean isHad_subscription() {
        return had_subscription;
    }

    public void setHad_subscription(boolean had_subscription) {
        this.had_subscription = had_subscription;
    }

    /**
     * Returns the stored Date object itself, so calling setTime on it alters this response.
     */
    public Date getExpiration_date() {
        return expiration_date;
    }

    public void setExpiration_date(Date expiration_date) {
        this.expiration_date = expiration_date;
    }

    public Integer getRemaining_days() {
        return remaining_days;
    }

    public void setRemaining_days(Integer remaining_days) {
        this.remaining_days = remaining_days;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public Date getWarranty_start() {
        return warranty_start;
    }

    public void setWarranty_start(Date warranty_start) {
        this.warranty_start = warranty_start;
    }

    public Date getWarranty_end() {
        return warranty_end;
    }

    public void setWarranty_end(Date warranty_end) {
        this.warranty_end = warranty_end;
    }

    public Integer getRetailer_id() {
        return retailer_id;
    }

    public void setRetailer_id(Integer retailer_id) {
        this.retailer_id = retailer_id;
    }

    /**
     * Returns the list as parsed, which may be null.
     */
    public List<ButtonResponse> getButtons() {
        return buttons;
    }

    public void setButtons(List<ButtonResponse> buttons) {
        this.buttons = buttons;
    }

    public List<MailResponse> getMails() {
        return mails;
    }

    public void setMails(List<MailResponse> mails) {
        this.mails = mails;
    }

    /**
     * Returns the list read from sms_contacts, which may be null.
     */
    public List<PhoneResponse> getPhones() {
        return phones;
    }

    public void setPhones(List<PhoneResponse> phones) {
        this.phones = phones;
    }

    /**
     * May hold zero, one or more entries in JSON order; check for null and empty before reading
     * the first.
     */
    public List<PositionResponse> getPosition() {
        return position;
    }

    public void setPosition(List<PositionResponse> position) {
        this.position = position;
    }

    /**
     * Null when the JSON has no subscription object.
     */
    public SubscriptionResponse getSubscription() {
        return subscription;
    }

    public void setSubscription(SubscriptionResponse subscription) {
        this.subscription = subscription;
    }

    /**
     * The only accessor for imei; with no setter, its value comes from parsing alone.
     */
    public Long getImei() {
        return imei;
    }
}
