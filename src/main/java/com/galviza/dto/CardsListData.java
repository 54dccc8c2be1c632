/*
 * Card id and card number as public string fields with getters; with no constructor declared,
 * instances start empty and their fields are set directly.
 */
package com.galviza.dto;

/**
 * One card of the "cards" response.
 */
public class CardsListData {

    public String cardId;
    public String cardNumber;

    public String getCardId() {
        return cardId;
    }

    public String getCardNumber() {
        return cardNumber;
    }
}
