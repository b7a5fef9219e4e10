package com.alvobex.passport.data.model;

/** The answer to a change of the phone number (named by AccountCallback). */
public class SettingUpdateTelBean {
}
