/*
 * Pairs a Data payload with one target token; Gson sends both public fields as the JSON request
 * body.
 */
package com.belnelia.harivanshpuran.SendNotificationPack.Model;

/**
 * An FCM message: its data, sent to the device token "to".
 */
public class NotificationSender {

    public Data data;
    public String to;

    public NotificationSender(Data data, String to) {
        this.data = data;
        this.to = to;
    }
}
