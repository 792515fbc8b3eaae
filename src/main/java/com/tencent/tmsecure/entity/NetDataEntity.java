/*
 * Eight raw counters, split by mobile and Wi-Fi, by direction, and by bytes versus packets.
 */
package com.tencent.tmsecure.entity;

/**
 * 网卡计数器: 接收/发送的字节数和包数, -1 表示未取到.
 */
public class NetDataEntity
{
  public long gprs_receiver;
  public long gprs_receiver_pks;
  public long gprs_translate;
  public long gprs_translate_pks;
  public long wifi_receiver;
  public long wifi_receiver_pks;
  public long wifi_translate;
  public long wifi_translate_pks;
}
