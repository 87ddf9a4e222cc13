/*
 * Carries a single object number and a list of object numbers between components.
 */
package com.evtatro.immoapp.dvo;

import java.io.Serializable;
import java.util.ArrayList;

public class DVOImmobilienTransferObjekt implements Serializable {
	private String objektnr;
	/**
	 * Starts as an empty list rather than null. The setter replaces the whole list by reference.
	 */
	private ArrayList<String> objektnummerList = new ArrayList<String>();
	
	public String getObjektnr() {
		return objektnr;
	}
	public void setObjektnr(String objektnr) {
		this.objektnr = objektnr;
	}
	public ArrayList<String> getObjektnummerList() {
		return objektnummerList;
	}
	public void setObjektnummerList(ArrayList<String> objektnummerList) {
		this.objektnummerList = objektnummerList;
	}
}
