/*
 * Base class giving subclasses one list, created empty and reused by them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class ListHolder<T>
{
    protected List<T> items = null;
    
    public ListHolder()
    {
       items = new ArrayList<T>();
    }
}
