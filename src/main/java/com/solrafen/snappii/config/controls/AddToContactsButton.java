package com.solrafen.snappii.config.controls;

/**
 * Adds a contact; the name is the button's name. The field ids name the row fields used instead when a row is open.
 */
public class AddToContactsButton extends SnappiiButton {
    /**
     * These fixed values are used when no row is open.
     */
    private String address;
    private String phone;
    private String email;
    private String company;
    /**
     * There is no fixed name: with no row open, the button's name is used.
     */
    private String nameFieldId;
    private String addressFieldId;
    private String phoneFieldId;
    private String emailFieldId;
    private String companyFieldId;

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getCompany() {
        return company;
    }

    public String getNameFieldId() {
        return nameFieldId;
    }

    public String getAddressFieldId() {
        return addressFieldId;
    }

    public String getPhoneFieldId() {
        return phoneFieldId;
    }

    public String getEmailFieldId() {
        return emailFieldId;
    }

    public String getCompanyFieldId() {
        return companyFieldId;
    }
}
