package com.landetia.recommended.italianenglishdictionary.util;

public class Constants {
    /** Notification channel of the daily word reminder. */
    public static final String CHANNEL_ID = "dictionary_channel";
}
