package unnamed;

import com.tencent.qqpadsecure.R;

import java.util.List;

/**
 * Each getter clears and refills the same list, so any list returned earlier changes too.
 */
public final class MenuItemProvider extends ListHolder<MenuItem2>
{
    public final List<MenuItem2> getMainMenu()
    {
        items.clear();
        MenuItem2 item1 = new MenuItem2(100, R.string.pad_check);
        items.add(item1);
        MenuItem2 item2 = new MenuItem2(101, R.string.software_manager);
        items.add(item2);
        MenuItem2 item3 = new MenuItem2(102, R.string.system_optimize);
        items.add(item3);
        MenuItem2 item4 = new MenuItem2(103, R.string.network_manager);
        items.add(item4);

        return items;
    }
    
    /**
     * Keeps the same feature condition and the same order as ViewListProvider.getSoftwareViews, so
     * each tab lines up with its view.
     */
    public final List<MenuItem2> getSoftwareMenu()
    {
        items.clear();
        // With the feature off, item 106 is left out and the list starts at 107.
        if(FeatureSelector.getFeature().isEnabled())
        {
            
            MenuItem2 item1 = new MenuItem2(106, 
            		R.drawable.tab_software_requisite_default, 
            		R.drawable.tab_software_requisite_active, 
            		R.string.necessary_installed);
            items.add(item1);
        }
        MenuItem2 item1 = new MenuItem2(107, 
        		R.drawable.tab_software_mine_default, 
        		R.drawable.tab_software_mine_active, 
        		R.string.my_software);
        items.add(item1);
        MenuItem2 item2 = new MenuItem2(108, 
        		R.drawable.tab_index_installation_package_default , 
        		R.drawable.tab_index_installation_package_active, 
        		R.string.package_manager);
        items.add(item2);
        
        return items;
    }
    
    public final List<MenuItem2> getNetworkMenu()
    {
        items.clear();
        // Icon ids of 0 mean this entry carries no drawable.
        MenuItem2 item1 = new MenuItem2(109, 0, 0, R.string.network_manager);
        items.add(item1);

        return items;
    }

    public final List<MenuItem2> getSettingsMenu()
    {
        items.clear();
        MenuItem2 item1 = new MenuItem2(113, 0, 0, R.string.network_manager);
        items.add(item1);

        return items;
    }

    public final List<MenuItem2> getProcessMenu()
    {
        items.clear();
        MenuItem2 item1 = new MenuItem2(110, 
        		R.drawable.tab_task_running_default, 
        		R.drawable.tab_task_running_active, 
        		R.string.process_manager);
        items.add(item1);
        MenuItem2 item2 = new MenuItem2(111, 
        		R.drawable.tab_index_cache_default, 
        		R.drawable.tab_index_cache_active, 
        		R.string.data_clear);
        items.add(item2);

        return items;
    }
}
