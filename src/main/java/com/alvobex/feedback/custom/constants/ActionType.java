package com.alvobex.feedback.custom.constants;

/** What the feedback page asked for while a permission request is pending. */
public enum ActionType {
    CellPhone,
    SelectPicture,
    SelectPictureEdit
}
