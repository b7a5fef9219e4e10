package com.alvobex.payment.net.model;

/**
 * The payment module's name for the server's answer envelope, the app's service.net BaseModel.
 */
public class BaseModel<T> extends service.net.model.BaseModel<T> {
}
