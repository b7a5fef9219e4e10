package com.alvobex.passport.data.model;

import java.util.List;

/** The service phone numbers, stored as {"phone":[...]}. */
public class PhoneNum {

    private List<String> phone;

    public List<String> getPhone() {
        return phone;
    }

    public void setPhone(List<String> phone) {
        this.phone = phone;
    }
}
