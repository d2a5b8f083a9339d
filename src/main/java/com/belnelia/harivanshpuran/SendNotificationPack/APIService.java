/*
 * Declares the one Retrofit call: it posts a NotificationSender as JSON to fcm/send under the base
 * URL and yields the decoded MyResponse.
 */
package com.belnelia.harivanshpuran.SendNotificationPack;

import com.belnelia.harivanshpuran.SendNotificationPack.Model.MyResponse;
import com.belnelia.harivanshpuran.SendNotificationPack.Model.NotificationSender;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * FCM's legacy send endpoint; the message goes as a JSON body.
 */
public interface APIService {
    @POST("fcm/send")
    Call<MyResponse> sendNotification(@Body NotificationSender body);
}
