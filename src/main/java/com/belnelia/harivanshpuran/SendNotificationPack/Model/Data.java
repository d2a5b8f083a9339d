/*
 * Holds three strings that Gson writes by field name as title, message and body inside the
 * message's data object.
 */
package com.belnelia.harivanshpuran.SendNotificationPack.Model;

/**
 * The "data" part of an FCM message.
 */
public class Data {

    private String title, message, body;

    public Data(String title, String message, String body) {
        this.title = title;
        this.message = message;
        this.body = body;
    }
}
