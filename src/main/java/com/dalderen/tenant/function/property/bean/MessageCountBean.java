package com.dalderen.tenant.function.property.bean;

import java.io.Serializable;

/**
 * Process-wide holder of message counts per category. totalCount is stored on its own and is never
 * derived from the other four counts.
 */
public class MessageCountBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private int sysInfoCount = 0;
	private int billInfoCount = 0;
	private int proInfoCount = 0;
	private int leaseInfoCount = 0;
	private int totalCount = 0;
	private static MessageCountBean instance;
	private MessageCountBean(){};
	
	/**
	 * The inner null check stops two threads that both passed the outer check from each creating
	 * an instance.
	 */
	public static MessageCountBean getInstance() {
		if (instance == null) {
			synchronized (MessageCountBean.class) {
				if (instance == null) {
					instance = new MessageCountBean();
				}
			}
		}
		return instance;
	}
	
	public int getSysInfoCount() {
		return sysInfoCount;
	}
	
	public synchronized void setSysInfoCount(int sysInfoCount) {
		this.sysInfoCount = sysInfoCount;
	}
	
	public int getBillInfoCount() {
		return billInfoCount;
	}
	
	public synchronized void setBillInfoCount(int billInfoCount) {
		this.billInfoCount = billInfoCount;
	}
	
	public int getProInfoCount() {
		return proInfoCount;
	}
	
	public synchronized void setProInfoCount(int proInfoCount) {
		this.proInfoCount = proInfoCount;
	}
	
	public int getLeaseInfoCount() {
		return leaseInfoCount;
	}
	
	public synchronized void setLeaseInfoCount(int leaseInfoCount) {
		this.leaseInfoCount = leaseInfoCount;
	}
	
	public int getTotalCount() {
		return totalCount;
	}
	public synchronized void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
