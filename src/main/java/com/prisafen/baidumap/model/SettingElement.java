/*
 * Bundles the six paging and search values of the list request into one object. Only the
 * constructor sets them, and there are no setters.
 */
package com.prisafen.baidumap.model;

/**
 * Paging and search settings of the old terminal list request (WebService2.getData).
 */
public class SettingElement {

    private String pageSize;
    private String currentPage;
    /**
     * pageCount is stored but no getter exposes it, so of the six values only this one cannot be
     * read back.
     */
    private String pageCount;
    private String vipID;
    private String order;
    private String search;

    public SettingElement(String pageSize, String currentPage, String pageCount, String vipID,
            String order, String search) {
        this.pageSize = pageSize;
        this.currentPage = currentPage;
        this.pageCount = pageCount;
        this.vipID = vipID;
        this.order = order;
        this.search = search;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public String getVipID() {
        return vipID;
    }

    public String getOrder() {
        return order;
    }

    public String getSearch() {
        return search;
    }
}
