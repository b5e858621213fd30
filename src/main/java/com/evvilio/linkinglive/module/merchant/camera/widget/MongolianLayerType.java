package com.evvilio.linkinglive.module.merchant.camera.widget;

/**
 * 拍照界面相框类型
 */
public enum MongolianLayerType {

    /**
     * ---------------------------------护照-----------------------------
     */
    //护照个人信息页
    PASSPORT_PERSON_INFO,

    //护照出入境签章页
    PASSPORT_ENTRY_AND_EXIT,

    /**
     * ---------------------------------身份证-----------------------------
     */

    //---------------身份证--------------

    //身份证正面
    IDCARD_POSITIVE,

    //身份证反面
    IDCARD_NEGATIVE,

    /**
     * ---------------------------------港澳台-----------------------------
     */
    //------------港澳台通行证-------------------
    //港澳台通行证正面
    HK_MACAO_TAIWAN_PASSES_POSITIVE,

    //港澳台通行证反面
    HK_MACAO_TAIWAN_PASSES_NEGATIVE,

    /**
     * ---------------------------------银行卡-----------------------------
     */
    BANK_CARD
}
