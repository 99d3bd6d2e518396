/*
 * Builds the request URLs for the membership service by string concatenation. Each builder joins
 * MEMBERSHIP_DOMAIN, an endpoint constant that already ends in its first query key, and the
 * caller's values, adding any further "&key=" pairs. Only the name fields go through Uri.encode;
 * every other value is appended as given. The API_KEY_ constants hold key names that none of these
 * builders read.
 */
package com.prirono.android.util.Network;

import android.net.Uri;

public class NetworkAddress {
    /**
     * Public, non-final and read at each call, so reassigning it changes the host and path of
     * every URL built afterwards.
     */
    public static String MEMBERSHIP_DOMAIN = "http://membership.example/user-mgt/api/user/";
	public static String API_LOGIN = "login?userName=";
	public static String API_LOGIN_WITH_TOKEN = "loginWithToken?token=";
    public static String API_REGISTER = "register?firstName=";
	public static String API_RESET_PASSWORD = "resetPwd?token=";
    public static String API_UPDATE_MEMBERSHIP_ID = "updateMembershipId?token=";
	public static String API_VIEW_PROFILE = "profile?token=";
	public static String API_FORGET_PASSWORD = "forgotPwd?email=";
	public static String API_LOGOUT = "logout?token=";
    public static String API_UPDATE_PROFILE = "updateProfile?token=";
    public static String API_MEMBERSHIP_POINTS = "pointBalance?token=";
    public static String API_MEMBERSHIP_RECORD = "tx?token=";
    public static String API_MEMBERSHIP_AMOUNT_RECORD = "amount?token=";

    public static String API_KEY_ERRORCODE = "errorCode";
    public static String API_KEY_ERRORMSG = "errorMsg";
    public static String API_KEY_TOKEN = "token";
    public static String API_KEY_FIRSTNAME = "firstName";
    public static String API_KEY_LASTNAME = "lastName";
    public static String API_KEY_birthMonth = "birthMonth";
    public static String API_KEY_EMAIL = "email";
    public static String API_KEY_MOBILE = "mobile";
    public static String API_KEY_membershipID = "membershipID";
    public static String API_KEY_customerID = "custID";
    public static String API_KEY_POINT_BALANCE = "balance";
    public static String API_KEY_HISTORY_DATE = "date";
    public static String API_KEY_HISTORY_POINT = "pointMoved";
    public static String API_KEY_HISTORY_TYPE = "refNo";

    /**
     * Example: loginURL("a", "b") gives MEMBERSHIP_DOMAIN + "login?userName=a&password=b".
     */
    public static String loginURL(String id, String password) {
		return MEMBERSHIP_DOMAIN + API_LOGIN + id + "&password=" + password;
	}

	public static String loginWithTokenURL(String token) {
		return MEMBERSHIP_DOMAIN + API_LOGIN_WITH_TOKEN + token;
	}
	
	/**
	 * Uri.encode escapes spaces and reserved characters in the names, e.g. "Ann Lee" becomes
	 * "Ann%20Lee", so each name stays one query value.
	 */
	public static String updateUserProfile(String token, String firstName, String lastName) {
		return MEMBERSHIP_DOMAIN + API_UPDATE_PROFILE + token + "&firstName=" + Uri.encode(firstName) + "&lastName=" + Uri.encode(lastName);
	}
	
	public static String getPointBalance(String token) {
		return MEMBERSHIP_DOMAIN + API_MEMBERSHIP_POINTS + token;
	}
	
	public static String getAmountRecorcd(String token) {
		return MEMBERSHIP_DOMAIN + API_MEMBERSHIP_AMOUNT_RECORD + token;
    }

    public static String getTranscationRecord(String token) {
        return MEMBERSHIP_DOMAIN + API_MEMBERSHIP_RECORD + token;
    }

    /**
     * Uses the literal path "spending/list" rather than an endpoint constant, so it differs from
     * getAmountRecorcd, which targets "amount".
     */
    public static String getApiMembershipAmountRecord(String token) {
        return MEMBERSHIP_DOMAIN + "spending/list?token=" + token;
    }

    /**
     * birthMonth is appended as its decimal int. membershipID must be non-null: an empty value
     * omits the membershipID parameter entirely, and any other value is added last.
     */
    public static String registerMember(String firstName, String lastName, int birthMonth, String email, String mobileNo, String pwd, String membershipID)	{
        String url = MEMBERSHIP_DOMAIN + API_REGISTER + Uri.encode(firstName) + "&lastName=" + Uri.encode(lastName) + "&email="+ email + "&password=" + pwd + "&birthMonth=" + birthMonth + "&mobile=" + mobileNo;
        if (membershipID.length() > 0)
            url += "&membershipID=" + membershipID;

        return url;
    }

    /**
     * Targets the resetPwd endpoint, with newPassword placed before the current password.
     */
    public static String changePassword(String token, String pwd, String newPwd)	{
        return MEMBERSHIP_DOMAIN + API_RESET_PASSWORD + token + "&newPassword=" + newPwd + "&password=" + pwd;
    }

    public static String updateMembershipID(String token, String membershipID)	{
        return MEMBERSHIP_DOMAIN + API_UPDATE_MEMBERSHIP_ID + token + "&newMembershipID=" + membershipID;
    }

    /**
     * Returns only the base domain, with no endpoint or query.
     */
    public static String updateMembershipProfile()	{
        return MEMBERSHIP_DOMAIN;
    }

    public static String vieWProfile(String token) {
        return MEMBERSHIP_DOMAIN + API_VIEW_PROFILE + token;
    }

    public static String forgetPassword(String email) {
        return MEMBERSHIP_DOMAIN + API_FORGET_PASSWORD + email;
    }
	
	public static String logout(String accessToken) {
		return MEMBERSHIP_DOMAIN + API_LOGOUT + accessToken;
	}
}
