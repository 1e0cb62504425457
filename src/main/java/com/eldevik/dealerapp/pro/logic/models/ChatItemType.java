package com.eldevik.dealerapp.pro.logic.models;

/**
 * Kind of a chat line. IN_MESSAGE, OUT_MESSAGE and PAYMENT have their own layouts; the colours
 * are the status lines (the bar colour of the drop-off state).
 */
public enum ChatItemType {
    IN_MESSAGE,
    OUT_MESSAGE,
    PAYMENT,
    ACTION_REQUIRED,
    GRAY,
    GRAY_ALT,
    BLUE,
    BLUE_ALT,
    YELLOW,
    YELLOW_CHECKED,
    GREEN,
    GREEN_ALT,
    BLACK,
    RED
}
