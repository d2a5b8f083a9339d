package com.belnelia.harivanshpuran;

/**
 * The devices to notify; AllChapters only declares a field of this type.
 */
public class DeviceList {
}
