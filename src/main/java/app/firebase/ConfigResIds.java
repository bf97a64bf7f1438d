/*
 * Holds two fixed integer resource identifiers that are used as channel flag lookups.
 */
package app.firebase;

public final class ConfigResIds
{
  public static final int configXmlResId = 2131034128;  
  public static final int defaultConfigXmlResId = 2131034129;

}
