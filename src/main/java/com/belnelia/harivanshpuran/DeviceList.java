package com.belnelia.harivanshpuran;

/** AllChapters only declares a field of this type. */
public class DeviceList {
}
