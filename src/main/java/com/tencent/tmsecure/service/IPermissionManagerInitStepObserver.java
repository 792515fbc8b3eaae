/*
 * Observer told, step by step, how an initialization sequence progresses. The steps are numbered 0
 * through 7 by the STEP constants, and each report comes with a success flag and expects a boolean
 * back.
 */
package com.tencent.tmsecure.service;

public abstract interface IPermissionManagerInitStepObserver
{
  public static final int STEP_OS_ARCH_CHECK = 0;
  public static final int STEP_HAD_BEEN_ROOT = 1;
  public static final int STEP_SERVICE_MANAGER_CHECK = 2;
  public static final int STEP_REBOOT = 3;
  public static final int STEP_RUN_SHELL_SUCCESSFULLY = 4;
  public static final int STEP_START_NATIVE_SERVICE = 5;
  public static final int STEP_IMPORT_DATA = 6;
  public static final int STEP_FINISH = 7;

  public abstract boolean onReached(int step, boolean result);
}
