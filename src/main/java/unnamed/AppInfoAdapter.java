/*
 * Combines two roles. A static helper reads the label and icon of a package archive through
 * reflection on hidden framework classes. A SoftActionCallback sends item actions either to the
 * report dialog's uninstall prompt or to the list view's uninstall. The callback methods depend on
 * the two-argument constructor, because the no-argument one leaves both fields null.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.tencent.qqpadsecure.view.MySoftwareListView;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AppInfoAdapter implements SoftActionCallback{
	private MySoftwareListView listView;
	private AppReportDialog callback;
	public AppInfoAdapter(){
		
	}
	public AppInfoAdapter(MySoftwareListView listView, AppReportDialog callback){
		this.listView = listView;
		this.callback = callback;
	}
	   /**
	    * Returns a list with the label first and the icon second, each null when the package
	    * declares no resource id for it. Any reflection or parse failure is printed and yields an
	    * empty list, so callers must check the size before reading index 0 or 1.
	    */
	   public static List<Object> loadLabelAndIcon(Context context, String path){
	        List<Object> properties = new ArrayList<Object>();
	        try {
	        	//系统隐藏API去获取标签和图标
	            Class<?> pkgParserCls = Class.forName("android.content.pm.PackageParser");  
	            Constructor<?> parserConstructor= pkgParserCls.getConstructor(String.class);  
	            Object pkgParser = parserConstructor.newInstance(path); 
				DisplayMetrics metrics = new DisplayMetrics();
				metrics.setToDefaults();
	            // parsePackage receives the same path twice, once as a File and once as a string,
	            // along with default display metrics and flags of 0.
	            Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage", new Class[] {  
	                    File.class, String.class, DisplayMetrics.class, int.class });  
	            Object pkgParserPkg = pkgParser_parsePackageMtd  
	                    .invoke(pkgParser, new Object[] { new File(path),  
	                            path, metrics, 0 });  
	            
	            // The parsed package's applicationInfo field holds the resource ids used below for
	            // the label and icon.
	            Field appInfoFld = pkgParserPkg.getClass().getDeclaredField(  
	                    "applicationInfo");  
	            ApplicationInfo info = (ApplicationInfo) appInfoFld  
	                    .get(pkgParserPkg);  
	            Class<?> assetMagCls = Class  
	                    .forName("android.content.res.AssetManager");  
	            Constructor<?> assetMagCt = assetMagCls  
	                .getConstructor((Class[]) null);  
	            // A new AssetManager pointed at the archive lets that package's resource ids
	            // resolve, which the caller's own Resources could not do.
	            Object assetMag = assetMagCt.newInstance((Object[]) null);  
	            Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod(  
	                    "addAssetPath", new Class[] { String.class });  
	            assetMag_addAssetPathMtd.invoke(assetMag, new Object[] { path });  
	            Resources res = context.getResources();  
	            Class<?> resCls = Resources.class;  
	            // The constructor is looked up by the runtime classes of the caller's metrics and
	            // configuration, and the new Resources reuses both, so text and drawables are
	            // chosen for the current display.
	            Constructor<?> resCt = resCls.getConstructor(new Class[] {  
	                    assetMag.getClass(), res.getDisplayMetrics().getClass(),  
	                    res.getConfiguration().getClass() });  
	            Resources newRes = (Resources) resCt.newInstance(new Object[] {  
	                    assetMag, res.getDisplayMetrics(), res.getConfiguration() });  
	            CharSequence label = info.labelRes != 0 ? newRes.getText(info.labelRes) : null;
	            Drawable icon = info.icon != 0 ? newRes.getDrawable(info.icon) : null;
	            properties.add(label);
	            properties.add(icon);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return properties;
	    }
	@Override
	public final void onAction(SoftItem paramSoftItem) {
		// The single-argument action always passes false as the flag to the uninstall dialog.
		callback.showUninstallDialog(paramSoftItem, false);
	}
	@Override
	public final void onAction(SoftItem paramSoftItem, boolean qqSecure) {
		callback.showUninstallDialog(paramSoftItem, qqSecure);
	}
	@Override
	public final void onRemove(SoftItem paramSoftItem) {
		// Removal goes to the list view rather than to the dialog callback.
		listView.uninstallApp(paramSoftItem);
	}
}
