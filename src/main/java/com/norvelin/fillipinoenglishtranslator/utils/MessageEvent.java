/*
 * Mutable holder for a message text, a key and a status-changed flag; nothing is set at
 * construction, so both strings start null and the flag starts false.
 */
package com.norvelin.fillipinoenglishtranslator.utils;

public class MessageEvent {
    private String messsage;
    private String key;

    private boolean statusChanged;

    public boolean isStatusChanged() {
        return statusChanged;
    }

    public void setStatusChanged(boolean statusChanged) {
        this.statusChanged = statusChanged;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMesssage() {
        return messsage;
    }

    public void setMesssage(String messsage) {
        this.messsage = messsage;
    }
}
