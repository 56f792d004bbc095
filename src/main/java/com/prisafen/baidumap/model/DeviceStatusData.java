package com.prisafen.baidumap.model;

/**
 * Status panel data as MainActivity reads it (datas of DeviceStatusResponse); the same record as
 * DeviceDetail, which MainBaiDuActivity reads.
 */
public class DeviceStatusData extends DeviceDetail {
}
