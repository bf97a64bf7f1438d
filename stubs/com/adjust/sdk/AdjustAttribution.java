/* Stand-in for the Adjust SDK: an install's attribution. */
package com.adjust.sdk;

public class AdjustAttribution {
}
