/*
 * Holds process-wide constants and mutable static settings, plus a lookup table from application
 * ID to a PartnerData carrying that app's API base URL. Callers look up an entry by application ID
 * and read its mApiUrl.
 */
package com.solvorix.data;

import java.util.HashMap;

public class GlobalData {
    public static final String PARTNER_CODE = "P-00001";  // 파트너 코드
    /**
     * Not final, so any code can reassign this channel code at runtime, and every reader sees the
     * latest value.
     */
    public static String EXE_PATH = "7";  // EXE 버전파일이 롤아웃되는 구분(채널) 코드
    /**
     * A mutable static like EXE_PATH; nothing in this class assigns it after initialization.
     */
    public static String GCM_PUSHKEY = "YOUR_GCM_SENDER_ID";

    /**
     * Keyed by application ID; com.solvorix.sumta matches BuildConfig.APPLICATION_ID. Double-brace
     * initialization makes an anonymous HashMap subclass; the map stays mutable and unsynchronized
     * despite final.
     */
    public static final HashMap<String, Object> partnerDataMap = new HashMap<String, Object>(){{
        // A get with an ID absent from these entries returns null, so callers must handle a
        // missing partner.
        put("com.solvorix.sumta", new PartnerData("https://m.site01.example"));
        put("com.solvorix.hotlivetalk", new PartnerData("https://m.site02.example"));
        put("kr.twohome.rtc", new PartnerData("https://m.site03.example"));
        put("kr.kissgirl.rtc", new PartnerData("https://m.site04.example"));
        put("com.okting.rtc", new PartnerData("https://m.site05.example"));
        put("com.heartting.rtc", new PartnerData("https://m.site06.example"));
        put("kr.somecam.rtc", new PartnerData("https://m.site07.example"));
        put("kr.singlecam.rtc", new PartnerData("https://m.site08.example"));
        put("com.noljatalk.rtc", new PartnerData("https://m.site09.example"));
        put("com.kketok.rtc", new PartnerData("https://m.site10.example"));
        put("kr.cooltalk.rtc", new PartnerData("https://m.site11.example"));
        put("com.pinkting.rtc", new PartnerData("https://m.site12.example"));
        put("kr.showtalk.rtc", new PartnerData("https://m.site13.example"));
        put("kr.ssultalk.rtc", new PartnerData("https://m.site14.example"));
        put("kr.hitalk.rtc", new PartnerData("https://m.site15.example"));
    }};
}
