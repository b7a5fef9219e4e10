package com.alvobex.feedback.bridge;

/** The feedback page's calls to the app. */
public interface FeedServiceBridgeView {

    void finishCurrentPage();

    void cellphone(String phone);

    void selectPicture(String maxCount, String callbackId, String callbackFunction);

    void pushWebView(String url);

    void getUserInfo(String callbackId, String callbackFunction);
}
