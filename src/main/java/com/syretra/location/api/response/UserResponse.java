/*
 * Holds one user record decoded from JSON by Gson. Each field is filled by reflection from the key
 * named in its SerializedName, and the class offers read-only getters with no setters or
 * constructor logic. Nested white-label data is decoded into a WhiteLabelResponse in the same
 * pass.
 */
package com.syretra.location.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class UserResponse {

	/**
	 * Expose only matters when the Gson instance is built to skip unannotated fields; every field
	 * here carries it, so all of them are read.
	 */
	@Expose
	@SerializedName("id")
	private int id;

	@Expose
	@SerializedName("mail")
	private String mail;

	@Expose
	@SerializedName("valid")
	private boolean valid;

	@Expose
	@SerializedName("is_admin")
	private boolean is_admin;

	@Expose
	@SerializedName("site")
	private String site;

	/**
	 * Boxed types such as this Integer stay null when the key is missing or null in the JSON.
	 * Primitive int and boolean fields fall back to 0 and false instead, so for those an absent
	 * key cannot be told apart from a real false or zero.
	 */
	@Expose
	@SerializedName("role_retailer_id")
	private Integer role_retailer_id;

	@Expose
	@SerializedName("can_book")
	private boolean can_book;

	@Expose
	@SerializedName("need_subscription")
	private boolean need_subscription;

	@Expose
	@SerializedName("lastname")
	private String lastname;

	@Expose
	@SerializedName("firstname")
	private String firstname;

	@Expose
	@SerializedName("contact_mail")
	private String contact_mail;

	@Expose
	@SerializedName("address")
	private String address;

	@Expose
	@SerializedName("postal_code")
	private String postal_code;

	@Expose
	@SerializedName("city")
	private String city;

	@Expose
	@SerializedName("phone")
	private String phone;

	/**
	 * Date fields are parsed with the date format the Gson instance is configured with; a string
	 * that does not match makes decoding of the whole response fail.
	 */
	@Expose
	@SerializedName("creation_date")
	private Date creation_date;

	@Expose
	@SerializedName("connection_date")
	private Date connection_date;

	@Expose
	@SerializedName("last_connection_date")
	private Date last_connection_date;

	@Expose
	@SerializedName("sms")
	private Integer sms;

	@Expose
	@SerializedName("language")
	private String language;

	@Expose
	@SerializedName("promo_code")
	private String promo_code;

	@Expose
	@SerializedName("activate_sponsoring")
	private boolean activate_sponsoring;

	@Expose
	@SerializedName("sponsorship_gain_amount")
	private Integer sponsorship_gain_amount;

	@Expose
	@SerializedName("short_code")
	private String short_code;

	@Expose
	@SerializedName("white_label")
	private WhiteLabelResponse white_label;

	public int getId() {
		return id;
	}

	public String getSite() {
		return site;
	}

	public String getMail() {
		return mail;
	}

	public boolean isValid() {
		return valid;
	}

	/**
	 * Getter names are camel case while fields keep the JSON snake-case names, so the JSON key
	 * comes only from SerializedName and renaming a field does not change it.
	 */
	public boolean isAdmin() {
		return is_admin;
	}

	public Integer getRoleRetailerId() {
		return role_retailer_id;
	}

	public boolean isCanBook() {
		return can_book;
	}

	public boolean isNeedSubscription() {
		return need_subscription;
	}

	public String getLastname() {
		return lastname;
	}

	public String getFirstname() {
		return firstname;
	}

	public String getContactMail() {
		return contact_mail;
	}

	public String getAddress() {
		return address;
	}

	public String getPostalCode() {
		return postal_code;
	}

	public String getCity() {
		return city;
	}

	public String getPhone() {
		return phone;
	}

	public Date getCreationDate() {
		return creation_date;
	}

	public Date getConnectionDate() {
		return connection_date;
	}

	public Date getLastConnectionDate() {
		return last_connection_date;
	}

	public Integer getSms() {
		return sms;
	}

	public String getLanguage() {
		return language;
	}

	public String getPromoCode() {
		return promo_code;
	}

	public boolean isActivateSponsoring() {
		return activate_sponsoring;
	}

	public Integer getSponsorshipGainAmount() {
		return sponsorship_gain_amount;
	}

	public String getShortCode() {
		return short_code;
	}

	public WhiteLabelResponse getWhiteLabel() {
		return white_label;
	}

}
