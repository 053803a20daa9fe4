/*
 * Holds a single graduationTime string on top of SuperModel, with no parsing or storage logic.
 */
package com.miteto.mba.model;

public class MyTestModel extends SuperModel{
	private static final long serialVersionUID = -6808312706305252005L;
	
    public String graduationTime = "";

}
