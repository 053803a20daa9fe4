/*
 * Holds one menu text string on top of SuperModel, with no parsing or storage logic.
 */
package com.miteto.mba.model;

public class DlgDataPicker extends SuperModel{
	private static final long serialVersionUID = 1520553931948057039L;
    
    public String menuStr = "";
}
