package unnamed;

/**
 * Accepting with an empty handle ends the chain. Entries from modes 1 and 2 always stop here,
 * never reaching DoubleCallFilter or ShortCallFilter.
 */
final class PassThroughFilter
        implements AbstractFilterListener.FilterStep
{

    PassThroughFilter(CallFilterListener callfilterlistener)
    {
    }

    // Stops the chain unless the number fell through to the default rule
    public final boolean accept(Object obj)
    {
        EntityHolder entityholder = (EntityHolder)obj;
        if (entityholder.category == 0 || entityholder.category == 3)
        {
            return entityholder.action != 64;
        } else
        {
            return true;
        }
    }

    public final void handle(Object obj)
    {
    }
}
