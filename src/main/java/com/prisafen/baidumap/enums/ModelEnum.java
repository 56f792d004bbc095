/*
 * Lists the supported terminal models, each paired with the display string that getModel returns.
 */
package com.prisafen.baidumap.enums;

/**
 * 终端类型，枚举类
 */

public enum ModelEnum {
    GT370("GT370"),
    GT03D13600("GT03D+13600"),
    GT03Pet("GT03宠物款"),
    XiaoLingDang("小铃铛S01"),
    ET02DTongYong("ET02D通用");

    private String model;

    ModelEnum(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }

}
