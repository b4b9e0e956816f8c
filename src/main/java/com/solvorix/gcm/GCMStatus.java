package com.solvorix.gcm;

/**
 * Local broadcast actions; GCMMain filters on these exact strings.
 */
public class GCMStatus {

    public final static String REGISTRATION_READY = "registrationReady";  // GCM등록 시작
    public final static String REGISTRATION_GENERATING = "registrationGenerating"; // GCM토큰 발행중
    public final static String REGISTRATION_COMPLETE = "registrationComplete"; // GCM토큰 발행 완료

}
