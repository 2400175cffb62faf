/*
 * Lets the list response handler treat every list reply alike by getting its items through
 * getListItem().
 */
package com.tortemex.sdk.model;

import java.util.List;

/**
 * Base of the list replies: the "json" object's state and msg, and the list it carries.
 */
public abstract class IFListData {

	public String state;

	public String msg;

	public abstract List<?> getListItem();
}
