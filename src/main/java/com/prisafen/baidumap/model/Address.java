/*
 * Plain bean with four properties, name, code, server and address, each set one at a time.
 */
package com.prisafen.baidumap.model;

/**
 * Address of one <gaddr> element read by AddressXmlHandler.
 */
public class Address {

    private String name;
    /**
     * An int, so it is 0 until set rather than null.
     */
    private int code;
    private String server;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
