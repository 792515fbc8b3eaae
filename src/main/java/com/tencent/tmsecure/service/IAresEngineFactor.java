/*
 * Supplies the engine's dependencies: data-access objects for SMS, call logs, their secure
 * variants, contact lists, system data, keywords and recent calls, plus an entity converter, an
 * engine DAO, a register mode and a phone device controller.
 */
package com.tencent.tmsecure.service;

import com.tencent.tmsecure.dao.AbstractAresEngineDao;
import com.tencent.tmsecure.dao.AbstractSysDao;
import com.tencent.tmsecure.dao.ICallLogDao;
import com.tencent.tmsecure.dao.IContactDao;
import com.tencent.tmsecure.dao.IKeyWordDao;
import com.tencent.tmsecure.dao.ILastCallLogsDao;
import com.tencent.tmsecure.dao.ISmsDao;
import com.tencent.tmsecure.entity.CallLogEntity;
import com.tencent.tmsecure.entity.ContactEntity;
import com.tencent.tmsecure.entity.SmsEntity;

public abstract interface IAresEngineFactor
{
  /**
   * The ? super bound means the DAO's element type is SmsEntity or a supertype of it, so callers
   * can pass SmsEntity objects in but get only supertype values back.
   */
  public abstract ISmsDao<? super SmsEntity> getSmsDao();

  public abstract ICallLogDao<? super CallLogEntity> getCallLogDao();

  public abstract ICallLogDao<? super CallLogEntity> getSecureCallLogDao();

  public abstract ISmsDao<? super SmsEntity> getSecureSmsDao();

  public abstract IContactDao<? super ContactEntity> getWhiteListDao();

  public abstract IContactDao<? super ContactEntity> getBlackListDao();

  public abstract IContactDao<? super ContactEntity> getSecureDao();

  public abstract AbstractSysDao getSysDao();

  public abstract IKeyWordDao getKeyWordDao();

  public abstract ILastCallLogsDao getLastCallLogDao();

  public abstract IEntityConverter getEntityConverter();

  public abstract AbstractAresEngineDao getAresEnginDao();

  public abstract int getRegisterMode();

  public abstract IPhoneDeviceController getPhoneDeviceController();
}
