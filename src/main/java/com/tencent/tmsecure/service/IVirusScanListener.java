/*
 * Callbacks for a scan in two phases, native and cloud, each with a start call and a finish call
 * that carries a result list. Progress, the name of each app and event codes arrive in between,
 * and the return value of onContinueScan is the listener's only way to stop the scan.
 */
package com.tencent.tmsecure.service;

import com.tencent.tmsecure.entity.VirusScanResult;

import java.util.List;

/**
 * Callbacks of a virus scan. onContinueScan is asked before each app; false stops the scan, which
 * then ends with onPauseScan instead of onFinishNativeScan.
 */
public abstract interface IVirusScanListener
{
  public abstract boolean onContinueScan();

  public abstract void onFinishCloudScan(List<VirusScanResult> results);

  public abstract void onFinishNativeScan(List<VirusScanResult> results);

  public abstract void onPauseScan(List<VirusScanResult> results);

  public abstract void onProgressChanged(int progress);

  public abstract void onScanApp(String appName);

  public abstract void onScanEvent(int event);

  public abstract void onStartCloudScan();

  public abstract void onStartNativeScan();
}
