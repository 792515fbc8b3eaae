/*
 * Pairs an optional FeatureKey with a required requestType in a JCE struct. writeTo omits tag 0
 * when featureKey is null, and readFrom reads that tag as optional, so the two sides stay in step.
 * requestType is always written and read at tag 1.
 */
package BELNONOR;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 软件特征
 */
public final class SoftFeature extends JceStruct{

	public FeatureKey featureKey = null;

	public int requestType = 0;

	/**
	 * A single shared instance, built once in the static block, that gives the stream the struct
	 * type to decode at tag 0 in readFrom.
	 */
	private static FeatureKey cache_featureKey;
	static
	{
		cache_featureKey = new FeatureKey();
	}

	public final String className() {
		return "BELNONOR.SoftFeature";
	}

	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer jc = new JceDisplayer(sb,l);
		jc.display(featureKey, "featureKey");
		jc.display(requestType, "requestType");
	}

	public SoftFeature()
	{
	}

	@Override
	public final boolean equals(Object obj)
	{
		SoftFeature o = (SoftFeature)obj;
		return 
		JceUtil.equals(featureKey, o.featureKey) &&
		JceUtil.equals(requestType, o.requestType);
	}

	public final void setFeatureKey(FeatureKey __featureKey)
	{
		this.featureKey = __featureKey;
	}

	public final void setRequestType(int __requestType)
	{
		this.requestType = __requestType;
	}

	public final void readFrom(JceInputStream _is)
	{
		this.featureKey = (FeatureKey)_is.read(cache_featureKey, 0, false);
		this.requestType = _is.read(requestType, 1, true);
	}

	public final void writeTo(JceOutputStream _os)
	{
		if (null != featureKey)
			_os.write(featureKey, 0);
		_os.write(requestType, 1);
	}
}
