/*
 * Builds the tab and menu entry lists for each app section. Every getter clears and refills the
 * one inherited list and returns that same object. A list returned earlier therefore changes when
 * any getter is called again, so callers should copy it if they keep it.
 */
package unnamed;

import com.tencent.qqpadsecure.R;

import java.util.List;

public final class MenuItemProvider extends ListHolder<MenuEntry>
{
    public final List<MenuEntry> getMainMenu()
    {
        // The four main entries, ids 100 to 103, use the two-argument constructor and have no icon
        // pair.
        items.clear();
        items.add(new MenuEntry(100, R.string.pad_check));
        items.add(new MenuEntry(101, R.string.software_manager));
        items.add(new MenuEntry(102, R.string.system_optimize));
        items.add(new MenuEntry(103, R.string.network_manager));

        return items;
    }
    
    public final List<MenuEntry> getSoftwareMenu()
    {
        items.clear();
        // The same feature check decides whether the software views start with the
        // necessary-installed view, so this menu has two or three entries to match.
        if(FeatureSelector.getFeature().isEnabled())
        {
            
            items.add(new MenuEntry(106, 
            		R.drawable.tab_software_requisite_default, 
            		R.drawable.tab_software_requisite_active, 
            		R.string.necessary_installed));
        }
        // Four-argument entries take an id, a default icon, an active icon and a title.
        items.add(new MenuEntry(107, 
        		R.drawable.tab_software_mine_default, 
        		R.drawable.tab_software_mine_active, 
        		R.string.my_software));
        items.add(new MenuEntry(108, 
        		R.drawable.tab_index_installation_package_default , 
        		R.drawable.tab_index_installation_package_active, 
        		R.string.package_manager));
        
        return items;
    }
    
    public final List<MenuEntry> getNetworkMenu()
    {
        items.clear();
        // A single entry with 0 for both icons and the network manager title.
        items.add(new MenuEntry(109, 0, 0, R.string.network_manager));

        return items;
    }

    public final List<MenuEntry> getSettingsMenu()
    {
        items.clear();
        // Id 113 with 0 icons and the same network manager title as the network menu.
        items.add(new MenuEntry(113, 0, 0, R.string.network_manager));

        return items;
    }

    public final List<MenuEntry> getProcessMenu()
    {
        items.clear();
        // Two entries, 110 and 111, in the same order as the process views.
        items.add(new MenuEntry(110, 
        		R.drawable.tab_task_running_default, 
        		R.drawable.tab_task_running_active, 
        		R.string.process_manager));
        items.add(new MenuEntry(111, 
        		R.drawable.tab_index_cache_default, 
        		R.drawable.tab_index_cache_active, 
        		R.string.data_clear));

        return items;
    }
}
