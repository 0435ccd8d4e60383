package com.dalderen.tenant.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One entry of a pick list (DialogItmeActivity): a project, organisation, room or service type, with
 * its id, shown name and address. A project carries its organisations.
 */
public class AddressBean implements Serializable {

    private String id;
    private String name;
    private String address;
    private ArrayList<AddressBean> organizationAddresses = new ArrayList<>();

    public AddressBean() {
    }

    public AddressBean(String id, String name, String address) {
        this.id = id;
        this.name = name;
        this.address = address;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public ArrayList<AddressBean> getOrganizationAddresses() {
        return organizationAddresses;
    }

    public void setOrganizationAddresses(ArrayList<AddressBean> organizationAddresses) {
        this.organizationAddresses = organizationAddresses;
    }
}
