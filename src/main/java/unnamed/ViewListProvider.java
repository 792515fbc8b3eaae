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

/**
 * Getters rebuild views from the stored context and reuse one list, so an earlier result gets
 * overwritten.
 */
public final class ViewListProvider extends ListHolder<BaseView>
{

    public ViewListProvider(Context context)
    {
        this.context = context;
    }
    
    public final List<BaseView> getSoftwareViews()
    {
        items.clear();
        // Must stay in step with MenuItemProvider.getSoftwareMenu so view positions match menu
        // positions.
        if(FeatureSelector.getFeature().isEnabled())
        {
        	NecessaryInstalledListView viewNecessary = new NecessaryInstalledListView(context);
            items.add(viewNecessary);
        }
        MySoftwareListView viewMine = new MySoftwareListView(context);
        items.add(viewMine);
        ApkManagerListView viewBackup = new ApkManagerListView(context);
        items.add(viewBackup);
        
        return items;
    }
    
    public final List<BaseView> getNetworkViews()
    {
        items.clear();
        NetworkManagerView view = new NetworkManagerView(context);
        items.add(view);

        return items;
    }
    
    public final List<BaseView> getPadCheckViews()
    {
        items.clear();
        PadCheckView view = new PadCheckView(context);
        items.add(view);

        return items;
    }
    
    public final List<BaseView> getProcessViews()
    {
        items.clear();
        ProcessManagerView view1 = new ProcessManagerView(context);
        items.add(view1);
        DataClearView view2 = new DataClearView(context);
        items.add(view2);
        
        return items;
    }
    
    /**
     * Order matches the four entries of MenuItemProvider.getMainMenu.
     */
    public final List<BaseView> getTabViews()
    {
        items.clear();
        PadCheckTabView view1 = new PadCheckTabView(context);
        items.add(view1);
        SoftwareManagerTabView view2 = new SoftwareManagerTabView(context);
        items.add(view2);
        SystemOptimizeTabView view3 = new SystemOptimizeTabView(context);
        items.add(view3);
        NetworkManagerTabView view4 = new NetworkManagerTabView(context);
        items.add(view4);
        
        return items;
    }
    
    private Context context;
}
