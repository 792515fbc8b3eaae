/*
 * Supplies the service class and the IP-call, network and virus-info DAOs, and takes a
 * string-to-string environment map to configure.
 */
package com.tencent.tmsecure.service;

import com.tencent.tmsecure.dao.IIpCallDao;
import com.tencent.tmsecure.dao.INetworkDao;
import com.tencent.tmsecure.dao.IVirusInfoDao;

import java.util.Map;

public abstract interface IManagerFactor
{
  public abstract Class<? extends TMSService> getServiceClass();

  public abstract IIpCallDao getIpCallDao();

  public abstract INetworkDao getNetworkDao();

  public abstract IVirusInfoDao getVirusInfoDao();

  public abstract void configEnvironment(Map<String, String> environment);
}
