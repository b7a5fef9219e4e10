package com.alvobex.feedback.bridge;

/** A web page's calls about pictures: pick one cropped picture (then upload it), save a picture. */
public interface CustomPosterBridgeView {

    void selectPicture(int widthTo, int heightTo, String callbackId, String callbackFunction);

    void savePicture(String imgUrl);
}
