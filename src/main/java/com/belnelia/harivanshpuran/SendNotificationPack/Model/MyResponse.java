/*
 * Gson fills success from the reply's count; other reply fields are ignored.
 */
package com.belnelia.harivanshpuran.SendNotificationPack.Model;

/**
 * FCM's answer: how many messages it accepted.
 */
public class MyResponse {

    public int success;
}
