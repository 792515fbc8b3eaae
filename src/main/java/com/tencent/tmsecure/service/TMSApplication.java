/*
 * Holds the process-wide static state that the service and managers read: the Application, the
 * manager factory and an optional engine factory. onTMSApplicationCreate must run first, since
 * getApplicaionContext and startService use the fields it sets. That call also hands the
 * environment map to the manager factory, and startService then launches the service class the
 * factory names.
 */
package com.tencent.tmsecure.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class TMSApplication
{
  public static final String CON_HOST_URL = "host_url";
  public static final String CON_LIBRARY_NAME = "library_name";
  private static Application application = null;
  private static IAresEngineFactor aresEngineFactor = null;
  private static IManagerFactor managerFactor = null;
  /**
   * Public and mutable; the static block fills two keys, and whatever the map holds when
   * onTMSApplicationCreate runs is what configEnvironment receives.
   */
  public static Map<String, String> mEnvMap = new HashMap();

  static
  {
    mEnvMap.put(CON_LIBRARY_NAME, "TccSecure");
    mEnvMap.put(CON_HOST_URL, "http://update-test.example/");
  }

  public static Context getApplicaionContext()
  {
    return application.getApplicationContext();
  }

  public static IAresEngineFactor getAresEngineFactor()
  {
    return aresEngineFactor;
  }

  public static IManagerFactor getManagerFactor()
  {
    return managerFactor;
  }

  public static void onTMSApplicationCreate(Application paramApplication, IManagerFactor paramIManagerFactor, IAresEngineFactor paramIAresEngineFactor)
  {
    application = paramApplication;
    // These asserts run only when Java assertions are enabled; otherwise a null manager factory
    // fails with a NullPointerException at configEnvironment.
    assert application != null;
    managerFactor = paramIManagerFactor;
    assert managerFactor != null;
    assert managerFactor.getServiceClass() != null;
    managerFactor.configEnvironment(mEnvMap);
    aresEngineFactor = paramIAresEngineFactor;
    // The engine factory is optional; TMSService.onCreate builds the engine manager only when it
    // is non-null.
    if (paramIAresEngineFactor != null)
    {
      assert aresEngineFactor.getAresEnginDao() != null;
      assert aresEngineFactor.getBlackListDao() != null;
      assert aresEngineFactor.getCallLogDao() != null;
      assert aresEngineFactor.getEntityConverter() != null;
      assert aresEngineFactor.getKeyWordDao() != null;
      assert aresEngineFactor.getLastCallLogDao() != null;
      assert aresEngineFactor.getPhoneDeviceController() != null;
      assert aresEngineFactor.getSecureCallLogDao() != null;
      assert aresEngineFactor.getSecureDao() != null;
      assert aresEngineFactor.getSecureSmsDao() != null;
      assert aresEngineFactor.getSmsDao() != null;
      assert aresEngineFactor.getSysDao() != null;
      assert aresEngineFactor.getWhiteListDao() != null;
    }
  }

  public static void startService()
  {
    application.startService(new Intent(application, managerFactor.getServiceClass()));
  }
}
