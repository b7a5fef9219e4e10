package com.alvobex.payment.cashier.data.model;

/**
 * The Bank of China installment payment: the page where it is completed.
 */
public class BocPayEntity {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
