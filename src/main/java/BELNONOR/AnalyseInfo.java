/*
 * Bundles a cloud analysis result made of three nested structures: the feature key of a package,
 * its software info and the cloud check verdict. All three tags are optional, so readFrom passes
 * false and writeTo leaves out any field that is null. Callers get the parts through the getters,
 * which can return null because that is each field's default.
 */
package BELNONOR;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 云端分析结果
 */
public final class AnalyseInfo extends JceStruct{

	public FeatureKey featureKey = null;

	public SoftInfo softInfo = null;

	public CloudCheck cloudCheck = null;

	/**
	 * These shared instances are built once in the static block and serve only as type templates
	 * for the stream's struct reads in readFrom. Being private, they are never handed out to
	 * callers.
	 */
	private static FeatureKey cache_featureKey;
	private static SoftInfo cache_softInfo;
	private static CloudCheck cache_cloudCheck;
	static
	{
		cache_featureKey = new FeatureKey();
		cache_softInfo = new SoftInfo();
		cache_cloudCheck = new CloudCheck();
	}

	public final String className() {
		return "BELNONOR.AnalyseInfo";
	}

	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer jc = new JceDisplayer(sb,l);
		jc.display(featureKey, "featureKey");
		jc.display(softInfo, "softInfo");
		jc.display(cloudCheck, "cloudCheck");
	}

	public AnalyseInfo()
	{
	}

	@Override
	public final boolean equals(Object obj)
	{
		AnalyseInfo o = (AnalyseInfo)obj;
		return 
		JceUtil.equals(featureKey, o.featureKey) &&
		JceUtil.equals(softInfo, o.softInfo) &&
		JceUtil.equals(cloudCheck, o.cloudCheck);
	}

	public final FeatureKey getFeatureKey()
	{
		return featureKey;
	}

	public final SoftInfo getSoftInfo()
	{
		return softInfo;
	}

	public final CloudCheck getCloudCheck()
	{
		return cloudCheck;
	}

	public final void readFrom(JceInputStream _is)
	{
		this.featureKey = (FeatureKey)_is.read(cache_featureKey, 0, false);
		this.softInfo = (SoftInfo)_is.read(cache_softInfo, 1, false);
		this.cloudCheck = (CloudCheck)_is.read(cache_cloudCheck, 2, false);
	}

	public final void writeTo(JceOutputStream _os)
	{
		if (null != featureKey)
			_os.write(featureKey, 0);
		if (null != softInfo)
			_os.write(softInfo, 1);
		if (null != cloudCheck)
			_os.write(cloudCheck, 2);
	}
}
