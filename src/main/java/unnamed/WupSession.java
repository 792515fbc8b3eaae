/*
 * Builds request and response packets for remote info, conf, sms and report services; each public
 * static method performs one remote call. A call creates two UniPackets and lets initSession stamp
 * them with the servant and function found by request id in the endpoints table. It then puts a
 * header (device and user data) plus a body under fixed keys and hands both packets to sendPacket.
 * sendPacket encrypts the encoded request, posts it to hostUrl, and for non-report calls decrypts
 * and decodes the reply into the response packet. On a zero result, getters copy reply fields into
 * caller-supplied lists or AtomicReference holders; report calls return only the status code.
 */
package unnamed;

import BELNONOR.ADInfo;
import BELNONOR.AnalyseInfo;
import BELNONOR.Category;
import BELNONOR.ChannelInfo;
import BELNONOR.ClientVersionInfo;
import BELNONOR.CommentInfo;
import BELNONOR.ConfInfo;
import BELNONOR.ConfSrc;
import BELNONOR.DownInfo;
import BELNONOR.FBIllegaSoft;
import BELNONOR.MachineInfo;
import BELNONOR.MySoftSimpleInfo;
import BELNONOR.PhoneType;
import BELNONOR.ProductVersion;
import BELNONOR.SPhoneType;
import BELNONOR.SUI;
import BELNONOR.SUIKey;
import BELNONOR.SUserInfo;
import BELNONOR.ServerUpdateInfo;
import BELNONOR.SoftFeature;
import BELNONOR.SoftKey;
import BELNONOR.SoftServerInfo;
import BELNONOR.SoftSimpleInfo;
import BELNONOR.UserInfo;
import BELNONOR.VirusClientInfo;
import BELNONOR.VirusInfo;
import BELNONOR.VirusServerInfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.qq.jce.wup.UniPacket;
import com.tencent.tccdb.TccCryptor;
import com.tencent.tmsecure.service.ConfigProvider;
import com.tencent.tmsecure.service.TMSApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class WupSession {
	// Indexed by request id
	private static Endpoint endpoints[] = {
            new Endpoint(0, "info", "getSoftInfo"),
            new Endpoint(1, "info", "reportSoftType"),
            new Endpoint(2, "info", "reportUserComment"),
            new Endpoint(3, "info", "reportUnknowSoftInfo"),
            new Endpoint(4, "info", "reportFBIllegaReason"),
            new Endpoint(5, "info", "reportChannelInfo"),
            new Endpoint(6, "info", "reportVirusLibUpdate"),
            new Endpoint(7, "info", "getVirusInfos"),
            new Endpoint(8, "info", "getCategoryList"),
            new Endpoint(9, "info", "getSoftList"),
            new Endpoint(10, "info", "getMySoftList"),
            new Endpoint(11, "info", "getAnalyseInfo"),
            new Endpoint(12, "info", "getUpdates"),
            new Endpoint(13, "info", "getUpdatesV2"),
            new Endpoint(14, "info", "reportDownSoft"),
            new Endpoint(15, "info", "reportSoftDesc"),
            new Endpoint(16, "info", "getTime"),
            new Endpoint(17, "info", "getADs"),
            new Endpoint(18, "conf", "getConfig"),
            new Endpoint(19, "conf", "getConfigV2"),
            new Endpoint(20, "conf", "reportMobile"),
            new Endpoint(21, "conf", "reportWBList"),
            new Endpoint(22, "sms", "reportSms"),
            new Endpoint(23, "sms", "reportSoftFeature"),
            new Endpoint(24, "report", "reportSoftUsageInfo")
        };

	/**
	 * Servant and function name pair for one request. The id passed to the constructor is not
	 * stored, so initSession relies on the entry's position in endpoints. Reordering the table
	 * would route calls to the wrong function.
	 */
	static final class Endpoint
	{
	  String servant;
	  String funcName;

	  public Endpoint(int requestId, String servant, String funcName) 
	  {
	     this.servant  = servant;
	     this.funcName = funcName;
	  }	  
	}
    
    /**
     * Read once when the class loads, and every sendPacket call posts to this URL. A later change
     * to mEnvMap is not picked up.
     */
    private static final String hostUrl = TMSApplication.mEnvMap.get("host_url");

    /**
     * Mutable out-parameter through which getConfig returns the reply's strTips text.
     */
    public static final class TipsHolder {
        public String tips;

        public TipsHolder(String tips2) {
            this.tips = tips2;
        }
    }
    
    /**
     * Common userinfo header for the PhoneType-based calls. It carries IMEI and IMSI from
     * TelephonyManager, lc and channel from ConfigProvider, the device model as ua, and a
     * ProductVersion built from ConfigProvider's pversion, cversion and hotfix.
     */
    private static UserInfo buildUserInfo(Context paramContext)
    {
      UserInfo userinfo = new UserInfo();
      String imei;
      String imsi;
      String lc;
      String channelId;
      String model;
      ProductVersion version;
      // A null IMEI or IMSI is sent as an empty string, so these header fields are never null.
      imei = ((TelephonyManager)paramContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
      if(imei == null)
          imei = "";
      userinfo.setImei(imei);
      imsi = ((TelephonyManager)paramContext.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
      if(imsi == null)
          imsi = "";
      userinfo.setImsi(imsi);
      if(ConfigProvider.lc == null)
          lc = "";
      else
          lc = ConfigProvider.lc;
      userinfo.setLc(lc);
      if(ConfigProvider.channel == null)
          channelId = "";
      else
          channelId = ConfigProvider.channel;
      userinfo.setChannelid(channelId);
      if(android.os.Build.MODEL == null)
          model = "";
      else
          model = android.os.Build.MODEL;
      userinfo.setUa(model);
      // The three ConfigProvider version numbers are passed through unchecked.
      version = new ProductVersion(ConfigProvider.pversion, ConfigProvider.cversion, ConfigProvider.hotfix);
      userinfo.setVersion(version);
      return userinfo;
    }
    
    /**
     * Body for the channel report: channel id, product 1, and isbuildin set to 1 only when the app
     * carries ApplicationInfo.FLAG_SYSTEM.
     */
    private static ChannelInfo buildChannelInfo(Context paramContext)
    {
      ChannelInfo channelinfo = new ChannelInfo();
      String channelId;
      PackageManager packagemanager;
      if(ConfigProvider.channel == null)
          channelId = "";
      else
          channelId = ConfigProvider.channel;
      channelinfo.setId(channelId);
      channelinfo.setProduct(1);
      packagemanager = paramContext.getPackageManager();
      // Set before the lookup so that every exit below returns a defined isbuildin of 0.
      channelinfo.setIsbuildin(0);
      try
      {
        // Looks up this app's own package. The flag test masks one bit: flags 0x81 with
        // FLAG_SYSTEM 0x1 gives a nonzero result and marks the app built-in.
        ApplicationInfo appInfo = packagemanager.getApplicationInfo(paramContext.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
        // Pre-installed system app
        if(appInfo != null && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
          channelinfo.setIsbuildin(1);
      }
      catch (PackageManager.NameNotFoundException e)
      {
        e.printStackTrace();
      }
      catch (Exception exception)
      {
          // Any other lookup failure is swallowed without logging, and the body is returned as
          // built so far.
          return channelinfo;
      }
      return channelinfo;
    }
    
    /**
     * Must run before any put. It stamps UTF-8 on both packets and sets the servant and function
     * for requestId; for example, 4 gives servant "info" and function "reportFBIllegaReason". An
     * id outside 0 to 24 throws ArrayIndexOutOfBoundsException.
     */
    private static void initSession(int requestId, UniPacket request, UniPacket response)
    {
      Logger.logInfo("WupSession", "init wup session");
      request.setEncodeName("UTF-8");
      request.setRequestId(requestId);
      request.setServantName(endpoints[requestId].servant);
      request.setFuncName(endpoints[requestId].funcName);
      response.setEncodeName("UTF-8");
    }
    
    /**
     * Sends request and fills response from the reply, in this order: encode,
     * encrypt, send, receive, decrypt, decode. With isReport true the reply body is fetched
     * but never decoded. A nonzero client code is returned unchanged. IllegalArgumentException
     * maps to -6057 and any other exception to -6000.
     */
    private static int sendPacket(Context paramContext, UniPacket request, UniPacket response, boolean isReport)
    {
      try
      {    
        // Encoding happens inside the try, so an encode or encrypt failure maps to one of the two
        // catch codes, just like a transport failure.
        byte[] body = TccCryptor.encrypt(paramContext, request.encode(), null);
        // A new WupHttpClient is built for each call; sendRequest and receiveResponse run on this
        // same instance, sending first.
        WupHttpClient client = new WupHttpClient(paramContext);
        int code = client.sendRequest(hostUrl, body);
        if(code != 0)
          return code;
        // receiveResponse fills this holder rather than returning the bytes.
        AtomicReference<byte[]> reply = new AtomicReference<byte[]>();
        code = client.receiveResponse(false, reply);
        if(code != 0)
          return code;
        // The body is taken before the isReport check but is used only by decoding calls.
        byte[] replyBody = reply.get();
        // Report requests don't decode the response
        if(isReport)
          return code;
        // An empty or missing body ends with the client's zero code and leaves the response
        // undecoded. Callers then see success, but the reply packet has been given nothing to
        // read.
        if(replyBody == null || replyBody.length <= 0)
          return code;
        byte[] decrypted = TccCryptor.decrypt(paramContext, replyBody, null);
        // decode fills the response packet in place; the public getters read fields from it only
        // after a zero return.
        response.decode(decrypted);
        return code;
      }catch(IllegalArgumentException e){
          Logger.logError("WupSession", "wup agrs error:" + e.getMessage());
          e.printStackTrace();
          return -6057;
      }catch (Exception localException){
          Logger.logError("WupSession", "wup error:" + localException.getMessage());
          localException.printStackTrace();
          return -6000;
      }

    }
    
    /**
     * Sends the soft features and replaces analyseInfos with the server's vecAnalyseInfo. The
     * caller's list is touched only on success with a non-null reply field; otherwise its old
     * contents stay.
     */
    public static int getAnalyseInfo(Context paramContext, List<SoftFeature> features, ArrayList<AnalyseInfo> analyseInfos)
    {
        UniPacket request = new UniPacket();
        UniPacket response = new UniPacket();
        // Request id 11 maps to servant "info" and function "getAnalyseInfo". Phonetype 2 and
        // subplatform 203 are the fixed header values used by every PhoneType-based call in this
        // class.
        initSession(11, request, response);
        PhoneType localPhoneType = new PhoneType();
        localPhoneType.setPhonetype(2);
        localPhoneType.setSubplatform(203);
        request.put("phonetype", localPhoneType);
        request.put("userinfo", buildUserInfo(paramContext));
        request.put("vecSoftFeature", features);
        // isReport is false, so the reply is decrypted and decoded and vecAnalyseInfo can be read
        // back.
        int retCode = sendPacket(paramContext, request, response, false);
        if (retCode == 0) {
            // The unchecked cast assumes the decoded field is an ArrayList of AnalyseInfo. Any
            // exception here escapes this method, because only sendPacket catches exceptions.
            ArrayList<AnalyseInfo> list = (ArrayList<AnalyseInfo>)response.get("vecAnalyseInfo");
            if (list != null) {
                analyseInfos.clear();
                analyseInfos.addAll(list);
            }
            retCode = 0;
        }
        return retCode;
    }
    
    /**
     * Replaces ads with the server's ads. The list is left unchanged on failure or when
     * the reply has no ads field.
     */
    public static int getADs(Context paramContext, ArrayList<ADInfo> ads)
    {
        UniPacket request = new UniPacket();
        UniPacket response = new UniPacket();
        // Id 17 is getADs; the request carries only the header, with no body field.
        initSession(17, request, response);
        PhoneType localPhoneType = new PhoneType();
        localPhoneType.setPhonetype(2);
        localPhoneType.setSubplatform(203);
        request.put("phonetype", localPhoneType);
        request.put("userinfo", buildUserInfo(paramContext));
        int retCode = sendPacket(paramContext, request, response, false);
        if (retCode == 0) {
            ArrayList<ADInfo> list = (ArrayList<ADInfo>)response.get("ads");
            if (list != null) {
                ads.clear();
                ads.addAll(list);
            }
            retCode = 0;
        }
        return retCode;
    }
    
    /**
     * Id 8 (getCategoryList), with the caller's request string as body. On success, serverinfo and
     * categorys are applied independently, so one output can change while the other keeps its old
     * value when the reply lacks that field.
     */
    public static int getCategoryList(Context paramContext, String requestCommand, AtomicReference<SoftServerInfo> serverInfoHolder, ArrayList<Category> categories)
    {
        UniPacket request = new UniPacket();
        UniPacket response = new UniPacket();
        initSession(8, request, response);
        PhoneType localPhoneType = new PhoneType();
        localPhoneType.setPhonetype(2);
        localPhoneType.setSubplatform(203);
        request.put("phonetype", localPhoneType);
        request.put("userinfo", buildUserInfo(paramContext));
        request.put("request", requestCommand);
        int retCode = sendPacket(paramContext, request, response, false);
        if (retCode == 0) {
            SoftServerInfo serverInfo = (SoftServerInfo)response.get("serverinfo");
            if (serverInfo != null) {
                serverInfoHolder.set(serverInfo);
            }
            // The key must match the reply field exactly; a mismatch would leave categories
            // unchanged while still returning zero.
            ArrayList<Category> catList = (ArrayList<Category>)response.get("categorys");
            if (catList != null) {
                categories.clear();
                categories.addAll(catList);
            }           
            retCode = 0;
        }
        return retCode;
    }
    
    /**
     * Uses id 19 (getConfigV2) with a MachineInfo header instead of PhoneType and UserInfo.
     * confInfos is only sent; confSrcs and paramTipsHolder receive the reply.
     */
    public static int getConfig(Context paramContext, ArrayList<ConfInfo> confInfos, ArrayList<ConfSrc> confSrcs, TipsHolder paramTipsHolder)
    {
        UniPacket request = new UniPacket();
        UniPacket response = new UniPacket();
        // Unlike the PhoneType calls, this header has no IMSI, model or version. It holds only
        // IMEI, the operator type from DeviceInfoHelper, product 1, lc and channel, with null
        // strings sent as empty.
        initSession(19, request, response);
        MachineInfo machineInfo = new MachineInfo();
        String deviceId = ((TelephonyManager)paramContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        if (deviceId == null) {
            deviceId = "";
        }
        machineInfo.setImei(deviceId);
        machineInfo.setSp(DeviceInfoHelper.getOperatorType(paramContext));
        machineInfo.setProduct(1);
        String lc = ConfigProvider.lc;
        if (lc == null) {
            lc = "";
        }
        machineInfo.setLc(lc);
        String channelId = ConfigProvider.channel;
        if (channelId == null) {
            channelId = "";
        }
        machineInfo.setChannelid(channelId);
        request.put("machineinfo", machineInfo);
        request.put("vecinfo", confInfos);
        int retCode = sendPacket(paramContext, request, response, false);
        if (retCode == 0) {
            ArrayList<ConfSrc> vecSrc = (ArrayList<ConfSrc>)response.get("vecsrc");
            if (vecSrc != null) {
                confSrcs.clear();
                confSrcs.addAll(vecSrc);
            }
            // Unlike the list, this is assigned without a null check, so whatever get returns,
            // null included, replaces the old tips. paramTipsHolder must be non-null on this path.
            paramTipsHolder.tips = (String)response.get("strTips");
            retCode = 0;
        }
        return retCode;
    }
    
    /**
     * Id 5 sends the header plus the body from buildChannelInfo as a report, so only the transport
     * status comes back.
     */
    public static int reportChannelInfo(Context paramContext)
    {
        UniPacket request = new UniPacket();
        UniPacket response = new UniPacket();
        initSession(5, request, response);
        PhoneType localPhoneType = new PhoneType();
        localPhoneType.setPhonetype(2);
        localPhoneType.setSubplatform(203);
        request.put("phonetype", localPhoneType);
        request.put("userinfo", buildUserInfo(paramContext));
        request.put("channelinfo", buildChannelInfo(paramContext));
        int retCode = sendPacket(paramContext, request, response, true);
        // Zero here means the packet was sent and a reply received. It does not mean the server
        // accepted the data, since a report reply is never decoded.
        if (retCode == 0) {
            retCode = 0;
        }
        return retCode;
    }
    
    /**
     * Id 14 reports the caller's DownInfo; since isReport is true, only the send status is
     * returned.
     */
    public static int reportDownSoft(Context paramContext, DownInfo downInfo)
    {
        UniPacket request = new UniPacket();
        UniPacket response = new UniPacket();
        initSession(14, request, response);
        PhoneType localPhoneType = new PhoneType();
        localPhoneType.setPhonetype(2);
        localPhoneType.setSubplatform(203);
        request.put("phonetype", localPhoneType);
        request.put("userinfo", buildUserInfo(paramContext));
        request.put("downinfo", downInfo);
        int retCode = sendPacket(paramContext, request, response, true);
        if (retCode == 0) {
            retCode = 0;
        }
        return retCode;
    }
    
    /**
     * Id 4; this is the call ReportTask makes with one FBIllegaSoft per report. The list goes out
     * as vecillsoft, and any reply body is ignored.
     */
    public static int reportFBIllegaReason(Context paramContext, ArrayList<FBIllegaSoft> illegalSofts)
    {
        UniPacket request = new UniPacket();
        UniPacket response = new UniPacket();
        initSession(4, request, response);
        PhoneType localPhoneType = new PhoneType();
        localPhoneType.setPhonetype(2);
        localPhoneType.setSubplatform(203);
        request.put("phonetype", localPhoneType);
        request.put("userinfo", buildUserInfo(paramContext));
        request.put("vecillsoft", illegalSofts);
        int retCode = sendPacket(paramContext, request, response, true);
        if (retCode == 0) {
            retCode = 0;
        }
        return retCode;
    }
    
    /**
     * Id 23 on the sms servant uses a slimmer header than the other calls. It holds an SPhoneType
     * with only phonetype 2 and an SUserInfo with just IMEI and lc, each null sent as empty.
     */
    public static int reportSoftFeature(Context paramContext, List<SoftFeature> features)
    {
        int retCode = 0;
        UniPacket request = new UniPacket();
        UniPacket response = new UniPacket();
        initSession(23, request, response);
        SPhoneType localSPhoneType = new SPhoneType();
        localSPhoneType.setPhonetype(2);
        request.put("phonetype", localSPhoneType);
        SUserInfo localSUserInfo = new SUserInfo();
        String str = ((TelephonyManager)paramContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        if (str == null) {
            str = "";
        }
        localSUserInfo.setImei(str);
        str = ConfigProvider.lc;
        if (str == null) {
            str = "";
        }
        localSUserInfo.setLc(str);
        request.put("userinfo", localSUserInfo);
        request.put("vecSoftFeature", features);
        retCode = sendPacket(paramContext, request, response, true);
        if (retCode == 0) {
            retCode = 0;
        }
        return retCode;
    }
    
    /**
     * Id 24 on the report servant. Instead of userinfo, it sends an SUIKey describing the client
     * and device, followed by the usage list as vecsui.
     */
    public static int reportSoftUsageInfo(Context paramContext, ArrayList<SUI> usageInfos)
    {
        UniPacket request = new UniPacket();
        UniPacket response = new UniPacket();
        initSession(24, request, response);
        SUIKey localSUIKey = new SUIKey();
        // Name "SECURE" and type 2 are fixed for every usage report.
        localSUIKey.setName("SECURE");
        String str;
        str = ConfigProvider.lc;
        if(str == null){
        	str = "";
        }
        localSUIKey.setLc(str);
        str = ConfigProvider.softVersion;
        if(str == null){
        	str = "";
        }
        localSUIKey.setVersion(str);

        str = ((TelephonyManager)paramContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        if(str == null){
        	str = "";
        }
        localSUIKey.setImei(str);

        str = ((TelephonyManager)paramContext.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        if (str == null) {
            str = "";
        }
        localSUIKey.setImsi(str);
        localSUIKey.setType(2);
        // Build.VERSION.SDK gives the API level as a string.
        str = Build.VERSION.SDK;
        if (str == null) {
            str = "";
        }
        localSUIKey.setOsversion(str);
        str = Build.MODEL;
        if (str == null) {
            str = "";
        }
        // The model string, not a device id, is stored as machineuid.
        localSUIKey.setMachineuid(str);
        // Screen size in pixels as width*height from the display metrics; for example, 480 by 800
        // gives "screen=480*800".
        localSUIKey.setMachineconf("screen=" + paramContext.getResources().getDisplayMetrics().widthPixels + "*" + paramContext.getResources().getDisplayMetrics().heightPixels);
        request.put("suikey", localSUIKey);

        request.put("vecsui", usageInfos);
        // As with the other reports, zero only confirms the round trip.
        int retCode = sendPacket(paramContext, request, response, true);
        if (retCode == 0) {
            retCode = 0;
        }
        return retCode;
    }

    /**
     * Id 9 (getSoftList), with the caller's request string as body. serverinfo and softs each
     * update their own output, and only when that field is present in a successful reply.
     */
    public static int getSoftList(Context paramContext, String requestCommand, AtomicReference<SoftServerInfo> serverInfoHolder,
            ArrayList<SoftSimpleInfo> softs)
    {
        UniPacket request = new UniPacket();
        UniPacket response = new UniPacket();
        initSession(9, request, response);
        PhoneType localPhoneType = new PhoneType();
        localPhoneType.setPhonetype(2);
        localPhoneType.setSubplatform(203);
        request.put("phonetype", localPhoneType);
        request.put("userinfo", buildUserInfo(paramContext));
        request.put("request", requestCommand);
        int retCode = sendPacket(paramContext, request, response, false);
        if (retCode == 0) {
            SoftServerInfo serverInfo = (SoftServerInfo)response.get("serverinfo");
            if (serverInfo != null) {
                serverInfoHolder.set(serverInfo);
            }
            ArrayList<SoftSimpleInfo> softList = (ArrayList<SoftSimpleInfo>)response.get("softs");
            if (softList != null) {
                softs.clear();
                softs.addAll(softList);
            }
            retCode = 0;
        }
        return retCode;
    }
    
    /**
     * Id 10 (getMySoftList) sends the caller's soft keys as vecsoftkey. It reads back serverinfo
     * and a MySoftSimpleInfo list, using the same per-field update rule as getSoftList.
     */
    public static int getMySoftList(Context paramContext, List<SoftKey> softKeys, AtomicReference<SoftServerInfo> serverInfoHolder,
            ArrayList<MySoftSimpleInfo> softs)
    {
        UniPacket request = new UniPacket();
        UniPacket response = new UniPacket();
        initSession(10, request, response);
        PhoneType localPhoneType = new PhoneType();
        localPhoneType.setPhonetype(2);
        localPhoneType.setSubplatform(203);
        request.put("phonetype", localPhoneType);
        request.put("userinfo", buildUserInfo(paramContext));
        request.put("vecsoftkey", softKeys);
        int retCode = sendPacket(paramContext, request, response, false);
        if (retCode == 0) {
            SoftServerInfo serverInfo = (SoftServerInfo)response.get("serverinfo");
            if (serverInfo != null) {
                serverInfoHolder.set(serverInfo);
            }
            ArrayList<MySoftSimpleInfo> softList = (ArrayList<MySoftSimpleInfo>)response.get("softs");
            if (softList != null) {
                softs.clear();
                softs.addAll(softList);
            }
            retCode = 0;
        }
        return retCode;
    }
    
    /**
     * Only updateinfo is read back; clientVersions is sent and never modified.
     */
    public static int getUpdates(Context paramContext, ArrayList<ClientVersionInfo> clientVersions, AtomicReference<ServerUpdateInfo> updateInfoHolder)
    {
        UniPacket request = new UniPacket();
        UniPacket response = new UniPacket();
        // Id 12 selects getUpdates, not getUpdatesV2 (id 13).
        initSession(12, request, response);
        PhoneType localPhoneType = new PhoneType();
        localPhoneType.setPhonetype(2);
        localPhoneType.setSubplatform(203);
        request.put("phonetype", localPhoneType);
        request.put("userinfo", buildUserInfo(paramContext));
        request.put("vecclient", clientVersions);
        int retCode = sendPacket(paramContext, request, response, false);
        if (retCode == 0) {
            // When this field is null, the holder keeps its previous value.
            ServerUpdateInfo updateInfo = (ServerUpdateInfo)response.get("updateinfo");
            if (updateInfo != null) {
                updateInfoHolder.set(updateInfo);
            }
            retCode = 0;
        }
        return retCode;
    }
    
    /**
     * Id 7 (getVirusInfos) sends the caller's VirusClientInfo as clientinfo. On success,
     * serverinfo goes to the holder and virusinfos replaces the list, each only when present.
     */
    public static int getVirusInfos(Context paramContext, VirusClientInfo paramVirusClientInfo, AtomicReference<VirusServerInfo> serverInfoHolder, ArrayList<VirusInfo> virusInfos)
    {
        UniPacket request = new UniPacket();
        UniPacket response = new UniPacket();
        initSession(7, request, response);
        PhoneType localPhoneType = new PhoneType();
        localPhoneType.setPhonetype(2);
        localPhoneType.setSubplatform(203);
        request.put("phonetype", localPhoneType);
        request.put("userinfo", buildUserInfo(paramContext));
        request.put("clientinfo", paramVirusClientInfo);
        int retCode = sendPacket(paramContext, request, response, false);
        if (retCode == 0) {
            VirusServerInfo serverInfo = (VirusServerInfo)response.get("serverinfo");
            if (serverInfo != null) {
                serverInfoHolder.set(serverInfo);
            }
            ArrayList<VirusInfo> virusList = (ArrayList<VirusInfo>)response.get("virusinfos");
            if (virusList != null) {
                virusInfos.clear();
                virusInfos.addAll(virusList);
            }
            retCode = 0;
        }
        return retCode;
    }
    
    /**
     * Id 2 sends the comments as usercommentinfo in a report call, returning only the send status.
     */
    public static int reportUserComment(Context paramContext, ArrayList<CommentInfo> comments)
    {
        UniPacket request = new UniPacket();
        UniPacket response = new UniPacket();
        initSession(2, request, response);
        PhoneType localPhoneType = new PhoneType();
        localPhoneType.setPhonetype(2);
        localPhoneType.setSubplatform(203);
        request.put("phonetype", localPhoneType);
        request.put("userinfo", buildUserInfo(paramContext));
        request.put("usercommentinfo", comments);
        int retCode = sendPacket(paramContext, request, response, true);
        if (retCode == 0) {
            retCode = 0;
        }
        return retCode;
    }
}
