/*
 * Builds the page view lists for each app section, matching the menus built elsewhere in count and
 * order. Every getter clears the one inherited list, constructs fresh view instances with the
 * stored context, and returns that same list object. Calling any getter again therefore replaces
 * what an earlier caller received. Views are never reused between calls, so each call creates new
 * pages.
 */
package unnamed;

import android.content.Context;

import com.tencent.qqpadsecure.uilib.view.BaseView;
import com.tencent.qqpadsecure.view.ApkManagerListView;
import com.tencent.qqpadsecure.view.DataClearView;
import com.tencent.qqpadsecure.view.MySoftwareListView;
import com.tencent.qqpadsecure.view.NecessaryInstalledListView;
import com.tencent.qqpadsecure.view.NetworkManagerView;
import com.tencent.qqpadsecure.view.PadCheckView;
import com.tencent.qqpadsecure.view.ProcessManagerView;
import com.tencent.qqpadsecure.view.tab.NetworkManagerTabView;
import com.tencent.qqpadsecure.view.tab.PadCheckTabView;
import com.tencent.qqpadsecure.view.tab.SoftwareManagerTabView;
import com.tencent.qqpadsecure.view.tab.SystemOptimizeTabView;

import java.util.List;

public final class ViewListProvider extends ListHolder<BaseView>
{

    public ViewListProvider(Context context)
    {
        this.context = context;
    }
    
    /**
     * The order is necessary-installed, then my software, then the APK manager, matching the
     * software menu entries 106 to 108.
     */
    public final List<BaseView> getSoftwareViews()
    {
        items.clear();
        // The software menu uses the same feature check, so views and menu entries stay the same
        // length and line up by index.
        if(FeatureSelector.getFeature().isEnabled())
        {
        	items.add(new NecessaryInstalledListView(context));
        }
        items.add(new MySoftwareListView(context));
        items.add(new ApkManagerListView(context));
        
        return items;
    }
    
    public final List<BaseView> getNetworkViews()
    {
        items.clear();
        items.add(new NetworkManagerView(context));

        return items;
    }
    
    public final List<BaseView> getPadCheckViews()
    {
        items.clear();
        items.add(new PadCheckView(context));

        return items;
    }
    
    /**
     * The process manager and then data clearing, in the same order as the process menu entries
     * 110 and 111.
     */
    public final List<BaseView> getProcessViews()
    {
        items.clear();
        items.add(new ProcessManagerView(context));
        items.add(new DataClearView(context));
        
        return items;
    }
    
    /**
     * Four section tab views, in the same order as the main menu entries 100 to 103.
     */
    public final List<BaseView> getTabViews()
    {
        items.clear();
        items.add(new PadCheckTabView(context));
        items.add(new SoftwareManagerTabView(context));
        items.add(new SystemOptimizeTabView(context));
        items.add(new NetworkManagerTabView(context));
        
        return items;
    }
    
    /**
     * The context passed to every view constructor.
     */
    private Context context;
}
