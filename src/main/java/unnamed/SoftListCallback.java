/*
 * Receives the reply to the soft-info fetch that VirusInfoDaoImpl.updateSoftInfoInCache issues and
 * hands the converted entries back to that DAO.
 */
package unnamed;

import BELNONOR.AnalyseInfo;

import com.tencent.tmsecure.entity.AnalyseEntity;
import com.tencent.tmsecure.entity.ResponseInfo;
import com.tencent.tmsecure.service.IMarketManagerListener;

import java.util.ArrayList;
import java.util.List;

final class SoftListCallback
  implements IMarketManagerListener
{
  private VirusInfoDaoImpl dao;

  SoftListCallback(VirusInfoDaoImpl dao)
  {
    this.dao = dao;
  }

  @Override
  public final void onReceive(Object response, ArrayList infoList)
  {
    if (((ResponseInfo)response).type == 0)
    {
      List<AnalyseEntity> entities = new ArrayList<AnalyseEntity>();
      for (Object info : infoList)
        entities.add(AnalyseEntity.analyseInfoToAnalyseEntity((AnalyseInfo)info));
      this.dao.setSoftListInCache(entities);
    }
  }
}
