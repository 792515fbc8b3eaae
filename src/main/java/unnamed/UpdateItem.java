/*
 * A mutable holder; data and extra are untyped Objects that readers must cast.
 */
package unnamed;

/**
 * One check result: type names the check, state its place in the result lists, data and extra
 * carry its values.
 */
public final class UpdateItem
{
  public int type;
  public int state;
  public Object data;
  public Object extra;
}
