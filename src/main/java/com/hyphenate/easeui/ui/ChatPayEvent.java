/*
 * Event object that carries a payment amount as a string.
 */
package com.hyphenate.easeui.ui;

public class ChatPayEvent {

    private String money;

    public ChatPayEvent(String money) {
        this.money = money;
    }

    public String getMoney() {
        return money;
    }

}
