/*
 * Holds one public mutable string field and has no behavior.
 */
package com.nf.google;

public class TextHolder {

    public String text;

}
