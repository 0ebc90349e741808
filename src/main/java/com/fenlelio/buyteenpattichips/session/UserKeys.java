/*
 * Static string names for customer, contact, password, Facebook and Firebase fields; they are not
 * final, so any code can reassign them.
 */
package com.fenlelio.buyteenpattichips.session;

public class UserKeys {

    public static String customerKey = "customer", emailKey = "email", passwordKey = "password", nameKey = "name", phoneKey = "phone", addressKey = "address",
            fbIdKey = "fbId", fbNameKey = "fbName", fbEmailKey = "fbEmail", fbLinkKey = "fbLink", fbLocationKey = "fbLocation", fbMobileKey = "fbMobile",
            firebaseIdKey = "firebaseid";

}
