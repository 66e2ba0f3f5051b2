/*
 * Pairs a SelfAdData with a type and a page string, with no behavior beyond the public fields.
 */
package com.dordevo.adx.sdk.model;

public class TaskAdData {
    public String type;
    public SelfAdData adData;
    public String page;
}
