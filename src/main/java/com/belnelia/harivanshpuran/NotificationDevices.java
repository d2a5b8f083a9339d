/*
 * A bean whose one field, notificationDevice, becomes the single key of the object stored for each
 * device, so renaming the field changes the stored data.
 */
package com.belnelia.harivanshpuran;

/**
 * One device's FCM token, as stored under "Harivanshpuran_Token".
 */
public class NotificationDevices {

    private String notificationDevice;

    /**
     * Firebase needs this no-argument constructor to build instances from a snapshot.
     */
    public NotificationDevices() {
    }

    public String getNotificationDevice() {
        return notificationDevice;
    }

    public void setNotificationDevice(String notificationDevice) {
        this.notificationDevice = notificationDevice;
    }
}
