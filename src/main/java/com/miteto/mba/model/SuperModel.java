/*
 * Base for the serializable models: a string id defaulting to "-1", an error flag and a local id.
 */
package com.miteto.mba.model;

import java.io.Serializable;

public class SuperModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public static String PUBLISHING = "-2";
	public static String PUBLISHFAILED = "-3";

	public String id = "-1";
	public boolean isError = false;

	public int local_id = 0;

}
