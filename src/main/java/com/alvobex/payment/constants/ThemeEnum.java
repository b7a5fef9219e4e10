/*
 * Two cashier themes; no behaviour is attached to them here.
 */
package com.alvobex.payment.constants;

/**
 * 收银台主题
 */
public enum ThemeEnum {
    DEFAULT,
    GREEN
}
